/*
 * Static helpers that run on the shared AppGlobals.activity and App.instance: device and build
 * facts, identifier lookups, and launch, share, mail and clipboard actions. Actions that touch the
 * UI are posted with runOnUiThread, so they can be called from any thread. The identifier getters
 * poll briefly before falling back, so they can block the caller for up to about three seconds.
 * Most literal strings come from StringDecoder.decode rather than being written inline.
 */
package com.lanbevan.sunswipe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import app.model.LaunchTarget;
import app.model.SettingsModel;
import app.util.PrefsUtil;
import app.util.RootChecker;

import core.AppGlobals;

import strings.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

public class AppHelper {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Toast must be built on the main thread, so the work is posted to the activity's UI thread
     * and this method returns at once.
     */
    public static void showToast(String message) {
        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppGlobals.activity,
                        message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * The JSON is parsed on the caller's thread, before posting, so a parse failure throws here
     * rather than inside the UI runnable.
     */
    public static void openTarget(String json) {

        final LaunchTarget target = AppGlobals.gson.fromJson(json, LaunchTarget.class);

        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The description field holds a package name. When it is this app's own
                    // package, no launch intent is looked up: an empty URL opens the market
                    // intent, otherwise the URL is opened.
                    if (TextUtils.equals(target.getDescription(),
                            AppGlobals.activity.getPackageName())) {
                        if (TextUtils.isEmpty(target.getUrl())) {
                            Intent intent = app.util.AppHelper.buildMarketIntent(AppGlobals.activity, target.getDescription(),
                                    false);
                            if (intent != null) {
                                AppGlobals.activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                                    Uri.parse(target.getUrl()));
                            AppGlobals.activity.startActivity(intent);
                        }

                    } else {
                        // For another package, its launcher intent is tried first. If that package
                        // is not installed, the same market-or-URL fallback runs. For example,
                        // with no URL set, the market intent for that package is started.
                        Intent intent = AppGlobals.activity.getPackageManager()
                                .getLaunchIntentForPackage(target.getDescription());

                        if (intent == null) {

                            if (TextUtils.isEmpty(target.getUrl())) {
                                Intent market = app.util.AppHelper.buildMarketIntent(AppGlobals.activity,
                                        target.getDescription(), false);
                                if (market != null) {
                                    AppGlobals.activity.startActivity(market);
                                }


                            } else {
                                Intent urlIntent = new Intent(StringDecoder.decode(new byte[]{}, ""),
                                        Uri.parse(target.getUrl()));
                                AppGlobals.activity.startActivity(urlIntent);
                            }
                            // Return here so the null launch intent is never passed to
                            // startActivity.
                            return;
                        }
                        AppGlobals.activity.startActivity(intent);
                    }
                }catch (Exception ex){

                }

            }
        });

    }






    public static boolean isRoot() {

        return RootChecker.isRooted();

    }

    public static boolean isVPN() {
        return PrefsUtil.isVPN();
    }

    public static boolean isProxy() {
        return PrefsUtil.isProxy();
    }


    /**
     * A stored id is preferred. Only after the polling in getStoredUidWithRetry gives up, roughly
     * 30 × 100 ms, does this fall back to the Android id.
     */
    public static String getUniqueId() {
        String uid = getStoredUidWithRetry();
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }

        return getAndroidId();
    }

    // Polls the stored id up to 30 times, 100 ms apart
    public static String getStoredUidWithRetry() {
        String uid;

        int i = 0;
        while (i++ < 30) {
            try {
                uid = getStoredUid();
                if (!TextUtils.isEmpty(uid)) {
                    return uid;
                }

                // The sleep comes after each empty read, so the worst case is 30 reads and about 3
                // seconds of blocking.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interrupt, one last read is returned at once instead of finishing the loop.
                return getStoredUid();
            }
        }

        return "";
    }



    /**
     * Builds a two-entry JSON object: the AppsFlyer id, after up to about 3 s of polling, and the
     * Android id. Both keys are decoded strings. Returns null if any step throws.
     */
    public static String getDeviceIdsJson() {

        try {
            String appsflyerUId = getAppsFlyerUidWithRetry();
            String androidId = getFallbackAndroidId();

            JSONObject jsonObj = new JSONObject();
            jsonObj.put(StringDecoder.decode(new byte[]{}, ""),
                    appsflyerUId);

            jsonObj.put(StringDecoder.decode(new byte[]{}, ""),
                    androidId);


            return jsonObj.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

    }


    /**
     * Uses the same polling scheme as getStoredUidWithRetry, but reads the id from the AppsFlyer
     * SDK with App.instance as context. Returns an empty string after 30 empty reads.
     */
    public static String getAppsFlyerUidWithRetry() {
        String uid;
        int i = 0;
        while (i++ < 30) {
            try {
                uid = AppsFlyerLib.getInstance().getAppsFlyerUID(App.instance);
                if (!TextUtils.isEmpty(uid)) {
                    return uid;
                }

                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return AppsFlyerLib.getInstance().getAppsFlyerUID(App.instance);
            }
        }

        return "";
    }

    public static String getFallbackAndroidId() {
        return getAndroidId();
    }


    /**
     * Reads a secure setting whose key is decoded. When the setting is empty, or when the lookup
     * throws, for instance because AppGlobals.activity is null, a decoded fallback string is
     * returned instead.
     */
    public static String getAndroidId() {

        try {

            String id = Settings.Secure.getString(
                    AppGlobals.activity.getContentResolver(),
                    StringDecoder.decode(new byte[]{}, ""));

            if (TextUtils.isEmpty(id)) {
                return StringDecoder.decode(new byte[]{}, "");
            }

            return id;
        } catch (Exception ex) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Reads from preferences through PrefsUtil under a decoded key, with an empty string as the
     * default. An empty result makes the retry loop keep polling.
     */
    private static String getStoredUid() {
        return PrefsUtil.getByKey(App.instance,
                StringDecoder.decode(new byte[]{}, ""),
                "");
    }


    public static String getUtdid() {
        return UTDevice.getUtdid(AppGlobals.activity);
    }



    // Base64 digest of the app's first signing certificate
    public static String getSignatureHash() {
        Context context = AppGlobals.activity;

        // Returns an empty string when no activity is set, while the digest failure paths below
        // return null.
        if (context == null) {
            return "";
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only the first entry of the signatures array is used.
        byte[] cert = packageInfo.signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);

        CertificateFactory cf = null;

        try {
            cf = CertificateFactory
                    .getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        X509Certificate c = null;

        try {
            // The raw signature bytes are parsed into an X509Certificate so that its DER encoding,
            // from getEncoded, is what gets hashed.
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            return Base64.encodeToString(md.digest(c.getEncoded()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static String getPlatformName() {
        return StringDecoder.decode(new byte[]{}, "");
    }


    public static int getVersionCode() {
        try {
            // Falls back to 0 when the package lookup fails.
            return App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isDebug() {

        // Because isReleaseBuild always returns true, this method always returns false, and
        // isDebugBuild is never reached.
        if (isReleaseBuild()) {
            return false;
        }

        if (isDebugBuild()) {
            return true;
        }

        return false;
    }

    public static String getLocaleString() {
        // Configuration.locale.toString gives the language_COUNTRY form, for example en_US.
        return AppGlobals.activity.getResources()
                .getConfiguration().locale.toString();
    }


    public static String getManufacturer() {
        // The raw Build value is passed through PrefsUtil.removeNotAnsii before it is returned.
        // getModel does the same.
        return PrefsUtil.removeNotAnsii(Build.MANUFACTURER);
    }

    public static String getModel() {
        return PrefsUtil.removeNotAnsii(Build.MODEL);
    }

    public static String getNetworkType() {
        return PrefsUtil.getNetString(AppGlobals.activity);
    }

    public static boolean isDebugBuild() {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isAllowed() {
        // With isReleaseBuild fixed at true, this is always false.
        return !isReleaseBuild() && !isDebugBuild();
    }

    public static boolean isReleaseBuild() {
        return true;
    }


    public static void shareFromJson(String json) {

        // Unlike openTarget, this parses with a new Gson instance rather than the shared
        // AppGlobals.gson.
        final SettingsModel settings = new Gson().fromJson(json, SettingsModel.class);

        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // First tries to share settings.key. Only if ShareHelper.shareText reports false
                // is settings.value copied to the clipboard and then shared as a second attempt.
                if (!ShareHelper.shareText(AppGlobals.activity,
                        StringDecoder.decode(new byte[]{}, ""),
                        settings.key)) {
                    ShareHelper.copyToClipboard(AppGlobals.activity,
                            settings.value,
                            StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.shareText(AppGlobals.activity, null, settings.value);
                }
            }
        });

    }




    public static void openMarketOrUrl(String packageName) {

        try{
            // When no market intent can be built, a fallback intent is started on a URI made from
            // a decoded prefix followed by the package name. Failures are swallowed.
            Intent intent = app.util.AppHelper.buildMarketIntent(AppGlobals.activity, packageName, false);
            if (intent != null) {
                AppGlobals.activity.startActivity(intent);
            } else {
                AppGlobals.activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""),
                        Uri.parse(StringDecoder.decode(new byte[]{}, "") + packageName)));
            }
        }catch (Exception ex){

        }
    }



    public static void sendFeedbackEmail(Context context,
                                         String email,
                                         int subjectRes,
                                         String bodyMessage,
                                         String inviteCode,
                                         String feedback) {
        // Stays empty if the package lookup fails, so the subject and version line then carry an
        // empty version.
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        String subject = context.getString(R.string.app_name);

        String body = bodyMessage + "\n\n";
        // The feedback line is added only when feedback is non-empty. Every other line, including
        // invite code, device, OS release, package, version and locale, is always appended, each
        // after its own decoded prefix.
        if (!TextUtils.isEmpty(feedback)) {
            body += StringDecoder.decode(new byte[]{}, "") + feedback;
        }
        body += StringDecoder.decode(new byte[]{}, "") + inviteCode;
        body += StringDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL;
        body += StringDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE;
        body += StringDecoder.decode(new byte[]{}, "") + context.getPackageName();
        body += StringDecoder.decode(new byte[]{}, "") + version;
        body += StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString();
        body += "\n\n";

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // The recipient, subject and body are each passed through Uri.encode before being joined
        // into one URI. This keeps spaces, newlines and separators in the body from breaking the
        // URI.
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, "") + Uri.encode(email)
                + StringDecoder.decode(new byte[]{}, "")
                + Uri.encode(subject + " " + version)
                + StringDecoder.decode(new byte[]{}, "")
                + Uri.encode(body)));
        // The chooser opens only if some activity can handle the intent; otherwise a short toast
        // is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent,
                    StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context,
                    StringDecoder.decode(new byte[]{}, ""),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public static void copyText(String dataText, String label) {
        ShareHelper.copyToClipboard(AppGlobals.activity,
                dataText,
                label);
    }

    public static String getBlankString() {
        return "";
    }


    /**
     * Unlike openTarget, this starts the activity directly on the calling thread and does not
     * catch exceptions.
     */
    public static void openUrl(String url) {
        Intent browserIntent =
                new Intent(StringDecoder.decode(new byte[]{}, ""),
                        Uri.parse(url));
        AppGlobals.activity.startActivity(browserIntent);
    }

    public static String getBlankValue() {
        return "";
    }

    public static int getPlatformType() {
        return 3;
    }


    /**
     * Returns a boxed Boolean taken straight from app.util.AppHelper.isPackageInstalled.
     */
    public static Boolean isAppInstalled(String packageName) {

        return app.util.AppHelper.isPackageInstalled(AppGlobals.activity, packageName);
    }


    public static void openAppOnUiThread(final String packageName) {


        AppGlobals.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrefsUtil.openApp(AppGlobals.activity, packageName);
            }
        });
    }


}
