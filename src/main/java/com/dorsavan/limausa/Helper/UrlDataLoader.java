/*
 * Requests URL data from every configured source in parallel and calls the listener when the first
 * usable answer arrives or when every source has failed. Each source is a Volley GET, and a
 * successful response is parsed into UrlData and stored through UrlHelper.update. A failure
 * removes its URL from dataUrlSources, and the listener fires once that list is empty. All state
 * is static, so a new load call replaces the list, flag and listener of any earlier call.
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
import com.dorsavan.limausa.Model.UrlData;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UrlDataLoader  {


    private static ArrayList<String> dataUrlSources;
    private static boolean isLoadFinished;
    private static OnFinishListener onFinishListener;

    public static void load(Context context,OnFinishListener onFinishListener){
        Logger.e("Tester","start load");
        dataUrlSources=Configs.getInstance().getDataUrlSources();
        isLoadFinished=false;
        UrlDataLoader.onFinishListener=onFinishListener;
        // With no sources, the listener is called at once, synchronously inside load.
        if (dataUrlSources==null||dataUrlSources.size()==0){
            onLoadFinished();
            return;
        }
        for (String url:dataUrlSources
             ) {
            loadUrlDataList(context,url);
        }

    }

    private static void loadUrlDataList(Context context,final String url){
        RequestQueue requestQueue = MainApplication.getRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A null or empty body skips parsing but still reaches the finish check
                        // below, so it ends the load just as a successful parse does.
                        if (response!=null&&!response.isEmpty()){
                            try{
                                UrlHelper.update(new Gson().fromJson(response,UrlData.class));
                                Logger.e("Tester","onResponse : "+dataUrlSources.size()+" ---"+url);
                            }catch (Exception ex){
                                dataUrlSources.remove(url);
                                Logger.e("Tester","onResponse : "+dataUrlSources.size()+" ---"+url);
                                if (dataUrlSources.size()==0)
                                    onLoadFinished();
                                // Malformed data counts as a failed source: the others may still answer.
                                return;
                            }
                        }
                        // Only the first successful source finishes the load. Later successes
                        // still call UrlHelper.update, and the last one to arrive overwrites the
                        // stored data.
                        if (!isLoadFinished)
                            onLoadFinished();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A successful source is never removed, so after any success the list cannot
                // become empty and failures cannot finish the load a second time. Example: sources
                // A, B, C; A fails (size 2), B succeeds and finishes, C fails (size 1), and no
                // second call happens.
                dataUrlSources.remove(url);
                Logger.e("Tester","onErrorResponse : "+dataUrlSources.size()+" ---"+url);
                if (dataUrlSources.size()==0)
                    onLoadFinished();
            }
        });
        // The timeout comes from Configs and the retry count is zero, so each source is tried
        // exactly once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Configs.getInstance().getCheckNetworkTimeout(),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);

    }


    /**
     * isLoadFinished guards only the success path; the failure paths rely on the list size
     * instead.
     */
    private static void onLoadFinished(){
        isLoadFinished=true;
        Logger.e("Tester","onLoadFinished");
        if (onFinishListener!=null)
            onFinishListener.onJobFinished();
    }
}
