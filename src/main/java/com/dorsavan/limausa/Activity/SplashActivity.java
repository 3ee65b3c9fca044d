/*
 * Runs the launch screen. It first checks for an active VPN and for VPN consent, then tears down
 * tunnels where needed and chains asynchronous loads: URL data, optional IP location data, then
 * server data. The progress bar steps to 5, 10, 15 and 20 percent along the way. Once servers are
 * known, it starts a countdown that moves the bar forward and either connects an ad VPN or
 * initializes ads directly, which leads to loading a splash ad. The splash-ad callbacks and the
 * countdown's end lead to goToNextScreen, which opens MainActivity and finishes this screen. The
 * vpnService, timer and isDisconnectedForAdVpn fields carry state between these callbacks.
 */
package com.dorsavan.limausa.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dorsavan.limausa.Application.DataManager;
import com.dorsavan.limausa.Application.DataService;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Dialog.OtherVPNDialog;
import com.dorsavan.limausa.Helper.AdHelper;
import com.dorsavan.limausa.Helper.Configs;
import com.dorsavan.limausa.Helper.DefaultVPNService;
import com.dorsavan.limausa.Helper.IPLocationLoader;
import com.dorsavan.limausa.Helper.InternetHelper;
import com.dorsavan.limausa.Helper.Logger;
import com.dorsavan.limausa.Helper.UIHelper;
import com.dorsavan.limausa.Helper.UrlDataLoader;
import com.dorsavan.limausa.Interface.DataServiceListener;
import com.dorsavan.limausa.Interface.OnFinishListener;
import com.dorsavan.limausa.Interface.SplashService;
import com.dorsavan.limausa.Interface.VpnUiListener;
import com.dorsavan.limausa.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The SplashService callbacks (the OnSplashAd methods and OnMinimized) and the DataServiceListener
 * callbacks are where the asynchronous steps re-enter this class.
 */
public class SplashActivity extends BaseActivity implements SplashService, DataServiceListener {
    // State reported by VpnServiceImpl while the V2Ray tunnel is connected
    private static final int V2RAY_TUN_CONNECTED = 3813;

    private ProgressBar progressBar;
    private TextView txtProgress;
    /**
     * Tag passed to every Logger call in this class.
     */
    private String TAG = "Tester";
    /**
     * Countdown created by startProgressWithCounting; it is cancelled when the splash ad loads so
     * that its onFinish cannot also navigate.
     */
    CountDownTimer timer;
    AdHelper adHelper = null;
    /**
     * Created only when MainApplication.isAdVpnAllowed() holds and stays null otherwise, which is
     * why each Destroy call here checks for null first.
     */
    VpnServiceImpl vpnService;
    /**
     * Set by isAnotherVPNRunning when this app's own tunnel is connected. Later it chooses which
     * MainApplication callback runs after the ad VPN connects, and whether a failed ad VPN leads
     * to reconnecting the last server.
     */
    private boolean isDisconnectedForAdVpn;

    private boolean isAnotherVPNRunning() {
        Logger.e(TAG, "isAnotherVPNRunning");
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            for (Network network : mConnectivityManager.getAllNetworks()) {
                NetworkInfo ni = mConnectivityManager.getNetworkInfo(network);
                // Any VPN network, including this app's own tunnel, makes the method return true.
                if (ni != null && ni.getType() == ConnectivityManager.TYPE_VPN) {
                    // The flag is set only when the VPN found is this app's connected tunnel; a
                    // VPN in any other state still returns true, but without the flag.
                    if (VpnServiceImpl.getCurrentState() == V2RAY_TUN_CONNECTED) {
                        this.isDisconnectedForAdVpn = true;
                        Logger.e(TAG, "Different VPN is running...");
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * VpnService.prepare returns null once the user has consented to this app acting as a VPN, so
     * a null intent means the permission is already held.
     */
    private boolean hasPermission() {
        Intent intent = VpnService.prepare(getApplicationContext());
        return intent == null;
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; only RESULT_OK counts as granted.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onPermissionApplyChanged(result.getResultCode() == Activity.RESULT_OK));

    /**
     * Returns true when the consent dialog was launched, in which case the outcome arrives later
     * through onPermissionApplyChanged. False means consent was already held and the caller must
     * continue by itself.
     */
    private boolean grantPermission() {
        Intent intent = VpnService.prepare(getApplicationContext());
        if (intent != null) {
            activityResultLauncher.launch(intent);
        }
        return intent != null;
    }

    /**
     * Clears any tunnel and shows the progress views that onCreate's dialog branch hid. It then
     * starts the load chain, or shows an offline dialog whose button disconnects and retries.
     */
    private void gotoForceDCState() {
        forceDisconnectVpnConnection();
        this.progressBar.setVisibility(View.VISIBLE);
        this.txtProgress.setVisibility(View.VISIBLE);
        if (InternetHelper.isNetworkAvailable(SplashActivity.this)) {
            loadUrlData();
        } else {
            UIHelper.showInternetAlertDialog(SplashActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectVpnConnection();
                    loadUrlData();
                }
            });
        }
    }

    private void onPermissionApplyChanged(boolean wasGranted) {
        Toast.makeText(this, wasGranted ? "Permission granted" : "Permission not granted.", Toast.LENGTH_SHORT).show();
        if (wasGranted) {
            gotoForceDCState();
        } else {
            // Declining consent ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adHelper = new AdHelper(this);
        setContentView(R.layout.activity_splash_screen);
        MainApplication.currentActivity = "SplashActivity";
        progressBar = findViewById(R.id.progressBar);
        txtProgress = findViewById(R.id.txtProgress);
        // Computed once here and used twice: to choose the dialog branch, and again in the else-if
        // below.
        boolean isAnotherVPNRunning = isAnotherVPNRunning();
        if (isAnotherVPNRunning && !hasPermission()) {
            this.progressBar.setVisibility(View.INVISIBLE);
            this.txtProgress.setVisibility(View.INVISIBLE);
            // The first listener recreates this activity so that all the checks run again. The
            // second requests consent or, if consent is already held, force-disconnects and
            // continues.
            new OtherVPNDialog(SplashActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    startActivity(getIntent());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (grantPermission()) {
                        Logger.e(TAG, "Permission granted.");
                    } else {
                        gotoForceDCState();
                    }
                }
            }).show();
        } else {
            Logger.e(TAG, "Progress :10%");
            showProgress(1);
            // When this app's tunnel is connected, it is stopped only if the config enables the ad
            // VPN service on connect; otherwise the tunnel stays up while loading proceeds.
            if (VpnServiceImpl.getCurrentState() == V2RAY_TUN_CONNECTED) {
                Logger.e(TAG, "V2RAY_TUN_CONNECTED. Disconnecting with StopV2Ray");
                if (Configs.getInstance().isAdVpnServiceEnabledOnConnected()) {
                    VpnServiceImpl.StopVPNService();
                }
                if (InternetHelper.isNetworkAvailable(SplashActivity.this)) {
                    loadUrlData();
                } else {
                    UIHelper.showInternetAlertDialog(SplashActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disconnectVpnConnection();
                            loadUrlData();
                        }
                    });
                }
            } else if (isAnotherVPNRunning) {
                Logger.e(TAG, "OtherVpn Running. Disconnecting with ForceDisconnect");
                gotoForceDCState();
            } else {
                if (InternetHelper.isNetworkAvailable(SplashActivity.this)) {
                    loadUrlData();
                } else {
                    UIHelper.showInternetAlertDialog(SplashActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disconnectVpnConnection();
                            loadUrlData();
                        }
                    });
                }
            }
        }
    }

    /**
     * First step of the load chain. When it finishes, the bar goes to 5 percent and IP location
     * loading follows. The offline retry disconnects any VPN and restarts from this step.
     */
    private void loadUrlData() {
        UrlDataLoader.load(SplashActivity.this, new OnFinishListener() {
            @Override
            public void onJobFinished() {
                showProgress(5);
                if (InternetHelper.isNetworkAvailable(SplashActivity.this)) {
                    loadIPLocationData();
                } else {
                    UIHelper.showInternetAlertDialog(SplashActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            disconnectVpnConnection();
                            loadUrlData();
                        }
                    });
                }
            }
        });
    }

    /**
     * With IP location data disabled, this step passes straight to LoadData, so the 10 percent
     * mark is never shown in that case.
     */
    private void loadIPLocationData() {
        if (Configs.getInstance().isIPLocationDataEnabled()) {
            IPLocationLoader.load(this, new OnFinishListener() {
                @Override
                public void onJobFinished() {
                    showProgress(10);
                    if (InternetHelper.isNetworkAvailable(SplashActivity.this)) {
                        LoadData();
                    } else {
                        UIHelper.showInternetAlertDialog(SplashActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disconnectVpnConnection();
                                loadIPLocationData();
                            }
                        });
                    }
                }
            });
        } else {
            LoadData();
        }
    }

    /**
     * Clamps only the upper end: for example, 97 plus a step of 6 shows 100, while negative values
     * pass through unchanged.
     */
    private void showProgress(int percentage) {
        if (percentage >= 100) {
            percentage = 100;
        }
        this.txtProgress.setText(percentage + "%");
        this.progressBar.setProgress(percentage);
    }

    /**
     * DataService gets this activity as its listener, so the result comes back through
     * onGetDataFromServerFinished or onGetDataFromServerFailed. Unlike the earlier steps, its
     * offline retry does not disconnect a VPN.
     */
    private void LoadData() {
        showProgress(15);
        Logger.e(TAG, "LoadData");
        if (InternetHelper.isNetworkAvailable(SplashActivity.this)) {
            new DataService(SplashActivity.this, SplashActivity.this).load(SplashActivity.this);
        } else {
            UIHelper.showInternetAlertDialog(SplashActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadData();
                }
            });
        }
    }

    /**
     * StopV2Ray runs only when this app's tunnel is connected; forceDisconnectVpnConnection runs
     * in every case.
     */
    private void disconnectVpnConnection() {
        Logger.e(TAG, "disconnectVpnConnection");
        if (VpnServiceImpl.getCurrentState() == V2RAY_TUN_CONNECTED) {
            Logger.e(TAG, "V2RAY_TUN_CONNECTED");
            VpnServiceImpl.StopV2Ray();
        }
        forceDisconnectVpnConnection();
        MainApplication.lastConnectedServer = null;
    }

    private void forceDisconnectVpnConnection() {
        Logger.e(TAG, "forceDisconnectVpnConnection");
        // A DefaultVPNService is started and then stopped at once. The last connected server is
        // cleared so that later code does not reconnect to it.
        DefaultVPNService v = new DefaultVPNService();
        v.start();
        v.stop();
        MainApplication.lastConnectedServer = null;
    }

    private void startProgressWithCounting() {
        Logger.e(TAG, "startProgressWithCounting");
        long finalTimeout;
        Configs config = Configs.getInstance();
        // Worked example: a splash timeout of 5000, 2 ad server retries, 3 traffic retries and a
        // traffic timeout of 1000 give 5000 + 2000 + 2*3*1000 = 13000 ms. Without the ad VPN, the
        // same config gives 7000 ms.
        if (MainApplication.isAdVpnAllowed()) {
            finalTimeout = (config.getSplashTimeOut() + 2000) + (config.getAdVpnServerRetryCount() * config.getCheckAdVpnTrafficRetryCount() * config.getCheckTrafficAdVpnTimeout());
        } else {
            finalTimeout = config.getSplashTimeOut() + 2000;
        }

        Logger.e(TAG, "startProgressWithCounting Timeout : " + finalTimeout);
        timer = new CountDownTimer(finalTimeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) {
                    return;
                }
                // Each one-second tick adds 80000 / finalTimeout, truncated by the int cast. For
                // 13000 ms that is about 6.15, so 6 points per tick; a timeout above 80000 ms adds
                // 0 per tick.
                float percentageLeft = (80000f / finalTimeout);

                int progress = progressBar.getProgress();

                showProgress(progress + (int) percentageLeft);
            }

            @Override
            public void onFinish() {
                Logger.e(TAG, "startProgressWithCounting onFinish");
                // Navigates only if this is still the last launched activity, so a leftover
                // countdown from an older splash instance does nothing.
                if (MainApplication.lastLaunchedActivity == SplashActivity.this) {
                    goToNextScreen(0);
                }
            }
        };
        timer.start();
    }

    @Override
    public void onGetDataFromServerFinished() {
        Logger.e(TAG, "onGetDataFromServerFinished");
        showProgress(20);
        // With no servers, the user can only restart the app; neither the countdown nor ads are
        // started.
        if (DataManager.Servers.size() == 0) {
            UIHelper.showInvalidServer(SplashActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.RestartApp();
                }
            });
        } else {
            // The countdown starts before the ad VPN or ads, so its onFinish caps how long the
            // rest of this phase can keep the screen open.
            startProgressWithCounting();
            if (MainApplication.isAdVpnAllowed()) {
                Logger.e(TAG, "onGetDataFromServerFinished -> isAdVpnAllowed");
                vpnService = new VpnServiceImpl(SplashActivity.this, DataManager.getAdServers(), new VpnUiListener() {
                    @Override
                    public void onBeforeConnected() {
                    }

                    @Override
                    public void onConnecting() {
                    }

                    @Override
                    public void onConnected() {
                    }

                    @Override
                    public void onDisconnected() {
                    }

                    @Override
                    public void onServerNotReachable() {
                    }

                    @Override
                    public void onConnectedSuccessfully() {
                        Logger.e(TAG, "onConnectedSuccessfully");
                        // Raises the bar to 75 percent, but never moves it backward if the
                        // countdown has already passed that.
                        if (progressBar.getProgress() < 75) {
                            showProgress(75);
                        }
                        if (isDisconnectedForAdVpn) {
                            Logger.e(TAG, "onGetDataFromServerFinished -> VpnService -> onConnectedSuccessfully");
                            MainApplication.onConnectedToAdServerForDisconnecting();
                        } else {
                            Logger.e(TAG, "onGetDataFromServerFinished -> VpnService -> onConnectedToAdServer");
                            MainApplication.onConnectedToAdServer();
                        }
                        initAds();
                    }

                    @Override
                    public void onVpnCompletelyFailedToConnect() {
                        Logger.e(TAG, "onGetDataFromServerFinished -> VpnService -> onVpnCompletelyFailedToConnect");
                        // If this app's tunnel was dropped for the ad VPN and a last server is
                        // known, that server is reconnected and ads start one second later;
                        // otherwise ads start at once.
                        if (isDisconnectedForAdVpn && MainApplication.lastConnectedServer != null) {
                            Logger.e(TAG, "onGetDataFromServerFinished -> VpnService -> isDisconnectedForAdVpn");
                            MainApplication.connectToLastServer();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initAds();
                                }
                            }, 1000);
                        } else {
                            Logger.e(TAG, "onGetDataFromServerFinished -> VpnService -> not isDisconnectedForAdVpn");
                            initAds();
                        }
                    }

                    @Override
                    public void OnStatReceived() {
                    }
                }, Configs.getInstance().getAdVpnServerRetryCount(), Configs.getInstance().getShouldVerifyAdVpnConnection(), Configs.getInstance().getCheckTrafficAdVpnTimeout(), Configs.getInstance().getCheckAdVpnTrafficRetryCount());
                // When this app's tunnel is connected, it is stopped first, and StartVPN is posted
                // 400 ms later instead of running right after the stop.
                vpnService.initVpn(false);
                if (VpnServiceImpl.getCurrentState() == V2RAY_TUN_CONNECTED) {
                    vpnService.StopVPN();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vpnService.StartVPN();
                        }
                    }, 400);
                } else {
                    vpnService.StartVPN();
                }
            } else {
                Logger.e(TAG, "onGetDataFromServerFinished -> Normal Ad Loading");
                initAds();
            }
        }
    }

    @Override
    public void onGetDataFromServerFailed() {
        Logger.e(TAG, "SplashActivity-> onGetDataFromServerFailed");
        UIHelper.showServiceNotAvailable(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData();
            }
        });
    }

    @Override
    public void OnSplashAdDismissed() {
        Logger.e(TAG, "SplashActivity-> OnSplashAdDismissed->gotonextserver");
        goToNextScreen(0);
    }

    @Override
    public void OnSplashAdTimeout() {
        Logger.e(TAG, "SplashActivity-> OnSplashAdTimeout->gotonextserver");
        goToNextScreen(0);
    }

    /**
     * Cancelling the timer keeps its onFinish from also calling goToNextScreen. The ad is shown
     * only if this is still the last launched activity, and the ad VPN is destroyed right after
     * showSplashAd is called.
     */
    @Override
    public void OnSplashAdLoaded() {
        showProgress(100);
        if (timer != null)
            timer.cancel();
        if (MainApplication.lastLaunchedActivity == this) {
            adHelper.showSplashAd();
            if (vpnService != null) {
                vpnService.Destroy();
            }

        }
    }

    @Override
    public void OnSplashAdFailedToLoad() {
        Logger.e(TAG, "SplashActivity-> OnSplashAdFailedToLoad->goToNextScreen");
        if (MainApplication.lastLaunchedActivity == this) {
            goToNextScreen(0);
        }
    }

    /**
     * Finishes without opening MainActivity.
     */
    @Override
    public void OnMinimized() {
        finish();
    }

    /**
     * The delay d is in milliseconds. Each caller in this class passes 0, which still posts the
     * work to run after the current message. If the app is minimized or this screen is finishing,
     * it just closes; otherwise the ad VPN is destroyed and MainActivity is opened. Any exception
     * still opens MainActivity, so the user is not left on the splash screen.
     */
    public void goToNextScreen(long d) {
        Logger.e(TAG, "goToNextScreen");
        showProgress(100);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MainApplication.isMinimized || isFinishing()) {
                        finish();
                    } else {
                        if (vpnService != null) {
                            vpnService.Destroy();
                        }
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                        Logger.e(TAG, "Start MainActivity");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                    Logger.e(TAG, "Exception Start MainActivity");

                }
            }
        }, d);
    }

    /**
     * Reached after the ad VPN succeeds or fails, or directly when the ad VPN is not allowed.
     * MobileAds.initialize reports back asynchronously, and the check below skips ad loading once
     * another activity has become current.
     */
    private void initAds() {
        Logger.e(TAG, "initAds");
        MobileAds.initialize(SplashActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Logger.e(TAG, "onInitializationComplete");
                // This compares references, not text. It holds because onCreate assigns the same
                // string literal, and interned literals share one reference.
                if (MainApplication.currentActivity == "SplashActivity") {
                    adHelper.loadSplashAd();

                    // When this app's tunnel is connected and the app is in the
                    // connected-to-ad-server-for-disconnecting state, the disconnected ad is
                    // preloaded only if the config enables it. Otherwise the connecting ad is
                    // loaded.
                    if (VpnServiceImpl.getCurrentState() == V2RAY_TUN_CONNECTED && MainApplication.isConnectedToAdServerForDisconnecting()) {
                        if (Configs.getInstance().isDcunitPreloadingEnabled()) {
                            adHelper.loadDisconnectedAd("", false);
                        }
                    } else {
                        adHelper.loadConnectingAd();
                    }

                }
            }
        });
    }


}
