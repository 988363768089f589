/*
 * Each check asks the ConnectivityManager, obtained through AppContext, for the active network at
 * the moment of the call, and nothing is cached. A null active network, as in airplane mode, is
 * treated the same as one that is not connected.
 */
package com.pridatra.catchtoy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridatra.catchtoy.AppContext;

/**
 * Connectivity of the active network. isConnected, isNetworkAvailable and isNetworkConnected are
 * the same check.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission and reports only the default network.
        return manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Only the active network is checked, so a connected Wi-Fi that is not the default network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // With an Ethernet or VPN network active, both this and isWifiConnected give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "WIFI", "MOBILE" and so on for a connected network, "NONE" without one.
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // The platform's name for the type, such as ETHERNET for a wired network.
        return info.getTypeName();
    }
}
