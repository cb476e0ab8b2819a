/*
 * Keeps the running Application in a static field and starts install-referrer tracking at
 * creation. It also holds the invite code and user id, which the tests show the bridge methods
 * set.
 */
package com.lanbevan.sunswipe;

import android.app.Application;

import com.google.gson.Gson;

import core.AppGlobals;

public class App extends Application {
    public static App instance;
    public static String INVITE_CODE = "";
    public static String UID = "";

    public static Gson getGson() {
        return AppGlobals.gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InstallReferrerTracker.getInstance().init(this);
    }
}
