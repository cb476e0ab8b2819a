/*
 * Gives tests a freshly launched game activity, a Play Store referrer service bound in-process,
 * the log messages for one tag, and a way to advance the main looper clock.
 */
package com.lanbevan.sunswipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Shared steps of the tests: start the game activity as the launcher does, read what the stand-ins logged. */
public final class TestSupport {
    public static ActivityController<UnityPlayerActivity> launch() {
        // These statics outlive a single test, so they are reset here to keep an earlier test's
        // values from carrying over.
        UnityPlayerActivity.directorInitSuccess = false;
        App.INVITE_CODE = "";
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** The store app, which answers the install referrer client's binding with the referrer it holds. */
    public static void installStoreWithReferrer(String referrer) throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        ComponentName service = new ComponentName(store.packageName,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // Installs the store package and adds its referrer service with the bind action filter.
        // Binding to that service then reaches the in-process stub below.
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Both timestamps use the same whole-seconds value, taken once here.
        long now = System.currentTimeMillis() / 1000;
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                details.putLong("referrer_click_timestamp_seconds", now);
                details.putLong("install_begin_timestamp_seconds", now);
                return details;
            }
        });
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Collects the messages for the tag in logging order; a tag that was never used gives an
        // empty list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Messages the game received through the engine stand-in. */
    public static List<String> game() {
        return logs("UnityPlayer");
    }

    public static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs the tasks that come due; 0 runs only
        // the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
