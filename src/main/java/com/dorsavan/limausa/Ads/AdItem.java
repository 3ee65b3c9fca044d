/*
 * Loads and shows one interstitial ad and reports the outcome to an AdListener. Load starts the ad
 * request and, when a timeout is set, a timer on the calling thread. Whichever happens first, the
 * load result or the timer, decides the one callback the listener gets: OnAdLoaded,
 * OnAdFailedToLoad or OnAdTimeout. Show only works after a load that was not timed out. It marks
 * the ad as on screen through MainApplication, and on dismissal it asks MainApplication whether to
 * hand control back or restart the app. The ad callbacks and the timer share the flag fields, so
 * all of them run on the main thread.
 */
package com.dorsavan.limausa.Ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.dorsavan.limausa.Application.JavaCodes;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Helper.IntentHelper;
import com.dorsavan.limausa.Helper.Logger;
import com.dorsavan.limausa.Helper.RemoteLogger;
import com.dorsavan.limausa.Interface.AdListener;
import com.dorsavan.limausa.Interface.LogListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdItem {

    private static final String TAG = "Tester";

    public Activity context;
    private InterstitialAd mAd;
    private LoadAdError loadError;
    private AdListener listener;
    private String unitId;
    /**
     * Time in milliseconds given to the load before it counts as timed out; -1 means no timer and
     * no progress dialog at all.
     */
    private int loadTimeout = -1;
    private boolean showProgressDialog = true;
    private String dialogText = "";
    /**
     * Set once the timer fires, and from then on it blocks the load callbacks and Show for this
     * load.
     */
    private boolean isTimeoutReached = false;
    /**
     * Set by any load result, dismissal or display, so a timer firing later reports no timeout.
     */
    private boolean isTimeoutCanceled = false;
    /**
     * True from a successful load until the ad is displayed; a timeout does not clear it.
     */
    private boolean isLoaded = false;
    /**
     * Stays null when the dialog is off or JavaCodes declines to show one for a missing or
     * finishing activity, so every use checks for null first.
     */
    private ProgressDialog pd;
    private Handler timeoutHandler;

    public AdListener getListener() {
        return listener;
    }

    public boolean IsTimeoutReached() {
        return isTimeoutReached;
    }

    public boolean IsTimeoutCanceled() {
        return isTimeoutCanceled;
    }

    public boolean isAdLoaded() {
        return isLoaded;
    }

    public InterstitialAd getAdObject() {
        return mAd;
    }

    /**
     * loadTimeout is passed to Handler.postDelayed, so it is in milliseconds; for example 8000
     * gives the ad eight seconds before OnAdTimeout.
     */
    public AdItem(Activity context, AdListener l, String unitId, int loadTimeout, boolean showProgressDialog, String dialogText) {
        listener = l;
        this.unitId = unitId;
        this.context = context;
        this.loadTimeout = loadTimeout;
        this.showProgressDialog = showProgressDialog;
        this.dialogText = dialogText;
    }

    /**
     * Leaves loadTimeout at -1, so loads made with this constructor never time out and show no
     * dialog.
     */
    public AdItem(Activity context, AdListener l, String unitId) {
        listener = l;
        this.unitId = unitId;
        this.context = context;
    }

    private void _load() {
        // A new load starts with fresh flags, so the last load's result or timeout is not carried over.
        isTimeoutReached = false;
        isTimeoutCanceled = false;

        if (loadTimeout != -1) {

            if (showProgressDialog) {
                // The dialog is attached to the last launched activity rather than to the context
                // used for loading and showing.
                pd = JavaCodes.showProgressDialog(MainApplication.lastLaunchedActivity, dialogText);
            }

            // The Handler is created on the calling thread, so Load must run on a thread with a
            // Looper, normally the main thread. A timeout still pending from the last load is dropped.
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            timeoutHandler = new Handler();
            // Example: with loadTimeout 5000 and no result after 5 s, this sets isTimeoutReached,
            // drops mAd and calls OnAdTimeout; a result arriving at 6 s then reaches no listener
            // method.
            timeoutHandler.postDelayed(new Runnable() {
                public void run() {
                    isTimeoutReached = true;

                    // If a result already came in, the timer only clears mAd, so a loaded ad can
                    // no longer be shown once the timeout passes.
                    if (!isTimeoutCanceled) {
                        if (MainApplication.isMinimized) {
                            Logger.e(TAG, "App minimized.");
                        }

                        mAd = null;
                        RemoteLogger.getInstance(MainApplication.lastLaunchedActivity).logAdTimeout(VpnServiceImpl.selectedServer, unitId, new LogListener() {
                            @Override
                            public void onLogFinished() {

                            }
                        });
                        listener.OnAdTimeout(AdItem.this);
                    } else {
                        mAd = null;
                    }

                    // The dialog is dismissed here but the field is not cleared, unlike in the
                    // load callbacks.
                    if (pd != null) {
                        if (pd.isShowing()) {
                            Logger.e(TAG, "Load Ad timeout");
                            pd.dismiss();
                        }
                    }
                }
            }, loadTimeout);
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, unitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mAd = interstitialAd;
                // The load callbacks run asynchronously, so the rest of _load, including the
                // request log, runs before either of them.
                isLoaded = true;

                Logger.e(TAG, "On Ad Loaded");

                // Marks the timer as outrun, so when it fires it clears mAd without a timeout
                // report.
                isTimeoutCanceled = true;

                RemoteLogger.getInstance(MainApplication.lastLaunchedActivity).logAdLoaded(VpnServiceImpl.selectedServer, unitId, new LogListener() {
                    @Override
                    public void onLogFinished() {

                    }
                });

                if (showProgressDialog) {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                            pd = null;
                        }
                    }
                }

                // A late load was already reported as a timeout when the timeout passed, so it is
                // only dropped and the listener never gets both callbacks.
                if (!isTimeoutReached) {
                    listener.OnAdLoaded(AdItem.this);
                } else {
                    mAd = null;
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.e(TAG, "On  Ad Load Error");
                Logger.e(TAG, loadAdError.toString());
                RemoteLogger.getInstance(MainApplication.lastLaunchedActivity).logAdFailed(VpnServiceImpl.selectedServer, unitId, new LogListener() {
                    @Override
                    public void onLogFinished() {

                    }
                });

                // The error is kept so the listener can read it through getLoadError in
                // OnAdFailedToLoad.
                setLoadError(loadAdError);

                isTimeoutCanceled = true;

                mAd = null;

                if (showProgressDialog) {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                            pd = null;
                        }
                    }
                }

                // A failure after the timeout was already reported as a timeout.
                if (!isTimeoutReached) {
                    listener.OnAdFailedToLoad(AdItem.this);
                }
            }
        });
        RemoteLogger.getInstance(MainApplication.lastLaunchedActivity).logAdRequested(VpnServiceImpl.selectedServer, unitId, new LogListener() {
            @Override
            public void onLogFinished() {

            }
        });
    }

    /**
     * With a null or empty unit ID nothing is requested and no listener callback ever arrives, so
     * callers must not wait on one.
     */
    public void Load() {
        if (unitId == null || unitId.isEmpty()) {
            return;
        }

        Logger.e(TAG, "LoadAd called");
        Logger.e(TAG, "Unit ID : " + unitId);
        _load();
    }

    /**
     * Each condition makes Show return without any callback: the app is in the background, no ad
     * is held, or this load timed out.
     */
    public void Show() {
        if (MainApplication.isMinimized || mAd == null || isTimeoutReached) {
            Logger.e(TAG, "IsMinimized : " + MainApplication.isMinimized);
            Logger.e(TAG, "mAd : " + mAd);
            Logger.e(TAG, "isTimeoutReached : " + isTimeoutReached);
            return;
        }

        Logger.e(TAG, "show Ad called");
        mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Logger.e(TAG, "Ad was clicked.");

                listener.OnAdClicked(AdItem.this);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.e(TAG, "Ad dismissed fullscreen content.");
                mAd = null;
                isTimeoutCanceled = true;

                if (showProgressDialog) {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                            pd = null;
                        }
                    }
                }

                // onAfterShowingAd returns false once the ad was on screen at least the configured
                // after-show timeout. For example, with a limit of 30000 ms, an ad shown at 0 and
                // dismissed at 45000 restarts the app instead of calling OnAdDismissed.
                if (MainApplication.onAfterShowingAd()) {
                    listener.OnAdDismissed(AdItem.this);
                } else {
                    IntentHelper.restartApplication(MainApplication.lastLaunchedActivity);
                }
            }

            @Override
            public void onAdImpression() {
                Logger.e(TAG, "Ad recorded an impression.");

                // Clearing mAd at the impression means a second Show call on the same item returns
                // early even before the ad is dismissed.
                mAd = null;
                listener.OnAdShowed(AdItem.this);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isLoaded = false;
                isTimeoutCanceled = true;

                Logger.e(TAG, "Ad showed fullscreen content.");

                RemoteLogger.getInstance(MainApplication.lastLaunchedActivity).logAdShowed(VpnServiceImpl.selectedServer, unitId, new LogListener() {
                    @Override
                    public void onLogFinished() {

                    }
                });
            }
        });

        // Must run before show: it records the start time that onAfterShowingAd measures against,
        // and sets isAdsShowing so that going to the background during the ad does not start the
        // app-close timer.
        MainApplication.onBeforeShowingAd();
        mAd.show(context);
    }

    public LoadAdError getLoadError() {
        return loadError;
    }

    public void setLoadError(LoadAdError loadError) {
        this.loadError = loadError;
    }

}
