/*
 * Reports an app start to the server for each broadcast it receives, whatever the action, but only
 * while the network is connected.
 */
package com.pridatra.catchtoy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.util.NetworkUtils;

public class StartupReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isConnected()) {
            ApiRequests.reportAppStart();
        }
    }
}
