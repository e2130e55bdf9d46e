package com.cyvotia.app477335.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.lifecycle.ConnectionState;
import com.cyvotia.app477335.lifecycle.ConnectivityComponent;
import com.cyvotia.app477335.lifecycle.SettingsComponent;
import com.cyvotia.app477335.util.NetworkUtils;

/**
 * Receiver that updates the app's internal connectivity state.
 *
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    
    /**
     * Called upon receiving a broadcast. Sets the connectivity state to airplane
     * mode if it is on, otherwise to connected.
     *
     * @param context the context in which the receiver is running
     * @param intent the received broadcast intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are not read. Every broadcast ends in either AIRPLANE_MODE or
        // CONNECTED, and there is no disconnected outcome here.
        final ConnectivityComponent component = SystemManager.getInstance().getConnectivity();
        
        if (NetworkUtils.isAirplaneModeOn(context)) {
            SettingsComponent.getLogger().info("Airplane mode on");
            component.setState(ConnectionState.AIRPLANE_MODE);
        } else {
            component.setState(ConnectionState.CONNECTED);
        }
    }
}
