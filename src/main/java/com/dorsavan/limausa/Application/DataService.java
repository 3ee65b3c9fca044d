/*
 * Fetches the app's remote settings document over HTTP with Volley and spreads its three sections
 * into shared state: "config" goes into the Configs singleton and UrlHelper, "servers" into
 * DataManager.Servers and "protocols" into DataManager.Protocols. load walks UrlHelper's mirror
 * list one URL at a time, moves on to UrlHelper's default list once the mirrors run out, and tells
 * the DataServiceListener whether any source answered with a JSON object. reloadServers runs the
 * same walk but applies only servers and protocols, while any failure it meets hands the walk over
 * to the full loaders. The static isDataLoaded flag, cleared by each constructor, lets the first
 * usable response win so that all later ones are ignored.
 */
package com.dorsavan.limausa.Application;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dorsavan.limausa.Helper.Configs;
import com.dorsavan.limausa.Helper.Logger;
import com.dorsavan.limausa.Helper.UrlHelper;
import com.dorsavan.limausa.Interface.DataServiceListener;
import com.dorsavan.limausa.Model.Server;
import com.dorsavan.limausa.Model.UrlData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below hold the values used when the config omits a key. Each parse overwrites them
 * from the document and pushes them all into Configs, so an instance keeps the last config it
 * parsed.
 */
public class DataService {
    /**
     * The flag is static, so every DataService shares it. The constructor clears it and the first
     * response that parses as JSON sets it. After that, every success handler in any instance
     * returns at once.
     */
    public static boolean isDataLoaded = false;
    private String TAG = "DataService";
    private Activity activity;
    /**
     * These two are public and keep their last value when the config lacks the key. The ad unit
     * fields below behave differently: loadConfigs sets each of them to null when its key is
     * missing.
     */
    public String ad_type = "";
    public String admob_app_id = "";
    private String acunit = "";
    private String bcunit = "";
    private String nativead = "";
    private String rewarded = "";
    private String splash = "";
    private String dcunit = "";
    /**
     * These have no defaults and stay null until a config carries the key. The three log and ping
     * URLs and domains are handed to Configs even when null, while adCountries and blockedApps are
     * handed on only when non-empty.
     */
    private String connection_log_url;
    private String admob_log_url;
    private String ping_server_url;
    private String adCountries;
    private JSONArray domains;

    private long version = 402823558;
    private String updatetext = "";
    private String updatetext_fa = "";
    private String buttontext = "";

    private int isforceupdate = 0;
    private String downloadlink = "";
    private String gplaylink = "";
    private boolean shouldVerifyConnection = true;
    private int checkTrafficTimeout = 3000;
    private int checkTrafficRetryCount = 2;
    /**
     * The three check URLs share one default and are overridden separately by verifyconnectionurl,
     * verifyadvpnconnectionurl and checknetworkurl.
     */
    private String verifyConnectionUrl = "http://ip-api.com/json/";
    private String verifyAdVpnConnectionUrl = "http://ip-api.com/json/";
    private String checkNetworkUrl = "http://ip-api.com/json/";
    private int checkNetworkTimeout = 5000;
    private int checkNetworkRetryCount = 1;

    /**
     * The loaders do not read these two fields directly. They go to Configs, and each request
     * reads them back from there, so a value parsed now applies to the next request.
     */
    private int getDataTimeout = 5000;
    private int getDataRetryCount = 2;
    private int splashTimeOut = 10000;
    private int adTimeOut = 10000;
    private long afterShowTimeout = 300000;
    private long appInBackgroundTimeout = 60000;
    private boolean isAdVpnServerAllowed = false;
    private boolean isAdVpnServerAllowedOnConnected = false;

    private boolean shouldVerifyAdVpnConnection = true;
    private int checkAdVpnTrafficTimeout = 2000;
    private int checkAdVpnTrafficRetryCount = 2;

    private int adVpnServerRetryCount = 3;
    private int adVpnServerDisconnectTimeout = 60000;
    private boolean connectedlogenabled = true;
    private boolean disconnectedlogenabled = true;
    private boolean connectionfaliedlogenabled = true;
    private String blockedApps;

    private String privacyUrl = "https://docs.example/privacy-policy";
    private long backendUrlExpireTime = 0;
    private boolean isDisconnectCheckerEnabled = true;
    private int disconnectInterval = 20000;

    private boolean isUrlDataLoaderEnabled = true;
    private boolean isIPLocationDataEnabled = true;

    private boolean adLoadedlogenabled = true;
    private boolean adFailedlogenabled = true;
    private boolean adShowedlogenabled = true;
    private boolean adTimeoutlogenabled = true;

    private boolean forceDisconnectEnabled = true;
    private boolean isDcunitPreloadingEnabled = true;
    /**
     * The product evaluates to 1,800,000. The forcedisconnectinterval key replaces it with a long.
     */
    private long forceDisconnectInterval = 1000 * 60 * 30;
    private int AdServerVerifyMethod = 1;
    private int VPNServerVerifyMethod = 0;
    private String verifyUnit = "ca-app-pub-3940256099942544/1033173712";

    /**
     * The listener is set once. The success handlers check it for null, but the end-of-chain
     * failure calls use it without a check, so callers pass a non-null listener.
     */
    private final DataServiceListener listener;

    /**
     * dataUrlSources is pointed at the very list the current mirror walk uses, not a copy. The
     * removal in reloadDataFromUrl's error handler therefore shrinks that same list.
     * defaultUrlSources tracks the default list the same way.
     */
    ArrayList<String> dataUrlSources = new ArrayList<>();
    ArrayList<String> defaultUrlSources = new ArrayList<>();

    /**
     * Clearing the static flag here means responses are processed again, including those of
     * requests still in flight from an earlier instance.
     */
    public DataService(Activity activity, DataServiceListener listener) {
        this.activity = activity;
        isDataLoaded = false;
        this.listener = listener;
    }

    /**
     * Reads the document's "config" object and returns with nothing changed when the document or
     * that key is null. Each known key overwrites its field and absent keys keep the field's
     * value, except the ad unit keys, which become null. Every field is then pushed into Configs
     * in one pass, and loadBackUrls runs last.
     */
    private void loadConfigs(JSONObject mainObj) {
        try {

            if (mainObj == null || mainObj.isNull("config")) {
                return;
            }
            JSONObject config = mainObj.getJSONObject("config");
            Configs c = Configs.getInstance();
            // Configs.Values gets the raw object before any typed read, so it is updated even if a
            // later read throws.
            Configs.Values = config;
            // A non-numeric string under a numeric key, such as "checktraffictimeout", makes
            // getInt throw. The outer catch then skips every later key, all Configs setters and
            // loadBackUrls, while fields already assigned keep their new values.
            if (config.has("type"))
                this.ad_type = config.getString("type");
            if (config.has("App_Id"))
                this.admob_app_id = config.getString("App_Id");
            // Unlike most keys, an ad unit key missing from the config clears its field to null.
            // Configs then receives null for that unit instead of an older value.
            if (config.has("acunit"))
                this.acunit = config.getString("acunit");
            else this.acunit = null;
            if (config.has("bcunit"))
                this.bcunit = config.getString("bcunit");
            else this.bcunit = null;
            if (config.has("native"))
                this.nativead = config.getString("native");
            else this.nativead = null;
            if (config.has("splash"))
                this.splash = config.getString("splash");
            else this.splash = null;
            if (config.has("rewarded"))
                this.rewarded = config.getString("rewarded");
            else this.rewarded = null;
            if (config.has("dcunit"))
                this.dcunit = config.getString("dcunit");
            else this.dcunit = null;

            if (config.has("verifyunit"))
                this.verifyUnit = config.getString("verifyunit");

            if (config.has("versioncode"))
                this.version = config.getLong("versioncode");

            if (config.has("updatetext"))
                this.updatetext = config.getString("updatetext");

            if (config.has("buttontext"))
                this.buttontext = config.getString("buttontext");

            if (config.has("isforceupdate"))
                this.isforceupdate = config.getInt("isforceupdate");

            if (config.has("downloadlink"))
                this.downloadlink = config.getString("downloadlink");

            if (config.has("gplaylink"))
                this.gplaylink = config.getString("gplaylink");

            if (config.has("updatetext_fa"))
                this.updatetext_fa = config.getString("updatetext_fa");

            if (config.has("shouldverifyconnection"))
                this.shouldVerifyConnection = config.getBoolean("shouldverifyconnection");

            if (config.has("checktraffictimeout"))
                this.checkTrafficTimeout = config.getInt("checktraffictimeout");

            if (config.has("checktrafficretrycount"))
                this.checkTrafficRetryCount = config.getInt("checktrafficretrycount");

            if (config.has("verifyconnectionurl"))
                this.verifyConnectionUrl = config.getString("verifyconnectionurl");

            if (config.has("splashtimeout"))
                this.splashTimeOut = config.getInt("splashtimeout");

            if (config.has("adtimeout"))
                this.adTimeOut = config.getInt("adtimeout");

            if (config.has("aftershowtimeout"))
                this.afterShowTimeout = config.getInt("aftershowtimeout");

            if (config.has("appinbackgroundtimeout"))
                this.appInBackgroundTimeout = config.getInt("appinbackgroundtimeout");

            if (config.has("isadvpnserverallowed"))
                this.isAdVpnServerAllowed = config.getBoolean("isadvpnserverallowed");

            if (config.has("isadvpnserverallowedonconnected"))
                this.isAdVpnServerAllowedOnConnected = config.getBoolean("isadvpnserverallowedonconnected");

            if (config.has("shouldverifyadvpnconnection"))
                this.shouldVerifyAdVpnConnection = config.getBoolean("shouldverifyadvpnconnection");

            if (config.has("verifyadvpnconnectionurl"))
                this.verifyAdVpnConnectionUrl = config.getString("verifyadvpnconnectionurl");

            if (config.has("checknetworkurl"))
                this.checkNetworkUrl = config.getString("checknetworkurl");

            if (config.has("checknetworktimeout"))
                this.checkNetworkTimeout = config.getInt("checknetworktimeout");

            if (config.has("getdatatimeout"))
                this.getDataTimeout = config.getInt("getdatatimeout");

            if (config.has("getdataretrycount"))
                this.getDataRetryCount = config.getInt("getdataretrycount");

            if (config.has("checknetworkretrycount"))
                this.checkNetworkRetryCount = config.getInt("checknetworkretrycount");

            if (config.has("checkadvpntraffictimeout"))
                this.checkAdVpnTrafficTimeout = config.getInt("checkadvpntraffictimeout");

            if (config.has("checkadvpntrafficretrycount"))
                this.checkAdVpnTrafficRetryCount = config.getInt("checkadvpntrafficretrycount");

            if (config.has("advpnserverretrycount"))
                this.adVpnServerRetryCount = config.getInt("advpnserverretrycount");

            if (config.has("advpnserverdisconnecttimeout"))
                this.adVpnServerDisconnectTimeout = config.getInt("advpnserverdisconnecttimeout");

            if (config.has("connection_log_url"))
                this.connection_log_url = config.getString("connection_log_url");

            if (config.has("admob_log_url"))
                this.admob_log_url = config.getString("admob_log_url");

            if (config.has("ping_server_url"))
                this.ping_server_url = config.getString("ping_server_url");

            if (config.has("connectedlogenabled"))
                this.connectedlogenabled = config.getBoolean("connectedlogenabled");

            if (config.has("disconnectedlogenabled"))
                this.disconnectedlogenabled = config.getBoolean("disconnectedlogenabled");

            if (config.has("connectionfaliedlogenabled"))
                this.connectionfaliedlogenabled = config.getBoolean("connectionfaliedlogenabled");

            // This is the one camel-case key among lower-case ones, and JSONObject keys are
            // case-sensitive, so the server must send it exactly like this.
            if (config.has("backendUrlExpireTime"))
                this.backendUrlExpireTime = config.getLong("backendUrlExpireTime");

            if (config.has("isdisconnectcheckerenabled"))
                this.isDisconnectCheckerEnabled = config.getBoolean("isdisconnectcheckerenabled");

            if (config.has("isurldataloaderenabled"))
                this.isUrlDataLoaderEnabled = config.getBoolean("isurldataloaderenabled");

            if (config.has("isiplocationdataenabled"))
                this.isIPLocationDataEnabled = config.getBoolean("isiplocationdataenabled");

            if (config.has("disconnectinterval"))
                this.disconnectInterval = config.getInt("disconnectinterval");

            if (config.has("adloadedlogenabled"))
                this.adLoadedlogenabled = config.getBoolean("adloadedlogenabled");

            if (config.has("adfailedlogenabled"))
                this.adFailedlogenabled = config.getBoolean("adfailedlogenabled");

            if (config.has("adshowedlogenabled"))
                this.adShowedlogenabled = config.getBoolean("adshowedlogenabled");

            if (config.has("adtimeoutlogenabled"))
                this.adTimeoutlogenabled = config.getBoolean("adtimeoutlogenabled");

            if (config.has("forcedisconnectenabled"))
                this.forceDisconnectEnabled = config.getBoolean("forcedisconnectenabled");

            if (config.has("forcedisconnectinterval"))
                this.forceDisconnectInterval = config.getLong("forcedisconnectinterval");

            if (config.has("isdcunitpreloadingenabled"))
                this.isDcunitPreloadingEnabled = config.getBoolean("isdcunitpreloadingenabled");

            if (config.has("privacyurl"))
                this.privacyUrl = config.getString("privacyurl");

            // The "servicedomains" array is kept as the JSONArray itself and passed to setDomains
            // unchanged.
            if (config.has("servicedomains"))
                this.domains = config.getJSONArray("servicedomains");
            if (config.has("adserververifymethod"))
                this.AdServerVerifyMethod = config.getInt("adserververifymethod");
            if (config.has("vpnserververifymethod"))
                this.VPNServerVerifyMethod = config.getInt("vpnserververifymethod");
            if (config.has("adcountries"))
                this.adCountries = config.getString("adcountries");
            if (config.has("blockedapps"))
                this.blockedApps = config.getString("blockedapps");

            // Every setter runs on each successful parse. A new DataService starts from the field
            // defaults above, so a config that omits a key pushes that default back into Configs,
            // replacing whatever an earlier config set.
            c.setAppId(this.admob_app_id);
            c.setSplash(this.splash);
            c.setAcunit(this.acunit);
            c.setDcunit(this.dcunit);
            c.setBcunit(this.bcunit);
            c.setVerifyUnit(this.verifyUnit);
            c.setRewarded(this.rewarded);
            c.setNativeAd(this.nativead);

            c.setDownLink(this.downloadlink);
            c.setVersion(this.version);
            c.setButtonText(this.buttontext);
            c.setUpdateText(this.updatetext);
            c.setUpdateText_fa(this.updatetext_fa);
            c.setIsForceUpdate(this.isforceupdate);
            c.setGplaylink(this.gplaylink);
            c.setShouldVerifyConnection(shouldVerifyConnection);
            c.setCheckTrafficRetryCount(checkTrafficRetryCount);
            c.setCheckTrafficTimeout(checkTrafficTimeout);
            c.setVerfiyConnectionUrl(verifyConnectionUrl);
            c.setSplashTimeOut(splashTimeOut);
            c.setAfterShowTimeout(afterShowTimeout);
            c.setAppInBackgroundTimeout(appInBackgroundTimeout);
            c.setAdVpnServiceEnabled(isAdVpnServerAllowed);
            c.setAdVpnServiceEnabledOnConnected(isAdVpnServerAllowedOnConnected);
            c.setShouldVerifyAdVpnConnection(shouldVerifyAdVpnConnection);
            c.setVerifyAdVpnConnectionUrl(verifyAdVpnConnectionUrl);
            c.setCheckAdVpnTrafficRetryCount(checkAdVpnTrafficRetryCount);
            c.setCheckTrafficAdVpnTimeout(checkAdVpnTrafficTimeout);
            c.setAdVpnServerRetryCount(adVpnServerRetryCount);
            c.setAdVpnServerDisconnectTimeout(adVpnServerDisconnectTimeout);
            c.setConnectedlogenabled(connectedlogenabled);
            c.setDisconnectedlogenabled(disconnectedlogenabled);
            c.setConnectionfaliedlogenabled(connectionfaliedlogenabled);
            c.setCheckNetworkUrl(checkNetworkUrl);
            c.setCheckNetworkTimeout(checkNetworkTimeout);
            c.setCheckNetworkRetryCount(checkNetworkRetryCount);
            c.setGetDataTimeout(getDataTimeout);
            c.setGetDataRetryCount(getDataRetryCount);
            c.setAdTimeOut(adTimeOut);
            c.setBackendUrlExpireTime(backendUrlExpireTime);
            c.setDisconnectCheckerEnabled(isDisconnectCheckerEnabled);
            c.setUrlLoaderEnabled(isUrlDataLoaderEnabled);
            c.setIPLocationDataEnabled(isIPLocationDataEnabled);
            c.setPingServerUrl(ping_server_url);
            c.setDisconnectInterval(disconnectInterval);
            c.setAdFailedlogenabled(adFailedlogenabled);
            c.setAdTimeoutlogenabled(adTimeoutlogenabled);
            c.setAdShowedlogenabled(adShowedlogenabled);
            c.setAdLoadedlogenabled(adLoadedlogenabled);
            c.setForceDisconnectInterval(forceDisconnectInterval);
            c.setForceDisconnectEnabled(forceDisconnectEnabled);
            c.setConnectionLogUrl(connection_log_url);
            c.setIsDcunitPreloadingEnabled(isDcunitPreloadingEnabled);
            c.setAdmobLogUrl(admob_log_url);
            c.setPrivacyUrl(privacyUrl);
            c.setDomains(domains);
            c.setAdServerVerifyMethod(AdServerVerifyMethod);
            c.setVPNServerVerifyMethod(VPNServerVerifyMethod);

            // Splits on commas without trimming: "US,CA" gives two codes, "US, CA" gives "US" and
            // " CA", and "US,,CA" keeps an empty middle entry. A null or empty string leaves
            // Configs' list as it was.
            if (adCountries != null && !adCountries.isEmpty()) {
                String[] countries = adCountries.split(",");
                c.setAdCountries(countries);
            }

            // Uses the same comma split as above, copied into an ArrayList. When the string is
            // null or empty, setBlockedApps is not called and Configs keeps whatever list it had.
            if(blockedApps!=null&&!blockedApps.isEmpty()) {
                try {
                    String[] split = blockedApps.split(",");
                    ArrayList<String> apps = new ArrayList<>();
                    for (String app : split) {
                        apps.add(app);
                    }
                    c.setBlockedApps(apps);
                }
                catch (Exception ex){
                    c.setBlockedApps(new ArrayList<>());
                }

            }
            // This call receives the config object, not the whole document, so "back_urls" and
            // "urlList" are looked up inside "config".
            loadBackUrls(config);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds DataManager.Servers from the "servers" array. Each entry must have hostname, ip,
     * port, server_id, flag, type and status. An entry missing any of these, or holding one of the
     * wrong type, is logged and left out while the rest still load. Absent or null optional keys
     * fall back: hostname_fa to hostname, address, uuid, path and tag to the empty string, and
     * config to not being set.
     */
    private void loadServers(JSONObject mainObj) {

        try {
            if (mainObj == null || mainObj.isNull("servers")) {
                return;
            }
            JSONArray servers = mainObj.getJSONArray("servers");
            // If "servers" is not an array, getJSONArray above throws and the old list stays.
            // Otherwise the list is emptied here and replaced after the loop, so an array whose
            // entries all fail leaves an empty list.
            DataManager.Servers = new ArrayList<>();
            List<Server> mlist = new ArrayList<>();
            for (int i = 0; i < servers.length(); i++) {
                try {
                    JSONObject server = servers.getJSONObject(i);
                    String hostname = server.getString("hostname");
                    String ip = server.getString("ip");
                    int port = server.getInt("port");
                    String id = server.getString("server_id");
                    Logger.e("Tester",id);


                    String flag = server.getString("flag");
                    // Turns the flag name into a drawable resource name, e.g. "united states"
                    // becomes "united_states". getIdentifier returns 0 when no drawable of that
                    // name exists, and 0 is then stored as the flag.
                    flag = flag.replace(" ", "_");
                    String fa_hostname = hostname;
                    if (server.has("hostname_fa")) {
                        fa_hostname = server.getString("hostname_fa");
                    }
                    String Config = null;
                    // isNull is true both for a missing key and for JSON null, so either case
                    // leaves Config null and setConfig is skipped.
                    if (server.isNull("config") == false) {
                        Config = server.getString("config");
                    }

                    String Address = "";
                    if (server.isNull("address") == false) {
                        Address = server.getString("address");
                    }

                    String Uuid = "";
                    if (server.isNull("uuid") == false) {
                        Uuid = server.getString("uuid");
                    }

                    String Path = "";
                    if (server.isNull("path") == false) {
                        Path = server.getString("path");
                    }

                    String Tag = "";
                    if (server.isNull("tag") == false) {
                        Tag = server.getString("tag");
                    }

                    int Type = server.getInt("type");
                    int Status = server.getInt("status");

                    Server s = new Server();
                    s.setFlag(activity.getResources().getIdentifier(flag, "drawable", activity.getPackageName()));
                    s.setId(id);
                    s.setPort(port);
                    s.setIp(ip);
                    s.setHostname(hostname);
                    s.setHostname_fa(fa_hostname);
                    s.setType(Type);
                    s.setStatus(Status);
                    s.setPath(Path);
                    s.setAddress(Address);
                    s.setUuid(Uuid);
                    s.setTag(Tag);

                    if (Config != null)
                        s.setConfig(Config);

                    mlist.add(s);
                } catch (Exception ex) {
                    // The log prints the whole document, not just the entry that failed.
                    Logger.e("Tester","Error loading server :"+mainObj.toString());
                }
            }
            DataManager.Servers = mlist;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns unless the given object has a non-null "back_urls". It then reads "urlList" as a
     * string holding JSON, parses it with Gson into UrlData and hands the result to
     * UrlHelper.update. Without "urlList", nothing changes.
     */
    private void loadBackUrls(JSONObject mainObj) {

        try {

            if (mainObj == null || mainObj.isNull("back_urls")) {
                return;
            }
            try {

                if(mainObj.has("urlList")){
                    String obj = mainObj.getString("urlList");
                    Gson gson = new Gson();
                    // Bad JSON makes Gson throw its own exception rather than JSONException, so
                    // the outer catch logs it. An empty string makes Gson return null, which the
                    // check below skips.
                    UrlData data = gson.fromJson(obj, UrlData.class);
                    if(data != null){
                        Logger.e("Tester", "Server url list : " + data.getBackendUrls());
                        UrlHelper.update(data);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        } catch (Exception ex) {
            Logger.e("Tester", "DataService - > loadBackUrls Error : " + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Stores the "protocols" array as-is, without reading its entries. A missing or null key
     * leaves DataManager.Protocols untouched.
     */
    private void loadProtocols(JSONObject mainObj) {
        try {
            if (mainObj == null || mainObj.isNull("protocols")) {
                return;
            }
            try {

                JSONArray protocols = mainObj.getJSONArray("protocols");
                Logger.e("Tester", "Server Protocols : " + protocols);
                DataManager.Protocols = protocols;

            } catch (JSONException e) {
                e.printStackTrace();

            }

        } catch (Exception ex) {
            Logger.e("Tester", "DataService - > loadBackUrls Error : " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Starts the full load at the first mirror. The context argument is unused; requests go
     * through the activity given to the constructor.
     */
    public void load(Context context) {
        ArrayList<String> mirrorUrls = UrlHelper.getBackendUrls();
        loadDataFromUrl(mirrorUrls, 0);

    }

    /**
     * Tries the mirror at index and moves to index + 1 on a network error or on a body that is not
     * a JSON object. Past the last mirror it hands over to the default backends. For example, with
     * two mirrors that both fail, the error at index 1 leads to
     * loadDataFromDefaultBackend(defaults, 0). Requests run one after another, because the next
     * one starts only from a callback.
     */
    private void loadDataFromUrl(ArrayList<String> urls, int index) {
        if (index >= urls.size()) {
            ArrayList<String> defaultMirrorUrls = UrlHelper.getDefaultBackendUrls();
            loadDataFromDefaultBackend(defaultMirrorUrls, 0);
            return;
        }
        String url = urls.get(index);
        String endUrl = getUrlWithQueryParams(url);
        dataUrlSources = urls;
        Logger.e("Tester", endUrl);

        final StringRequest volleyRequest = new StringRequest(Request.Method.GET, endUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Drops the response if some request has already succeeded, so only the
                        // first parsed document is applied.
                        if (isDataLoaded == true) return;

                        try {

                            // A body that is not valid JSON counts as a failed mirror, so the next
                            // one is tried.
                            JSONObject mainObj = new JSONObject(response);
                            Logger.e("Tester", "Data loaded from : " + url);
                            // The flag is set before the sections are read. Each section loader
                            // catches its own errors, so a JSON object with missing or broken
                            // sections still ends the walk as a success.
                            isDataLoaded = true;
                            loadConfigs(mainObj);
                            Logger.e(TAG, url);
                            loadServers(mainObj);
                            loadProtocols(mainObj);
                            // The listener is told only after all three sections are applied, so
                            // it can read Configs and DataManager right away.
                            if (listener != null)
                                listener.onGetDataFromServerFinished();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadDataFromUrl(urls, index + 1);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Logger.e("Tester", "onErrorResponse : " + dataUrlSources.size() + " ---" + url);
                loadDataFromUrl(urls, index + 1);
            }
        });
        // Every attempt goes through the app's one RequestQueue.
        RequestQueue rQueue = MainApplication.getRequestQueue(activity);
        // Volley's retry count excludes the first attempt, hence the minus one. A
        // getDataRetryCount of 2 means one retry, so two attempts per URL before the error handler
        // moves on.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                Configs.getInstance().getGetDataTimeout(),
                Configs.getInstance().getGetDataRetryCount() - 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(volleyRequest);
    }

    /**
     * Runs the same walk as loadDataFromUrl but applies only servers and protocols. Past the end
     * it calls onGetDataFromServerFailed only when dataUrlSources is empty; otherwise it returns
     * without notifying.
     */
    private void reloadDataFromUrl(ArrayList<String> urls, int index) {
        if (index >= urls.size()) {
            if(dataUrlSources.size()==0)
                listener.onGetDataFromServerFailed();

            return;
        }
        String url = urls.get(index);
        String endUrl = getUrlWithQueryParams(url);
        dataUrlSources = urls;
        Logger.e("Tester", endUrl);

        final StringRequest volleyRequest = new StringRequest(Request.Method.GET, endUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (isDataLoaded == true) return;

                        try {

                            JSONObject mainObj = new JSONObject(response);
                            Logger.e("Tester", "Data loaded from : " + url);
                            // There is no loadConfigs here, so Configs and UrlHelper keep their
                            // current values when a reload succeeds at once.
                            isDataLoaded = true;

                            Logger.e(TAG, url);
                            loadServers(mainObj);
                            loadProtocols(mainObj);
                            if (listener != null)
                                listener.onGetDataFromServerFinished();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable body hands over to loadDataFromUrl at the next index,
                            // which applies the config as well if it succeeds.
                            loadDataFromUrl(urls, index + 1);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dataUrlSources.remove(url);
                Logger.e("Tester", "onErrorResponse : " + dataUrlSources.size() + " ---" + url);
                // When every mirror has failed, the chain continues with the default backends and
                // the full loader. Otherwise it continues with loadDataFromUrl, which also reloads
                // the config, at the same index, where the next mirror now stands.
                if(dataUrlSources.size()==0) {
                    ArrayList<String> defaultMirrorUrls = UrlHelper.getDefaultBackendUrls();
                    loadDataFromDefaultBackend(defaultMirrorUrls, 0);
                }
                else {
                    loadDataFromUrl(urls, index);
                }
            }
        });
        RequestQueue rQueue = MainApplication.getRequestQueue(activity);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                Configs.getInstance().getGetDataTimeout(),
                Configs.getInstance().getGetDataRetryCount() - 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(volleyRequest);
    }

    /**
     * Refreshes servers and protocols from the mirror list; the context argument is unused.
     * Responses are ignored while isDataLoaded is still true from an earlier success. A reload
     * therefore does work only after a new DataService has been constructed or the public flag has
     * been cleared.
     */
    public void reloadServers(Context context) {

        ArrayList<String> mirrorUrls = UrlHelper.getBackendUrls();
        reloadDataFromUrl(mirrorUrls, 0);
    }

    /**
     * This is the last stage. It walks UrlHelper's default list the same way and calls
     * onGetDataFromServerFailed once its final entry fails, the only place load reports failure.
     * An empty default list reports failure at once.
     */
    private void loadDataFromDefaultBackend(ArrayList<String> urls, int index) {
        if (index >= urls.size()) {
            listener.onGetDataFromServerFailed();
            return;
        }
        String url = urls.get(index);
        String endUrl = getUrlWithQueryParams(url);
        defaultUrlSources = urls;
        Logger.e("Tester", endUrl);

        final StringRequest volleyRequest = new StringRequest(Request.Method.GET, endUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (isDataLoaded == true) return;

                        try {

                            JSONObject mainObj = new JSONObject(response);
                            Logger.e("Tester", "Data loaded from : " + url);
                            isDataLoaded = true;
                            loadConfigs(mainObj);
                            Logger.e(TAG, url);
                            loadServers(mainObj);
                            loadProtocols(mainObj);
                            if (listener != null)
                                listener.onGetDataFromServerFinished();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadDataFromDefaultBackend(urls, index + 1);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Logger.e("Tester", "onErrorResponse : " + defaultUrlSources.size() + " ---" + url);
                // defaultUrlSources is the same list as urls here, since it was assigned from urls
                // above.
                loadDataFromDefaultBackend(defaultUrlSources, index + 1);
            }
        });
        RequestQueue rQueue = MainApplication.getRequestQueue(activity);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                Configs.getInstance().getGetDataTimeout(),
                Configs.getInstance().getGetDataRetryCount() - 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(volleyRequest);
    }

    // Appends the application's default attributes as query parameters.
    private String getUrlWithQueryParams(String urlString) {
        // Every entry is added with String.valueOf, so a null value is sent as the text "null".
        // appendQueryParameter encodes each key and value and keeps any query already on the URL.
        // For example, an entry lang with value en adds lang=en.
        Map<String, ?> params = MainApplication.getDefAttrs();

        Uri.Builder builder = Uri.parse(urlString).buildUpon();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }
}
