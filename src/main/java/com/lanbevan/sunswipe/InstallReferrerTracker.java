/*
 * Reads the Play install referrer once per successful connection. Its selected query parameters
 * are reported as an analytics event, the referrer is stored in preferences, and a one-shot
 * callback in AppGlobals is notified. Retry state lives in static fields, so it is shared by every
 * init call and survives repeated connections. Access goes through a lazily created singleton
 * whose init must be called to start the flow. Disconnects trigger reconnects, first immediate and
 * later delayed through a static Handler.
 */
package com.lanbevan.sunswipe;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.util.AnalyticsUtils;
import app.util.PrefsUtil;

import core.AppGlobals;

import strings.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class InstallReferrerTracker {
	public static String TAG = StringDecoder.decode(new byte[]{}, "");

	/**
	 * Set only after a non-empty referrer has been saved. Once it is true, disconnects go straight
	 * to the delayed branch.
	 */
	private static boolean referrerHandled = false;
	private static int retryCount = 0;
	/**
	 * Handler() binds to the Looper of the thread that first loads this class, so that thread must
	 * have a Looper or the constructor throws.
	 */
	private static final Handler handler = new Handler();

	public static InstallReferrerTracker getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private InstallReferrerTracker() {
	}


	private static class InstanceHolder {
		private static final InstallReferrerTracker INSTANCE = new InstallReferrerTracker();
	}


	private InstallReferrerClient referrerClient;
	private Runnable runnable = null;

	public void init(final Context context) {

		// Restricted contexts skip the whole flow, including all retries.
		if (context.isRestricted()) {
			return;
		}

		referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
		referrerClient.startConnection(new InstallReferrerStateListener() {

			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				switch (responseCode) {
					case InstallReferrerClient.InstallReferrerResponse.OK:

						Log.v(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""));
						try {
							ReferrerDetails response = referrerClient.getInstallReferrer();
							// A referrer with neither an install-begin nor a click timestamp above
							// zero is ignored, and referrerHandled stays false.
							if (response.getInstallBeginTimestampSeconds() <= 0
									&& response.getReferrerClickTimestampSeconds() <= 0) {
								break;
							}

							String referrer = response.getInstallReferrer();
							Log.v(StringDecoder.decode(new byte[]{}, ""),
									StringDecoder.decode(new byte[]{}, "") + referrer);
							if (!TextUtils.isEmpty(referrer)) {
								saveReferrer(context.getApplicationContext(), referrer);
								referrerHandled = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
						Log.v(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""));
						break;
					case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
						Log.v(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""));
						break;
				}
				// The connection is closed after every setup result, including codes that no case
				// handles.
				if (referrerClient != null) {
					referrerClient.endConnection();
				}
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
				Log.v(StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, ""));
				if (referrerClient != null) {
					referrerClient.endConnection();
				}
				// Reconnect immediately up to 100 times, then every 3 minutes until 120 attempts
				if (!referrerHandled && retryCount < 100) {
					retryCount++;
					init(context.getApplicationContext());
				} else {
					retryCount++;
					// Worked trace: 100 immediate reconnects leave retryCount at 100. Each later
					// disconnect raises it and, below 120, schedules a retry 3 minutes out, which
					// gives 19 delayed tries. At 120, any pending retry is cancelled.
					if (retryCount >= 120) {
						if (runnable != null) {
							handler.removeCallbacks(runnable);
							runnable = null;
						}
						return;
					}
					// One runnable is reused so that removeCallbacks above can cancel whatever
					// retry is still pending.
					if (runnable == null) {
						runnable = new Runnable() {
							@Override
							public void run() {
								init(context.getApplicationContext());
							}
						};
					}
					handler.postDelayed(runnable, TimeUnit.MINUTES.toMillis(3));
				}
			}
		});
	}

	private void saveReferrer(Context context, String referrer) {
		// Analytics sees the full referrer, while only the stored copy is cut to its first 1024
		// characters.
		trackReferrerParams(context, referrer);

		if (referrer.length() > 1024) {
			referrer = referrer.substring(0, 1024);
		}
		PrefsUtil.putAndCommitKey(context, StringDecoder.decode(new byte[]{}, ""),
				referrer);

		if (AppGlobals.referrerCallback != null) {
			AppGlobals.referrerCallback.onReferrerReceived(referrer);
			// The callback is cleared after one call, so a later referrer does not notify it
			// again.
			AppGlobals.referrerCallback = null;
		}
	}

	private void trackReferrerParams(Context context, String referrer) {
		// The referrer is appended to a decoded prefix so it parses as a URI query, which lets
		// getQueryParameter read its fields.
		Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);
		List<String> paramKeys = Arrays.asList(StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""));

		// LinkedHashMap keeps the five keys in their listed order for logging and the event. The
		// event is sent even when no key matched.
		Map<String, String> params = new LinkedHashMap<>();
		for (String key : paramKeys) {
			putQueryParam(uri, key, params);
		}

		for (Map.Entry<String, String> entry : params.entrySet()) {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey()
					+ StringDecoder.decode(new byte[]{}, "")
					+ entry.getValue());
		}

		AnalyticsUtils.onEvent(context, StringDecoder.decode(new byte[]{}, ""),
				params);
	}

	private void putQueryParam(Uri uri, String key, Map<String, String> params) {
		String value = uri.getQueryParameter(key);
		// Missing or empty values are left out of the map, so an empty parameter such as b= never
		// reaches the event.
		if (!TextUtils.isEmpty(value)) {
			params.put(key, value);
		}
	}
}
