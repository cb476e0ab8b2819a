// Stand-in for the second game engine's SDK wrapper: logs each call the activity makes.
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    private static final SDKWrapper INSTANCE = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * Every call here only logs, whereas the Cocos Creator template's SDKWrapper forwards each one
     * to the SDK classes it has registered.
     */
    public void init(Context context) {
        Log.i(TAG, "init " + context);
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        Log.i(TAG, "setGLSurfaceView " + view);
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, "onRestoreInstanceState " + savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState " + outState);
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }
}
