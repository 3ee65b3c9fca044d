/*
 * Sends usage logs to remote endpoints through the app's Volley request queue, as one shared
 * instance. Connection events are POSTed as JSON to the connection log URL plus a suffix, ad
 * events to the ad log URL plus a suffix, and ping results are sent as a form-encoded PUT to the
 * ping URL. Each body starts from MainApplication.getDefAttrs with serverId, and for ad events
 * unitId, added. All methods except logDisconnected and logServerPing first check a Configs flag
 * and skip the request when it is off. In every path, skipped, answered or failed, a non-null
 * LogListener receives onLogFinished, so callers can continue whatever the outcome.
 */
package com.dorsavan.limausa.Helper;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Interface.LogListener;
import com.dorsavan.limausa.Model.Server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteLogger {
    /**
     * The three URLs are read from Configs once, in the constructor, so later config changes do
     * not reach this instance.
     */
    private String connectionLogUrl;
    private String admoblogUrl;
    private String ping_logUrl;
    /**
     * Holds the application context rather than the Activity, so the shared instance keeps no
     * Activity reference.
     */
    private Context context;
    private static RemoteLogger instance = null;

    private RemoteLogger(Activity activity) {
        this.connectionLogUrl = Configs.getInstance().getConnectionLogUrl();
        this.admoblogUrl = Configs.getInstance().getAdmobLogUrl();
        this.ping_logUrl = Configs.getInstance().getPingServerUrl();
        instance = this;
        this.context = activity.getApplicationContext();
    }


    /**
     * Only the application context of the first Activity passed in is kept, for the request queue.
     * Activities passed in later calls are ignored.
     */
    public static RemoteLogger getInstance(Activity activity) {
        if (instance == null) {
            instance = new RemoteLogger(activity);
        }

        return instance;
    }

    /**
     * When this log is disabled, the listener is called synchronously and no request is made.
     */
    public void logSuccessfulConnection(Server server, final LogListener logListener) {
        Logger.e("Tester", "logSuccessfulConnection : started");
        if (!Configs.getInstance().isConnectedlogenabled()) {
            if (logListener != null) logListener.onLogFinished();
            return;
        }

        // serverId is added to the default attributes, and the map then becomes the JSON body.
        Map<String, String> params = MainApplication.getDefAttrs();
        params.put("serverId", server.getId());
        // JsonObjectRequest expects a JSON object in reply; a reply that cannot be parsed reaches
        // the error listener, which still finishes the listener.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                connectionLogUrl + "/connect",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("Tester", "logSuccessfulConnection : Logged successful connection");
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error)  {
                        Logger.e("Tester", "logSuccessfulConnection : Log error");
                        error.printStackTrace();
                        if (logListener != null)
                            logListener.onLogFinished();
                    }

                });
        RequestQueue queue = MainApplication.getRequestQueue(context);
        // Uses Volley's default timeout, retry count and backoff, unlike the single-try policy in
        // IPLocationLoader.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);


    }

    /**
     * Same flow as logSuccessfulConnection, posting to the "/fail" path under its own Configs
     * flag.
     */
    public void logFailedConnection(Server server, final LogListener logListener) {
        if (!Configs.getInstance().isConnectionfaliedlogenabled()) {
            if (logListener != null) logListener.onLogFinished();
            return;
        }
        Logger.e("Tester", "logFailedConnection : started");
        Map<String, String> params = MainApplication.getDefAttrs();
        params.put("serverId", server.getId());
        Logger.e("Tester", connectionLogUrl);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                connectionLogUrl + "/fail",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("Tester", "logFailedConnection : Logged failed connection");
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Tester", "logFailedConnection : Log error ");

                        error.printStackTrace();
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                });
        RequestQueue queue = MainApplication.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Has no Configs check, so a disconnect is always sent.
     */
    public void logDisconnected(final Server server, final LogListener logListener) {
        Logger.e("Tester", "logDisconnected : started");
        Map<String, String> params = MainApplication.getDefAttrs();
        params.put("serverId", server.getId());
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                connectionLogUrl + "/disconnect",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("Tester", "logDisconnected : Logged disconnected connection");
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Tester", "logDisconnected : Log error");
                        error.printStackTrace();
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                });
        RequestQueue queue = MainApplication.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    /**
     * Sends a form-encoded PUT through a StringRequest, so any reply text counts as success; no
     * retry policy is set here, so the request keeps the one it is created with, and there is no
     * Configs check.
     */
    public void logServerPing(final Server server, final int ping, final LogListener logListener) {
        RequestQueue queue = MainApplication.getRequestQueue(context);
        Logger.e("Tester", "Start set ping : " + ping_logUrl + "/setServerPing");

        StringRequest postRequest = new StringRequest(Request.Method.PUT, ping_logUrl + "/setServerPing",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Logger.e("RemoteLogger", "success! response: " + response.toString());
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Logger.e("RemoteLogger", "error: " + error.toString());
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = MainApplication.getDefAttrs();
                params.put("serverId", server.getId());
                params.put("password", "YOUR_PASSWORD");
                params.put("ping", Integer.toString(ping));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                // Declares the body as URL-encoded form fields, matching the map from getParams.
                header.put("Content-Type", "application/x-www-form-urlencoded");
                return header;

            }
        };
        queue.add(postRequest);
    }

    /**
     * Ad events accept a null server, in which case serverId is left out; unitId is always added.
     */
    public void logAdRequested(Server server, String unitId, final LogListener logListener) {
        Logger.e("Tester", "logAdLoaded : started");
        if (!Configs.getInstance().isAdLoadedlogenabled()) {
            if (logListener != null) logListener.onLogFinished();
            return;
        }

        Map<String, String> params = MainApplication.getDefAttrs();
        if (server != null)
            params.put("serverId", server.getId());
        params.put("unitId", unitId);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                admoblogUrl + "/adrequested",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("Tester", "logAdRequested : Logged successful ad requested");
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Tester", "logAdRequested : Log error");
                        error.printStackTrace();
                        if (logListener != null)
                            logListener.onLogFinished();
                    }

                });
        RequestQueue queue = MainApplication.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Same flow as logAdRequested, posting to "/adloaded".
     */
    public void logAdLoaded(Server server, String unitId, final LogListener logListener) {
        Logger.e("Tester", "logAdLoaded : started");
        if (!Configs.getInstance().isAdLoadedlogenabled()) {
            if (logListener != null) logListener.onLogFinished();
            return;
        }

        Map<String, String> params = MainApplication.getDefAttrs();
        if (server != null)
            params.put("serverId", server.getId());
        params.put("unitId", unitId);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                admoblogUrl + "/adloaded",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("Tester", "logAdLoaded : Logged successful ad loaded");
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Tester", "logAdLoaded : Log error");
                        error.printStackTrace();
                        if (logListener != null)
                            logListener.onLogFinished();
                    }

                });
        RequestQueue queue = MainApplication.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Same flow, posting to "/adfailed" and gated by the ad-failed flag.
     */
    public void logAdFailed(Server server, String unitId, final LogListener logListener) {
        Logger.e("Tester", "logAdFailed : started");
        if (!Configs.getInstance().isAdFailedlogenabled()) {
            if (logListener != null) logListener.onLogFinished();
            return;
        }

        Map<String, String> params = MainApplication.getDefAttrs();
        if (server != null)
            params.put("serverId", server.getId());
        params.put("unitId", unitId);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                admoblogUrl + "/adfailed",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("Tester", "logAdFailed : Logged successful ad failed");
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Tester", "logAdFailed : Log error");
                        error.printStackTrace();
                        if (logListener != null)
                            logListener.onLogFinished();
                    }

                });
        RequestQueue queue = MainApplication.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Same flow, posting to "/adtimeout" and gated by the ad-timeout flag.
     */
    public void logAdTimeout(Server server, String unitId, final LogListener logListener) {
        Logger.e("Tester", "logAdTimeout : started");
        if (!Configs.getInstance().isAdTimeoutlogenabled()) {
            if (logListener != null) logListener.onLogFinished();
            return;
        }

        Map<String, String> params = MainApplication.getDefAttrs();
        if (server != null)
            params.put("serverId", server.getId());
        params.put("unitId", unitId);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                admoblogUrl + "/adtimeout",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("Tester", "logAdTimeout : Logged successful ad timeout");
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Tester", "logAdTimeout : Log error");
                        error.printStackTrace();
                        if (logListener != null)
                            logListener.onLogFinished();
                    }

                });
        RequestQueue queue = MainApplication.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }
    /**
     * Same flow, posting to "/adshowed" and gated by the ad-showed flag.
     */
    public void logAdShowed(Server server, String unitId, final LogListener logListener) {
        Logger.e("Tester", "logAdShowed : started");
        if (!Configs.getInstance().isAdShowedlogenabled()) {
            if (logListener != null) logListener.onLogFinished();
            return;
        }

        Map<String, String> params = MainApplication.getDefAttrs();
        if (server != null)
            params.put("serverId", server.getId());
        params.put("unitId", unitId);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                admoblogUrl + "/adshowed",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("Tester", "logAdShowed : Logged successful ad showed");
                        if (logListener != null)
                            logListener.onLogFinished();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Tester", "logAdShowed : Log error");
                        error.printStackTrace();
                        if (logListener != null)
                            logListener.onLogFinished();
                    }

                });
        RequestQueue queue = MainApplication.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

}
