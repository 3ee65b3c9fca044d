/*
 * Covers the VPN checks the splash screen makes before loading. Another VPN combined with missing
 * permission brings up OtherVPNDialog with the progress bar hidden. The dialog's retry restarts
 * the splash, and its disconnect link asks for VPN permission before the start goes on. When the
 * config allows the ad VPN, the splash connects to server "3" and logs the connection before the
 * splash ad. If that connection's check fails, it logs the failure and goes on without it.
 */
package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Activity.SplashActivity;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Dialog.OtherVPNDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/** Another VPN at start, and the ad VPN at start. */
public class SplashVpnTest extends AppTestBase {

    private static SplashActivity launchWithOtherVpnAndNoPermission() {
        addOtherVpnNetwork();
        // A non-null prepare result makes VpnService.prepare return an Intent, which means VPN
        // permission is not yet granted.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        SplashActivity splash = launchSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OtherVPNDialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        return splash;
    }

    @Test
    public void anotherVpnRetryRestartsTheSplash() {
        SplashActivity splash = launchWithOtherVpnAndNoPermission();
        ShadowDialog.getLatestDialog().findViewById(R.id.retry).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(started(SplashActivity.class));
        // The restart comes before the document request, so the backend never saw a GET on /all.
        assertFalse(requested("GET api1.backend-one.example/all"));
    }

    @Test
    public void anotherVpnDisconnectAsksForPermissionThenGoesOn() {
        SplashActivity splash = launchWithOtherVpnAndNoPermission();
        ShadowDialog.getLatestDialog().findViewById(R.id.dcLink).performClick();
        // The disconnect link launches the system VPN permission Intent for a result.
        Intent asked = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals("android.net.vpn.PREPARE", asked.getAction());

        // Clearing the prepare result and returning RESULT_OK acts as the user granting
        // permission. The splash then toasts, shows its progress bar and goes on to the main
        // screen.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        follow(MainActivity.class);
    }

    @Test
    public void theAdVpnConnectsToTheAdServerBeforeTheSplashAd() {
        config().addProperty("isadvpnserverallowed", true);
        launchSplash();
        // Once the ad server connection is reported, the selected server is "3" and the service
        // state is 3813.
        runUntil("ad server connected", () -> MainApplication.isConnectedToAdServer());
        assertEquals("3", VpnServiceImpl.selectedServer.getId());
        assertEquals(3813, VpnServiceImpl.getCurrentState());
        runUntil("connect log", () -> requested("POST logs.backend-one.example/connect"));
        follow(MainActivity.class);
        runUntil("splash ad shown", () -> requested("POST adlogs.backend-one.example/adshowed ads/splash"));
    }

    @Test
    public void whenTheAdVpnFailsTheStartGoesOnWithoutIt() {
        config().addProperty("isadvpnserverallowed", true);
        // The backend answers "/missing" on ip-api.com with 404, since only paths starting with
        // /json get the check-IP answer, so the connection check fails.
        config().addProperty("verifyconnectionurl", "http://ip-api.com/missing");
        launchSplash();
        follow(MainActivity.class);
        assertTrue(requested("POST logs.backend-one.example/fail"));
        // The verify URL is requested twice before the failure is logged and the start goes on.
        assertEquals(2, count("GET ip-api.com/missing"));
        assertFalse(MainApplication.isConnectedToAdServer());
        runUntil("splash ad shown", () -> requested("POST adlogs.backend-one.example/adshowed ads/splash"));
    }
}
