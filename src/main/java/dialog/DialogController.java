/*
 * Holds one dialog per Activity. The dialog is created lazily on the first showDialog and reused
 * afterwards, and subclasses supply what the positive and negative actions do.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;

import util.AppUtil;

public abstract class DialogController {
    public Activity activity;
    private Dialog mDialog;

    public DialogController(Activity act){
        activity = act;
    }

    public abstract void onPositiveClick();
    public abstract void onNegativeClick();

    public void showDialog() {
        if (mDialog == null) {
            mDialog = AppUtil.createDialog(activity);
        }

        // Showing an already visible dialog is skipped, so repeated calls do not stack shows.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        // Safe to call before showDialog or twice in a row, since it acts only when a dialog
        // exists and is visible.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
