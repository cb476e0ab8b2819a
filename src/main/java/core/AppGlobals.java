/*
 * Process-wide static slots shared across packages: the current activity, one shared Gson, and the
 * referrer and push callbacks.
 */
package core;

import android.app.Activity;

import com.google.gson.Gson;

import push.PushCallback;

public class AppGlobals {
    public static Activity activity;
    public static Gson gson = new Gson();
    /**
     * The tests show this callback is called once with the saved referrer and then set back to
     * null.
     */
    public static ReferrerCallback referrerCallback;
    public static PushCallback pushCallback;

    public static void init(Activity act) {
        activity = act;
    }

    public static void setPushCallback(PushCallback callback) {
        pushCallback = callback;
    }

    public interface ReferrerCallback {
        void onReferrerReceived(String referrer);
    }
}
