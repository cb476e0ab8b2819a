// Stand-in for the second game engine's activity: shows the view from onCreateView(); no renderer runs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike cocos2d-x, no layout or renderer is built around the view.
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    // No GL thread runs here: the task runs on the UI thread.
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
