/*
 * Tests failover when verification always fails: the verify URL points at a path the tests rely on
 * failing. The app must try server 1, then server 2, reload the server list and start again from
 * server 1. When the backend is stopped before the reload, the service-not-available dialog must
 * show with the progress dialog hidden.
 */
package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Helper.UIHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

public class FailoverTest extends AppTestBase {

    private static MainActivity mainScreenWhoseVerifyFails() {
        config().addProperty("verifyconnectionurl", "http://ip-api.com/missing");
        return startMainScreen();
    }

    @Test
    public void failedVerifiesMoveToTheNextServerThenReloadTheServersAndStartAgain() {
        MainActivity main = mainScreenWhoseVerifyFails();
        main.findViewById(R.id.frameButton).performClick();
        runUntil("first server given up", () -> requested("POST logs.backend-one.example/fail"));
        runUntil("second server tried", () -> "2".equals(VpnServiceImpl.Server_ID));

        runUntil("both servers given up", () -> count("POST logs.backend-one.example/fail") == 2);
        // Two list loads: one at startup and one reload after both servers failed.
        runUntil("server list reloaded", () -> count("GET api1.backend-one.example/all") == 2);
        // two verify tries on each server before the reload (the requests are in the order they came)
        List<String> requests = new ArrayList<>(Backend.requests);
        // subList keeps every request before the last list load, and 4 verifies are expected
        // there: 2 servers with 2 tries each.
        List<String> beforeReload = requests.subList(0, requests.lastIndexOf("GET api1.backend-one.example/all"));
        assertEquals(4, beforeReload.stream().filter("GET ip-api.com/missing"::equals).count());
        runUntil("first server tried again", () -> "1".equals(VpnServiceImpl.Server_ID));
        // More than 4 verify requests means a verify after the reload.
        runUntil("verified again", () -> count("GET ip-api.com/missing") > 4);
        assertTrue(!UIHelper.connected);
    }

    @Test
    public void whenTheReloadFailsTooTheServiceNotAvailableDialogShows() {
        MainActivity main = mainScreenWhoseVerifyFails();
        main.findViewById(R.id.frameButton).performClick();
        runUntil("second server tried", () -> "2".equals(VpnServiceImpl.Server_ID));
        runUntil("both servers given up", () -> count("POST logs.backend-one.example/fail") == 2);
        // With the backend stopped, the server list reload fails.
        Backend.stop();
        String message = app().getString(R.string.servicenotavailable_message);
        runUntil("service dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // get() throws if no ProgressDialog was ever shown, so the test requires that one was
        // shown and is now hidden.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof android.app.ProgressDialog).findFirst().get();
        assertTrue(!progress.isShowing());
    }
}
