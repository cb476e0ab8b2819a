// Stand-in for the ad SDK's entry point: keeps the plugin listener, through which the SDK's side reports results.
package com.wowfish;

import android.util.Log;

public class WOWFISHSDK {
    public static OnPluginResultListener pluginListener;

    public static void setCocosPluginListener(OnPluginResultListener listener) {
        Log.i("WOWFISHSDK", "setCocosPluginListener " + listener);
        pluginListener = listener;
    }

    public interface OnPluginResultListener {
        void callBackToCocos(String name, String msg);
    }
}
