package com.mopub;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;

/**
 * Subclass of UnityPlayerActivity.
 *
 * <p>Forwards FCM messages arriving with a new intent to the messaging library.
 */
public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
    private static final String MESSAGE_ID_KEY = "message_id";
    private static final String GOOGLE_MESSAGE_ID_KEY = "google.message_id";
    private static final String GOOGLE_MESSAGE_ID_FALLBACK_KEY = "google.message_id";

    @Override
    protected void onNewIntent(final Intent intent) {
        Bundle extra = intent.getExtras();
        if (extra != null) {
            // Check extras to see if this is a new FCM message.
            String messageID = extra.getString(GOOGLE_MESSAGE_ID_KEY);
            String fallBackId = extra.getString(GOOGLE_MESSAGE_ID_FALLBACK_KEY);
            if (fallBackId == null) {
                fallBackId = extra.getString(MESSAGE_ID_KEY);
            }
            if (messageID != null || fallBackId != null) {
                // If it is a new message, create an intent and forward it to the FCM library.
                Intent intentToPass = new Intent(this, MessageForwardingService.class);
                intentToPass.setAction("com.google.android.c2dm.intent.RECEIVE");
                intentToPass.putExtras(intent);
                intentToPass.setData(intent.getData());
                startService(intentToPass);
            }
            // Finally, set the activity intent to be this new intent.
            setIntent(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(bundle);
    }
}
