/*
 * Runs the splash start-up against the local backend and checks each way it ends. A good document
 * opens the main screen with its servers, log URL and country stored, all through one request
 * queue. A check-IP answer that is not JSON still opens it. Without a network, a no-internet
 * dialog appears, and its retry goes on once a network is back. A stopped backend, or a document
 * that is not JSON on every mirror, shows service-not-available. An empty server list shows the
 * invalid-server dialog. A splash ad timeout still opens the main screen.
 */
package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Activity.SplashActivity;
import com.dorsavan.limausa.Application.DataManager;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Helper.Configs;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

public class StartTest extends AppTestBase {

    @Test
    public void splashLoadsTheDocumentAndOpensTheMainScreen() {
        SplashActivity splash = launchSplash();
        assertTrue(MainApplication.instance != null);
        MainActivity main = follow(MainActivity.class);

        // The splash ends with its progress at 100, shown as "100%".
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
        assertEquals("100%", ((TextView) splash.findViewById(R.id.txtProgress)).getText().toString());
        // All three servers of the document are stored, although the server list shows only two
        // rows.
        assertEquals(3, DataManager.Servers.size());
        assertEquals("http://logs.backend-one.example", Configs.getInstance().getConnectionLogUrl());
        // The stored country is lower-case, while the main screen shows the first server's
        // country.
        assertEquals("united states", MainApplication.prefManager.ReadString("country"));
        assertTrue(requested("GET api1.backend-one.example/all"));
        assertEquals("Germany", ((TextView) main.findViewById(R.id.txtCountry)).getText().toString());
        // every request of the start went through the app's one queue
        runUntil("one request queue", () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count() == 1);
    }

    @Test
    public void aCheckIpAnswerThatIsNotJsonStillOpensTheMainScreen() {
        // The backend sends a text "ipapi" unchanged, so the app receives an HTML body instead of
        // JSON.
        Backend.data.addProperty("ipapi", "<html>Too many requests</html>");
        launchSplash();
        follow(MainActivity.class);
    }

    @Test
    public void withoutNetworkTheNoInternetDialogRetriesOnceItIsBack() {
        // The current network is saved first so that it can be put back before the retry.
        NetworkInfo network = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        connectivity().setActiveNetworkInfo(null);
        launchSplash();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.nointernt_title), shadowOf(dialog).getTitle().toString());

        connectivity().setActiveNetworkInfo(network);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(MainActivity.class);
    }

    @Test
    public void everyBackendDownShowsServiceNotAvailableAndRetryLoadsAgain() throws Exception {
        // With the backend stopped, every request for the document fails.
        Backend.stop();
        launchSplash();
        runUntil("service dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.servicenotavailable_message), shadowOf(dialog).getMessage().toString());

        // start reloads backend.json and clears the recorded requests, so the retry meets a fresh
        // backend.
        Backend.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(MainActivity.class);
    }

    @Test
    public void aDocumentThatIsNotJsonMovesOnToTheNextMirrorsAndThenFails() {
        // The backend sends a text "document" unparsed from /all. Every mirror, backend-two's /all
        // among them, gets the same body, so all of them fail.
        Backend.data.addProperty("document", "<html>Maintenance</html>");
        launchSplash();
        runUntil("service dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app().getString(R.string.servicenotavailable_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(requested("GET api.backend-two.example/all"));
    }

    @Test
    public void emptyServerListShowsTheInvalidServerDialog() {
        Backend.data.getAsJsonObject("document").add("servers", new JsonArray());
        launchSplash();
        runUntil("invalid server dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app().getString(R.string.invalidserver_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After 20 seconds of idling, the main screen has still not been started.
        idle(20000);
        assertTrue(!started(MainActivity.class));
    }

    @Test
    public void aSplashAdThatTimesOutStillOpensTheMainScreen() {
        // A 500 ms splash timeout runs out before the splash ad is shown, so the timeout is logged
        // for the splash unit and no shown event is.
        config().addProperty("splashtimeout", 500);
        launchSplash();
        follow(MainActivity.class);
        runUntil("splash ad timeout log", () -> requested("POST adlogs.backend-one.example/adtimeout ads/splash"));
        assertTrue(!requested("POST adlogs.backend-one.example/adshowed ads/splash"));
    }
}
