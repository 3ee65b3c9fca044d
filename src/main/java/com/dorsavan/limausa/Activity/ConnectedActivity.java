/*
 * Fills a status screen. onCreate binds views and one shared click listener, then shows either the
 * update panel or the share panel depending on UpdateHelper. Half a second later it queries a
 * public IP lookup service and writes the IP, the country and the round-trip time into labels.
 * Handlers created in onCreate post their runnables to that thread's looper, so the delayed shakes
 * and the lookup start there.
 */
package com.dorsavan.limausa.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Helper.AnimationHelper;
import com.dorsavan.limausa.Helper.Configs;
import com.dorsavan.limausa.Helper.IntentHelper;
import com.dorsavan.limausa.Helper.UpdateHelper;
import com.dorsavan.limausa.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectedActivity extends BaseActivity {

    private LinearLayout gplay ,gplayup ;
    private LinearLayout direct ,directup ;
    private LinearLayout viewShare, viewUpdate;
    private ImageView imgClose, imgFlag;
    private TextView txtPing, txtLocation, txtIP, txtUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected);
        MainApplication.currentActivity = "ConnectedActivity";
        findViews();

        // The 500 ms wait is not part of the ping shown, because GetPublicIP takes its own start
        // time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GetPublicIP();
            }
        },500);

        if(UpdateHelper.isUpdateAvailable()){
            viewUpdate.setVisibility(View.VISIBLE);
            viewShare.setVisibility(View.GONE);
            //you can change the seconds of each handler below "milliseconds".
            shakeUpdateView(1000);
            // Each call posts its own runnable with the delay counted from now, so the shakes fire
            // about 1, 3 and 6 seconds after onCreate, not 1, 4 and 10.
            shakeUpdateView(3000);
            shakeUpdateView(6000);
        }
        else{
            viewShare.setVisibility(View.VISIBLE);
            viewUpdate.setVisibility(View.GONE);
        }

        // Only a non-empty configured text replaces txtUpdate. A null or empty value leaves the
        // text from the layout.
        if(Configs.getInstance().getUpdateText() != null && !Configs.getInstance().getUpdateText().isEmpty())
            txtUpdate.setText(Configs.getInstance().getUpdateText());
    }

    //shaking update view
    private void shakeUpdateView(int milliseconds) {
        // Schedules a single shake of viewUpdate after the given delay; callers post several of
        // these to get repeated shakes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.shakeBox(ConnectedActivity.this, viewUpdate);
            }
        }, milliseconds);
    }

    /**
     * Looks up the public IP and country and times the request. Results go straight into the
     * labels, and failures only print a stack trace.
     */
    private void GetPublicIP() {

        // create a map for request parameters
        Map<String, String> params = new HashMap<String, String>();
        // The map is empty, so the request carries an empty JSON object.
        JSONObject paramsJson = new JSONObject(params);

        // get start time
        long startTime = System.currentTimeMillis();

        // Volley delivers onResponse and onErrorResponse on the main thread, which lets the
        // listeners set view text directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "http://ip-api.com/json/", paramsJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //get end time
                long ping = System.currentTimeMillis();

                // The ping is the wall-clock span from startTime to this callback, including
                // queueing and any retries. For example, start 1000 and reply 1180 gives "180 ms".
                try {

                    // All three keys are read before any label changes, so one missing key throws
                    // JSONException and leaves every label untouched.
                    String ip = response.getString("query");
                    String countryFull = response.getString("country");
                    String countrycode = response.getString("countryCode").toLowerCase(Locale.ROOT);

                    txtIP.setText(getResources().getString(R.string.publicip) + ip);
                    txtLocation.setText(getResources().getString(R.string.location) + countryFull);

                    //set ping result
                    txtPing.setText(getResources().getString(R.string.ping) + (ping - startTime)  + " ms" );

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        RequestQueue queue = MainApplication.getRequestQueue(ConnectedActivity.this);
        // Each attempt gets 3000 ms before it times out. Volley's default retry count and backoff
        // multiplier decide how many retries follow and how the timeout grows.
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);
    }

    /**
     * Binds every field the screen uses and wires five clickable views to one listener that
     * dispatches on the view id.
     */
    private void findViews() {
        imgClose = findViewById(R.id.imgClose);
        txtLocation = findViewById(R.id.txtLocation);
        txtIP = findViewById(R.id.txtIP);
        txtPing = findViewById(R.id.txtPing);
        txtUpdate = findViewById(R.id.txtUpdate);
        imgFlag = findViewById(R.id.imgFlag);
        direct = findViewById(R.id.direct);
        gplay = findViewById(R.id.gplay);
        directup = findViewById(R.id.directup);
        gplayup = findViewById(R.id.gplayup);
        viewShare = findViewById(R.id.viewShare);
        viewUpdate = findViewById(R.id.viewUpdate);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any id not listed in the switch passes through it with no effect.
                int id = view.getId();
                switch (id){
                    case R.id.imgClose:
                        ConnectedActivity.this.finish();
                        break;

                    case R.id.direct:
                        IntentHelper.DirectShare(ConnectedActivity.this);
                        break;

                    case R.id.directup:
                        IntentHelper.onUpdateClick(ConnectedActivity.this);
                        //NO break, it's intended. (after onUpdateClick execution, we want to execute openApplicationPageOnGooglePlay)
                    case R.id.gplayup :
                        // Reached from gplayup and also, by fall-through, from directup after
                        // onUpdateClick.
                        IntentHelper.openApplicationPageOnGooglePlay((Configs.getInstance().getGplaylink()), ConnectedActivity.this);
                        break;

                    case R.id.gplay:
                        IntentHelper.GooglePlayShare(ConnectedActivity.this);
                        break;
                }
            }
        };

        imgClose.setOnClickListener(onClickListener);
        direct.setOnClickListener(onClickListener);
        gplay.setOnClickListener(onClickListener);
        directup.setOnClickListener(onClickListener);
        gplayup.setOnClickListener(onClickListener);
    }
}
