/*
 * Holds the app's runtime settings in one shared instance: ad unit ids, update and download links,
 * timeouts and retry counts for connection and traffic checks, logging switches and log URLs.
 * Callers get the instance through getInstance and fill it through setters, and several getters
 * supply fixed fallbacks when a value was never set or is empty. Test mode gates the rewarded,
 * splash, dcunit, bcunit, acunit and app-id getters, which return null while it is on. Two
 * switches live in stored preferences rather than fields, and getUpdateLink reads the static
 * Values object, which must be assigned before that call.
 */
package com.dorsavan.limausa.Helper;

import android.os.Build;

import com.dorsavan.limausa.Application.MainApplication;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Configs {

    private int AdServerVerifyMethod;
    private int VPNServerVerifyMethod;
    private String downLink;
    private ArrayList<String> blockedApps;
    private String[] adCountries;

    /**
     * Raw JSON settings read by getUpdateLink. Unlike the other fields it is static, and nothing
     * in this class assigns it.
     */
    public static JSONObject Values;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Configs getInstance() {
        if (instance == null)
            instance = new Configs();
        return instance;
    }

    /**
     * Ads count as enabled exactly when test mode is off, and the gated ad-unit getters below
     * check this before returning their stored ids.
     */
    public boolean isAdmobEnabled() {
        return !isTestModeOn;
    }

    public String getDownLink() {
        // Both null and "" fall back to the built-in download address, so callers always get a
        // non-empty string.
        return (downLink == null || downLink.isEmpty() ? "http://203.0.113.10/dl/usa.apk" : downLink);
    }

    public void setDownLink(String downLink) {
        this.downLink = downLink;
    }
    private static Configs instance;

    /**
     * Private, so instances come only through getInstance. The assignment repeats what getInstance
     * does with the new object.
     */
    private Configs() {
        instance = this;
    }

    /**
     * Unlike the other ad-unit getters, this one is not gated by test mode.
     */
    public String getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(String nativeAd) {
        // An empty id is stored as null, so callers need only one check for "no ad unit". A null
        // argument is stored as null as well.
        if("".equals(nativeAd))
            this.nativeAd = null;
        else
            this.nativeAd = nativeAd;
    }

    private long version;
    private int isForceUpdate;
    private String gplaylink = "";
    private String updateText;
    private String updateText_fa;
    private String buttonText;
    private String rewarded;
    private String splash;
    private String dcunit;
    private boolean isDcunitPreloadingEnabled;
    private String bcunit;
    private String acunit;
    private String nativeAd;
    private String appId;
    /**
     * The connection and traffic settings below start with built-in defaults and keep them until
     * the matching setter is called.
     */
    private boolean shouldVerifyConnection = true;
    private int checkTrafficTimeout = 3000;
    private int checkTrafficRetryCount = 2;
    private String verfiyConnectionUrl = "http://ip-api.com/json/";
    private String checkNetworkUrl = "http://ip-api.com/json/";
    private int checkNetworkTimeout = 5000;
    private int checkNetworkRetryCount = 1;
    private int getDataTimeout = 5000;
    private int getDataRetryCount = 2;
    private int splashTimeOut = 10000;
    private int adTimeOut = 10000;
    /**
     * Evaluates to 300000. The product is computed in int range before it widens to long.
     */
    private long afterShowTimeout = 5 * 60 * 1000;
    private long appInBackgroundTimeout = 60 * 1000;
    private long backendUrlExpireTime;
    private boolean isAdVpnServiceEnabled = true;
    private boolean isAdVpnServiceEnabledOnConnected = true;
    private boolean shouldVerifyAdVpnConnection = true;
    private String verifyAdVpnConnectionUrl = "http://ip-api.com/json/";
    private int checkTrafficAdVpnTimeout = 2000;
    private int checkAdVpnTrafficRetryCount = 2;
    private int adVpnServerRetryCount = 3;
    private int adVpnServerDisconnectTimeout = 60 * 1000;

    /**
     * Builds a new list on each call with six fixed source addresses in a fixed order, so changes
     * to the returned list do not carry over to later calls.
     */
    public ArrayList<String> getDataUrlSources() {
        ArrayList<String> urls=new ArrayList<>();
        urls.add("https://raw.githubusercontent.com/example-user/api/master/usa9urls.txt");
        urls.add("https://lists.vendor-a.example/usa9urls.txt");
        urls.add("https://lists.mirror1.example/usa9urls.txt");
        urls.add("https://lists.mirror2.example/usa9urls.txt");
        urls.add("https://lists.mirror3.example/usa9urls.txt");
        urls.add("https://lists.mirror4.example/usa9urls.txt");

        return urls;
    }

    public boolean getShouldVerifyAdVpnConnection() {
        return shouldVerifyAdVpnConnection;
    }

    public void setShouldVerifyAdVpnConnection(boolean shouldVerifyAdVpnConnection) {
        this.shouldVerifyAdVpnConnection = shouldVerifyAdVpnConnection;
    }

    public int getCheckTrafficAdVpnTimeout() {
        return checkTrafficAdVpnTimeout;
    }

    public void setCheckTrafficAdVpnTimeout(int checkTrafficAdVpnTimeout) {
        this.checkTrafficAdVpnTimeout = checkTrafficAdVpnTimeout;
    }

    public int getCheckAdVpnTrafficRetryCount() {
        return checkAdVpnTrafficRetryCount;
    }

    public void setCheckAdVpnTrafficRetryCount(int checkAdVpnTrafficRetryCount) {
        this.checkAdVpnTrafficRetryCount = checkAdVpnTrafficRetryCount;
    }

    public int getAdVpnServerRetryCount() {
        return adVpnServerRetryCount;
    }

    public void setAdVpnServerRetryCount(int adVpnServerRetryCount) {
        this.adVpnServerRetryCount = adVpnServerRetryCount;
    }

    public int getAdVpnServerDisconnectTimeout() {
        return adVpnServerDisconnectTimeout;
    }

    public void setAdVpnServerDisconnectTimeout(int adVpnServerDisconnectTimeout) {
        this.adVpnServerDisconnectTimeout = adVpnServerDisconnectTimeout;
    }

    /**
     * Returns null while test mode is on, whatever was set. Otherwise it returns null only if the
     * value was never set or was set to "".
     */
    public String getRewarded() {
        if (!isAdmobEnabled())
            return null;
        return rewarded;
    }

    public void setRewarded(String rewarded) {
        if ("".equals(rewarded))
            this.rewarded = null;
        else
            this.rewarded = rewarded;
    }

    public String getSplash() {
        if (!isAdmobEnabled())
            return null;
        return splash;
    }

    public void setSplash(String splash) {
        if ("".equals(splash))
            this.splash = null;
        else
            this.splash = splash;
    }


    public String getDcunit() {
        if (!isAdmobEnabled())
            return null;
        return dcunit;
    }

    public void setDcunit(String dcunit) {
        if ("".equals(dcunit))
            this.dcunit = null;
        else
            this.dcunit = dcunit;
    }

    public boolean isDcunitPreloadingEnabled() {
        return isDcunitPreloadingEnabled;
    }

    /**
     * Stores the flag as given; the dcunit getter's test-mode gate does not apply to this flag.
     */
    public void setIsDcunitPreloadingEnabled(boolean isDcunitPreloadingEnabled) {
        this.isDcunitPreloadingEnabled = isDcunitPreloadingEnabled;
    }

    public String getBcunit() {
        if (!isAdmobEnabled())
            return null;
        return bcunit;
    }

    /**
     * Returned exactly as stored: it is not gated by test mode, and its setter does not turn ""
     * into null.
     */
    public String getVerifyUnit() {
        return verifyUnit;
    }

    private String verifyUnit;

    public void setBcunit(String bcunit) {
        if ("".equals(bcunit))
            this.bcunit = null;
        else
            this.bcunit = bcunit;
    }

    public String getAcunit() {
        if (!isAdmobEnabled())
            return null;
        return acunit;
    }

    public void setAcunit(String acunit) {
        if ("".equals(acunit))
            this.acunit = null;
        else
            this.acunit = acunit;
    }

    /**
     * Gated by test mode like the ad units, but setAppId stores "" as it is instead of turning it
     * into null.
     */
    public String getAppId() {
        if (!isAdmobEnabled())
            return null;
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public String getUpdateText() {
        if(Locale.getDefault().getLanguage() == "fa")
            return updateText_fa;
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public boolean getShouldVerifyConnection() {
        return shouldVerifyConnection;
    }

    public void setShouldVerifyConnection(boolean shouldVerifyConnection) {
        this.shouldVerifyConnection = shouldVerifyConnection;
    }

    public int getCheckTrafficTimeout() {
        return checkTrafficTimeout;
    }

    public void setCheckTrafficTimeout(int checkTrafficTimeout) {
        this.checkTrafficTimeout = checkTrafficTimeout;
    }

    public int getCheckTrafficRetryCount() {
        return checkTrafficRetryCount;
    }

    public void setCheckTrafficRetryCount(int checkTrafficRetryCount) {
        this.checkTrafficRetryCount = checkTrafficRetryCount;
    }

    public int getSplashTimeOut() {
        return splashTimeOut;
    }

    public void setSplashTimeOut(int splashTimeOut) {
        this.splashTimeOut = splashTimeOut;
    }

    public long getAfterShowTimeout() {
        return afterShowTimeout;
    }

    public void setAfterShowTimeout(long afterShowTimeout) {
        this.afterShowTimeout = afterShowTimeout;
    }

    public long getAppInBackgroundTimeout() {
        return appInBackgroundTimeout;
    }

    public void setAppInBackgroundTimeout(long appInBackgroundTimeout) {
        this.appInBackgroundTimeout = appInBackgroundTimeout;
    }

    public boolean isAdVpnServiceEnabled() {
        return isAdVpnServiceEnabled;
    }

    public void setAdVpnServiceEnabled(boolean adVpnServiceEnabled) {
        isAdVpnServiceEnabled = adVpnServiceEnabled;
    }

    public void setVerifyAdVpnConnectionUrl(String verifyAdVpnConnectionUrl) {
        this.verifyAdVpnConnectionUrl = verifyAdVpnConnectionUrl;
    }

    /**
     * Picks a per-architecture update link from Values, under the key "updatelink_" followed by
     * the device's primary CPU ABI. For example, a device reporting arm64-v8a reads
     * "updatelink_arm64-v8a". If that key is absent, or reading it throws JSONException, the
     * method falls back to downLink and then to a built-in page. That built-in page differs from
     * the default that getDownLink uses.
     */
    public String getUpdateLink() {

        String TAG = "Configs";

        String arch = Build.CPU_ABI;

        // Values must be non-null here, or this call throws before either branch runs.
        if (Values.has("updatelink_" + arch))
        {
            try {
                Logger.e(TAG,Values.getString("updatelink_" + arch));
                return Values.getString("updatelink_" + arch);
            } catch (JSONException e) {
                e.printStackTrace();
                // This is the same fallback as the else branch: a non-empty downLink first,
                // otherwise the built-in page.
                return (downLink != null && !downLink.isEmpty()) ? downLink : "http://203.0.113.10/usa9.html";
            }
        }
        else
        {
           return (downLink != null && !downLink.isEmpty()) ? downLink : "http://203.0.113.10/usa9.html";
        }


    }

    /**
     * An unset or empty link is replaced by a store-page URL built from the package name of the
     * last launched activity, so that activity reference must already be set when this runs.
     */
    public String getGplaylink() {
        if (gplaylink == null || gplaylink.isEmpty())
            return "http://play.google.com/store/apps/details?id=" + MainApplication.lastLaunchedActivity.getPackageName();
        return gplaylink;
    }

    public void setGplaylink(String gplaylink) {
        this.gplaylink = gplaylink;
    }

    public String getUpdateText_fa() {
        return updateText_fa;
    }

    public void setUpdateText_fa(String updateText_fa) {
        this.updateText_fa = updateText_fa;
    }

    public boolean isAdVpnServiceEnabledOnConnected() {
        return isAdVpnServiceEnabledOnConnected;
    }

    public void setAdVpnServiceEnabledOnConnected(boolean adVpnServiceEnabledOnConnected) {
        isAdVpnServiceEnabledOnConnected = adVpnServiceEnabledOnConnected;
    }


    public boolean isConnectedlogenabled() {
        return connectedlogenabled;
    }

    public void setConnectedlogenabled(boolean connectedlogenabled) {
        this.connectedlogenabled = connectedlogenabled;
    }

    public boolean isDisconnectedlogenabled() {
        return disconnectedlogenabled;
    }

    public void setDisconnectedlogenabled(boolean disconnectedlogenabled) {
        this.disconnectedlogenabled = disconnectedlogenabled;
    }

    public boolean isConnectionfaliedlogenabled() {
        return connectionfaliedlogenabled;
    }

    public void setConnectionfaliedlogenabled(boolean connectionfaliedlogenabled) {
        this.connectionfaliedlogenabled = connectionfaliedlogenabled;
    }

    public String getVerfiyConnectionUrl() {
        return verfiyConnectionUrl;
    }

    public void setVerfiyConnectionUrl(String verfiyConnectionUrl) {
        this.verfiyConnectionUrl = verfiyConnectionUrl;
    }

    public String getVerifyAdVpnConnectionUrl() {
        return verifyAdVpnConnectionUrl;
    }

    public String getCheckNetworkUrl() {
        return checkNetworkUrl;
    }

    public void setCheckNetworkUrl(String CheckNetworkUrl) {
        this.checkNetworkUrl = CheckNetworkUrl;
    }

    public int getCheckNetworkRetryCount() {
        return checkNetworkRetryCount;
    }

    public void setCheckNetworkRetryCount(int CheckNetworkRetryCount) {
        this.checkNetworkRetryCount = CheckNetworkRetryCount;
    }

    public int getCheckNetworkTimeout() {
        return checkNetworkTimeout;
    }

    public void setCheckNetworkTimeout(int CheckNetworkTimeout) {
        this.checkNetworkTimeout = CheckNetworkTimeout;
    }

    public int getGetDataTimeout() {
        return getDataTimeout;
    }

    public void setGetDataTimeout(int getDataTimeout) {
        this.getDataTimeout = getDataTimeout;
    }

    public int getGetDataRetryCount() {
        return getDataRetryCount;
    }

    public void setGetDataRetryCount(int getDataRetryCount) {
        this.getDataRetryCount = getDataRetryCount;
    }

    public int getAdTimeOut() {
        return adTimeOut;
    }

    public void setAdTimeOut(int adTimeOut) {
        this.adTimeOut = adTimeOut;
    }


    public void setBackendUrlExpireTime(long backendUrlExpireTime) {
        this.backendUrlExpireTime = backendUrlExpireTime;
    }


    /**
     * Read by isAdmobEnabled. Turning this on makes the gated getters return null without clearing
     * their stored values, so turning it off again restores them.
     */
    private boolean isTestModeOn = false;

    public boolean isTestModeOn() {
        return isTestModeOn;
    }

    public void setTestModeOn(boolean testModeOn) {
        isTestModeOn = testModeOn;
    }

    public boolean isDisconnectCheckerEnabled() {
        return isDisconnectCheckerEnabled;
    }

    public void setDisconnectCheckerEnabled(boolean disconnectCheckerEnabled) {
        isDisconnectCheckerEnabled = disconnectCheckerEnabled;
    }

    /**
     * Backed by stored preferences with a default of true, so the value survives restarts, unlike
     * the field-backed settings.
     */
    public boolean isUrlLoaderEnabled() {
        return MainApplication.prefManager.ReadBool("UrlLoaderEnabled", true);
    }

    public void setUrlLoaderEnabled(boolean urlLoaderEnabled) {
        MainApplication.prefManager.SaveBoolData("UrlLoaderEnabled",urlLoaderEnabled);
    }

    public boolean isIPLocationDataEnabled() {
        return MainApplication.prefManager.ReadBool("IPLocationDataEnabled", true);
    }

    public void setIPLocationDataEnabled(boolean ipLocationDataEnabled) {
        MainApplication.prefManager.SaveBoolData("IPLocationDataEnabled",ipLocationDataEnabled);
    }

    public String getPingServerUrl() {
        return pingServerUrl;
    }

    public void setPingServerUrl(String pingServerUrl) {
        this.pingServerUrl = pingServerUrl;
    }

    public int getDisconnectInterval() {
        return disconnectInterval;
    }

    public void setDisconnectInterval(int disconnectInterval) {
        this.disconnectInterval = disconnectInterval;
    }

    public boolean isAdLoadedlogenabled() {
        return adLoadedlogenabled;
    }

    public void setAdLoadedlogenabled(boolean adLoadedlogenabled) {
        this.adLoadedlogenabled = adLoadedlogenabled;
    }

    public boolean isAdFailedlogenabled() {
        return adFailedlogenabled;
    }

    public void setAdFailedlogenabled(boolean adFailedlogenabled) {
        this.adFailedlogenabled = adFailedlogenabled;
    }

    public boolean isAdShowedlogenabled() {
        return adShowedlogenabled;
    }

    public void setAdShowedlogenabled(boolean adShowedlogenabled) {
        this.adShowedlogenabled = adShowedlogenabled;
    }

    public boolean isAdTimeoutlogenabled() {
        return adTimeoutlogenabled;
    }

    public void setAdTimeoutlogenabled(boolean adTimeoutlogenabled) {
        this.adTimeoutlogenabled = adTimeoutlogenabled;
    }

    /**
     * Returns -1 while force disconnect is off, so callers get a sentinel instead of the stored
     * interval. For example, an interval of 60000 with the switch off yields -1, and with it on
     * yields 60000.
     */
    public long getForceDisconnectInterval() {
        return isForceDisconnectEnabled ? forceDisconnectInterval : -1;
    }

    public void setForceDisconnectInterval(long forceDisconnectInterval) {
        this.forceDisconnectInterval = forceDisconnectInterval;
    }

    public boolean isForceDisconnectEnabled() {
        return isForceDisconnectEnabled;
    }

    public void setForceDisconnectEnabled(boolean forceDisconnectEnabled) {
        isForceDisconnectEnabled = forceDisconnectEnabled;
    }

    public String getConnectionLogUrl() {
        // Falls back to the built-in log host when the value is unset or empty. The field starts
        // as "", so the fallback applies until a setter stores a non-empty value.
        return (connectionLogUrl == null || connectionLogUrl.isEmpty()) ? "https://logs.vendor-a.example" : connectionLogUrl;
    }

    public void setConnectionLogUrl(String connectionLogUrl) {
        this.connectionLogUrl = connectionLogUrl;
    }

    public String getAdmobLogUrl() {


        return (admobLogUrl == null || admobLogUrl.isEmpty()) ? "https://logs.vendor-a.example" : admobLogUrl;
    }

    public void setAdmobLogUrl(String admobLogUrl) {
        this.admobLogUrl = admobLogUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public JSONArray getDomains() {
        return domains;
    }

    public void setDomains(JSONArray domains) {
        this.domains = domains;
    }

    private long forceDisconnectInterval;
    private boolean isForceDisconnectEnabled;
    private boolean adLoadedlogenabled;
    private String  privacyUrl;
    private boolean adFailedlogenabled;
    private boolean adShowedlogenabled;
    private boolean adTimeoutlogenabled;
    private String pingServerUrl;
    private int disconnectInterval;
    /**
     * The three connection log switches start on, while the four ad log switches default to false.
     */
    private boolean connectedlogenabled = true;
    private boolean disconnectedlogenabled = true;
    private boolean connectionfaliedlogenabled = true;
    private String connectionLogUrl = "";
    private boolean isDisconnectCheckerEnabled;

    public int getAdServerVerifyMethod() {
        return AdServerVerifyMethod;
    }

    public void setAdServerVerifyMethod(int adServerVerifyMethod) {
        AdServerVerifyMethod = adServerVerifyMethod;
    }

    public int getVPNServerVerifyMethod() {
        return VPNServerVerifyMethod;
    }

    public void setVPNServerVerifyMethod(int vPNServerVerifyMethod) {
        VPNServerVerifyMethod = vPNServerVerifyMethod;
    }

    private JSONArray domains;

    public void setVerifyUnit(String verifyUnit) {
        this.verifyUnit = verifyUnit;
    }

    private String admobLogUrl = "";

    /**
     * Fills a one-element default into the field on the first read if nothing was set, so later
     * reads return that same array object.
     */
    public String[] getAdCountries() {

        if(adCountries == null) {
            adCountries = new String[]{"iran"};
        }

        return adCountries;
    }

    public void setAdCountries(String[] adCountries) {
        this.adCountries = adCountries;
    }

    /**
     * May return null if setBlockedApps was never called, because no default is supplied.
     */
    public ArrayList<String> getBlockedApps() {
        return blockedApps;
    }

    public void setBlockedApps(ArrayList<String> blockedApps) {
        this.blockedApps = blockedApps;
    }
}
