/*
 * Constructing this receiver registers it on the given activity for connectivity changes. Every
 * such broadcast makes the activity reset its ad configuration. Whoever creates the receiver owns
 * unregistering it.
 */
package com.lanbevan.sunswipe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkChangedReceiver extends BroadcastReceiver {
    private final UnityPlayerActivity activity;

    public NetworkChangedReceiver(UnityPlayerActivity activity) {
        this.activity = activity;
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.resetAdConfig();
    }
}
