/*
 * Reads the state of one network type from ConnectivityManager and turns a missing network into
 * UNKNOWN, so callers can compare states without checking for null.
 */
package com.obrizo.masdirstu;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network states for the screens' online checks.
 */
public final class Connectivity {
    /**
     * The state of the network of the given type (TYPE_MOBILE, TYPE_WIFI), or UNKNOWN where the device
     * has no such network, as a Wi-Fi-only tablet has no mobile one.
     */
    public static NetworkInfo.State stateOf(ConnectivityManager cm, int type) {
        NetworkInfo info = cm.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
    }
}
