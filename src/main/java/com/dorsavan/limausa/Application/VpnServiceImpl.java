/*
 * Runs VPN connection attempts through V2rayController over a list of servers and reports progress
 * to a VpnUiListener. initVpn registers a broadcast receiver that turns core state broadcasts into
 * VpnStateManager updates, and StartVPN launches the core with the server at the current index.
 * When the core reports connected, the link is optionally verified by loading an ad, by pinging
 * through the tunnel or by an HTTP GET, each retried against a per-server counter. A failed server
 * leads to onServerNotReachable, which stops the core, waits until it reports disconnected and
 * starts the next server, until the server budget or the list runs out. The last handled state,
 * the chosen server, the receiver and the disconnect timer are static, so they are shared across
 * instances.
 */
package com.dorsavan.limausa.Application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorsavan.limausa.Ads.AdItem;
import com.dorsavan.limausa.Helper.Configs;
import com.dorsavan.limausa.Helper.Logger;
import com.dorsavan.limausa.Helper.RemoteLogger;
import com.dorsavan.limausa.Helper.UIHelper;
import com.dorsavan.limausa.Helper.VpnStateManager;
import com.dorsavan.limausa.Interface.AdListener;
import com.dorsavan.limausa.Interface.LogListener;
import com.dorsavan.limausa.Interface.VPNService;
import com.dorsavan.limausa.Interface.VpnUiListener;
import com.dorsavan.limausa.Model.Server;
import com.dorsavan.limausa.R;

import dev.dev7.lib.v2ray.V2rayController;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Drives connection attempts over a server list. The broadcast receiver maps core state strings to
 * VpnStateManager's STATE_CONNECTED, STATE_CONNECTING and STATE_DISCONNECTED.
 */
public class VpnServiceImpl implements VPNService {
    /**
     * The last state the receiver acted on; only a change from this value fires callbacks, so
     * repeated broadcasts of the same state are ignored.
     */
    private static int currentState = VpnStateManager.STATE_DISCONNECTED;
    public static String Duration;
    private VpnUiListener uiListener;
    /**
     * Budget for failed servers, decremented in onServerNotReachable. With 3, the first two
     * failures move on to the next server and the third ends the attempt through
     * onAdVpnCompletelyFailed.
     */
    private int serverConnectTryCount;
    private boolean shouldVerifyConnection;
    /**
     * The configured number of verification attempts per server; getNextServer copies it back into
     * the working counter below.
     */
    private int checkTrafficRetryCount;
    /**
     * The working verification counter. Each failed check decrements it first, so with 3 the first
     * two failures retry and the third gives up the server, which makes three checks in all.
     */
    private int _checkTrafficRetryCount;
    /**
     * The HTTP verification timeout in milliseconds, given to Volley with zero retries.
     */
    private int checkTrafficTimeout;
    /**
     * In test mode, running past the list returns null without notifying the UI, and a failed
     * server does not lead on to the next one.
     */
    public static boolean isTestMode = false;
    /**
     * When set, a connected broadcast reports success directly and skips onBeforeConnected and all
     * verification.
     */
    public static boolean noVerify = false;
    /**
     * startTime is taken when an attempt starts, and ping is the time from then until verified
     * success.
     */
    private long startTime, endTime, ping;

    public static int VERIFY_METHOD = 1;
    /**
     * The position in serverSource. StartVPN uses it as it is, and each failed server advances it
     * by one.
     */
    private int index = 0;
    private Activity context;
    /**
     * Kept static so the static DestroyService can unregister it.
     */
    private static BroadcastReceiver v2rayBroadCastReceiver;
    public static String Server_ID;
    public static Server selectedServer;
    private List<Server> serverSource;
    /**
     * The single shared disconnect timer; stopCheckNetworkTime cancels it and sets it to null.
     */
    static CountDownTimer dcTimer;


    /**
     * The fields are assigned before the null check, so a null activity still causes an
     * IllegalArgumentException, but only after the fields are set.
     */
    public VpnServiceImpl(Activity applicationContext, List<Server> _serverSource, VpnUiListener listener, int serverConnectTryCount, boolean shouldVerifyConnection, int checkTrafficTimeout, int checkTrafficRetryCount) {
        context = applicationContext;
        serverSource = _serverSource;
        uiListener = listener;
        this.serverConnectTryCount = serverConnectTryCount;
        this.shouldVerifyConnection = shouldVerifyConnection;
        this.checkTrafficRetryCount = checkTrafficRetryCount;
        this._checkTrafficRetryCount = checkTrafficRetryCount;
        this.checkTrafficTimeout = checkTrafficTimeout;
        if (context == null) {
            throw new IllegalArgumentException("Activity is null");
        }
    }

    public void SetServersSource(List<Server> _serverSource) {
        serverSource = _serverSource;
    }

    /**
     * Sets the server that the next StartVPN uses. There is no bounds check, so an index past the
     * end makes getNextServer report complete failure, except in test mode.
     */
    public void SetConfigIndex(int index) {
        this.index = index;
    }

    /**
     * Reads the state kept by VpnStateManager rather than the currentState field.
     */
    public static int getCurrentState() {
        return VpnStateManager.getV2rayState();
    }

    /**
     * Initialises the core with the app icon and the app name string; a missing package only
     * prints the error. With restart set while connected, it stops the core and registers the
     * receiver 400 ms later.
     */
    public void initVpn(boolean restart) {
        Logger.e("Tester", "initVpn");
        try {
            ApplicationInfo application_Info = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            V2rayController.init(context, application_Info.icon, context.getResources().getString(R.string.app));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (restart && VpnStateManager.getV2rayState() == VpnStateManager.STATE_CONNECTED) {
            StopVPN();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    registerListener();
                }
            }, 400);
        } else {
            registerListener();
        }


    }

    /**
     * The receiver is registered on MainApplication.lastLaunchedActivity rather than on this
     * instance's activity, so DestroyService must unregister it from that same activity.
     */
    private void registerListener() {
        //Broadcast Receiver that gets info from Xray.
        v2rayBroadCastReceiver = new BroadcastReceiver() {
            // Used when xray core connection status changes
            @Override
            public void onReceive(Context context, Intent intent) {
                // Fires on every broadcast, including those whose state has not changed.
                uiListener.OnStatReceived();
                try {
                    // Stored in a public static field so other code can show the elapsed time of
                    // the session.
                    Duration = intent.getExtras().getString("DURATION");
                    int state = 0;
                    switch (intent.getExtras().getSerializable("STATE").toString()) {
                        case "V2RAY_CONNECTED":
                            state = VpnStateManager.STATE_CONNECTED;
                            break;
                        case "V2RAY_CONNECTING":
                            state = VpnStateManager.STATE_CONNECTING;
                            break;
                        case "V2RAY_DISCONNECTED":
                            state = VpnStateManager.STATE_DISCONNECTED;
                            break;
                    }
                    // Only transitions act; two CONNECTED broadcasts in a row start verification
                    // once.
                    if (state != currentState) {
                        switch (intent.getExtras().getSerializable("STATE").toString()) {
                            case "V2RAY_CONNECTED":
                                currentState = VpnStateManager.STATE_CONNECTED;
                                VpnStateManager.updateState(currentState);
                                // A connected state goes either to verification or straight to
                                // success.
                                if (!noVerify) {
                                    onBeforeConnected();
                                } else {
                                    onConnectedSuccessfully();
                                }
                                break;
                            case "V2RAY_CONNECTING":
                                currentState = VpnStateManager.STATE_CONNECTING;
                                VpnStateManager.updateState(currentState);
                                if(uiListener != null)
                                    uiListener.onConnecting();
                                break;
                            case "V2RAY_DISCONNECTED":
                                currentState = VpnStateManager.STATE_DISCONNECTED;
                                VpnStateManager.updateState(currentState);
                                if(uiListener != null)
                                    uiListener.onDisconnected();
                                break;
                        }
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        MainApplication.lastLaunchedActivity.registerReceiver(v2rayBroadCastReceiver, new IntentFilter("V2RAY_CONNECTION_INFO"));
    }

    private void onBeforeConnected() {
        Logger.e("Tester", "onBeforeConnected");
        if(uiListener != null) {
            uiListener.onBeforeConnected();
        }
        if (shouldVerifyConnection) {
            verifyVpnConnection();
        } else {

            onConnectedSuccessfully();
        }
    }

    //Pass true in input if we want to use next server address.
    public Server getNextServer(boolean forward) {
        Server result = null;
        if (serverSource.size() > 0) {
            if (forward) index++;
            if (index > serverSource.size() - 1) {
                if (isTestMode) {
                    return null;
                } else {
                    Server.allow = true;
                    if(uiListener != null) {
                        uiListener.onVpnCompletelyFailedToConnect();
                    }
                    return null;
                }

            } else {
                result = serverSource.get(index);
                Logger.e("Tester", "Index : " + index);

                Server_ID = result.getId();
                selectedServer = result;
                Logger.e("Tester", "getNextServer(" + forward + ") + ip : " + result.getIp() + " - port : " + result.getPort());
                // Each newly chosen server gets a full set of verification attempts.
                _checkTrafficRetryCount = checkTrafficRetryCount;
            }
        } else {
            if (serverSource.size() == 0) {
                return null;
            }
            Logger.e("Tester", "getNextServer serverSource is empty.");
            result = serverSource.get(0);
        }
        return result;
    }

    /**
     * Loading an ad through the tunnel counts as proof the link works. A failed load uses up one
     * retry, while a timeout goes straight to the failed-server path without using retries.
     */
    public void doAdmobVerify() {
        Logger.e("Tester", "Load Verfiy admob called");
        AdItem adItem = new AdItem(MainApplication.lastLaunchedActivity, new AdListener() {
            @Override
            public void OnAdLoaded(AdItem adItem) {

                onConnectedSuccessfully();

            }

            @Override
            public void OnAdFailedToLoad(AdItem adItem) {
                _checkTrafficRetryCount--;
                if (_checkTrafficRetryCount > 0) {
                    verifyVpnConnection();
                } else {
                    onServerNotReachable();
                }
            }

            @Override
            public void OnAdShowed(AdItem adItem) {

            }

            @Override
            public void OnAdDismissed(AdItem adItem) {

            }

            @Override
            public void OnAdClicked(AdItem adItem) {

            }

            @Override
            public void OnAdTimeout(AdItem adItem) {
                onServerNotReachable();
            }
        }, Configs.getInstance().getVerifyUnit());
        adItem.Load();
    }

    @Override
    public void StartVPN() {
        Logger.e("Tester", "StartVPN : " + getCurrentState());
        startTime = new Date().getTime();
        Server serv = getNextServer(false);
        if (serv != null) {
            String config = serv.getConfig();
            if (!(config == null || config.isEmpty())) {
                Logger.e("Tester", "State : " + getCurrentState());
                Logger.e("Tester", "Context :" + context);
                V2rayController.StartV2ray(context, "Default", config, Configs.getInstance().getBlockedApps());
            } else {
                Logger.e("Config", "VpnServiceImpl->StartVpn Config is null");
                UIHelper.showInvalidServer(MainApplication.lastLaunchedActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.RestartApp();
                    }
                });
            }
        }

    }

    public void doPingVerify() {
        // The delay is measured through the tunnel off the main thread; "Error" means no answer.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Relies on selectedServer having been set by getNextServer; the config is read on the
        // calling thread before the worker starts.
        final String config = selectedServer.getConfig();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String delay = V2rayController.getV2rayServerDelay(config);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!"Error".equals(delay)) {
                            onConnectedSuccessfully();
                            return;
                        }
                        _checkTrafficRetryCount--;
                        if (_checkTrafficRetryCount > 0) {
                            verifyVpnConnection();
                        } else {
                            onServerNotReachable();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The URL depends on whether the current server is an ad server. Any JSON response counts as
     * success, and each error uses up one retry.
     */
    public void doHttpVerify() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        String verifyUrl = "";
        if (MainApplication.isConnectedToAdServer()) {
            verifyUrl = Configs.getInstance().getVerifyAdVpnConnectionUrl();
        } else {
            verifyUrl = Configs.getInstance().getVerfiyConnectionUrl();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                verifyUrl,
                new JSONObject(data),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        onConnectedSuccessfully();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        _checkTrafficRetryCount--;
                        if (_checkTrafficRetryCount > 0) {
                            verifyVpnConnection();
                        } else {
                            onServerNotReachable();
                        }

                    }
                });


        RequestQueue requestQueue = MainApplication.getRequestQueue(context);
        // Zero Volley retries make each request exactly one verification attempt, and repeats are
        // counted only by the working counter.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(checkTrafficTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    /**
     * The ad-server or VPN-server verify method is chosen from Configs according to the type of
     * server currently connected.
     */
    private void verifyVpnConnection() {
        Logger.e("Tester", Configs.getInstance().getVerifyAdVpnConnectionUrl());
        int method = 0;
        if (MainApplication.isConnectedToAdServer()) {
            method = Configs.getInstance().getAdServerVerifyMethod();
        } else {
            method = Configs.getInstance().getVPNServerVerifyMethod();
        }
        // 1 means ad load, 2 means ping through the tunnel, and any other value means HTTP GET.
        switch (method) {
            case 1:
                doAdmobVerify();
                break;
            case 2:
                doPingVerify();
                break;
            default:
                doHttpVerify();
        }
    }

    /**
     * ping measures the time from the latest startTime to verified success. The UI is told before
     * the remote success log is sent, and the log callback does nothing.
     */
    private void onConnectedSuccessfully() {
        Logger.e("Tester", "onConnectedSuccessfully");
        endTime = new Date().getTime();
        ping = endTime - startTime;
        if(uiListener != null) {
            uiListener.onConnectedSuccessfully();
        }
        RemoteLogger.getInstance(context).logSuccessfulConnection(selectedServer, new LogListener() {
            @Override
            public void onLogFinished() {

            }
        });
    }

    /**
     * Spends one unit of the server budget per failed server and then moves on to the next server.
     */
    private void onServerNotReachable() {
        Logger.e("Tester", "onServerNotReachable");
        serverConnectTryCount--;
        // When the budget is used up, everything stops and the UI is told of complete failure.
        if(serverConnectTryCount == 0){
            onAdVpnCompletelyFailed();
            return;
        }

        Logger.e("Tester", "Main -> onServerNotReachable");
        // The core is stopped first, so the next server starts only after the old session has
        // reported disconnected.
        V2rayController.StopV2ray(context.getApplicationContext());
        // Waits 500 ms after stopping, and moves to the next server once the core reports
        // disconnected; until then it looks again every 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VpnStateManager.getV2rayState() == VpnStateManager.STATE_DISCONNECTED) {
                    // The next server is started only after the failure log has finished.
                    RemoteLogger.getInstance(context).logFailedConnection(selectedServer, new LogListener() {
                        @Override
                        public void onLogFinished() {
                            // Test mode stops here, leaving the core disconnected.
                            if (!isTestMode) {
                                if(uiListener != null) {
                                    uiListener.onServerNotReachable();
                                }
                                Logger.e("Tester", "onServerNotReachable StartV2ray");
                                // Resets the clock so that ping for the next server starts from
                                // its own launch.
                                startTime = new Date().getTime();
                                Server serv = getNextServer(true);
                                if (serv != null) {
                                    String config = serv.getConfig();
                                    if (config != null) {
                                        V2rayController.StartV2ray(context, "Default", config, Configs.getInstance().getBlockedApps());
                                    } else {
                                        Logger.e("Config", "VpnServiceImpl->onServerNotReachable config is null");
                                        UIHelper.showInvalidServer(MainApplication.lastLaunchedActivity, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                UIHelper.RestartApp();
                                            }
                                        });
                                    }
                                }

                            }
                        }
                    });

                } else {
                    // Reposts this same runnable, so it keeps checking every 500 ms until the
                    // state reads disconnected.
                    new Handler().postDelayed(this, 500);
                }
            }
        }, 500);

    }

    @Override
    public void StopVPN() {
        stopCheckNetworkTime();
        StopVPNService();
    }

    /**
     * Stops the core without checking the state, using the application instance rather than the
     * last activity.
     */
    public static void StopV2Ray(){
        stopCheckNetworkTime();
        V2rayController.StopV2ray(MainApplication.instance.getApplicationContext());
    }

    public static void StopVPNService() {
        Logger.e("Tester", "VPNServiceImpl->StopVPN");
        if (getCurrentState() != VpnStateManager.STATE_DISCONNECTED) {
            V2rayController.StopV2ray(MainApplication.lastLaunchedActivity.getApplicationContext());
        }
    }

    /**
     * Starts the given server without touching the server list, the index, the counters or the
     * start time. A null server shows the invalid-server dialog, while an empty config is only
     * logged.
     */
    public static void StartVPNService(Server serv) {


        if (serv != null) {
            String config = serv.getConfig();
            if (!(config == null || config.isEmpty())) {
                V2rayController.StartV2ray(MainApplication.lastLaunchedActivity, "Default", config, Configs.getInstance().getBlockedApps());

            } else {
                Logger.e("Tester", "Config is null. " + serv.getId());
            }

        } else {
            Logger.e("Config", "Server is null");
            UIHelper.showInvalidServer(MainApplication.lastLaunchedActivity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.RestartApp();
                }
            });
        }
    }

    @Override
    public void Destroy() {
        DestroyService();
    }

    /**
     * Unregisters from MainApplication.lastLaunchedActivity. If that activity does not hold the
     * registration, the exception is printed, and the reference is cleared either way.
     */
    public static void DestroyService() {
        if (v2rayBroadCastReceiver != null) {
            try {
                MainApplication.lastLaunchedActivity.unregisterReceiver(v2rayBroadCastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            v2rayBroadCastReceiver = null;
        }
    }

    /**
     * Stops the core, waits 500 ms, logs the failure for selectedServer and only then tells the
     * UI.
     */
    private void onAdVpnCompletelyFailed() {
        Logger.e("Tester", "onAdVpnCompletelyFailed");
        StopVPN();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteLogger.getInstance(context).logFailedConnection(selectedServer, new LogListener() {
                    @Override
                    public void onLogFinished() {
                        if(uiListener != null)
                            uiListener.onVpnCompletelyFailedToConnect();
                    }
                });
            }
        }, 500);

    }

    /**
     * A totalTimeout of -1 means open-ended: the timer runs for 30000000 ms and then restarts
     * itself as long as the core is not disconnected. Any other timeout stops the core when it
     * runs out, but only with forceEnabled set. onTick does nothing, so interval has no effect,
     * and message and checnNetworkEnabled are only passed on to the restarted timer.
     */
    public static void startCheckNetworkTimer(final Context context, final String message, final int interval, final long totalTimeout, final boolean checnNetworkEnabled, final boolean forceEnabled) {
        dcTimer = new CountDownTimer(totalTimeout == -1 ? 30000000 : totalTimeout, interval) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                try {
                    if (dcTimer != null) {
                        // Cancels the finished timer; in the open-ended case the restart then
                        // replaces dcTimer with a new timer.
                        dcTimer.cancel();
                    }

                    if (totalTimeout == -1) {
                        int state = VpnStateManager.getV2rayState();
                        if (state != VpnStateManager.STATE_DISCONNECTED) {
                            startCheckNetworkTimer(context, message, interval, totalTimeout, checnNetworkEnabled, forceEnabled);
                        }
                    } else {


                        if (forceEnabled) {
                            Log.e("DisconnectTimer", "Force Disconnect User after " + (totalTimeout / 1000) + " seconds");
                            V2rayController.StopV2ray(context);
                        }
                    }


                } catch (Exception e) {
                }

            }
        }.start();
    }

    public static void stopCheckNetworkTime() {
        try {
            if (dcTimer != null) {
                dcTimer.cancel();
                dcTimer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first server whose id matches by contentEquals, or null when the list is null or
     * nothing matches.
     */
    public Server findServerById(String id) {
        if(serverSource == null){
            return null;
        }
        for (Server serv : serverSource) {
            if (serv.getId().contentEquals(id)) {
                return serv;
            }
        }
        return null;
    }

    /**
     * Returns the position of the first matching id. It also returns 0 when the list is null or no
     * id matches, the same value as for the first server.
     */
    public int getServerIndex(String id) {
        int index = 0;
        if(serverSource == null){
            return  0;
        }
        for (Server serv : serverSource) {
            if (serv.getId().contentEquals(id)) {
                return index;
            }
            index++;
        }
        return 0;
    }
}
