// Stand-in for the store's install referrer details.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;
    private final long timestampSeconds;

    ReferrerDetails(String installReferrer, long timestampSeconds) {
        this.installReferrer = installReferrer;
        this.timestampSeconds = timestampSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return timestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return timestampSeconds;
    }
}
