// Stand-in for the billing service. It answers unpaid: it knows no products, and every purchase ends cancelled.
package com.appsflyer.billing;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class BillingSdk {
    private static final String TAG = "BillingSdk";
    public static final int USER_CANCELED = 1;
    private static BillingListener listener;
    private static boolean connected = false;

    public static void init(Activity activity, BillingListener billingListener) {
        listener = billingListener;
        connected = true;
        Log.i(TAG, "init " + activity);
    }

    public static void onDestroyed(Activity activity) {
        connected = false;
        listener = null;
        Log.i(TAG, "onDestroyed " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void onLoginSuccess(String uid) {
        Log.i(TAG, "onLoginSuccess " + uid);
    }

    public static boolean isBillingInitSuccess() {
        return connected;
    }

    public static void queryProductDetails(String[] tags, String[] labels) {
        Log.i(TAG, "queryProductDetails " + Arrays.toString(tags) + " " + Arrays.toString(labels));
        if (listener != null) {
            listener.onBillingQueryItemDetailsFinished();
        }
    }

    public static void queryPurchaseHistory() {
        Log.i(TAG, "queryPurchaseHistory: none");
    }

    public static void launchBillingFlow(String sku) {
        Log.i(TAG, "launchBillingFlow " + sku + ": cancelled");
        if (listener != null) {
            listener.onBillingPurchasesResult(USER_CANCELED);
        }
    }

    public static String getProductPrice(String sku) {
        return "";
    }

    public static String getProductOriginalPrice(String sku) {
        return "";
    }
}
