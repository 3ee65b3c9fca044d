package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Activity.SplashActivity;
import com.dorsavan.limausa.Application.DataManager;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Helper.AdHelper;
import com.dorsavan.limausa.Helper.Configs;
import com.dorsavan.limausa.Helper.RemoteLogger;
import com.dorsavan.limausa.Helper.UIHelper;
import com.dorsavan.limausa.Helper.VpnStateManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app under Robolectric as its host: the backend replacement is started, the app's
 * process-wide state is laid anew (one JVM runs every test), and helpers launch the splash as the
 * launcher does, run the main looper with the real network threads, and start each activity the
 * app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Every activity started through these helpers, for the lifecycle moves the system makes. */
    protected static final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // resetState runs first, so no leftover timer or queue from the last test talks to the new
        // backend.
        resetState();
        Backend.start();
    }

    /** Lays the app's process-wide state anew. */
    protected static void resetState() throws Exception {
        controllers.clear();
        set(VpnServiceImpl.class, "currentState", 4329);
        VpnStateManager.initialize(null);
        VpnServiceImpl.isTestMode = false;
        VpnServiceImpl.noVerify = false;
        VpnServiceImpl.selectedServer = null;
        for (String ad : new String[]{"splashAd", "dcAd", "acAd", "bcAd", "rewardedAd"}) set(AdHelper.class, ad, null);
        set(Configs.class, "instance", null);
        set(RemoteLogger.class, "instance", null);
        MainApplication.onDisconnectedFromAdServer();
        MainApplication.onDisconnectedFromAdServerForDisconnecting();
        // Timers are cancelled before being dropped, or they could still fire into the next test.
        if (MainApplication.timer != null) MainApplication.timer.cancel();
        if (MainApplication.adServerCountDownTimer != null) MainApplication.adServerCountDownTimer.cancel();
        MainApplication.timer = null;
        MainApplication.adServerCountDownTimer = null;
        MainApplication.isMinimized = false;
        MainApplication.isAdsShowing = false;
        MainApplication.lastConnectedServer = null;
        // the app's one request queue belongs to the application of the test that made it
        Field queue = MainApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // Stopped first so the queue's worker threads end before the reference is dropped.
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).stop();
        queue.set(null, null);
        DataManager.Servers = null;
        MainActivity.Server_ID = "";
        // VPN permission held, as after a first connect (Robolectric's default asks for it)
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void stopBackend() {
        // Runs after every test, including a failing one.
        Backend.stop();
    }

    /**
     * Static fields only, since an instance field with a null target would throw.
     */
    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static JsonObject config() {
        return Backend.data.getAsJsonObject("document").getAsJsonObject("config");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds. */
    protected static void runUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, so the real network threads get up to 30 s to answer.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // The message holds the recorded requests, the VPN state and the latest dialog, to
            // show where the wait stalled.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + " " + Backend.requests + " state=" + VpnServiceImpl.getCurrentState() + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives background threads time to post their results between
                // idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle(long millis) {
        // Advances looper time only; background threads get no extra real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static SplashActivity launchSplash() {
        // Uses the launcher's intent, so the splash gets the same action and categories as a real
        // launch.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(SplashActivity.class, launch);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Listed before setup, so a failure during setup still leaves the controller in the list.
        controllers.add(controller);
        // setup runs create, start, resume and visible, as the system does for a shown screen.
        return controller.setup().get();
    }

    protected static boolean started(Class<? extends Activity> cls) {
        // peek leaves the intent queued, so follow can still take it.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
    }

    /** Starts the activity the app asked for last, as the system would. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        runUntil(cls.getSimpleName() + " started", () -> started(cls));
        // get removes the intent, so the same start is never followed twice.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The start job up to the main screen. */
    protected static MainActivity startMainScreen() {
        launchSplash();
        MainActivity main = follow(MainActivity.class);
        // Gives the main screen's first posted work 100 ms to run before the test acts.
        idle(100);
        return main;
    }

    protected static ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Another app's VPN network, as Android lists it. */
    protected static void addOtherVpnNetwork() {
        // Listed as connected, so code that checks for other VPN networks finds one.
        connectivity().addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static boolean requested(String line) {
        return Backend.requests.contains(line);
    }

    protected static long count(String line) {
        // Locked on the list so the count is not taken while another thread adds to it.
        synchronized (Backend.requests) {
            return Backend.requests.stream().filter(line::equals).count();
        }
    }

    /** Taps the round button and waits for the connected UI. */
    protected static void connect(MainActivity main) {
        main.findViewById(R.id.frameButton).performClick();
        // Blocks until UIHelper.connected is set, or fails at the 30 s limit.
        runUntil("connected", () -> UIHelper.connected);
    }

    /** Prints each visible view with its id and text, one line a view. */
    protected static void dump(View v, String indent) {
        // Hidden views and their children are skipped, so the dump shows only what a user sees.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Ids with no resource entry make getResourceEntryName throw; such views are printed
            // without an id.
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = "";
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level is indented two more spaces than its parent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
