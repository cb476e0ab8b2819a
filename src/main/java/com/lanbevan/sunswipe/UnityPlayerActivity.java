/*
 * Hosts the Unity player and connects it to Android services, analytics and billing. onCreate
 * shows a launcher page and a loading overlay, restores the stored UID, sends launch analytics and
 * starts BillingSdk with this activity as its listener. Each lifecycle callback also forwards a
 * message to Unity. The public sunswipe_* methods are what Unity calls into Android: most return a
 * device or app value directly, while those that open UI, touch the UID or talk to billing post
 * their work to the UI thread. Billing results come back through the listener callbacks and reach
 * Unity only through the static UnitySendMessage, which drops every message until
 * sunswipe_hideSplashPage has set directorInitSuccess.
 */
package com.lanbevan.sunswipe;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.appsflyer.billing.BillingConstants;
import com.appsflyer.billing.BillingListener;
import com.appsflyer.billing.BillingSdk;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import strings.StringDecoder;
import app.model.StringArrays;
import app.util.AnalyticsUtils;
import app.util.PrefsUtil;
import app.util.VibrateUtil;
import crypto.EncryptionManager;
import core.AppGlobals;
import push.PushCallback;
import launcher.LauncherPageHelper;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements BillingListener so that passing this activity to BillingSdk.init routes purchase and
 * query results to the onBilling* methods below.
 */
public class UnityPlayerActivity extends com.mopub.UnityPlayerActivity implements BillingListener {
    /**
     * Static so the static UnitySendMessage can read it. It starts false, is set only by
     * sunswipe_hideSplashPage and is never set back to false here, so it keeps its value across a
     * recreated activity in the same process.
     */
    public static boolean directorInitSuccess = false;
    /**
     * Log tag used by every Log call in this class that does not supply its own tag.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created in initNetWork, and unregistered in onDestroy only when it is non-null.
     */
    public NetworkChangedReceiver networkChangedReceiver;
    private boolean isShowingBanner = false;

    //region ========================= 生命周期函数 =========================

    /**
     * 主要启动操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested ahead of super.onCreate because Android rejects window feature requests once
        // content has been added to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        calculateLauncherPage();
        LauncherPageHelper.showLauncherPage(this, StringDecoder.decode(new byte[]{}, ""));

        AppGlobals.init(this);
        initLogin();
        initAccountCheck();
        receiverPushMessage(getIntent());

        initNetWork();

        // Defaults to "" when nothing is stored, so App.UID stays empty until sunswipe_sendUID
        // saves a value and a later launch reads it back here.
        App.UID = PrefsUtil.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
        initAd();
        // The overlay covers the player view until Unity calls sunswipe_hideSplashPage or the
        // timer below fires, whichever comes first; the later of the two hides it again.
        LoadingOverlay.getInstance().show(this, mUnityPlayer);
        // The delay is 10 * 1000 = 10000 ms, so the overlay is hidden after ten seconds even if
        // Unity never reports that it is ready.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                //防止不隐藏
                LoadingOverlay.getInstance().hide();
            }
        }, 10 * 1000);

        statisticsOsArch();

        initFBEvent();

        PrefsUtil.putAndCommitKey(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), 0);

        // The activity is passed twice, once as the Context and once as the BillingListener.
        BillingSdk.init(this, this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls return this one rather than the
        // intent that first launched the activity.
        this.setIntent(intent);
        receiverPushMessage(intent);
    }

    private void initFBEvent() {


    }


    /**
     * 统计安卓32位64位
     */
    private void statisticsOsArch() {
        // Starts from a default label. It switches to a second label when the device lists at
        // least one 64-bit ABI, and to a third label if the check throws.
        String os = StringDecoder.decode(new byte[]{}, "");
        try {
            // SUPPORTED_64_BIT_ABIS exists only from API 21, so older devices keep the default
            // label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                    os = StringDecoder.decode(new byte[]{}, "");
                }
            }
        } catch (Exception e) {
            os = StringDecoder.decode(new byte[]{}, "");
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            // The model is joined with no separator. A label L and the model "ABC-123" give
            // "LABC-123" as the event value.
            os = os + "" + Build.MODEL;
        }
        AnalyticsUtils.onEvent(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), os);
    }


    /**
     * 接收推送的消息
     */
    private void receiverPushMessage(Intent intent) {
        // getStringExtra returns null when the extra is absent, so launches that carry no push
        // message log nothing.
        String message = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (message != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + message);
        }
    }

    private void initNetWork() {
        networkChangedReceiver = new NetworkChangedReceiver(UnityPlayerActivity.this);


        // Push JSON goes straight to UnityPlayer rather than through the gated static
        // UnitySendMessage, so it is delivered even before directorInitSuccess is set.
        AppGlobals.setPushCallback(new PushCallback() {
            @Override
            public void onPushMessage(String json) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), json);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy, whereas the other lifecycle messages are sent after their
        // super call.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        super.onDestroy();

        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
        }
        BillingSdk.onDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        MobclickAgent.onResume(this);
        calculateOnResume();
        if (ShareHelper.isChooserReady()) {
            // The value sent is always "true", because this branch runs only when isChooserReady()
            // has just returned true.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), String.valueOf(ShareHelper.isChooserReady()));
            //重置
            ShareHelper.recycle();
        }

        BillingSdk.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
    }

    //endregion

    //region ========================= 初始化广告 =========================
    public void resetAdConfig() {

    }


    private void initAd() {

    }
    //endregion


    /**
     * 进入页统计
     */
    public void calculateLauncherPage() {
        // The flag reads as true when the key is absent. The first launch sends one event and
        // stores false, and every later launch takes the else branch and sends the other event.
        if (PrefsUtil.getByKey(this, StringDecoder.decode(new byte[]{}, ""), true)) {
            AnalyticsUtils.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            PrefsUtil.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), false);
        } else {
            AnalyticsUtils.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
        }

    }

    /**
     * onResume 统计
     */
    public void calculateOnResume() {
        // Uses the same flag pattern as calculateLauncherPage but has no else branch, so this
        // event fires at most once per stored flag, on the first resume that finds it true.
        if (PrefsUtil.getByKey(this, StringDecoder.decode(new byte[]{}, ""), true)) {
            AnalyticsUtils.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            PrefsUtil.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), false);
        }
    }


    /**
     * 向Unity发送Activity生命周期的传入参数message
     * Activity 生命周期:onStart,onResume,onStop,onPause,onDestroy
     */
    public void unityOnLifecycle(String message) {
        // Not gated by directorInitSuccess, so onStart and onResume messages from the first launch
        // are sent even before Unity reports that it is ready.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), message);
    }

    private void initLogin() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

    }

    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    //region ========================= Unity 调用 Android =========================
    public boolean sunswipe_isNetworkAvailable() {
        return app.util.AppHelper.isNetworkAvailable(this);
    }

    public int sunswipe_ver_code() {
        return AppHelper.getVersionCode();
    }

    public String sunswipe_pg() {
        String pg = StringDecoder.decode(new byte[]{}, "");
        // Returns the base value, with a suffix appended only when the running package is
        // recognised as a billing test package.
        if (BillingConstants.isBillingTestPackName(this)) {
            //测试包名
            pg += StringDecoder.decode(new byte[]{}, "");
        }
        return pg;
    }

    public boolean sunswipe_debug() {
        return AppHelper.isDebug();
    }

    public String sunswipe_lang() {
        return AppHelper.getLocaleString();
    }

    public String sunswipe_ver() {
        // Logs the same platform name it returns, at error level, which calls AppHelper twice.
        Log.e(this.TAG, AppHelper.getPlatformName());
        return AppHelper.getPlatformName();
    }

    public String sunswipe_dev_fac() {
        return AppHelper.getManufacturer();
    }


    public String sunswipe_channel() {
        return AppHelper.getBlankValue();
    }

    public int sunswipe_sdk_int() {
        return AppHelper.getSdkVersion();
    }

    public String sunswipe_dev_model() {
        return AppHelper.getModel();
    }

    public String sunswipe_network() {
        return AppHelper.getNetworkType();
    }

    //是否时root设备
    public boolean sunswipe_isRoot() {
        return AppHelper.isRoot();
    }

    public String sunswipe_os_ver() {
        return AppHelper.getBlankString();
    }


    //是否是代理设备
    public boolean sunswipe_isProxy() {
        return AppHelper.isProxy();
    }


    //是否是vpn设备
    public boolean sunswipe_isVPN() {
        return AppHelper.isVPN();
    }

    public String sunswipe_imsi() {
        return "";
    }

    public String sunswipe_umid() {
        return AppHelper.getUtdid();
    }

    public String sunswipe_aid() {
        return AppHelper.getAndroidId();
    }

    public String sunswipe_ids() {
        return AppHelper.getDeviceIdsJson();
    }

    public String sunswipe_hash() {
        return AppHelper.getSignatureHash();
    }

    public String sunswipe_getCountry() {
        // Taken from the JVM default Locale, and "" when that locale has no region set.
        return Locale.getDefault().getCountry();
    }

    public String sunswipe_getFirebaseToken() {
        // Returns "" when no token has been stored under the key.
        return PrefsUtil.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String sunswipe_getAdWords() {
        return PrefsUtil.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void sunswipe_clearAdWords() {
        // Stores "" rather than removing the key, so a later read with a "" default cannot tell a
        // cleared value from one that was never set.
        PrefsUtil.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void sunswipe_feedback(final String value) {
        // Calls from Unity arrive on Unity's own thread, so the work that opens UI is posted to
        // the Android UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // App.INVITE_CODE is read when the runnable runs, so it reflects the latest
                // sunswipe_onProfileSignIn call made before then.
                AppHelper.sendFeedbackEmail(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), R.string.feedback_subject, getString(R.string.feedback_text), App.INVITE_CODE, value);
            }
        });

    }

    public void sunswipe_copy(String tag, String value) {
        AppHelper.copyText(tag, value);
    }

    public void sunswipe_share(String msg) {
        AppHelper.shareFromJson(msg);
    }

    public void sunswipe_toast(String msg) {
        AppHelper.showToast(msg);
    }

    public void sunswipe_onProfileSignIn(String uid) {
        // INVITE_CODE is assigned before the hash is taken, so a null uid still replaces it before
        // uid.hashCode() throws.
        App.INVITE_CODE = uid;
        // Only the decimal hash of the uid is sent. For example, "abc".hashCode() is 96354, so the
        // profile id sent is "96354".
        MobclickAgent.onProfileSignIn(String.valueOf(uid.hashCode()));
    }

    //无统计参数键值方式
    public void sunswipe_onEvent(final String eventId) {
        AnalyticsUtils.onEvent(this, eventId);
    }

    //有统计参数键值方式
    public void sunswipe_onEventParam(final String eventId, final String param) {
        AnalyticsUtils.onEvent(this, eventId, param);
    }

    //map键值方式
    public void sunswipe_onEvent(final String eventId, Map<String, String> param) {
        AnalyticsUtils.onEvent(this, eventId, param);
    }

    public void sunswipe_onEventValue(final String eventId, int value) {
        // Passes a null parameter map, so only the event id and the numeric value are recorded.
        AnalyticsUtils.onEventValue(this, eventId, null, value);
    }

    public void sunswipe_onFBEvent(final String eventName, final double valueToSum, final String currency) {
    }

    public void sunswipe_onFBEvent(final String eventName, final double valueToSum) {
    }

    public void sunswipe_onFBEvent(final String eventName, final String parameters) {
    }


    public void sunswipe_onFBEvent(final String eventName) {
    }

    public void sunswipe_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.openMarketOrUrl(getPackageName());
            }
        });
    }

    public void sunswipe_updateApp(final String target) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.openTarget(target);
            }
        });
    }

    public void sunswipe_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Performs the same action as sunswipe_openAppInGooglePlay and opens the market
                // entry for this app's own package.
                AppHelper.openMarketOrUrl(getPackageName());
            }
        });
    }

    public void sunswipe_setAdConfig(final String cfg) {
    }

    public void sunswipe_setAdLimitConfig(final String cfg) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + cfg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //插页广告间隔
    public void sunswipe_setIntstitlAdInterval(final int second) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + second);
    }

    public boolean sunswipe_isPreLoadIntersititialAd(final String adKey) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adKey);
        return false;
    }

    public void sunswipe_showInterstitialAd(final String adKey) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adKey);
    }

    public void sunswipe_showBannerAdView() {
    }

    public void sunswipe_hideBannerAdView() {
    }

    public boolean sunswipe_isPreLoadVideoAdSuccess(final String adKey) {
        return false;
    }


    public void sunswipe_preLoadVideoAd(final String adKey) {
    }

    public void sunswipe_preLoadInterstitialAd(final String adKey) {
    }

    public void sunswipe_showVideoAd(final String adKey) {

    }

    public void sunswipe_sendUID(String uid) {
        // All three steps run in order on the UI thread: the in-memory UID, then the stored copy
        // that onCreate reads on the next launch, then the billing login. A read of App.UID on
        // Unity's thread right after this call may still see the old value.
        runOnUiThread(() -> {
            App.UID = uid;
            PrefsUtil.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), uid);
            BillingSdk.onLoginSuccess(uid);
        });

    }


    public void sunswipe_openFyber() {
    }


    public void sunswipe_openIronsource() {
    }


    public void sunswipe_openTayjor() {
    }


    public void sunswipe_hideSplashPage() {
        // Set on the calling thread before the runnable is posted, so gated messages flow at once,
        // even before the launcher page is hidden.
        directorInitSuccess = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LauncherPageHelper.hideLauncherPage(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                LoadingOverlay.getInstance().hide();
            }
        });

    }

    public void sunswipe_directorInitSuccess() {

    }

    public void sunswipe_googleLogin() {

    }


    public void sunswipe_facebookLogin() {

    }

    public boolean sunswipe_firebaseIsLogin() {
        return false;
    }

    public void sunswipe_firebaseSignOut() {
    }

    public void sunswipe_startLevel(String level) {

    }

    public void sunswipe_finishLevel(String level) {

    }

    public void sunswipe_failLevel(String level) {

    }

    public void sunswipe_setPlayerLevel(int level) {

    }


    public void sunswipe_accountKitTokenCheck(String token) {

    }

    public void sunswipe_clickSubscribeBtn(String sku) {
        runOnUiThread(() -> {
        });
    }


    public void sunswipe_clickInAppBtn(String sku) {
        runOnUiThread(() -> {
        });
    }

    public void sunswipe_queryPurchaseHistory() {
        runOnUiThread(() -> {

        });
    }


    //endregion

    public void sunswipe_openAppInGooglePlayByPg(String pg) {
        runOnUiThread(() -> AppHelper.openMarketOrUrl(pg));
    }

    public void sunswipe_openWebPage(String url) {
        runOnUiThread(() -> AppHelper.openUrl(url));
    }

    public boolean sunswipe_checkAppInstalled(String pgName) {
        return AppHelper.isAppInstalled(pgName);
    }


    public void sunswipe_openApp(String pgName) {
        runOnUiThread(() -> {
            AppHelper.openAppOnUiThread(pgName);
        });
    }

    public void sunswipe_vibrate(long milliseconds, int amplitude) {
        // Each call starts a new thread for the vibration, while sunswipe_virateCancel posts its
        // cancel to the UI thread instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrateUtil.vibrate(UnityPlayerActivity.this, milliseconds, amplitude);
            }
        }).start();
    }

    public void sunswipe_virateCancel() {
        runOnUiThread(() -> {
            VibrateUtil.cancelVibration(UnityPlayerActivity.this);
        });
    }

    public String sunswipe_encryptedString(String plaintext, String key, String floatKey) {
        // Below API 23 (M) this returns "" without attempting encryption.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // When floatKey is non-empty, the input is key, a fixed separator and floatKey
                // joined together. For example, key "k1" and floatKey "7" give "k1", the separator
                // and "7". Otherwise key is used alone.
                return EncryptionManager.getInstance(App.instance).encrypt(!TextUtils.isEmpty(floatKey) ? key + StringDecoder.decode(new byte[]{}, "") + floatKey : key, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + plaintext);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + plaintext + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    public String sunswipe_decryptedString(String plaintext, String key, String floatKey) {
        // An empty or null key returns "" before any decryption is tried.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String resultStr = EncryptionManager.getInstance(App.instance).decrypt(key, null);
                // When both floatKey and the decrypted text are non-empty, the text must end with
                // the separator followed by floatKey, or "" is returned. Otherwise the decrypted
                // text is returned unchanged, suffix included.
                if (!TextUtils.isEmpty(floatKey) && !TextUtils.isEmpty(resultStr)) {
                    String tempFloatKey = StringDecoder.decode(new byte[]{}, "") + floatKey;
                    if (!resultStr.endsWith(tempFloatKey)) {
                        return "";
                    }
                    // The text is cut at the last occurrence of the suffix. A decrypted "k1" +
                    // separator + "7" with floatKey "7" gives back "k1", which mirrors the input
                    // built in sunswipe_encryptedString.
                    return resultStr.substring(0, resultStr.lastIndexOf(tempFloatKey));
                } else {
                    return resultStr;
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + plaintext);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + plaintext + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    public String sunswipe_idfa() {
        return AppHelper.getStoredUidWithRetry();
    }

    public String sunswipe_getAppName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // labelRes is 0 when the manifest label is a literal rather than a resource.
            // getString(0) then throws, and the catch returns "".
            int labelRes = info.applicationInfo.labelRes;
            return getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public int sunswipe_buildType() {
        // The release check comes first, so 3 is returned if both checks would pass. Neither
        // passing gives 2, and a debug build alone gives 1.
        if (AppHelper.isReleaseBuild()) {
            return 3;
        } else if (AppHelper.isDebugBuild()) {
            return 1;
        } else {
            return 2;
        }
    }

    public void sunswipe_reportError(String error) {
        int localVersionCode = AppHelper.getVersionCode();
        // The version code and the error text are concatenated as a string before hashing. Version
        // 12 and error "E" hash "12E", which gives 48708.
        int hashValue = (localVersionCode + error).hashCode();
        // Only the last reported hash is kept. The sequence A, B, A therefore reports A twice, and
        // a new version code changes the hash, so the same error is reported again.
        int errorHashValue = PrefsUtil.getByKey(this, StringDecoder.decode(new byte[]{}, ""), 0);
        //同一个错误信息只打印一次 防止多次打印
        if (hashValue != errorHashValue) {
            MobclickAgent.reportError(this, error);
            PrefsUtil.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), hashValue);
        }
    }


    public static void UnitySendMessage(String methodName, String parameter) {
        // Messages sent before the flag is set are discarded, not queued, so billing results
        // arriving earlier never reach Unity.
        if (directorInitSuccess) {
            //director初始化成功后才能在此之后向unity发送消息
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), methodName, parameter);
        }
    }


    @Override
    public void onBillingQueryItemDetailsFinished() {

    }

    public void sunswipe_queryBillingProductDetails(String productJson) {
        runOnUiThread(() -> {
            // The JSON is parsed into StringArrays, and its tags and labels arrays are passed to
            // the query. Both steps run on the UI thread.
            StringArrays productArray = App.getGson().fromJson(productJson, StringArrays.class);
            BillingSdk.queryProductDetails(productArray.tags, productArray.labels);
        });

    }

    public void sunswipe_queryBillingPurchaseHistory() {
        runOnUiThread(() -> {
            BillingSdk.queryPurchaseHistory();
        });

    }

    public boolean sunswipe_isBillingInitSuccess() {
        // Answered synchronously on the caller's thread, unlike the billing calls that post to the
        // UI thread.
        return BillingSdk.isBillingInitSuccess();
    }

    public void sunswipe_launchBillingFlow(String sku) {
        runOnUiThread(() -> {
            BillingSdk.launchBillingFlow(sku);
        });

    }

    public String sunswipe_getBillingProductPrice(String sku) {
        // Answered synchronously from BillingSdk on the caller's thread, with the result returned
        // as given.
        return BillingSdk.getProductPrice(sku);
    }

    String sunswipe_getBillingProductOriginalPrice(String sku) {
        return BillingSdk.getProductOriginalPrice(sku);
    }

    @Override
    public void onBillingSubscribePurchased(String sku) {
        // The sku is the whole message parameter, and the send goes through the gated
        // UnitySendMessage.
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), sku);
    }

    @Override
    public void onBillingIapPurchased(String sku, String orderId) {
        // Three fields are sent: the sku, the order id and this app's package name. With org.json,
        // putting a null value removes the key, so a null orderId leaves that field out.
        JSONObject msg = new JSONObject();
        try {
            msg.put(StringDecoder.decode(new byte[]{}, ""), sku);
            msg.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            msg.put(StringDecoder.decode(new byte[]{}, ""), getPackageName());
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBillingPurchasesResult(int code) {
        // The result code is sent as its decimal text, for example 0 becomes "0".
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), code + "");
    }
}
