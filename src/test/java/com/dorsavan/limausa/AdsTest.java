package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Ads.AdItem;
import com.dorsavan.limausa.Helper.AdHelper;
import com.dorsavan.limausa.Interface.AdListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An ad item's callbacks for each load, and the connecting ad after a failed load. */
public class AdsTest extends AppTestBase {

    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /** An interstitial with a load timeout and no progress dialog; its callbacks go to calls. */
    private AdItem item(Activity activity, int timeout) {
        return new AdItem(activity, new AdListener() {
            public void OnAdLoaded(AdItem ad) {
                calls.add("loaded");
            }

            public void OnAdFailedToLoad(AdItem ad) {
                calls.add("failed");
            }

            public void OnAdShowed(AdItem ad) {
                calls.add("showed");
            }

            public void OnAdDismissed(AdItem ad) {
                calls.add("dismissed");
            }

            public void OnAdTimeout(AdItem ad) {
                calls.add("timeout");
            }

            public void OnAdClicked(AdItem ad) {
                calls.add("clicked");
            }
        }, "ads/test", timeout, false, "");
    }

    @Test
    public void aLoadThatEndsAfterItsTimeoutIsReportedOnlyAsATimeout() {
        MainActivity main = startMainScreen();
        // the ad arrives after a second, then (offline) the load fails after a second
        item(main, 500).Load();
        idle(2000);
        // With no active network the second load fails, and that failure must still surface only
        // as a timeout.
        connectivity().setActiveNetworkInfo(null);
        item(main, 500).Load();
        idle(2000);
        // Two timeouts and nothing else: neither the late load nor the late failure is passed on.
        assertEquals(Arrays.asList("timeout", "timeout"), calls);
    }

    @Test
    public void anItemLoadsAgainAfterItsAdWasShown() {
        MainActivity main = startMainScreen();
        AdItem ad = item(main, 2000);
        ad.Load();
        // 1100 ms lets the first load finish well inside its 2000 ms timeout.
        idle(1100);
        ad.Show();
        idle(100);
        // the first load's timeout passes during the second load
        ad.Load();
        idle(1500);
        ad.Show();
        idle(100);
        // The stale first timeout must not appear; each load yields loaded, showed and dismissed
        // in order.
        assertEquals(Arrays.asList("loaded", "showed", "dismissed", "loaded", "showed", "dismissed"), calls);
    }

    @Test
    public void aConnectingAdThatFailedToLoadIsLoadedAgainLater() {
        MainActivity main = startMainScreen();
        runUntil("connecting ad loaded", () -> AdHelper.instance.isConnectingAdLoaded());
        // Kept so the same network can be restored after the offline step.
        NetworkInfo network = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        connectivity().setActiveNetworkInfo(null);
        // the connecting ad shows; its dismissal connects and loads the next one, which fails offline
        main.findViewById(R.id.frameButton).performClick();
        // The test can only see the failure through the report the backend records.
        runUntil("next connecting ad failed", () -> requested("POST adlogs.backend-one.example/adfailed ads/connecting"));

        connectivity().setActiveNetworkInfo(network);
        // as the main screen does when it is created again
        main.initAds();
        runUntil("connecting ad loaded again", () -> AdHelper.instance.isConnectingAdLoaded());
    }
}
