/*
 * Loads and shows full-screen ads at five points: splash, before connecting, after connecting, on
 * disconnect, and a rewarded ad. Each ad is wrapped in an AdItem whose callbacks report through
 * SplashService or VpnAdListener. The ad slots are static, so they outlive any single AdHelper,
 * while each constructor overwrites the static instance field. Every load reads its unit id from
 * Configs, records the new item in current and calls Load. The connecting, connected, disconnect
 * and rewarded show methods return early unless lastLaunchedActivity is a MainActivity, and
 * several callbacks stop the VPN or reset the UI instead of showing an ad when the app is
 * minimized.
 */
package com.dorsavan.limausa.Helper;

import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Ads.AdItem;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Interface.AdListener;
import com.dorsavan.limausa.Interface.SplashService;
import com.dorsavan.limausa.Interface.VPNService;
import com.dorsavan.limausa.Interface.VpnAdListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdHelper {
    private static final String TAG = "Tester";
    private InterstitialAd mRewardedAd;
    /**
     * isloadingAd guards the connecting ad and isLoadingConnectedAd guards the connected ad; each
     * blocks a second load of its slot until a callback clears it.
     */
    private boolean isloadingAd = false, isLoadingConnectedAd = false;
    private SplashService splashService;
    public VPNService vpnService;

    public VpnAdListener adListener;

    /**
     * Points at whichever helper was constructed last; the splash constructor leaves vpnService
     * and adListener null, and the VPN constructor leaves splashService null.
     */
    public static AdHelper instance;

    public AdHelper(SplashService service)
    {
        instance = this;
        splashService = service;
    }

    public AdHelper(VPNService vpnService, VpnAdListener listener)
    {
        instance = this;
        adListener = listener;
        this.vpnService = vpnService;
    }

    /**
     * These slots are cleared to null by their own dismiss and timeout callbacks; being static, a
     * loaded ad stays available to a newly constructed helper.
     */
    static AdItem splashAd, dcAd, acAd, bcAd, rewardedAd;

    /**
     * Holds the most recently created AdItem of any kind; each load method replaces it just before
     * calling Load.
     */
    public AdItem current;

    public void loadSplashAd()
    {
        MainApplication.inited = true;
        Logger.e(TAG, "loadSplashAd");
        if (Configs.getInstance().getSplash() == null || Configs.getInstance().getSplash().isEmpty())
        {
            splashService.OnSplashAdDismissed();
        }
        Logger.e("AdHelper", "loadSplashAd called");
        Logger.e(TAG, "Splash Ad : " + Configs.getInstance().getSplash());
        splashAd = new AdItem(MainApplication.lastLaunchedActivity, new AdListener() {
            @Override
            public void OnAdShowed(AdItem item) {

            }

            @Override
            public void OnAdDismissed(AdItem item) {
                splashAd = null;
                // Dismissal is forwarded only while currentActivity holds the "SplashActivity"
                // string.
                if (MainApplication.currentActivity == "SplashActivity") {
                    splashService.OnSplashAdDismissed();
                }
            }

            @Override
            public void OnAdTimeout(AdItem item) {
                splashAd = null;
                Logger.e(TAG, "On Splash Ad timeout");
                splashService.OnSplashAdTimeout();
            }

            @Override
            public void OnAdLoaded(AdItem item) {
                Logger.e(TAG, "On Splash Ad Loaded");
                // A load that finishes while minimized is not reported to the splash service, but
                // splashAd stays set for a later showSplashAd call.
                if (!MainApplication.isMinimized)
                    splashService.OnSplashAdLoaded();
            }

            @Override
            public void OnAdFailedToLoad(AdItem item) {
                splashAd = null;
                Logger.e(TAG, "On Splash load failed");
                splashService.OnSplashAdFailedToLoad();
            }

            @Override
            public void OnAdClicked(AdItem item) {
                Logger.e(TAG, "On Splash ad clicked");

            }
        }, Configs.getInstance().getSplash(), Configs.getInstance().getSplashTimeOut(), false, "");
        current = splashAd;
        splashAd.Load();
    }

    public void showSplashAd() {
        if (splashAd == null) return;
        if (MainApplication.isMinimized) return;
        Logger.e("AD_ACTIVITY", "showSplashAd called");
        MainApplication.onBeforeShowingAd();
        splashAd.Show();
    }

    /**
     * True from the moment OnAdLoaded stores the connecting ad until a dismiss or timeout clears
     * bcAd.
     */
    public boolean isConnectingAdLoaded() {
        if (bcAd == null) return false;
        return true;
    }

    public void loadConnectingAd()
    {
        if (Configs.getInstance().getBcunit() == null || Configs.getInstance().getBcunit().isEmpty()) return;
        // Guards against starting a second connecting load while one is pending or loaded; the
        // flag resets on dismiss, timeout or failure.
        if (isloadingAd) return;

        Logger.e(TAG, "loadConnectingAd called");
        isloadingAd = true;

        Logger.e(TAG, "Before Connect Ad : " + Configs.getInstance().getBcunit());

        MainApplication.inited = true;
        // Uses the AdItem constructor without timeout, flag or placement arguments; bcAd is not
        // set here, only after a successful load.
        current = new AdItem(MainApplication.lastLaunchedActivity, new AdListener() {
            @Override
            public void OnAdShowed(AdItem item) {

            }

            @Override
            public void OnAdDismissed(AdItem item) {
                bcAd = null;
                isloadingAd = false;
                if (adListener != null) {
                    adListener.OnConnectingAdDismissed();
                }
            }

            @Override
            public void OnAdTimeout(AdItem item) {
                bcAd = null;
                isloadingAd = false;
                if (adListener != null) {
                    adListener.OnConnectingAdTimeout();
                }
            }

            @Override
            public void OnAdLoaded(AdItem item) {
                // Because bcAd is set only on success, isConnectingAdLoaded and showConnectingAd
                // see no ad before this point; isloadingAd stays true until the ad is dismissed or
                // times out.
                bcAd = item;
                if (adListener != null) {
                    adListener.OnConnectingAdLoaded();
                }
            }

            // A failed load is no longer pending, so a later loadConnectingAd call loads again.
            @Override
            public void OnAdFailedToLoad(AdItem item) {
                isloadingAd = false;
                if (adListener != null) {
                    adListener.OnConnectingAdFailedToLoad();
                }
            }

            @Override
            public void OnAdClicked(AdItem item) {

            }
        }, Configs.getInstance().getBcunit());
        current.Load();
    }

    public void showConnectingAd()
    {
        if (!(MainApplication.lastLaunchedActivity instanceof MainActivity))
        {
            return;
        }
        if (bcAd == null) return;
        // No connecting ad is shown once the VPN already reports STATE_CONNECTED.
        if (MainApplication.vpnState == VpnStateManager.STATE_CONNECTED) return;
        // While minimized, bcAd is kept but not shown, and the UI switches to disconnected.
        if (MainApplication.isMinimized) {
            UIHelper.changeUiModeToDisconnected();
            return;
        }
        Logger.e(TAG, "showConnectingAd called");
        MainApplication.onBeforeShowingAd();
        bcAd.Show();
    }

    public void loadConnectedAd(String placement) {
        if (Configs.getInstance().getAcunit() == null || Configs.getInstance().getAcunit().isEmpty()) {
            Logger.e(TAG, "acunit is null");
            return;
        }

        // A new load starts only when no connected ad is held and none is pending. Otherwise a
        // held ad is shown at once, and a pending load shows itself from OnAdLoaded.
        if (acAd == null && !isLoadingConnectedAd) {
            MainApplication.inited = true;
            Logger.e(TAG, "loadConnectedAd called");
            isLoadingConnectedAd = true;
            // Set back to false by the dismiss, timeout and failure callbacks.
            MainApplication.isShowingProgress = true;
            acAd = new AdItem(MainApplication.lastLaunchedActivity, new AdListener() {
                @Override
                public void OnAdShowed(AdItem item) {

                }

                @Override
                public void OnAdDismissed(AdItem item) {
                    acAd = null;
                    isLoadingConnectedAd = false;
                    MainApplication.isShowingProgress = false;
                    if (adListener != null) {
                        adListener.OnConnectedAdDismissed();
                    }
                }

                @Override
                public void OnAdTimeout(AdItem item) {
                    acAd = null;
                    isLoadingConnectedAd = false;
                    MainApplication.isShowingProgress = false;
                    if (adListener != null) {
                        adListener.OnConnectedAdTimeout();
                    }
                }

                @Override
                public void OnAdLoaded(AdItem item) {
                    acAd = item;
                    // The minimized check is skipped once the item's timeout was reached, so a
                    // late load goes straight to showConnectedAd, which runs its own minimized
                    // check.
                    if (!item.IsTimeoutReached()) {
                        if (MainApplication.isMinimized) {
                            acAd = null;
                            isLoadingConnectedAd = false;
                            Logger.e(TAG, "loadConnectedAd -> null OnAdLoaded");
                            // A connected ad that loads while the app is minimized stops the VPN
                            // and notifies the listener instead of being shown.
                            vpnService.StopVPN();
                            if (adListener != null) {
                                adListener.OnMinimized();
                            }
                            return;
                        }
                    }
                    showConnectedAd();
                }

                @Override
                public void OnAdFailedToLoad(AdItem item) {
                    acAd = null;
                    isLoadingConnectedAd = false;
                    MainApplication.isShowingProgress = false;
                    // A failure before the timeout while minimized also disconnects, and the
                    // listener is notified in every case.
                    if (!item.IsTimeoutReached()) {
                        if (MainApplication.isMinimized) {
                            MainApplication.onDisconnectedFromAdServerForDisconnecting();
                            vpnService.StopVPN();
                        }
                    }
                    if (adListener != null) {
                        adListener.OnConnectedAdFailedToLoad();
                    }
                }

                @Override
                public void OnAdClicked(AdItem item) {

                }
            }, Configs.getInstance().getAcunit(), Configs.getInstance().getAdTimeOut(), true, placement);
            current = acAd;
            acAd.Load();
        } else {
            if (acAd != null) {
                Logger.e(TAG, "acAd is not null");
                showConnectedAd();
            }
            if (isLoadingConnectedAd) {
                Logger.e(TAG, "isLoadingConnectedAd is true");
            }
        }
    }

    public void showConnectedAd()
    {
        if (!(MainApplication.lastLaunchedActivity instanceof MainActivity))
        {
            return;
        }
        if (acAd == null) {
            return;
        }
        Logger.e(TAG, "showConnectedAd called");
        // If the app is minimized at show time, the VPN is stopped and the ad is dropped instead
        // of being shown.
        if (MainApplication.isMinimized) {
            Logger.e(TAG, "App minimized. Stop VPN");
            vpnService.StopVPN();
            acAd = null;
            return;
        }
        acAd.Show();
    }

    /**
     * Only checks that a disconnect unit is configured; isDisconnectAdReady checks for a loaded ad
     * object.
     */
    public boolean isDisconnectAdExists() {
        if (Configs.getInstance().getDcunit() == null || Configs.getInstance().getDcunit().isEmpty())
            return false;
        return true;
    }

    public boolean isDisconnectAdReady() {
        if (dcAd == null || dcAd.getAdObject() == null) return false;
        return true;
    }

    public void loadDisconnectedAd(String placement, boolean showOnLoad)
    {
        if (Configs.getInstance().getDcunit() == null || Configs.getInstance().getDcunit().isEmpty())
        {
            Logger.e(TAG, "dcunit is null");
            return;
        }

        // An ad object that is already loaded is shown at once, whatever showOnLoad says.
        if (dcAd != null && dcAd.getAdObject() != null) {
            Logger.e(TAG, "dcAd is not null");
            showDisconnectedAd();
            return;
        }

        MainApplication.isShowingProgress = true;
        MainApplication.inited = true;
        Logger.e(TAG, "loadDisconnectedAd called");
        dcAd = new AdItem(MainApplication.lastLaunchedActivity, new AdListener() {
            @Override
            public void OnAdShowed(AdItem item) {

            }

            @Override
            public void OnAdDismissed(AdItem item) {
                dcAd = null;
                MainApplication.isShowingProgress = false;
                if (adListener != null) {
                    adListener.OnDisconnectedAdDismissed();
                }
            }

            @Override
            public void OnAdTimeout(AdItem item) {
                dcAd = null;
                MainApplication.isShowingProgress = false;
                if (adListener != null) {
                    adListener.OnDisconnectedAdTimeout();
                }
            }

            @Override
            public void OnAdLoaded(AdItem item) {
                dcAd = item;
                // When minimized the ad is dropped and the UI and the VPN stay connected, as in
                // showDisconnectedAd.
                if (MainApplication.isMinimized) {
                    dcAd = null;
                    UIHelper.changeUiModeToConnected();
                } else if (showOnLoad)
                    showDisconnectedAd();
                if (adListener != null) {
                    adListener.OnDisonnectedAdLoaded();
                }
            }

            @Override
            public void OnAdFailedToLoad(AdItem item) {
                dcAd = null;
                // On failure isShowingProgress stays true, unlike after dismiss and timeout. In
                // the foreground the VPN is stopped without an ad, and while minimized the UI
                // returns to connected.
                MainApplication.isShowingProgress = true;
                if (!MainApplication.isMinimized) {
                    vpnService.StopVPN();
                } else {
                    UIHelper.changeUiModeToConnected();
                }
                if (adListener != null) {
                    adListener.OnDisonnectedAdFailedToLoad();
                }
            }

            @Override
            public void OnAdClicked(AdItem item) {

            }
        }, Configs.getInstance().getDcunit(), Configs.getInstance().getAdTimeOut(), placement.length() > 0, placement);
        current = dcAd;
        dcAd.Load();
    }

    public void showDisconnectedAd() {
        Logger.e(TAG, "showDisconnectedAd called");
        if (!(MainApplication.lastLaunchedActivity instanceof MainActivity))
        {
            return;
        }
        // With no ad loaded, the disconnect goes ahead by stopping the VPN directly when a service
        // is attached.
        if (dcAd == null) {
            Logger.e(TAG, "showDisconnectedAd dcAd si null");
            if (vpnService != null)
                vpnService.StopVPN();
            return;
        }
        if (MainApplication.isMinimized) {
            dcAd = null;
            Logger.e(TAG, "showDisconnectedAd MainApplication.isMinimized");
            UIHelper.changeUiModeToConnected();
            return;
        }
        dcAd.Show();
    }

    public boolean isRewardedAdExists() {
        if (Configs.getInstance().getRewarded() == null || Configs.getInstance().getRewarded().isEmpty()) {
            return false;
        }
        return true;
    }

    public boolean loadRewardedAd(String placement) {
        if (Configs.getInstance().getRewarded() == null || Configs.getInstance().getRewarded().isEmpty()) {
            Logger.e(TAG, "rewarded is null");
            return false;
        }

        // The slot is filled as soon as loading starts, so this returns false while an ad is
        // loading or loaded; true means a new load was started.
        if (rewardedAd != null) {
            Logger.e(TAG, "rewardedAd is not null");
            return false;
        }
        Logger.e(TAG, "loadRewardedAd called");
        rewardedAd = new AdItem(MainApplication.lastLaunchedActivity, new AdListener() {
            @Override
            public void OnAdShowed(AdItem item) {

            }

            @Override
            public void OnAdDismissed(AdItem item) {
                rewardedAd = null;
                if (adListener != null) {
                    adListener.OnRewardedAdDismissed();
                }
            }

            @Override
            public void OnAdTimeout(AdItem item) {
                rewardedAd = null;
                adListener.OnRewardedAdTimeout();
            }

            @Override
            public void OnAdLoaded(AdItem item) {
                rewardedAd = item;
                // While minimized and before the timeout, the loaded ad is dropped; after the
                // timeout it is kept but not shown.
                if (!item.IsTimeoutReached() && MainApplication.isMinimized) {
                    rewardedAd = null;
                }
                if (!item.IsTimeoutReached() && !MainApplication.isMinimized) {
                    showRewardedAd();
                }
            }

            @Override
            public void OnAdFailedToLoad(AdItem item) {
                rewardedAd = null;
                // A failure is reported to the listener only while the app is in the foreground.
                if (!MainApplication.isMinimized) {
                    if (adListener != null) {
                        adListener.OnRewardedAdFailedToLoad();
                    }
                }
            }

            @Override
            public void OnAdClicked(AdItem item) {

            }
        }, Configs.getInstance().getRewarded(), Configs.getInstance().getAdTimeOut(), true, placement);
        current = rewardedAd;
        rewardedAd.Load();
        return true;
    }

    public void showRewardedAd()
    {
        Logger.e(TAG, "showRewardedAd called");
        if (!(MainApplication.lastLaunchedActivity instanceof MainActivity))
        {
            return;
        }
        if (rewardedAd == null) return;
        if (MainApplication.isMinimized) return;
        rewardedAd.Show();
    }
}
