/*
 * Launches system share choosers for text or files, optionally aimed at one installed app, and
 * copies text to the clipboard. Target lookup asks the package manager which activities accept
 * share intents of two MIME types, then builds an explicit intent for the first one whose package
 * matches. After each chooser launch, a static flag is cleared and a 3.5-second main-looper timer
 * sets it again; callers poll it through isChooserReady, and recycle cancels the timer. Actions,
 * extra keys and MIME types all come from StringDecoder.decode, and all state is static.
 */
package com.lanbevan.sunswipe;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import strings.StringDecoder;

import java.io.File;
import java.util.List;

public class ShareHelper {
    /**
     * Not final, so callers can change which package findTargetIntent compares against.
     */
    public static String primaryPackageName = StringDecoder.decode(new byte[]{}, "");
    public static final String defaultMessage = StringDecoder.decode(new byte[]{}, "");

    /**
     * Request code used for every chooser launch from this class, so the activity's
     * onActivityResult can recognise the return.
     */
    public static final int REQUEST_CODE_SHARE = 10;
    public static final int REQUEST_CODE_PICK = 11;
    private static String textMimeType = StringDecoder.decode(new byte[]{}, "");
    private static String fileMimeType = StringDecoder.decode(new byte[]{}, "");
    /**
     * Stays false from a chooser launch until the delayed runnable runs 3500 ms later; recycle
     * also sets it to false.
     */
    private static boolean chooserReady = false;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that first loads this
     * class, which must have one, normally the main thread.
     */
    private static final Handler handler = new Handler();
    private static Thread workerThread;
    private static Runnable runnable;

    public static void copyToClipboard(Context c, String link, String toast) {
        ClipboardManager clipboard = (ClipboardManager)c.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), link);
        // Copies only when the clipboard service was found; the toast appears only after a
        // successful copy with a non-empty message.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            if (!TextUtils.isEmpty(toast)) {
                Toast.makeText(c, toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false without launching anything when the activity is null or the named target is
     * not installed. A null target uses a generic text share intent with no explicit component.
     */
    public static boolean shareText(Activity activity, final String target, final String text) {
        if (activity == null) {
            return false;
        }
        Intent intent;
        if (target != null) {
            intent = findTargetIntent(activity, target);
        } else {
            intent = createShareIntent(activity, textMimeType);
        }

        if (intent == null) {
            return false;
        }

        // The text extra is added after either path has built the intent, so both paths carry it.
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_CODE_SHARE);
        startChooserTimer(activity);
        return true;
    }

    /**
     * Checks run in order: activity, non-empty path, existing file, then a usable URI. Any failure
     * returns false before a chooser is shown.
     */
    private static boolean shareFile(Activity activity, final String target, final String text,  String path) {
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
        Uri uri = null;
        try {
            // From API 24 on, a FileProvider content URI is used, whose authority is the package
            // name plus a decoded suffix. If no matching provider is declared, getUriForFile
            // throws, and the empty catch leaves uri null. Older versions use a plain file URI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                        activity,
                        activity.getPackageName() + StringDecoder.decode(new byte[]{}, ""),
                        file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
        }
        // Reached when URI creation threw, because the catch leaves uri null.
        if (uri == null) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        Intent intent;
        if (target != null) {
            intent = findTargetIntent(activity, target);
        } else {
            intent = new Intent (StringDecoder.decode(new byte[]{}, ""));
        }

        if (intent == null) {
            return false;
        }

        // The file MIME type replaces whatever type the target intent already carried.
        intent.setType(fileMimeType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), uri);

        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        }

        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_CODE_SHARE);
        startChooserTimer(activity);

        return true;
    }

    private static void startChooserTimer(final Activity activity) {
        // Marks the chooser as not ready before the delay restarts.
        chooserReady = false;
        scheduleReadyTimer();
    }

    /**
     * Builds an implicit share intent of the given type, with the app name put in two extras, and
     * the new-task flag set.
     */
    private static Intent createShareIntent(Context context, String type) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(type);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent findTargetIntent(Context context, String target) {
        Intent compare = createShareIntent(context, textMimeType);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(compare, 0);

        Intent fileCompare = createShareIntent(context, fileMimeType);
        List<ResolveInfo> list1 = context.getPackageManager().queryIntentActivities(fileCompare, 0);
        // File-type matches come first, so an app listed under both types is matched on its
        // file-type entry. Returns null when no package equals target.
        list1.addAll(list);

        for (ResolveInfo info : list1) {
            ActivityInfo activityInfo = info.activityInfo;

            if (TextUtils.equals(target, activityInfo.packageName)) {
                Intent result;
                if (TextUtils.equals(target, primaryPackageName)) {
                    result = createShareIntent(context, textMimeType);
                } else {
                    result = new Intent (compare);
                }
                // An explicit component sends the intent straight to that activity; the
                // application package and the activity name come from the matched ResolveInfo.
                result.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                return result;
            }
        }

        return null;
    }

    public static boolean isChooserReady() {
        return chooserReady;
    }

    public static void scheduleReadyTimer() {
        // Cancels any pending runnable first, so only one timer exists. For example, two shares 1
        // s apart keep the flag false until 3.5 s after the second one.
        recycle();

        runnable = new Runnable() {
            @Override
            public void run() {
                chooserReady = true;
            }
        };

        handler.postDelayed(runnable, 3500);
    }

    /**
     * Cancels the pending timer, if any, and leaves the flag false.
     */
    public static void recycle() {
        chooserReady = false;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
