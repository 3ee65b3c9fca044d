package com.dorsavan.limausa.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Helper.AdHelper;
import com.dorsavan.limausa.Helper.LocationRecyclerAdapter;
import com.dorsavan.limausa.Interface.VPNService;
import com.dorsavan.limausa.Interface.VpnAdListener;
import com.dorsavan.limausa.Interface.VpnUiListener;
import com.google.android.material.navigation.NavigationView;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

/**
 * Main screen of the VPN app; method bodies are native and registered in the static initializer,
 * so only fields and the listener classes below carry Java logic.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, VPNService,
        VpnAdListener, VpnUiListener, AdapterView.OnItemSelectedListener {

    private VpnServiceImpl vpnService;
    /**
     * Id of the server last picked in the location list; static, so it outlives this activity
     * instance.
     */
    public static String Server_ID = "";
    private Dialog LocationDialog;
    private LinearLayout layout_country;
    private ImageView imgFlag;
    private TextView txtCountry;

    private Button btnPing;
    CountDownTimer t;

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
    private AdHelper adHelper = null;
    private boolean doubleBackToExitPressedOnce = false;
    private boolean shouldVerifyConnection = true;
    /**
     * Index into the server list that the VPN service is set to; changed by the location list
     * click.
     */
    private int configIndex = 0;
    /**
     * Read nowhere in the Java shown; the verify timer uses Configs.getCheckTrafficTimeout
     * instead.
     */
    private int checkTrafficTimeout = 3000;
    private int checkTrafficRetryCount = 2;


    /**
     * Handler bound to the thread that builds the activity, so posted ping updates run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    private static RecyclerView RV;

    static {
        // Must run before any native method here is called, or those calls fail with
        // UnsatisfiedLinkError.
        DtcLoader.registerNativesForClass(16, MainActivity.class);
        Hidden0.special_clinit_16_150(MainActivity.class);
    }

    // field and method accessors used by the helper classes
    static native Dialog _$$Nest$fgetLocationDialog(MainActivity activity);

    /**
     * Static accessors let the listener classes reach private fields and methods of this activity.
     */
    static native LocationRecyclerAdapter _$$Nest$fgetadapter(MainActivity activity);

    static native Handler _$$Nest$fgethandler(MainActivity activity);

    static native LinearLayout _$$Nest$fgetlayout_country(MainActivity activity);

    /**
     * Ping walk position; read and advanced by the ping callback to move on to the next server.
     */
    static native int _$$Nest$fgetpingPosition(MainActivity activity);

    static native ProgressBar _$$Nest$fgetprgVerify(MainActivity activity);

    static native VpnServiceImpl _$$Nest$fgetvpnService(MainActivity activity);

    static native void _$$Nest$fputconfigIndex(MainActivity activity, int value);

    static native void _$$Nest$fputdoubleBackToExitPressedOnce(MainActivity activity, boolean value);

    static native void _$$Nest$fputpingPosition(MainActivity activity, int value);

    static native void _$$Nest$monDisconnectConfirmed(MainActivity activity);

    static native void _$$Nest$monPingButtonClicked(MainActivity activity);

    static native void _$$Nest$mpingServer(MainActivity activity);

    static native void _$$Nest$msetCountryDetails(MainActivity activity);

    static native void _$$Nest$mshowShareAppDialog(MainActivity activity);

    // launcher for activity results
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::_lambda$new$0);

    @Override
    public native Activity Context();

    // grant permission
    private native boolean grantPermission();

    // on permission apply changed
    private native void onPermissionApplyChanged(boolean paramBoolean);

    // handle activity result
    private native void _lambda$new$0(ActivityResult result);

    // On Stat Received
    public native void OnStatReceived();

    // init views
    public native void initViews();

    // on drawer click
    public native void onDrawerClick();

    // Show share app dialog
    private native void showShareAppDialog();

    // set country details
    private native void setCountryDetails();

    @Override
    public native void StartVPN();

    @Override
    public native void StopVPN();

    @Override
    public native void onServerNotReachable();

    @Override
    public native void onBeforeConnected();

    @Override
    public native void onConnected();

    @Override
    public native void onConnectedSuccessfully();

    @Override
    public native void onConnecting();

    @Override
    public native void onDisconnected();

    @Override
    public native void onVpnCompletelyFailedToConnect();

    @Override
    public native void OnMinimized();

    /**
     * Tick count of the verify timer; each tick advances the verify progress bar by one step.
     */
    int t_index = 0;
    /**
     * Position of the next server to ping; the walk stops once it reaches the server list size.
     */
    private int pingPosition = 0;

    // Show Progress Bar
    private native void showProgressBar();

    // Hide Progress Bar
    private native void hideProgressBar();

    // on play button click
    public native void onPlayButtonClick();

    //Initiate Locations
    public native void InitiateLocationWindow();

    // Show Locations Window
    public native void ShowLocationsWindow();



    // ping server
    private native void pingServer();

    // ping server with verify
    private native void pingServerWithVerify();

    // start ping all
    private native void startPingAll();

    //init ads
    public native void initAds();

    //ONCONNECTING ADS
    @Override
    public native void OnConnectingAdDismissed();

    @Override
    public native void OnConnectingAdFailedToLoad();

    @Override
    public native void OnConnectingAdLoaded();

    @Override
    public native void OnConnectingAdTimeout();

    //ONCONNECTED ADS
    @Override
    public native void OnConnectedAdDismissed();

    @Override
    public native void OnConnectedAdFailedToLoad();


    @Override
    public native void OnConnectedAdLoaded();

    @Override
    public native void OnConnectedAdTimeout();

    //ONDISCONNECTED ADS
    @Override
    public native void OnDisconnectedAdDismissed();

    @Override
    public native void OnDisconnectedAdTimeout();

    @Override
    public native void OnDisonnectedAdFailedToLoad();

    @Override
    public native void OnDisonnectedAdLoaded();


    //ONREWARDED ADS

    @Override
    public native void OnRewardedAdDismissed();

    @Override
    public native void OnRewardedAdFailedToLoad();

    @Override
    public native void OnRewardedAdLoaded();

    @Override
    public native void OnRewardedAdTimeout();

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    @Override
    public native void onNothingSelected(AdapterView<?> adapterView);

    private native void onPingButtonClicked();


    @Override
    protected native void onDestroy();

    @Override
    public native void onBackPressed();

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public native boolean onNavigationItemSelected(MenuItem item);

    // show confirm disconnect dialog
    public native void showConfirmDisconnectDialog();

    // on disconnect confirmed
    private native void onDisconnectConfirmed();


    // destroy
    public native void Destroy();


}
