/*
 * Main VPN screen. A play tap runs the VPN permission check, then an optional connecting ad, then
 * StartVPN on the VpnServiceImpl built in onCreate. That service's callbacks drive the progress
 * bar, UIHelper modes, ads and the follow-up screens. A location dialog lists the servers: picks
 * go through LocationItemClickListener, and the ping button either pings every server in turn or
 * tests the selected one through a PingWithVerify tunnel. The small listener and runnable classes
 * of this package reach back into the screen through the static accessors below.
 */
package com.dorsavan.limausa.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavan.limausa.Application.DataManager;
import com.dorsavan.limausa.Application.DataService;
import com.dorsavan.limausa.Application.JavaCodes;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Dialog.ShareDialog;
import com.dorsavan.limausa.Helper.AdHelper;
import com.dorsavan.limausa.Helper.Configs;
import com.dorsavan.limausa.Helper.IntentHelper;
import com.dorsavan.limausa.Helper.LocationRecyclerAdapter;
import com.dorsavan.limausa.Helper.RateDialogHelper;
import com.dorsavan.limausa.Helper.RemoteLogger;
import com.dorsavan.limausa.Helper.UIHelper;
import com.dorsavan.limausa.Helper.UpdateHelper;
import com.dorsavan.limausa.Interface.VPNService;
import com.dorsavan.limausa.Interface.VpnAdListener;
import com.dorsavan.limausa.Interface.VpnUiListener;
import com.dorsavan.limausa.Model.Server;
import com.dorsavan.limausa.R;
import com.dorsavan.limausa.databinding.ActivityServerListBinding;
import com.google.android.material.navigation.NavigationView;
import com.stealthcopter.networktools.Ping;

/**
 * Main screen of the VPN app: connect and disconnect, the location list with its pings, the ads
 * around them, sharing, the drawer and update prompts.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, VPNService,
        VpnAdListener, VpnUiListener, AdapterView.OnItemSelectedListener {

    /**
     * Built once in onCreate over the whole server list; Destroy and initVpn are called around
     * pings and starts to swap its receiver.
     */
    private VpnServiceImpl vpnService;
    /**
     * Id of the server last picked in the location dialog; it is empty until the first pick and
     * static, so it outlives this instance.
     */
    public static String Server_ID = "";
    private Dialog LocationDialog;
    private LinearLayout layout_country;
    private ImageView imgFlag;
    private TextView txtCountry;

    private Button btnPing;
    CountDownTimer t;

    /**
     * Current VerifyProgressTimer; showProgressBar cancels any previous one before making a new
     * one, and hideProgressBar cancels it.
     */
    private CountDownTimer timer;
    private LinearLayout layout_verify;
    private RelativeLayout PlayButton;
    private ProgressBar prgVerify;
    private TextView txtVerify;
    private TextView txtBrowse;
    private TextView TimeInfo;
    private NavigationView navigationView;

    private MenuItem nav_update;
    private LocationRecyclerAdapter adapter;
    ProgressDialog pd;
    /**
     * Null until initAds runs in onCreate; onPlayButtonClick and onDisconnectConfirmed dereference
     * it.
     */
    private AdHelper adHelper = null;
    /**
     * The first back press sets it, and DoubleBackResetRunnable clears it 2000 ms later; back
     * leaves the screen only while it is set.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private boolean shouldVerifyConnection = true;
    /**
     * Index into DataManager.getVPNServers() of the selected server. It starts at 0,
     * LocationItemClickListener sets it, and setCountryDetails and the verified ping read it.
     */
    private int configIndex = 0;
    private int checkTrafficTimeout = 3000;
    /**
     * Overwritten from Configs in onCreate; it multiplies the per-step timeout to give the length
     * of the verify progress bar.
     */
    private int checkTrafficRetryCount = 2;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * runnables posted from ping threads run there.
     */
    private Handler handler = new Handler();

    private static RecyclerView RV;

    // field and method accessors used by the helper classes
    static Dialog getLocationDialog(MainActivity activity) {
        return activity.LocationDialog;
    }

    static LocationRecyclerAdapter getAdapter(MainActivity activity) {
        return activity.adapter;
    }

    static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    static LinearLayout getLayoutCountry(MainActivity activity) {
        return activity.layout_country;
    }

    static int getPingPosition(MainActivity activity) {
        return activity.pingPosition;
    }

    static ProgressBar getPrgVerify(MainActivity activity) {
        return activity.prgVerify;
    }

    static VpnServiceImpl getVpnService(MainActivity activity) {
        return activity.vpnService;
    }

    static void setConfigIndex(MainActivity activity, int value) {
        activity.configIndex = value;
    }

    static void setDoubleBackToExitPressedOnce(MainActivity activity, boolean value) {
        activity.doubleBackToExitPressedOnce = value;
    }

    static void setPingPosition(MainActivity activity, int value) {
        activity.pingPosition = value;
    }

    static void onDisconnectConfirmed(MainActivity activity) {
        activity.onDisconnectConfirmed();
    }

    static void onPingButtonClicked(MainActivity activity) {
        activity.onPingButtonClicked();
    }

    static void pingServer(MainActivity activity) {
        activity.pingServer();
    }

    static void setCountryDetails(MainActivity activity) {
        activity.setCountryDetails();
    }

    static void showShareAppDialog(MainActivity activity) {
        activity.showShareAppDialog();
    }

    // launcher for activity results
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);

    @Override
    public Activity Context() {
        return this;
    }

    // grant permission
    private boolean grantPermission() {
        // VpnService.prepare returns null when consent is already held; otherwise the system
        // consent screen is launched, and true tells the caller to wait for the result.
        Intent intent = VpnService.prepare(getApplicationContext());
        if (intent != null) {
            activityResultLauncher.launch(intent);
        }
        return intent != null;
    }

    // on permission apply changed
    private void onPermissionApplyChanged(boolean paramBoolean) {
        // Only an approved consent re-enters onPlayButtonClick; a refusal leaves the screen as it
        // was.
        if (paramBoolean) {
            onPlayButtonClick();
        }
    }

    // handle activity result
    private void handleActivityResult(ActivityResult result) {
        onPermissionApplyChanged(result.getResultCode() == Activity.RESULT_OK);
    }

    // On Stat Received
    public void OnStatReceived() {
        // Stats that arrive while the UI is not in connected mode are dropped.
        if (UIHelper.connected) {
            TimeInfo.setText(VpnServiceImpl.Duration);
        }
    }

    // init views
    public void initViews() {
        // Must run after setContentView. One MainClickListener instance serves all five views and
        // dispatches by view id.
        layout_country = findViewById(R.id.layout_country);
        imgFlag = findViewById(R.id.imgFlag);
        txtCountry = findViewById(R.id.txtCountry);
        layout_verify = findViewById(R.id.layout_verify);
        PlayButton = findViewById(R.id.frameButton);
        prgVerify = findViewById(R.id.prgVerify);
        txtVerify = findViewById(R.id.txtVerify);
        txtBrowse = findViewById(R.id.txtBrowse);
        TimeInfo = findViewById(R.id.time_info_tv);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        nav_update = navigationView.getMenu().findItem(R.id.nav_update);
        // The update item is offered only when the config names a newer version.
        nav_update.setVisible(UpdateHelper.isUpdateAvailable());
        View.OnClickListener onClickListener = new MainClickListener(this);
        PlayButton.setOnClickListener(onClickListener);
        layout_country.setOnClickListener(onClickListener);
        findViewById(R.id.imgDownload).setOnClickListener(onClickListener);
        findViewById(R.id.imgShare).setOnClickListener(onClickListener);
        findViewById(R.id.share_us_tv).setOnClickListener(onClickListener);
    }

    // on drawer click
    public void onDrawerClick() {
        DrawerLayout drawer = findViewById(R.id.main_activity);
        drawer.openDrawer(GravityCompat.START);
    }

    // Show share app dialog
    private void showShareAppDialog() {
        new ShareDialog(this, getString(R.string.sharetitletext), getString(R.string.sharecontenttext), false,
                new GooglePlayShareClickListener(this), new DirectShareClickListener(this)).show();
    }

    // set country details
    private void setCountryDetails() {
        // configIndex must be within the list; an empty server list makes this get throw during
        // onCreate.
        Server server = DataManager.getVPNServers().get(configIndex);
        imgFlag.setImageResource(server.getFlag());
        txtCountry.setText(server.getHostname());
    }

    @Override
    public void StartVPN() {
        // A fresh receiver on this screen, as a server ping may have put its own in place.
        vpnService.Destroy();
        // initVpn(false) registers this screen's receiver; PingWithVerify passes true for its test
        // tunnel instead.
        vpnService.initVpn(false);
        vpnService.StartVPN();
    }

    @Override
    public void StopVPN() {
        vpnService.StopVPN();
    }

    @Override
    public void onServerNotReachable() {
        hideProgressBar();
    }

    @Override
    public void onBeforeConnected() {
        showProgressBar();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectedSuccessfully() {
        // Stores the connected server for other screens, then starts the network checker with the
        // disconnect intervals and switches from Configs.
        hideProgressBar();
        UIHelper.changeUiModeToConnected();
        MainApplication.lastConnectedServer = VpnServiceImpl.selectedServer;
        Configs configs = Configs.getInstance();
        VpnServiceImpl.startCheckNetworkTimer(this, getString(R.string.vpn_disconnected), configs.getDisconnectInterval(),
                configs.getForceDisconnectInterval(), configs.isDisconnectCheckerEnabled(), configs.isForceDisconnectEnabled());
        // The connected screen opens once the connected ad is done with, or at once when there is none.
        if (configs.getAcunit() == null || configs.getAcunit().isEmpty()) {
            startActivity(new Intent(this, ConnectedActivity.class));
        } else {
            adHelper.loadConnectedAd(getString(R.string.donotleaveapp));
        }
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onDisconnected() {
        hideProgressBar();
        VpnServiceImpl.stopCheckNetworkTime();
        // Only the end of a connection the user had counts; a failed try on the way to the next server
        // does not.
        if (UIHelper.connected) {
            UIHelper.changeUiModeToDisconnected();
            if (Configs.getInstance().isDisconnectedlogenabled()) {
                RemoteLogger.getInstance(this).logDisconnected(VpnServiceImpl.selectedServer, null);
            }
            startActivity(new Intent(this, DisconnectActivity.class));
            RateDialogHelper.showDialog(this);
        }
    }

    @Override
    public void onVpnCompletelyFailedToConnect() {
        // Runs after all servers failed: it shows a progress dialog and fetches the list again.
        // ReloadServersListener restarts the connect only if pd is still showing when the data
        // arrives.
        hideProgressBar();
        pd = JavaCodes.showProgressDialog(this, getString(R.string.gettingfresshservers));
        new DataService(this, new ReloadServersListener(this)).reloadServers(this);
    }

    @Override
    public void OnMinimized() {
        UIHelper.changeUiModeToDisconnected();
    }

    /**
     * Tick counter for VerifyProgressTimer; showProgressBar resets it, and each tick multiplies it
     * by the step timeout to set the progress.
     */
    int t_index = 0;
    /**
     * Index of the server being pinged in a ping-all run; ServerPingListener advances it after
     * each result.
     */
    private int pingPosition = 0;

    // Show Progress Bar
    private void showProgressBar() {
        // With a 3000 ms step and 2 retries, the bar's max and the timer's length are both 6000
        // ms, and the timer ticks every 3000 ms, each tick adding 3000 to the progress.
        int stepMillis = Configs.getInstance().getCheckTrafficTimeout();
        t_index = 0;
        prgVerify.setMax(stepMillis * checkTrafficRetryCount);
        prgVerify.setProgress(0);
        layout_verify.setVisibility(View.VISIBLE);
        // Cancelling the previous timer keeps two timers from both advancing t_index.
        if (timer != null) {
            timer.cancel();
        }
        timer = new VerifyProgressTimer(this, (long) stepMillis * checkTrafficRetryCount, stepMillis);
        timer.start();
    }

    // Hide Progress Bar
    private void hideProgressBar() {
        // timer is null until the first connect try has shown the bar.
        if (timer != null) {
            timer.cancel();
        }
        prgVerify.setProgress(0);
        layout_verify.setVisibility(View.GONE);
    }

    // on play button click
    public void onPlayButtonClick() {
        // While connected, the button asks for confirmation before disconnecting instead of
        // connecting again.
        if (UIHelper.connected) {
            showConfirmDisconnectDialog();
            return;
        }
        // Without VPN permission the system asks first; onPermissionApplyChanged comes back here.
        if (grantPermission()) {
            return;
        }
        // A loaded connecting ad is shown first; the connect follows when it is dismissed.
        if (adHelper.isConnectingAdLoaded()) {
            adHelper.showConnectingAd();
        } else {
            // The start is posted to the handler, so it runs after this click handler returns.
            handler.post(new StartVpnRunnable(this));
        }
    }

    //Initiate Locations
    public void InitiateLocationWindow() {
        // Builds the dialog once, from onCreate; ShowLocationsWindow only shows it, so this must
        // run before any country tap or rewarded-ad callback.
        LocationDialog = new Dialog(this);
        LocationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityServerListBinding binding = ActivityServerListBinding.inflate(getLayoutInflater());
        LocationDialog.setContentView(binding.getRoot());
        btnPing = binding.btnPing;
        btnPing.setOnClickListener(new PingButtonClickListener(this));
        binding.icBackTv.setOnClickListener(new LocationDialogCloseClickListener(this));
        binding.statusSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.server_status, android.R.layout.simple_spinner_item));
        binding.statusSpinner.setOnItemSelectedListener(this);
        adapter = new LocationRecyclerAdapter(DataManager.getVPNServers(), new LocationItemClickListener(this));
        RV = binding.rv;
        RV.setLayoutManager(new LinearLayoutManager(this));
        RV.setAdapter(adapter);
        // These two listeners disable the country row while the dialog is up and re-enable it when
        // the dialog closes.
        LocationDialog.setOnShowListener(new LocationDialogShowListener(this));
        LocationDialog.setOnDismissListener(new LocationDialogDismissListener(this));
    }

    // Show Locations Window
    public void ShowLocationsWindow() {
        LocationDialog.show();
    }



    // ping server
    private void pingServer() {
        // Runs on the ping thread from the second server on; the callback posts the row update.
        Server server = DataManager.getVPNServers().get(pingPosition);
        // Each finish or error callback advances pingPosition and calls this again, so servers are
        // pinged one after another, not in parallel.
        Ping.onAddress(server.getIp()).doPing(new ServerPingListener(this, server));
    }

    // ping server with verify
    private void pingServerWithVerify() {
        // The test tunnel reports through a receiver of its own, so this screen's one steps aside.
        vpnService.Destroy();
        PingWithVerify pingWithVerify = new PingWithVerify(this, DataManager.getVPNServers(), new PingWithVerifyListener(this));
        // Only the selected server, at configIndex, is tested; PingWithVerifyListener receives the
        // result.
        pingWithVerify.pingPosition = configIndex;
        pingWithVerify.pingWithVerify();
    }

    // start ping all
    private void startPingAll() {
        // Restarts the chain from the first server; an empty list makes pingServer throw.
        pingPosition = 0;
        handler.post(new EmptyRunnable(this));
        pingServer();
    }

    //init ads
    public void initAds() {
        // The splash's helper holds the ads it preloaded, so this screen takes over its callbacks.
        adHelper = AdHelper.instance != null ? AdHelper.instance : new AdHelper(this, this);
        adHelper.adListener = this;
        adHelper.vpnService = this;
        // A connecting ad that the splash already loaded is kept; otherwise loading starts now.
        if (!adHelper.isConnectingAdLoaded()) {
            adHelper.loadConnectingAd();
        }
    }

    //ONCONNECTING ADS
    @Override
    public void OnConnectingAdDismissed() {
        // Runs the connect that the ad held back, then loads the next connecting ad for the
        // following try.
        handler.post(new StartVpnAfterAdRunnable(this));
        adHelper.loadConnectingAd();
    }

    @Override
    public void OnConnectingAdFailedToLoad() {
    }

    @Override
    public void OnConnectingAdLoaded() {
    }

    @Override
    public void OnConnectingAdTimeout() {
    }

    //ONCONNECTED ADS
    @Override
    public void OnConnectedAdDismissed() {
        // Dismissal, failure and timeout of the connected ad all lead to ConnectedActivity; a
        // successful load alone does nothing.
        startActivity(new Intent(this, ConnectedActivity.class));
    }

    @Override
    public void OnConnectedAdFailedToLoad() {
        startActivity(new Intent(this, ConnectedActivity.class));
    }


    @Override
    public void OnConnectedAdLoaded() {
    }

    @Override
    public void OnConnectedAdTimeout() {
        startActivity(new Intent(this, ConnectedActivity.class));
    }

    //ONDISCONNECTED ADS
    @Override
    public void OnDisconnectedAdDismissed() {
        // A disconnect that waited behind the disconnect ad completes when the ad is dismissed or
        // times out.
        StopVPN();
    }

    @Override
    public void OnDisconnectedAdTimeout() {
        StopVPN();
    }

    @Override
    public void OnDisonnectedAdFailedToLoad() {
    }

    @Override
    public void OnDisonnectedAdLoaded() {
    }


    //ONREWARDED ADS

    @Override
    public void OnRewardedAdDismissed() {
        // The rewarded ad stands in front of the location list; dismissal, failure and timeout all
        // open it.
        ShowLocationsWindow();
    }

    @Override
    public void OnRewardedAdFailedToLoad() {
        ShowLocationsWindow();
    }

    @Override
    public void OnRewardedAdLoaded() {
    }

    @Override
    public void OnRewardedAdTimeout() {
        ShowLocationsWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before setCountryDetails, which uses the flag and name views it
        // finds; vpnService must exist before the posted initVpn runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        MainApplication.currentActivity = "MainActivity";
        initViews();
        UIHelper.initialize(this);
        shouldVerifyConnection = Configs.getInstance().getShouldVerifyConnection();
        // The retry count feeds both the service and showProgressBar, so the bar's length matches
        // the number of traffic checks.
        checkTrafficRetryCount = Configs.getInstance().getCheckTrafficRetryCount();
        vpnService = new VpnServiceImpl(this, DataManager.getVPNServers(), this, DataManager.getVPNServers().size(),
                shouldVerifyConnection, Configs.getInstance().getCheckTrafficTimeout(), checkTrafficRetryCount);
        // Registered once this screen has started: the receiver goes on the last launched activity.
        handler.post(() -> vpnService.initVpn(false));
        UIHelper.firstInit(VpnServiceImpl.getCurrentState());
        initAds();
        InitiateLocationWindow();
        setCountryDetails();
        UpdateHelper.checkForUpdate(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    private void onPingButtonClicked() {
        // In test mode the selected server is measured through a test tunnel.
        if (Configs.getInstance().isTestModeOn()) {
            pingServerWithVerify();
        } else {
            startPingAll();
        }
    }


    @Override
    protected void onDestroy() {
        // Tears down vpnService before the activity goes.
        Destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first leaves through super; the first press only
        // sets the flag, shows a toast and schedules the reset.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.double_back_btn, Toast.LENGTH_SHORT).show();
        handler.postDelayed(new DoubleBackResetRunnable(this), 2000);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every item, known or not, closes the drawer and returns true, so NavigationView shows it
        // as selected.
        int id = item.getItemId();
        if (id == R.id.nav_share) {
            showShareAppDialog();
        } else if (id == R.id.nav_rate) {
            RateDialogHelper.showRate(this);
        } else if (id == R.id.nav_privacy) {
            IntentHelper.openApplicationPageOnGooglePlay(Configs.getInstance().getPrivacyUrl(), this);
        } else if (id == R.id.nav_contact_us) {
            // The mailto URI has no recipient; only the subject, the app name, is filled in.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app)));
        } else if (id == R.id.nav_update) {
            IntentHelper.onUpdateClick(this);
        }
        DrawerLayout drawer = findViewById(R.id.main_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // show confirm disconnect dialog
    public void showConfirmDisconnectDialog() {
        // The positive button routes to onDisconnectConfirmed; the negative button does nothing
        // beyond closing the dialog.
        new AlertDialog.Builder(this, R.style.disconnectdialog)
                .setMessage(R.string.disconnectmessage)
                .setPositiveButton(R.string.rd_positive, new DisconnectConfirmClickListener(this))
                .setNegativeButton(R.string.rd_negative, new DisconnectNoClickListener(this))
                .show();
    }

    // on disconnect confirmed
    private void onDisconnectConfirmed() {
        // When a disconnect ad exists it is loaded, and OnDisconnectedAdDismissed or
        // OnDisconnectedAdTimeout later calls StopVPN; otherwise the VPN stops at once.
        if (adHelper.isDisconnectAdExists()) {
            adHelper.loadDisconnectedAd(getString(R.string.disconnecting), true);
        } else {
            StopVPN();
        }
    }


    // destroy
    public void Destroy() {
        vpnService.Destroy();
    }


}
