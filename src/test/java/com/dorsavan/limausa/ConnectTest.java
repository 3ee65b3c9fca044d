/*
 * Tests of the connect flow, driven from the main screen through AppTestBase helpers. Each test
 * may first change the backend config, then starts the main screen and taps the round button. The
 * main looper then runs until the expected backend requests or activity starts appear. The tests
 * cover verification, the connected UI and timer, the permission prompt, the force-disconnect
 * timer, and that a timed-out or failed connected ad still leads to the connected screen.
 */
package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorsavan.limausa.Activity.ConnectedActivity;
import com.dorsavan.limausa.Activity.DisconnectActivity;
import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Helper.UIHelper;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

import backend.Backend;

public class ConnectTest extends AppTestBase {

    /**
     * A missing view or one that is not a TextView throws, which fails the test.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void connectVerifiesShowsTheConnectedUiAndOpensTheConnectedScreen() {
        MainActivity main = startMainScreen();
        connect(main);

        assertEquals(app().getString(R.string.connected), text(main, R.id.txtTitleStatus));
        assertEquals(View.GONE, main.findViewById(R.id.layout_verify).getVisibility());
        assertEquals(3813, VpnServiceImpl.getCurrentState());
        assertEquals("1", MainApplication.lastConnectedServer.getId());
        // This is asserted at once rather than waited for, so the verify request must already be
        // recorded when connect returns.
        assertTrue(requested("GET ip-api.com/json/"));
        runUntil("connect log", () -> requested("POST logs.backend-one.example/connect"));
        // the connecting ad before the connect, the connected ad after it
        runUntil("connected screen", () -> started(ConnectedActivity.class));
        runUntil("connecting and connected ads shown", () -> requested("POST adlogs.backend-one.example/adshowed ads/connecting")
                && requested("POST adlogs.backend-one.example/adshowed ads/connected"));

        // After 3 s of looper clock the elapsed timer must read 1 to 9 seconds. For example
        // "00:00:03" passes, while "00:00:00" or "00:00:10" fail; the current text is passed as
        // the failure message.
        idle(3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.time_info_tv).getVisibility());
        assertTrue(text(main, R.id.time_info_tv), text(main, R.id.time_info_tv).matches("00:00:0[1-9]"));

        // The connected screen is created only here, from the intent the app asked for, as the
        // system would.
        ConnectedActivity connected = follow(ConnectedActivity.class);
        // The public IP is filled in asynchronously and must end with the local address the
        // backend answers from; endsWith allows a label before it.
        runUntil("public ip", () -> text(connected, R.id.txtIP).endsWith("127.0.0.1"));
        assertEquals("Location: United States", text(connected, R.id.txtLocation));
        assertTrue(text(connected, R.id.txtPing).matches("Ping: \\d+ ms"));
    }

    @Test
    public void withThePingVerifyAnUnreachableServerIsGivenUpAndAReachableOneConnects() {
        config().addProperty("vpnserververifymethod", 2);
        // the backend listens on 127.0.0.1 at the server port, nothing on 127.0.0.2
        JsonArray servers = Backend.data.getAsJsonObject("document").getAsJsonArray("servers");
        servers.get(0).getAsJsonObject().addProperty("ip", "127.0.0.2");
        servers.get(1).getAsJsonObject().addProperty("ip", "127.0.0.1");
        MainActivity main = startMainScreen();
        connect(main);
        // The first server, at the unreachable address, must have been given up and logged as a
        // failure before the second one was selected.
        assertTrue(requested("POST logs.backend-one.example/fail"));
        assertEquals("2", VpnServiceImpl.selectedServer.getId());
        assertEquals(app().getString(R.string.connected), text(main, R.id.txtTitleStatus));
        runUntil("connect log", () -> requested("POST logs.backend-one.example/connect"));
    }

    @Test
    public void withoutVpnPermissionTheSystemIsAskedFirst() {
        MainActivity main = startMainScreen();
        Intent consent = new Intent("android.net.vpn.PREPARE");
        // A non-null prepare result means the permission is missing, so the tap must start the
        // consent intent for a result and leave the state unchanged.
        ShadowVpnService.setPrepareResult(consent);
        main.findViewById(R.id.frameButton).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.net.vpn.PREPARE", asked.getAction());
        assertEquals(4329, VpnServiceImpl.getCurrentState());

        // The prepare result is cleared before RESULT_OK is delivered, so the app's next
        // permission check passes and the connect goes on.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        runUntil("connected", () -> UIHelper.connected);
    }

    @Test
    public void theForceDisconnectTimerEndsTheConnection() {
        config().addProperty("forcedisconnectenabled", true);
        config().addProperty("forcedisconnectinterval", 60000);
        MainActivity main = startMainScreen();
        connect(main);
        // With a 60000 ms interval, the connection still stands after 30 s; after 31 s more (61 s
        // in all) the interval has passed and a disconnect is expected, so runUntil waits for it.
        idle(30000);
        assertEquals(3813, VpnServiceImpl.getCurrentState());
        idle(31000);
        runUntil("disconnected", () -> !UIHelper.connected);
        assertEquals(app().getString(R.string.notconnected), text(main, R.id.txtTitleStatus));
        assertTrue(started(DisconnectActivity.class));
    }

    @Test
    public void aConnectedAdThatTimesOutStillOpensTheConnectedScreen() {
        // A 500 ms ad timeout makes the connected ad time out before it loads.
        config().addProperty("adtimeout", 500);
        connect(startMainScreen());
        runUntil("connected screen", () -> started(ConnectedActivity.class));
        runUntil("ad timeout log", () -> requested("POST adlogs.backend-one.example/adtimeout ads/connected"));
    }

    @Test
    public void aConnectedAdThatFailsToLoadStillOpensTheConnectedScreen() {
        MainActivity main = startMainScreen();
        // Without an active network the ad load fails, while the test still expects the connect
        // itself to succeed.
        connectivity().setActiveNetworkInfo(null);
        connect(main);
        runUntil("connected screen", () -> started(ConnectedActivity.class));
        runUntil("ad failure log", () -> requested("POST adlogs.backend-one.example/adfailed ads/connected"));
    }
}
