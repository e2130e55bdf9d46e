/*
 * Records at start whether airplane mode is on. The state is not refreshed on its own afterwards,
 * so only setState changes it until the next start.
 */
package com.cyvotia.app477335.lifecycle;

import android.content.Context;

import com.cyvotia.app477335.util.NetworkUtils;

public final class ConnectivityComponent extends BaseComponent {
    private ConnectionState state = ConnectionState.CONNECTED;

    protected final boolean init(final Context context) {
        if (NetworkUtils.isAirplaneModeOn(context)) {
            this.state = ConnectionState.AIRPLANE_MODE;
        } else {
            this.state = ConnectionState.CONNECTED;
        }
        return true;
    }

    public final ConnectionState getState() {
        return state;
    }

    public final void setState(final ConnectionState state) {
        this.state = state;
    }
}
