/*
 * Hosts the Cocos2d-x game and forwards Activity lifecycle events to two SDK layers, SDKWrapper
 * and MopubSDKCore. On creation it registers a listener with MopubSDKCore. Each callback from that
 * listener becomes a JavaScript call of the form window.get_mopub_callback().name('msg'),
 * evaluated on the GL thread through the Cocos JS bridge. Most events are forwarded after the
 * matching super call. Back press, configuration change, state save and restore, and SDKWrapper's
 * start are forwarded before super.
 */
package com.mopub;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set through showDebugLog; it controls only the info log in evalCocosCallback.
     */
    private static boolean isDebug = false;
    private static final String callbackPrefix = "window.get_mopub_callback().";

    public static void showDebugLog(boolean debug) {
        isDebug = debug;
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup runs only in the task's root instance. Any other instance returns right after
        // super.onCreate, without registering the SDKs or the callback listener, while its other
        // lifecycle methods still forward events.
        if (!isTaskRoot()) {
            return;
        }

        // Publishes this activity in a static field of MopubCocosPlugin before the SDK receives
        // the create event.
        MopubCocosPlugin.mActivity = this;
        MopubSDKCore.getInstance().onActivityCreate(this, savedInstanceState);
        MopubSDKCore.getInstance().setCocosPluginListener(new MopubSDKCore.OnPluginResultListener() {
            public void callBackToCocos(String name, String msg) {
                evalCocosCallback(name, msg);
            }
        });

        SDKWrapper.getInstance().init(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an EGL config with 5-6-5 RGB, no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        MopubSDKCore.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        MopubSDKCore.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        MopubSDKCore.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        MopubSDKCore.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        MopubSDKCore.getInstance().onActivityStop(this);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // SDKWrapper is told before super.onStart, and MopubSDKCore only after it.
        SDKWrapper.getInstance().onStart();
        super.onStart();
        MopubSDKCore.getInstance().onActivityStart(this);
    }
    
    private void evalCocosCallback(String func, String arg){
        if (isDebug) {
            Log.i("LManager", "for cocos:" + func + " " + arg);
        }

        // Escape the argument so it stays inside the single-quoted JS string literal.
        final String safeArg = arg == null ? null : arg.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        // For func f and arg a'b, this builds window.get_mopub_callback().f('a\'b'). A null arg
        // gives f('null'), because string concatenation prints null.
        final String js = callbackPrefix + func + "('" + safeArg + "')";
        try {
            // The script must run on the GL thread, where the JS engine lives. An exception thrown
            // while posting is logged, not propagated.
            this.runOnGLThread(new Runnable() {
                public void run() {
                   Cocos2dxJavascriptJavaBridge.evalString(js);
                } 
            });
        } catch (Exception ex) {
            Log.e("LManager", "" + ex.toString());
        }
    }
}
