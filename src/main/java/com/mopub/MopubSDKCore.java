/*
 * A singleton that passes Activity lifecycle events and activity results unchanged to
 * WowfishSDKCore. It also bridges result callbacks from WOWFISHSDK to a listener of its own nested
 * interface, so AppActivity uses only this class and that interface.
 */
package com.mopub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.IPublic;
import com.wowfish.WOWFISHSDK;
import com.wowfish.core.WowfishSDKCore;

public class MopubSDKCore implements IPublic {

    /**
     * The instance is created when InstanceHolder is first loaded, on the first getInstance call.
     * Class initialisation runs once, so concurrent first callers get the same object without
     * locking.
     */
    private static class InstanceHolder {
        static MopubSDKCore INSTANCE = new MopubSDKCore();
    }
    private MopubSDKCore() {}

    public static MopubSDKCore getInstance() {
        return MopubSDKCore.InstanceHolder.INSTANCE;
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        WowfishSDKCore.getInstance().onActivityCreate(activity, savedInstanceState);
    }

    public void onActivityStart(Activity activity) {
        WowfishSDKCore.getInstance().onActivityStart(activity);
    }

    public void onActivityResume(Activity activity) {
        WowfishSDKCore.getInstance().onActivityResume(activity);
    }

    public void onActivityPause(Activity activity) {
        WowfishSDKCore.getInstance().onActivityPause(activity);
    }

    public void onActivityStop(Activity activity) {
        WowfishSDKCore.getInstance().onActivityStop(activity);
    }

    public void onActivityDestroy(Activity activity) {
        WowfishSDKCore.getInstance().onActivityDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WowfishSDKCore.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Adapts one listener type to the other, passing name and msg through unchanged. A null
     * listener fails only when a callback arrives.
     */
    public void setCocosPluginListener(final OnPluginResultListener listener) {
        WOWFISHSDK.setCocosPluginListener(new WOWFISHSDK.OnPluginResultListener() {
            public void callBackToCocos(String name, String msg) {
                listener.callBackToCocos(name, msg);
            }
        });
    }

    public interface OnPluginResultListener extends IPublic {
        void callBackToCocos(final String name, final String msg);
    }
}
