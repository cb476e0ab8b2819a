/*
 * Drives billing queries, purchase flows and install-referrer handling through the game activity.
 * Results are checked in the billing log, the analytics log and the game's messages.
 */
package com.lanbevan.sunswipe;

import static com.lanbevan.sunswipe.TestSupport.game;
import static com.lanbevan.sunswipe.TestSupport.idleFor;
import static com.lanbevan.sunswipe.TestSupport.installStoreWithReferrer;
import static com.lanbevan.sunswipe.TestSupport.launch;
import static com.lanbevan.sunswipe.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.billing.BillingSdk;

import app.util.PrefsUtil;
import core.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingAndReferrerTest {
    @Test
    public void billingAnswersUnpaidAndPurchaseResultsReachTheReadyGame() {
        UnityPlayerActivity activity = launch().get();
        // The tags and labels arrays in this JSON are printed back by the billing log.
        activity.sunswipe_queryBillingProductDetails("{\"tags\":[\"gems\"],\"labels\":[\"Gems\"]}");
        idleFor(0);
        assertTrue(logs("BillingSdk").contains("queryProductDetails [gems] [Gems]"));

        activity.sunswipe_launchBillingFlow("gems");
        idleFor(0);
        // Before the splash page is hidden, a billing result is not passed to the game. After
        // hideSplashPage, the same call delivers the USER_CANCELED result.
        assertFalse(game().contains("UnitySendMessage(, , " + BillingSdk.USER_CANCELED + ")"));
        activity.sunswipe_hideSplashPage();
        activity.sunswipe_launchBillingFlow("gems");
        idleFor(0);
        assertTrue(game().contains("UnitySendMessage(, , " + BillingSdk.USER_CANCELED + ")"));

        // A purchase sends the game a JSON object holding the app's package name.
        activity.onBillingIapPurchased("gems", "order-1");
        assertTrue(game().contains("UnitySendMessage(, , {\"\":\"" + activity.getPackageName() + "\"})"));
    }

    @Test
    public void storeReferrerIsSavedCutTrackedAndToldOnce() throws Exception {
        UnityPlayerActivity activity = launch().get();
        StringBuilder referrer = new StringBuilder("utm_source=ads");
        // Grows the referrer to at least 1500 characters, so the 1024-character cut below is
        // exercised.
        while (referrer.length() < 1500) {
            referrer.append("&x=y");
        }
        List<String> told = new ArrayList<>();
        AppGlobals.referrerCallback = told::add;
        installStoreWithReferrer(referrer.toString());
        InstallReferrerTracker.getInstance().init(activity);
        idleFor(0);
        String saved = referrer.substring(0, 1024);
        // Only the first 1024 characters are saved. They are given to the callback exactly once,
        // and then the callback slot is cleared.
        assertEquals(saved, activity.sunswipe_getAdWords());
        assertEquals(List.of(saved), told);
        assertNull(AppGlobals.referrerCallback);
        assertTrue(logs("MobclickAgent").contains("onEvent  {}"));

        activity.sunswipe_clearAdWords();
        // Clearing leaves an empty string, not null.
        assertEquals("", activity.sunswipe_getAdWords());
    }

    @Test
    public void nothingIsSavedWhenTheStoreHoldsNoReferrer() {
        UnityPlayerActivity activity = launch().get();
        PrefsUtil.putAndCommitKey(activity, "", "before");
        // Without a store service no referrer arrives, so the value saved earlier stays.
        InstallReferrerTracker.getInstance().init(activity);
        idleFor(0);
        assertEquals("before", activity.sunswipe_getAdWords());
    }
}
