/*
 * Connection states tracked by ConnectivityComponent: connected or airplane mode.
 */
package com.cyvotia.app477335.lifecycle;

public enum ConnectionState {
    CONNECTED,
    AIRPLANE_MODE;
}
