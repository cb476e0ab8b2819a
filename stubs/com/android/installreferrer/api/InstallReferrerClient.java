// Stand-in for the store's install referrer service. The store's side (a run or a test) sets the
// referrer it holds for this install with setStoreReferrer; a connection answers later on the main thread.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    private static String storeReferrer;
    private static long storeReferrerSeconds;

    public interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
    }

    public static void setStoreReferrer(String referrer) {
        storeReferrer = referrer;
        storeReferrerSeconds = System.currentTimeMillis() / 1000;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        final int code = storeReferrer != null ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallReferrerSetupFinished(code);
            }
        });
    }

    public ReferrerDetails getInstallReferrer() {
        return new ReferrerDetails(storeReferrer, storeReferrerSeconds);
    }

    public void endConnection() {
    }
}
