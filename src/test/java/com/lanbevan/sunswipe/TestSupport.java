package com.lanbevan.sunswipe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Shared steps of the tests: start the game activity as the launcher does, read what the stand-ins logged. */
public final class TestSupport {
    public static ActivityController<UnityPlayerActivity> launch() {
        UnityPlayerActivity.directorInitSuccess = false;
        App.INVITE_CODE = "";
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
