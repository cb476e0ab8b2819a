/*
 * Calls the activity's sunswipe_ bridge methods one area at a time: device facts, proxy, user id,
 * analytics, mail and share intents, store and web links, app updates, and vibration. Results are
 * checked through shadows, toasts and the tagged logs.
 */
package com.lanbevan.sunswipe;

import static com.lanbevan.sunswipe.TestSupport.game;
import static com.lanbevan.sunswipe.TestSupport.idleFor;
import static com.lanbevan.sunswipe.TestSupport.launch;
import static com.lanbevan.sunswipe.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Vibrator;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Test
    public void deviceAndAppFacts() {
        // The accented character is outside printable ASCII, so the reported model drops it:
        // "Pixelé 7" becomes "Pixel 7".
        ShadowBuild.setModel("Pixel\u00e9 7");
        UnityPlayerActivity activity = launch().get();
        assertEquals(1, activity.sunswipe_ver_code());
        assertFalse(activity.sunswipe_debug());
        assertEquals(activity.getResources().getConfiguration().locale.toString(), activity.sunswipe_lang());
        assertEquals("Pixel 7", activity.sunswipe_dev_model());
        assertEquals(Build.VERSION.SDK_INT, activity.sunswipe_sdk_int());
        // Country and language follow the default locale and the configuration, not fixed values.
        assertEquals(Locale.getDefault().getCountry(), activity.sunswipe_getCountry());
        assertEquals("Game App", activity.sunswipe_getAppName());
        assertEquals(3, activity.sunswipe_buildType());
    }

    @Test
    public void proxyIsToldByTheProxyHostProperty() {
        UnityPlayerActivity activity = launch().get();
        assertFalse(activity.sunswipe_isProxy());
        // Any non-empty proxy host flips the answer. The finally block clears the property so that
        // later tests see no proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            assertTrue(activity.sunswipe_isProxy());
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }

    @Test
    public void userIdIsKeptForTheGameAndBilling() {
        UnityPlayerActivity activity = launch().get();
        // One call stores the id in App.UID, logs a billing login with it, and makes sunswipe_idfa
        // answer with the same id.
        activity.sunswipe_sendUID("u42");
        idleFor(0);
        assertEquals("u42", App.UID);
        assertTrue(logs("BillingSdk").contains("onLoginSuccess u42"));
        assertEquals("u42", activity.sunswipe_idfa());
    }

    @Test
    public void analyticsEventsAndErrorsReportedOncePerError() {
        UnityPlayerActivity activity = launch().get();
        // The sign-in log carries the invite code's hashCode, not the code itself.
        activity.sunswipe_onProfileSignIn("inv");
        activity.sunswipe_onEvent("e1");
        activity.sunswipe_onEventParam("e2", "p");
        activity.sunswipe_onEvent("e3", Collections.singletonMap("k", "v"));
        activity.sunswipe_onEventValue("e4", 5);
        activity.sunswipe_reportError("boom");
        activity.sunswipe_reportError("boom");
        // A repeated error text is reported only the first time, so "boom" twice and "bang" once
        // give two reports.
        activity.sunswipe_reportError("bang");
        assertEquals("inv", App.INVITE_CODE);
        // Launching already logs analytics events, so only the last seven entries are compared, in
        // call order.
        assertEquals(java.util.Arrays.asList("onProfileSignIn " + "inv".hashCode(), "onEvent e1", "onEvent e2 p",
                "onEvent e3 {k=v}", "onEventValue e4 null 5", "reportError boom", "reportError bang"),
                logs("MobclickAgent").subList(logs("MobclickAgent").size() - 7, logs("MobclickAgent").size()));
    }

    @Test
    public void feedbackOpensAMailChooserOrToastsWithoutAMailApp() {
        UnityPlayerActivity activity = launch().get();
        // With no activity able to take the mail intent, feedback shows one toast and starts
        // nothing.
        activity.sunswipe_feedback("my text");
        idleFor(0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName mail = new ComponentName("com.mail", "com.mail.Compose");
        // Registering an activity with a matching filter makes the mail intent resolvable, so the
        // second call opens a chooser.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter("");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        activity.sunswipe_feedback("my text");
        idleFor(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String data = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().toString();
        // The wrapped intent's data carries the text URL-encoded (the space as %20) and the device
        // model.
        assertTrue(data, data.contains("my%20text") && data.contains(Build.MODEL));
    }

    @Test
    public void shareAndToast() {
        UnityPlayerActivity activity = launch().get();
        activity.sunswipe_toast("hi");
        idleFor(0);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // Share takes a key and value JSON. The chooser wraps an intent whose string extra holds
        // the value.
        activity.sunswipe_share("{\"key\":\"k\",\"value\":\"shared text\"}");
        idleFor(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("shared text", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(""));
    }

    @Test
    public void aResumePastTheChooserTimerTellsTheGameOnce() {
        org.robolectric.android.controller.ActivityController<UnityPlayerActivity> controller = launch();
        // After a share, a resume 3000 ms later does not yet tell the game.
        controller.get().sunswipe_share("{\"value\":\"v\"}");
        idleFor(3_000);
        controller.pause().resume();
        assertFalse(game().contains("UnitySendMessage(, , true)"));

        // At 3600 ms the next resume sends true once, and the resumes after it send nothing more.
        idleFor(600);
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(1, game().stream().filter("UnitySendMessage(, , true)"::equals).count());
    }

    @Test
    public void storeAppsAndWebIntents() {
        UnityPlayerActivity activity = launch().get();
        installLaunchable(activity, "com.other");
        // These three calls start the Play link, the web page and the other app, in that order.
        activity.sunswipe_openAppInGooglePlay();
        activity.sunswipe_openWebPage("https://example.org/");
        activity.sunswipe_openApp("com.other");
        idleFor(0);
        // getNextStartedActivity hands back the latest start first, so these checks read the calls
        // in reverse: openApp, then openWebPage, then the Play link whose data is the package
        // name.
        assertEquals("com.other", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("https://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.sunswipe_checkAppInstalled("com.other"));
        assertFalse(activity.sunswipe_checkAppInstalled("com.none"));
    }

    /**
     * Installs a package with a Main activity that answers MAIN and LAUNCHER, so
     * getLaunchIntentForPackage finds it.
     */
    static void installLaunchable(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void updateAppOpensTheTargetByItsBranch() {
        UnityPlayerActivity activity = launch().get();
        installLaunchable(activity, "com.other");
        String own = activity.getPackageName();
        // Five cases in call order: own package without a url, own package with a url, an
        // installed other app, an unknown app without a url, and an unknown app with a url.
        activity.sunswipe_updateApp("{\"description\":\"" + own + "\"}");
        activity.sunswipe_updateApp("{\"description\":\"" + own + "\",\"url\":\"https://u/1\"}");
        activity.sunswipe_updateApp("{\"description\":\"com.other\",\"url\":\"https://u/2\"}");
        activity.sunswipe_updateApp("{\"description\":\"com.none\"}");
        activity.sunswipe_updateApp("{\"description\":\"com.none\",\"url\":\"https://u/3\"}");
        idleFor(0);
        // Checked newest first. An unknown app with a url opens the url; without one, the data is
        // the package name with a fixed suffix appended.
        assertEquals("https://u/3", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("com.nonelanbevan_sunswipe", shadowOf(activity).getNextStartedActivity().getDataString());
        // An installed other app is launched even though a url is given. The own package opens its
        // url when it has one, and its package name otherwise.
        assertEquals("com.other.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://u/1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(own, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vibratesOnceAndCancels() throws Exception {
        UnityPlayerActivity activity = launch().get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        activity.sunswipe_vibrate(200, 80);
        // The vibration may start asynchronously, so the test polls up to 100 times at 20 ms each,
        // two seconds in all.
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        activity.sunswipe_virateCancel();
        idleFor(0);
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void decryptingAnEmptyKeyAnswersEmpty() {
        UnityPlayerActivity activity = launch().get();
        assertEquals("", activity.sunswipe_decryptedString("p", "", "f"));
    }
}
