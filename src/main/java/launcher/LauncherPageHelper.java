/*
 * Covers the activity with a full-screen, solid-colored view marked by a tag. Later it finds that
 * view by the same tag and removes it from its parent.
 */
package launcher;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class LauncherPageHelper {
    public static void showLauncherPage(Activity activity, String tag) {
        View page = new View(activity);
        page.setBackgroundColor(Color.rgb(0xF2, 0x9E, 0x1F));
        page.setTag(tag);
        activity.addContentView(page, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void hideLauncherPage(Activity activity, String tag) {
        // findViewWithTag returns only the first match, so showing twice with one tag needs two
        // hides. When no view matches, nothing happens.
        View page = activity.getWindow().getDecorView().findViewWithTag(tag);
        if (page != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
    }
}
