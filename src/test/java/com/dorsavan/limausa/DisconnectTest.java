/*
 * Tests of the disconnect flow. tapToDisconnect taps the round button on a connected main screen
 * and returns the confirmation dialog after checking its message; disconnect presses Yes and waits
 * for the UI to leave the connected state. The tests check that No keeps the tunnel, and that Yes
 * shows the disconnect ad, stops the tunnel, logs and opens the disconnected screen. They also
 * check that the rate dialog appears on the second disconnect and leads to the store page.
 */
package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dorsavan.limausa.Activity.ConnectedActivity;
import com.dorsavan.limausa.Activity.DisconnectActivity;
import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Helper.UIHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DisconnectTest extends AppTestBase {

    private static AlertDialog tapToDisconnect(MainActivity main) {
        // Resetting first makes getLatestAlertDialog return the dialog from this tap, not one from
        // an earlier cycle.
        ShadowAlertDialog.reset();
        main.findViewById(R.id.frameButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.disconnectmessage), shadowOf(confirm).getMessage().toString());
        return confirm;
    }

    private static void disconnect(MainActivity main) {
        tapToDisconnect(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil("disconnected", () -> !UIHelper.connected);
    }

    @Test
    public void noKeepsTheConnectionAndYesShowsTheAdStopsTheTunnelAndOpensTheDisconnectedScreen() {
        MainActivity main = startMainScreen();
        connect(main);
        runUntil("connected screen", () -> started(ConnectedActivity.class));

        AlertDialog confirm = tapToDisconnect(main);
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Two seconds of looper clock give any delayed work a chance to drop the connection, which
        // must not happen after No.
        idle(2000);
        assertTrue(!confirm.isShowing());
        assertTrue(UIHelper.connected);
        assertEquals(3813, VpnServiceImpl.getCurrentState());

        disconnect(main);
        runUntil("disconnect ad shown", () -> requested("POST adlogs.backend-one.example/adshowed ads/disconnect"));
        assertEquals(4329, VpnServiceImpl.getCurrentState());
        assertEquals(app().getString(R.string.notconnected), ((TextView) main.findViewById(R.id.txtTitleStatus)).getText().toString());
        runUntil("disconnect log", () -> requested("POST logs.backend-one.example/disconnect"));

        // The disconnected screen is started here from the app's request; its location text
        // arrives asynchronously, hence the wait.
        DisconnectActivity screen = follow(DisconnectActivity.class);
        TextView location = screen.findViewById(R.id.txtLocation);
        runUntil("location", () -> location.getText().toString().equals("Location: United States"));
    }

    @Test
    public void theRateDialogFollowsItsScheduleAcrossDisconnects() {
        config().remove("dcunit");
        config().remove("acunit");
        MainActivity main = startMainScreen();
        connect(main);
        disconnect(main);
        // the first disconnect asks for no rating
        assertNull(rateDialog());
        connect(main);
        disconnect(main);
        // The second disconnect must show the rate dialog; if it is absent rateDialog returns null
        // and the next line throws, which fails the test.
        AlertDialog rate = rateDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.rd_s_message), shadowOf(sure).getMessage().toString());
        // Earlier queued starts are cleared so that the next started activity read below is the
        // one from the confirm tap.
        shadowOf(main).clearNextStartedActivities();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The confirm must open a market URI for the app's own package id.
        assertEquals("market://details?id=com.dorsavan.limausa", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * The dialog is matched by its message, so the confirm or the "sure" dialog is never taken for
     * the rate dialog; null means none is showing.
     */
    private static AlertDialog rateDialog() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && app().getString(R.string.rd_message).equals(shadowOf(latest).getMessage().toString()) ? latest : null;
    }
}
