/*
 * Builds an empty AlertDialog owned by the given activity, without showing it.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class AppUtil {
    public static Dialog createDialog(Activity activity) {
        return new AlertDialog.Builder(activity).create();
    }
}
