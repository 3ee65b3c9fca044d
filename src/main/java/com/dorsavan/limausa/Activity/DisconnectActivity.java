/*
 * Fills a status screen like ConnectedActivity, but takes the country from IPLocationLoader
 * instead of a direct lookup. onCreate binds the views and the click listener, stamps
 * startRequestTime, starts the location load when Configs enables it, and then chooses the update
 * or share panel from UpdateHelper. When the loader finishes, its callback reads the shared
 * IPLocationHelper.ipLocationData, stores the country in preferences and shows it. GetPublicIP
 * uses startRequestTime as the start of its ping measurement.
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
import com.dorsavan.limausa.Helper.IPLocationHelper;
import com.dorsavan.limausa.Helper.IPLocationLoader;
import com.dorsavan.limausa.Helper.IntentHelper;
import com.dorsavan.limausa.Helper.UpdateHelper;
import com.dorsavan.limausa.Interface.OnFinishListener;
import com.dorsavan.limausa.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DisconnectActivity extends BaseActivity {

    private LinearLayout gplay ,gplayup ;
    private LinearLayout direct ,directup ;
    private LinearLayout viewShare, viewUpdate;
    private ImageView imgClose, imgFlag;
    private TextView txtPing, txtLocation, txtIP, txtUpdate;
    /**
     * A package-private timestamp set once in onCreate. GetPublicIP measures the ping from it, so
     * the span covers everything between onCreate and the reply.
     */
    long startRequestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnected);
        MainApplication.currentActivity = "DisconnectActivity";
        findViews();

        // It is stamped before loadIPLocationData, so the timing starts ahead of any network work
        // begun in this method.
        startRequestTime = System.currentTimeMillis();

        // With the config flag off, nothing here fills txtLocation, so it keeps the text from the
        // layout.
        loadIPLocationData();

        if(UpdateHelper.isUpdateAvailable()){
            viewUpdate.setVisibility(View.VISIBLE);
            viewShare.setVisibility(View.GONE);
            //you can change the seconds of each handler below "milliseconds".
            shakeUpdateView(1000);
            // Each delay is measured from now, so the three shakes land at roughly 1, 3 and 6
            // seconds rather than adding up.
            shakeUpdateView(3000);
            shakeUpdateView(6000);
        }
        else{
            viewUpdate.setVisibility(View.GONE);
            viewShare.setVisibility(View.VISIBLE);
        }

        // A null or empty configured text keeps the layout's default in txtUpdate.
        if(Configs.getInstance().getUpdateText() != null && !Configs.getInstance().getUpdateText().isEmpty())
            txtUpdate.setText(Configs.getInstance().getUpdateText());
    }

    /**
     * Loads location data only when Configs enables it. The result arrives through the
     * OnFinishListener callback rather than as a return value.
     */
    private void loadIPLocationData(){
        if(Configs.getInstance().isIPLocationDataEnabled()){
            IPLocationLoader.load(this, new OnFinishListener() {
                @Override
                public void onJobFinished() {
                    // Catching Exception also covers a null ipLocationData or a failing preference
                    // write. In either case the label keeps its previous text.
                    try {
                        String countryFull = IPLocationHelper.ipLocationData.getCountry();
                        //save country name in preferences
                        MainApplication.prefManager.SaveStringData("country",countryFull);

                        // The label is set only after the preference write, so a write that throws
                        // skips it.
                        txtLocation.setText(getResources().getString(R.string.location) + countryFull);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //shaking update view
    private void shakeUpdateView(int milliseconds) {
        // Posts one shake on a Handler tied to the current thread's looper, so repeated calls
        // queue independent shakes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.shakeBox(DisconnectActivity.this, viewUpdate);
            }
        }, milliseconds);
    }

    /**
     * Queries the IP lookup service and writes the IP, country and ping into the labels. A JSON or
     * network failure only prints a stack trace.
     */
    private void GetPublicIP() {

        // create a map for request parameters
        Map<String, String> params = new HashMap<String, String>();
        // The map is empty, so the request body is an empty JSON object.
        JSONObject paramsJson = new JSONObject(params);

        // Volley calls these listeners on the main thread, which lets them update views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "http://ip-api.com/json/", paramsJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //get end time
                long ping = System.currentTimeMillis();

                // The ping is now minus startRequestTime. For example, a stamp of 5000 in onCreate
                // and a reply at 5420 gives "420 ms".
                try {
                    // Every key is read before any label is written, so one missing key throws
                    // JSONException and leaves all labels unchanged.
                    String ip = response.getString("query");
                    String countryFull = response.getString("country");
                    String countrycode = response.getString("countryCode").toLowerCase(Locale.ROOT);

                    txtIP.setText(getResources().getString(R.string.publicip) + ip);
                    txtLocation.setText(getResources().getString(R.string.location) + countryFull);

                    //set ping result
                    txtPing.setText(getResources().getString(R.string.ping) + (ping - startRequestTime)  + " ms" );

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

        RequestQueue queue = MainApplication.getRequestQueue(DisconnectActivity.this);
        // Each attempt gets 3000 ms. The library's default retry count and backoff multiplier
        // decide how many retries follow and how the timeout grows.
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);
    }

    /**
     * Binds the views and routes all five clickable ones through a single listener keyed on the
     * view id.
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
                int id = view.getId();
                switch (id){
                    case R.id.imgClose:
                        DisconnectActivity.this.finish();
                        break;

                    case R.id.direct:
                        IntentHelper.DirectShare(DisconnectActivity.this);
                        break;

                    case R.id.directup:
                        IntentHelper.onUpdateClick(DisconnectActivity.this);
                        //NO break, it's intended. (after onUpdateClick execution, we want to execute openApplicationPageOnGooglePlay)
                    case R.id.gplayup :
                        // Shared by gplayup and, through the fall-through from directup, it runs
                        // right after onUpdateClick.
                        IntentHelper.openApplicationPageOnGooglePlay((Configs.getInstance().getGplaylink()), DisconnectActivity.this);
                        break;

                    case R.id.gplay:
                        IntentHelper.GooglePlayShare(DisconnectActivity.this);
                        break;
                }
            }
        };

        // Only these five views get the listener. The other bound views have no click handling
        // here.
        imgClose.setOnClickListener(onClickListener);
        direct.setOnClickListener(onClickListener);
        gplay.setOnClickListener(onClickListener);
        directup.setOnClickListener(onClickListener);
        gplayup.setOnClickListener(onClickListener);
    }
}
