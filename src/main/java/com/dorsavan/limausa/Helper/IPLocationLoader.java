/*
 * Looks up the device's IP location by querying every check URL at once, and ends the load on the
 * first successful response or once every source has failed. load resets the shared static state
 * (pending URL list, finished flag, listener) and queues one GET per URL on the app's request
 * queue. A successful response is parsed with Gson into IPLocationData and handed to
 * IPLocationHelper.update, while a failing or unparseable source is dropped from the pending list.
 * onLoadFinished marks the load done and calls the listener. Calling load again replaces this
 * static state for any requests still in flight.
 */
package com.dorsavan.limausa.Helper;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Interface.OnFinishListener;
import com.dorsavan.limausa.Model.IPLocationData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class IPLocationLoader {
    /**
     * Listener for the current load; each call to load replaces it.
     */
    private static OnFinishListener onFinishListener;
    /**
     * Set by onLoadFinished; the success path checks it so a later successful source does not call
     * the listener again.
     */
    private static boolean isLoadFinished;
    /**
     * URLs whose requests have not failed yet; when the last one is removed, the load ends.
     */
    private static ArrayList<String> ipLocationSources;

    public static void load(final Context context, OnFinishListener onFinishListener) {
        Logger.e("Tester", "IPLocationLoader : start load");
        ipLocationSources = UrlHelper.getCheckIpUrls();
        isLoadFinished = false;
        IPLocationLoader.onFinishListener = onFinishListener;
        // With no sources the listener is called at once and synchronously, and no request is
        // sent.
        if (ipLocationSources == null || ipLocationSources.size() == 0) {
            onLoadFinished();
            return;
        }

        // All requests are queued before any answer arrives, so the sources race one another.
        for (String source : ipLocationSources) {
            loadIPLocation(context, source);
        }
    }

    private static void loadIPLocation(final Context context, final String url) {
        // Every URL goes through the app's one request queue.
        RequestQueue queue = MainApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.e("Tester", "IPLocationLoader - loadIPLocation : OnResponse --" + response);
                        // A null or empty body skips the update but still ends the load below; it
                        // is not treated as a failure.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            IPLocationData locationData;
                            try {
                                locationData = gson.fromJson(response, IPLocationData.class);
                            } catch (JsonSyntaxException ex) {
                                // A body that is not JSON counts as a failed source.
                                ipLocationSources.remove(url);
                                if (ipLocationSources.size() == 0)
                                    onLoadFinished();
                                return;
                            }
                            // This runs for every successful source, even after the load has
                            // already finished.
                            IPLocationHelper.update(context, locationData);
                        }
                        if (!isLoadFinished)
                            onLoadFinished();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Example: with three sources that all fail, the size goes 3, 2, 1, 0, and only
                // the third error ends the load.
                ipLocationSources.remove(url);
                Logger.e("Tester", "IPLocationLoader : onErrorResponse : " + ipLocationSources.size() + " ---" + url);
                if (ipLocationSources.size() == 0)
                    onLoadFinished();
            }
        });
        // The timeout comes from Configs and the retry count is 0, so each source is tried once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Configs.getInstance().getCheckNetworkTimeout(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }


    /**
     * The flag is set before the callback, and a null listener is allowed.
     */
    private static void onLoadFinished() {
        isLoadFinished = true;
        Logger.e("Tester", "IPLocationLoader : onLoadFinished");
        if (onFinishListener != null)
            onFinishListener.onJobFinished();
    }
}
