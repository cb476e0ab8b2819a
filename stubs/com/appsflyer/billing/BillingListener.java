// Stand-in for the billing service's listener.
package com.appsflyer.billing;

public interface BillingListener {
    void onBillingQueryItemDetailsFinished();

    void onBillingSubscribePurchased(String sku);

    void onBillingIapPurchased(String sku, String orderId);

    void onBillingPurchasesResult(int code);
}
