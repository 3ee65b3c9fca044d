/*
 * Keeps the latest UrlData in memory as a JSON string and serves backend and check-IP URL lists
 * from it, falling back to built-in lists while nothing is stored. update stamps the current time
 * before serializing. getCheckIpUrls also rejects stored data whose isTimeValid check fails, while
 * getBackendUrls uses stored data whatever its age.
 */
package com.dorsavan.limausa.Helper;

import com.dorsavan.limausa.Model.UrlData;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UrlHelper {

    /**
     * Empty until the first non-null update. It is held only in a static field, so it is empty
     * again after a process restart.
     */
    private static String KEY_URL_HELPER="";

    public static void update(UrlData urlData){
        if (urlData==null)return;
        // Overwrites any earlier data; the saving time is set on the passed object itself before
        // it is serialized.
        urlData.setSavingTime(System.currentTimeMillis());
        KEY_URL_HELPER=new Gson().toJson(urlData);
    }
    public static ArrayList<String> getBackendUrls(){
        if (KEY_URL_HELPER!=null&&!KEY_URL_HELPER.isEmpty()){
            // Each call parses the stored JSON again, so callers get a new list they can modify
            // without touching the stored string.
            UrlData urlData=new Gson().fromJson(KEY_URL_HELPER,UrlData.class);
            return urlData.getBackendUrls();
        }else
            return getDefaultBackendUrls();
    }
    public static ArrayList<String> getCheckIpUrls(){
        if (KEY_URL_HELPER!=null&&!KEY_URL_HELPER.isEmpty()){
            UrlData urlData=new Gson().fromJson(KEY_URL_HELPER,UrlData.class);
            if (urlData.isTimeValid())
                return urlData.getCheckNetUrls();
            else
                return getDefaultCheckIpUrls();
        }else
            return getDefaultCheckIpUrls();
    }


    /**
     * Builds a new list of six fallback backends, in this order, on every call.
     */
    public static ArrayList<String> getDefaultBackendUrls(){
        ArrayList<String> urls=new ArrayList<String>();
        urls.add("http://api1.backend-one.example/all");
        urls.add("https://raw.githubusercontent.com/example-user/api/master/data.json");
        urls.add("http://api.backend-two.example/all");
        urls.add("https://data.backend-three.example/all");
        urls.add("http://data.backend-three.example/all");
        urls.add("http://backend-three.example/all");
        return urls;
    }
    /**
     * This single fallback is used both when nothing is stored and when the stored data fails
     * isTimeValid.
     */
    public static ArrayList<String> getDefaultCheckIpUrls(){
        ArrayList<String> urls=new ArrayList<String>();
        urls.add("http://ip-api.com/json/");
        return urls;
    }

}
