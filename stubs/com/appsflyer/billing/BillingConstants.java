// Stand-in for the billing service's constants.
package com.appsflyer.billing;

import android.content.Context;

public class BillingConstants {
    public static boolean isBillingTestPackName(Context context) {
        return context.getPackageName().endsWith(".test");
    }
}
