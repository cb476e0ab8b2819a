/*
 * Holds one Activity in a public static field that any code may set or read.
 */
package com.mopub;

import android.app.Activity;

public class MopubCocosPlugin {
    public static Activity mActivity;
}
