package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Application.VpnServiceImpl;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** MainApplication's rules for the app in the background. */
public class BackgroundTest extends AppTestBase {

    @Before
    public void startProcessLifecycle() throws Exception {
        // As on a device, lifecycle-process starts through its manifest provider, which
        // Robolectric creates when its authority is first resolved.
        app().getContentResolver().acquireContentProviderClient("com.dorsavan.limausa.lifecycle-process").close();
        // Its process-wide owner, attached again for this test's application, may have just
        // reported a stop left from the last test.
        resetState();
        // The set is static, so entries left by the last test are dropped here; toBackground and
        // toForeground use it to stop or restart each activity only once.
        stopped.clear();
        // The tests below idle around this 5000 ms: short of it to keep the app, past it to close
        // it.
        config().addProperty("appinbackgroundtimeout", 5000);
    }

    @After
    public void endActivities() {
        // Activities already stopped or destroyed are skipped, so this also ends a test that went
        // to the background itself.
        toBackground();
    }

    /** Stops every started activity (destroying the finished ones), as leaving the app does. */
    private static void toBackground() {
        for (ActivityController<?> controller : controllers) {
            Activity activity = controller.get();
            // A destroyed activity can't be moved through its lifecycle again.
            if (activity.isDestroyed()) continue;
            // A finishing activity is still paused and stopped first, so it is destroyed only
            // after its stop.
            if (stopped.add(activity)) controller.pause().stop();
            if (activity.isFinishing()) controller.destroy();
        }
        // The process-wide owner reports the stop only after a short delay, so time has to pass
        // before the app sees itself minimized.
        idle(1000);
    }

    private static final Set<Activity> stopped = new HashSet<>();

    private static void toForeground(MainActivity main) {
        for (ActivityController<?> controller : controllers) {
            // Only an activity that toBackground stopped is restarted; one still started is left
            // alone.
            if (controller.get() == main && stopped.remove(main)) controller.restart().resume();
        }
        idle(100);
    }

    @Test
    public void pastTheBackgroundTimeoutTheAppCloses() {
        MainActivity main = startMainScreen();
        toBackground();
        assertTrue(MainApplication.isMinimized);
        // The 1000 ms in toBackground plus these 3000 ms is 4000 ms, still short of the 5000 ms
        // timeout.
        idle(3000);
        assertFalse(main.isFinishing());
        // 2000 ms more makes 6000 ms, past the timeout.
        idle(2000);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backBeforeTheTimeoutKeepsTheApp() {
        MainActivity main = startMainScreen();
        toBackground();
        idle(2000);
        // Back after about 3000 ms in the background, before the timeout.
        toForeground(main);
        assertFalse(MainApplication.isMinimized);
        // 6000 ms is longer than the whole timeout, so the app is still open only if the timer was
        // cancelled.
        idle(6000);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aPlainAdServerConnectionIsStopped() {
        config().addProperty("isadvpnserverallowed", true);
        MainActivity main = startMainScreen();
        assertTrue(MainApplication.isConnectedToAdServer());
        toBackground();
        idle(5000);
        assertEquals(4329, VpnServiceImpl.getCurrentState());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTemporaryAdServerConnectionIsSwitchedBackToTheLastServer() {
        MainActivity main = startMainScreen();
        connect(main);
        assertEquals("1", MainApplication.lastConnectedServer.getId());

        // closed, then started again while its own tunnel runs: the ad server takes the tunnel for a while
        main.finish();
        toBackground();
        addOtherVpnNetwork();
        config().addProperty("isadvpnserverallowed", true);
        // Clears earlier starts so follow finds the activity this splash opens.
        shadowOf(app()).clearNextStartedActivities();
        launchSplash();
        runUntil("ad server connected", () -> MainApplication.isConnectedToAdServerForDisconnecting());
        assertEquals("3", VpnServiceImpl.selectedServer.getId());
        follow(MainActivity.class);

        toBackground();
        // 5500 ms is past the 5000 ms timeout.
        idle(5500);
        assertFalse(MainApplication.isConnectedToAdServerForDisconnecting());
        assertEquals("1", VpnServiceImpl.selectedServer.getId());
        assertTrue(VpnServiceImpl.noVerify);
    }
}
