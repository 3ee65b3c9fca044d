/*
 * Process-wide state and lifecycle hooks for the app: identity and location fields, ad timing, and
 * the switching between ad servers and regular VPN servers. onCreate fills the device and install
 * fields and registers the process lifecycle observer. When the app goes to the background, two
 * countdown timers start: one closes the app and one moves the VPN off an ad server. Returning to
 * the foreground cancels both. AdItem calls onBeforeShowingAd and onAfterShowingAd around each ad,
 * and the flag methods track whether the VPN runs on an ad server, either for the ad itself or
 * only until it can switch back.
 */
package com.dorsavan.limausa.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.VpnService;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorsavan.limausa.BuildConfig;
import com.dorsavan.limausa.Helper.Configs;
import com.dorsavan.limausa.Helper.InternetHelper;
import com.dorsavan.limausa.Helper.Logger;
import com.dorsavan.limausa.Helper.VpnStateManager;
import com.dorsavan.limausa.Model.Server;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainApplication extends Application implements LifecycleObserver {

    private static String TAG = "MainApplication";
    /**
     * Starts from the build value and is replaced in onCreate by the installed package's version
     * code.
     */
    public static int versionCode = BuildConfig.VERSION_CODE;
    public static int vpnState = VpnStateManager.STATE_DISCONNECTED;
    public static String locale = Locale.getDefault().getLanguage();
    public static String installerInfo = "";
    public static String carrierName;
    private static String packageName;
    public static boolean inited;
    public static String deviceId = "";
    /**
     * Written only by the lifecycle callbacks and read by the timers and AdItem, so it is true
     * from ON_STOP until the next ON_START.
     */
    public static boolean isMinimized;
    public static boolean isAdsShowing;
    public static CountDownTimer timer;
    public static Activity lastLaunchedActivity;
    public static PrefManager prefManager;
    /**
     * Set when the VPN is switched onto an ad server; reads through isConnectedToAdServer() clear
     * it once the VPN has disconnected.
     */
    private static boolean isConnectedToAdServer;
    /**
     * Marks an ad-server connection that the background timer should undo by reconnecting to
     * lastConnectedServer.
     */
    private static boolean isConnectedToAdServerForDisconnecting;
    /**
     * Wall-clock time of the last onBeforeShowingAd, used to measure how long the ad stayed on
     * screen.
     */
    private static long showAdTimeInMillis;
    public static CountDownTimer adServerCountDownTimer;
    public static Server lastConnectedAdServer;
    public static Server lastConnectedServer;
    public static MainApplication instance;
    public static String Country = "unknown";
    public static String region = "unknown";
    public static String city = "unknown";
    public static String lat = "";
    public static String lon = "";
    public static String isp = "unknown";
    public static String operator = "unknown";
    public static String currentActivity;
    public static boolean isShowingProgress;
    private static RequestQueue requestQueue;

    /**
     * The one request queue of the process, so its dispatcher threads are started only once.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Reads the static fields at the moment of the call, so values still at "unknown" or empty
     * have not been set yet. It needs instance set by onCreate for the signature, which is
     * computed again on every call.
     */
    public static Map getDefAttrs() {

        Map def_attrs = new HashMap<String, Object>();
        def_attrs.put("operator", MainApplication.carrierName);
        def_attrs.put("userId", MainApplication.deviceId);
        def_attrs.put("device_info", MainApplication.getDeviceName());
        def_attrs.put("locale", MainApplication.locale);
        def_attrs.put("debug", false);
        def_attrs.put("installationSource", installerInfo);

        def_attrs.put("country", Country);
        def_attrs.put("isp", isp);
        def_attrs.put("i_operator", operator);
        def_attrs.put("isAdmin", VpnServiceImpl.isTestMode);

        def_attrs.put("package", MainApplication.packageName);
        def_attrs.put("region", MainApplication.region);
        def_attrs.put("city", MainApplication.city);
        def_attrs.put("lat", MainApplication.lat);
        def_attrs.put("lon", MainApplication.lon);
        def_attrs.put("version", BuildConfig.VERSION_CODE);
        def_attrs.put("versionName", BuildConfig.VERSION_NAME);
        def_attrs.put("signature", launcherSig(instance.getApplicationContext()));

        return def_attrs;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.e(TAG, "onCreate");

        // Set first, so static helpers that need an application context, such as getDefAttrs, work
        // once onCreate has run.
        instance = this;

        packageName = getPackageName();
        prefManager = new PrefManager(this, "app_data", "read,edit");

        // Lifecycle events here are for the whole process, not one activity, so switching between
        // the app's own activities does not fire them.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PackageManager pkgManager = getPackageManager();
        try {
            PackageInfo packageInfo = pkgManager.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        carrierName = telephonyManager.getNetworkOperatorName();

        // From Android R the install source API is used, and older versions use the older call. A
        // failure stores "--", while a missing installer can leave null.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installerInfo = pkgManager.getInstallSourceInfo(getPackageName()).getInstallingPackageName();
            } else {
                installerInfo = pkgManager.getInstallerPackageName(getPackageName());
            }
        } catch (Exception e) {
            installerInfo = "--";
            e.printStackTrace();
        }

    }

    /**
     * Example: maker "maker" with model "maker m1" gives "Maker m1"; a model without the maker
     * prefix gives "Maker" plus a space and the model unchanged.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Upper-cases the first letter at the start and after each whitespace character; other
     * characters never reset this. Example: "1ab cd-ef" becomes "1Ab Cd-ef", because the digit
     * does not use up the capital.
     */
    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * True if this process connected to an ad server, or if the VPN is connected to a server
     * whose ID has type 1.
     */
    public static boolean isAdServer() {
        if (isConnectedToAdServer) {
            Logger.e("Tester", "isAdServer - isConnectedToAdServer");
            return true;
        } else {
            Logger.e("Tester", "isAdServer - DataManager.isAdServer");
            if (VpnServiceImpl.getCurrentState() == VpnStateManager.STATE_CONNECTED
                    && DataManager.isAdServer(VpnServiceImpl.Server_ID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The close timer is skipped while an ad is on screen, since the ad's own activity moves the
     * app to the background. The ad-server timer starts only while the VPN is connected.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        isMinimized = true;

        Logger.e("Tester", "onAppBackgrounded");

        if (!isAdsShowing) {
            startTimer();
        }

        if (VpnServiceImpl.getCurrentState() == VpnStateManager.STATE_CONNECTED) {
            startTimerAdServer();
        }
    }

    /**
     * Cancelling keeps the timer objects, so the next background start reuses them from the full
     * duration.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        isMinimized = false;

        Logger.e("Tester", "onAppForegrounded");

        dismissTimer();
        dismissTimerAdServer();
    }

    /**
     * The timer is built once, with the timeout read from Configs at that time; later config
     * changes do not change its length. start() restarts it from the full duration.
     */
    private void startTimer() {
        Logger.e("Tester", "startTimer");

        if (timer == null) {
            long backgroundTimeout = Configs.getInstance().getAppInBackgroundTimeout();

            timer = new CountDownTimer(backgroundTimeout, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    Logger.e("Tester", "onFinish");
                    // Checked again at the end because a cancel may have missed a timer that was
                    // already finishing.
                    if (isMinimized) {
                        closeApplication();
                    }
                }
            };
        }

        timer.start();
    }

    private void dismissTimer() {
        Logger.e("Tester", "dismissTimer");

        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTimerAdServer() {
        Logger.e("Tester", "startTimerAdServer");

        if (adServerCountDownTimer == null) {
            long backgroundTimeout = Configs.getInstance().getAppInBackgroundTimeout();

            adServerCountDownTimer = new CountDownTimer(backgroundTimeout, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                // The order matters: a pending switch-back reconnects to the last regular server
                // first. Otherwise, a live ad-server connection stops the VPN and finishes the
                // last activity, and a regular server is left alone. Both flag checks can also
                // clear a stale flag and stop V2Ray.
                public void onFinish() {
                    Logger.e("Tester", "startTimerAdServer - OnFinished");
                    if (!isMinimized) {
                        return;
                    }

                    if (isConnectedToAdServerForDisconnecting()) {
                        Logger.e("Tester", "startTimerAdServer - isConnectedToAdServerForDisconnecting");
                        connectToLastServer();
                    } else if (isAdServer()) {
                        Logger.e("Tester", "startTimerAdServer - isAdServer");
                        VpnServiceImpl.StopVPNService();

                        lastLaunchedActivity.finish();
                    } else {
                        Logger.e("Tester", "startTimerAdServer - is normal server");
                    }

                }
            };
        }

        adServerCountDownTimer.start();
    }

    /**
     * Checks run in order and the first failing one returns false: network, remote switch, VPN
     * consent, then country. VpnService.prepare returns a non-null intent while the user has not
     * yet granted VPN permission. lastLaunchedActivity must be set.
     */
    public static boolean isAdVpnAllowed() {
        if (!InternetHelper.isNetworkAvailable(lastLaunchedActivity)) {
            Logger.e("Tester", "isAdVpnAllowed no internet");
            return false;
        }

        if (!Configs.getInstance().isAdVpnServiceEnabled()) {
            Logger.e("Tester", "isAdVpnAllowed no isAdVpnServiceEnabled");
            return false;
        }

        Intent intent = VpnService.prepare(lastLaunchedActivity.getApplicationContext());
        if (intent != null) {
            Logger.e("Tester", "isAdVpnAllowed no permission");
            return false;
        }

        String country = MainApplication.prefManager.ReadString("country");
        Logger.e("Country", country);
        // The stored country passes if it is in the configured ad-country list or equals "iran";
        // any other value, including null, fails.
        if (!isAdCountry(country)) {
            if (!"iran".equals(country)) {
                Logger.e("Tester", "isAdVpnAllowedOnConnected no iran");
                return false;
            }
        } else {
            Logger.e("Tester", "is ad country " + country);
        }

        return true;
    }

    /**
     * Exact, case-sensitive match against each configured country; the array is fetched from
     * Configs again on every step.
     */
    private static boolean isAdCountry(String country) {
        for (int i = 0; i < Configs.getInstance().getAdCountries().length; i++) {
            if (Configs.getInstance().getAdCountries()[i].equals(country)) {
                return true;
            }
        }
        return false;
    }

    private void dismissTimerAdServer() {
        Logger.e("Tester", "dismissTimerAdServer");

        if (adServerCountDownTimer != null) {
            adServerCountDownTimer.cancel();
        }
    }

    /**
     * finishAffinity closes the last activity and the ones below it in its task, which leaves the
     * app with no visible screens.
     */
    private void closeApplication() {
        Logger.e("Tester", "closeApplication");

        if (lastLaunchedActivity != null) {
            lastLaunchedActivity.finishAffinity();
        }
    }

    public static void onBeforeShowingAd() {
        Logger.e("Tester", "onBeforeShowingAd");

        isAdsShowing = true;
        showAdTimeInMillis = System.currentTimeMillis();
    }

    /**
     * Example: with an after-show timeout of 10000 ms, an ad dismissed 4000 ms after
     * onBeforeShowingAd returns true, and one dismissed at 12000 ms returns false. Without a prior
     * onBeforeShowingAd the start time is 0, so the difference is huge and the result is false.
     */
    public static boolean onAfterShowingAd() {
        Logger.e("Tester", "onAfterShowingAd");

        isAdsShowing = false;

        long currentTime = System.currentTimeMillis();
        long diff = currentTime - showAdTimeInMillis;

        if (diff >= Configs.getInstance().getAfterShowTimeout()) {
            return false;
        }

        return true;
    }

    public static void onConnectedToAdServer() {
        isConnectedToAdServer = true;
    }

    public static void onDisconnectedFromAdServer() {
        isConnectedToAdServer = false;
    }

    /**
     * This read also repairs state: if the VPN is no longer connected, it clears the flag and
     * stops V2Ray.
     */
    public static boolean isConnectedToAdServer() {
        if (VpnServiceImpl.getCurrentState() != VpnStateManager.STATE_CONNECTED && isConnectedToAdServer) {
            onDisconnectedFromAdServer();
            VpnServiceImpl.StopV2Ray();
        }
        return isConnectedToAdServer;
    }

    public static void onConnectedToAdServerForDisconnecting() {
        isConnectedToAdServerForDisconnecting = true;
    }

    public static void onDisconnectedFromAdServerForDisconnecting() {
        isConnectedToAdServerForDisconnecting = false;
    }

    /**
     * Like isConnectedToAdServer, this read clears the flag and stops V2Ray once the VPN is no
     * longer connected.
     */
    public static boolean isConnectedToAdServerForDisconnecting() {
        if (VpnServiceImpl.getCurrentState() != VpnStateManager.STATE_CONNECTED && isConnectedToAdServerForDisconnecting) {
            onDisconnectedFromAdServerForDisconnecting();
            VpnServiceImpl.StopV2Ray();
        }
        return isConnectedToAdServerForDisconnecting;
    }

    /**
     * Tears down the current tunnel and V2Ray, clears the switch-back flag, then waits 400 ms on
     * the calling thread's Looper before starting the last regular server with noVerify set.
     * Nothing starts if no regular server was recorded.
     */
    public static void connectToLastServer() {
        Logger.e("Tester", "connectToLastServer");

        VpnServiceImpl.DestroyService();
        VpnServiceImpl.StopV2Ray();

        onDisconnectedFromAdServerForDisconnecting();

        Logger.e("Tester", "Connecting to last server.");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (lastConnectedServer != null) {
                    VpnServiceImpl.selectedServer = lastConnectedServer;
                    VpnServiceImpl.noVerify = true;
                    VpnServiceImpl.StartVPNService(lastConnectedServer);
                } else {
                    Logger.e("Tester", "lastConnectedServer == null");
                }

            }
        }, 400);
    }

    /**
     * Sets the switch-back flag before connecting, so a later background timeout returns to the
     * regular server through connectToLastServer. onConnectedToAdServer runs only if an ad server
     * was recorded; the switch-back flag stays set either way.
     */
    public static void connectToLastAdServer() {
        Logger.e("Tester", "connectToLastAdServer");

        VpnServiceImpl.DestroyService();
        VpnServiceImpl.StopV2Ray();

        onConnectedToAdServerForDisconnecting();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (lastConnectedAdServer != null) {
                    VpnServiceImpl.selectedServer = lastConnectedAdServer;
                    VpnServiceImpl.StartVPNService(lastConnectedAdServer);
                    onConnectedToAdServer();
                } else {
                    Logger.e("Tester", "lastConnectedAdServer == null");
                }

            }
        }, 400);
    }

    /**
     * Hashes the first signing certificate with SHA and returns it as Base64 without line breaks.
     * Returns null when the package has no signatures or any step throws.
     */
    public static String launcherSig(final Context context) {
        try {
            final String packageName = context.getPackageName();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);
            final Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                final Signature signature = signatures[0];
                final MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }


}
