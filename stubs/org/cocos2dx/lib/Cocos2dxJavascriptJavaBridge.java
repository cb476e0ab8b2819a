// Stand-in for the second game engine's JS bridge: logs the script the JS engine would run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        // Only logged; cocos2d-x runs the script in its JS engine.
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString " + script);
    }
}
