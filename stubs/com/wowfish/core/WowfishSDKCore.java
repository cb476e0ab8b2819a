// Stand-in for the ad SDK's core: logs each activity event it is handed.
package com.wowfish.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WowfishSDKCore {
    private static final String TAG = "WowfishSDKCore";
    private static final WowfishSDKCore INSTANCE = new WowfishSDKCore();

    public static WowfishSDKCore getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreate " + activity);
    }

    public void onActivityStart(Activity activity) {
        Log.i(TAG, "onActivityStart " + activity);
    }

    public void onActivityResume(Activity activity) {
        Log.i(TAG, "onActivityResume " + activity);
    }

    public void onActivityPause(Activity activity) {
        Log.i(TAG, "onActivityPause " + activity);
    }

    public void onActivityStop(Activity activity) {
        Log.i(TAG, "onActivityStop " + activity);
    }

    public void onActivityDestroy(Activity activity) {
        Log.i(TAG, "onActivityDestroy " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
