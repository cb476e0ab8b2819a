/*
 * Prints each call's result, every activity started in start order, and the last toast, then tears
 * the activity down. The main looper is idled after each call, so the work a call posts finishes
 * before the next one runs.
 */
package com.lanbevan.sunswipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the manifest's launcher activity (or -Dactivity=CLASS) and plays the game engine,
 * calling the bridge methods given in -Dcalls="name(arg, arg); name()".
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @Test
    public void run() throws Exception {
        // Sends all log output to stdout, so every tag logged during the session is visible.
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = System.getProperty("activity");
        if (name == null) {
            // Without -Dactivity, the first launcher match is taken; if nothing matches, this
            // throws IndexOutOfBoundsException.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            name = info.activityInfo.name;
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
        Activity activity = controller.get();
        // Calls are split on every semicolon, so an argument cannot contain one.
        for (String call : System.getProperty("calls", "").split(";")) {
            call = call.trim();
            if (call.isEmpty()) {
                continue;
            }
            // For "sunswipe_vibrate(200, 80)" the name is "sunswipe_vibrate" and the inner text is
            // "200, 80". A call without parentheses throws StringIndexOutOfBoundsException.
            String method = call.substring(0, call.indexOf('(')).trim();
            String inner = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).trim();
            System.out.println("> " + call + " = " + invoke(activity, method, inner));
            shadowOf(Looper.getMainLooper()).idle();
        }
        java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.addFirst(next); // Robolectric hands back the latest first
        }
        for (Intent intent : started) {
            System.out.println("started: " + intent + " " + intent.getExtras());
        }
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        // Driving the activity through to destroy runs its teardown before the test ends.
        controller.pause().stop().destroy();
    }

    // The last parameter takes the rest of the arguments, commas and all (a JSON argument, say).
    private static Object invoke(Activity activity, String name, String inner) throws Exception {
        // The first public method whose name and parameter count fit is used. Same-arity overloads
        // depend on the order of getMethods, which is unspecified.
        for (Method method : activity.getClass().getMethods()) {
            int count = method.getParameterCount();
            // Splitting with count as the limit leaves any extra commas in the last piece: "a, b,
            // c" for two parameters gives "a" and " b, c".
            String[] args = count == 0 ? new String[0] : inner.split(",", count);
            // An empty inner text fits zero parameters, or one parameter that receives an empty
            // string, because splitting it gives one empty piece.
            if (!method.getName().equals(name) || args.length != count || (count == 0 && !inner.isEmpty())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(types[i], args[i].trim());
            }
            return method.invoke(activity, values);
        }
        throw new NoSuchMethodException(name + "(" + inner + ")");
    }

    private static Object convert(Class<?> type, String arg) {
        // Unparsable numbers throw NumberFormatException, and any text but "true" (in any case)
        // becomes false. Parameters of other types receive the raw string.
        if (type == int.class) return Integer.parseInt(arg);
        if (type == long.class) return Long.parseLong(arg);
        if (type == double.class) return Double.parseDouble(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        return arg;
    }
}
