/*
 * Checks the game activity's life from manifest launch to destroy: the launch page and overlay,
 * billing and receiver setup, and first-launch and resume counting. It also covers lifecycle
 * messages to the game, the gate on early game messages, and push intents.
 */
package com.lanbevan.sunswipe;

import static com.lanbevan.sunswipe.TestSupport.game;
import static com.lanbevan.sunswipe.TestSupport.idleFor;
import static com.lanbevan.sunswipe.TestSupport.launch;
import static com.lanbevan.sunswipe.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.appsflyer.billing.BillingSdk;
import com.unity3d.player.UnityPlayer;

import app.util.PrefsUtil;
import core.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The first child of the content frame is the player view, and its own children are the
     * overlays counted below.
     */
    private static UnityPlayer player(UnityPlayerActivity activity) {
        return (UnityPlayer) activity.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    @Test
    public void launcherStartsThroughTheManifestWithItsLaunchPageAndAnOverlayHiddenAfterTenSeconds() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher entry must resolve to this activity class.
        assertEquals(UnityPlayerActivity.class.getName(), launcher.getComponent().getClassName());
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup().get();
        assertNotNull(App.instance);
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag(""));
        // At start, the launch page is in the decor view and one overlay sits on the player.
        // Billing is ready, the network receiver is registered and a launch event is logged.
        assertEquals(1, player(activity).getChildCount());
        assertTrue(BillingSdk.isBillingInitSuccess());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == activity.networkChangedReceiver));
        assertTrue(logs("MobclickAgent").contains("onEvent  robolectric"));

        // Idling 10 000 ms and then 1 000 more passes the ten-second overlay timer, after which
        // the player holds no children.
        idleFor(10_000);
        idleFor(1_000);
        assertEquals(0, player(activity).getChildCount());
    }

    @Test
    public void firstLaunchAndFirstResumeAreCountedOnce() {
        UnityPlayerActivity activity = launch().get();
        // The test starts from an empty preferences file. calculateLauncherPage then leaves a
        // stored false, which the boolean read below returns despite its true default.
        activity.getSharedPreferences(activity.getPackageName(), 0).edit().clear().commit();
        activity.calculateLauncherPage();
        assertFalse(PrefsUtil.getByKey(activity, "", true));

        int before = logs("MobclickAgent").size();
        // With no int stored, a resume logs nothing. Once 0 is stored, one resume logs exactly one
        // analytics message and the boolean read still gives false.
        activity.calculateOnResume();
        assertEquals(before, logs("MobclickAgent").size());
        PrefsUtil.putAndCommitKey(activity, "", 0);
        activity.calculateOnResume();
        assertEquals(before + 1, logs("MobclickAgent").size());
        assertFalse(PrefsUtil.getByKey(activity, "", true));
    }

    /**
     * Counts resetAdConfig calls instead of doing its usual work, so the test sees how often the
     * network receiver fires.
     */
    public static class ProbeActivity extends UnityPlayerActivity {
        int resets;

        @Override
        public void resetAdConfig() {
            resets++;
        }
    }

    @Test
    public void lifecycleReachesTheGameAnalyticsAndTheNetworkReceiver() {
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
        // One connectivity broadcast gives exactly one reset, and launching has already sent the
        // game two messages.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertEquals(1, controller.get().resets);
        assertEquals(2, game().stream().filter(m -> m.startsWith("UnitySendMessage")).count());
        assertTrue(logs("MobclickAgent").stream().anyMatch(m -> m.startsWith("onResume")));

        // Pause, stop and destroy add three more game messages, quit the player, end billing and
        // unregister every receiver.
        controller.pause().stop().destroy();
        assertEquals(5, game().stream().filter(m -> m.startsWith("UnitySendMessage")).count());
        assertTrue(logs("MobclickAgent").stream().anyMatch(m -> m.startsWith("onPause")));
        assertTrue(game().contains("quit"));
        assertFalse(BillingSdk.isBillingInitSuccess());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void gameReadyRemovesTheLaunchPagesAndOpensMessagesToTheGame() {
        UnityPlayerActivity activity = launch().get();
        // A message sent before hideSplashPage does not reach the game.
        UnityPlayerActivity.UnitySendMessage("early", "x");
        assertFalse(game().stream().anyMatch(m -> m.contains("early")));

        activity.sunswipe_hideSplashPage();
        // After a second of idling, the tagged launch page and the overlay are gone, and messages
        // sent later are delivered.
        idleFor(1_000);
        assertNull(activity.getWindow().getDecorView().findViewWithTag(""));
        assertEquals(0, player(activity).getChildCount());
        UnityPlayerActivity.UnitySendMessage("late", "y");
        assertTrue(game().contains("UnitySendMessage(, late, y)"));
    }

    @Test
    public void pushMessagesAreLoggedAndTheCallbackForwardsJsonToTheGame() {
        // The push text in the start intent is logged on create. It is logged again for each new
        // intent, which also becomes getIntent.
        Intent push = new Intent().putExtra("", "hello");
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class, push).setup();
        assertTrue(logs("").contains("hello"));

        Intent next = new Intent().putExtra("", "again");
        controller.newIntent(next);
        assertTrue(logs("").contains("again"));
        assertEquals(next, controller.get().getIntent());

        // The registered push callback forwards the JSON to the game unchanged.
        AppGlobals.pushCallback.onPushMessage("{\"a\":1}");
        assertTrue(game().contains("UnitySendMessage(, , {\"a\":1})"));
    }
}
