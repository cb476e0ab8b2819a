/*
 * Drives the two game activities under Robolectric and checks what each hands on to the libraries
 * around it. MessagingUnityPlayerActivity must start MessageForwardingService for a new intent
 * only when the intent carries a message id. AppActivity must show a Cocos2dxGLSurfaceView and
 * pass every lifecycle step to both SDKWrapper and WowfishSDKCore. Results sent through
 * WOWFISHSDK.pluginListener must reach the JS bridge as escaped script. The classes these calls
 * land on only write log lines, so every assertion reads them back through TestSupport.logs under
 * the same tag they log with.
 */
package com.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.firebase.messaging.MessageForwardingService;
import com.wowfish.WOWFISHSDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.lanbevan.sunswipe.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MopubActivitiesTest {
    @Test
    public void aNewIntentIsForwardedOnlyWithAMessageId() {
        // setup() runs create, start and resume, so each newIntent below reaches a resumed
        // activity.
        ActivityController<MessagingUnityPlayerActivity> controller =
                Robolectric.buildActivity(MessagingUnityPlayerActivity.class).setup();
        // This intent has a body but no id key, so nothing may be started, yet it must still
        // become the activity's current intent.
        Intent plain = new Intent().putExtra("body", "no id");
        controller.newIntent(plain);
        // getNextStartedService takes the oldest recorded start off Robolectric's queue. Null here
        // means no service was started, and each later call sees only starts made after this one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertSame(plain, controller.get().getIntent());

        // google.message_id is the key expected to trigger forwarding; the data Uri is set so the
        // test can check that it is carried over as well.
        Intent push = new Intent().putExtra("google.message_id", "m1").putExtra("body", "hi")
                .setData(Uri.parse("push://1"));
        controller.newIntent(push);
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        // The forwarded intent must carry the push receive action as well as the original extras,
        // so the forwarding service treats it as an incoming message.
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("hi", forwarded.getStringExtra("body"));
        assertEquals(push.getData(), forwarded.getData());
        assertSame(push, controller.get().getIntent());

        // A bare message_id key counts as an id too; the third started service, found with that
        // extra, shows it.
        controller.newIntent(new Intent().putExtra("message_id", "m2"));
        assertEquals("m2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("message_id"));
    }

    @Test
    public void secondEngineStartsWithItsGlViewAndEveryLifecycleCallReachesBothSdks() {
        // In the Cocos2dxActivity in this build, onCreate sets the content view to onCreateView(),
        // so child 0 of android.R.id.content must be the GL view.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, MopubCocosPlugin.mActivity);
        // Both logging classes start each message with the method name, so startsWith matches a
        // call whatever argument text follows it.
        assertTrue(TestSupport.logs("SDKWrapper").stream().anyMatch(m -> m.startsWith("setGLSurfaceView")));
        assertTrue(TestSupport.logs("SDKWrapper").stream().anyMatch(m -> m.startsWith("init")));
        assertTrue(TestSupport.logs("WowfishSDKCore").stream().anyMatch(m -> m.startsWith("onActivityCreate")));

        // setup() already ran start and resume; pause, stop and destroy complete the cycle, so all
        // five steps have been logged by the loop below.
        controller.pause().stop().destroy();
        for (String call : new String[] {"Start", "Resume", "Pause", "Stop", "Destroy"}) {
            // SDKWrapper logs its lifecycle calls as the bare name, so contains needs an exact
            // match. WowfishSDKCore appends the activity, so prefix matching is used there. The
            // step name is the assertion message that reports which call went missing.
            assertTrue(call, TestSupport.logs("SDKWrapper").contains("on" + call));
            assertTrue(call, TestSupport.logs("WowfishSDKCore").stream().anyMatch(m -> m.startsWith("onActivity" + call)));
        }
    }

    @Test
    public void pluginResultsAreEscapedAndEvaluatedOnTheGlThread() {
        // The activity is only built so that it can register the plugin listener used below.
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.showDebugLog(true);
        // The message holds a quote, a backslash, a newline and a carriage return. The expected
        // script shows each one escaped, as \', \\, \n and \r, inside single quotes passed to
        // window.get_mopub_callback().onReward.
        WOWFISHSDK.pluginListener.callBackToCocos("onReward", "it's \\ a\nb\r");
        AppActivity.showDebugLog(false);
        WOWFISHSDK.pluginListener.callBackToCocos("onClose", "x");
        // Evaluation goes through runOnGLThread, which maps to the UI thread here, so anything
        // posted to the main looper is run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The list order also requires the two scripts to be evaluated in the order the results
        // were sent.
        assertEquals(java.util.List.of("evalString window.get_mopub_callback().onReward('it\\'s \\\\ a\\nb\\r')",
                "evalString window.get_mopub_callback().onClose('x')"), TestSupport.logs("Cocos2dxJavascriptJavaBridge"));
        // Only the call made while debug logging was on may write to LManager, hence exactly one
        // line.
        assertEquals(1, TestSupport.logs("LManager").size());
    }
}
