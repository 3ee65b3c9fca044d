/*
 * Holds one server entry and builds its connection config text. When no explicit config is set,
 * getConfig asks getDefaultConfig for a template. getDefaultConfig takes it from
 * DataManager.Protocols, matched first by ISP name and then by carrier name, then an "others"
 * entry, then the first entry; if none applies it reads a bundled asset. getConfig then fills the
 * template's placeholders from this server's fields. getIp supplies a random host under a
 * configured domain whenever no ip was stored.
 */
package com.dorsavan.limausa.Model;

import com.dorsavan.limausa.Application.DataManager;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Helper.AssetsHelper;
import com.dorsavan.limausa.Helper.Configs;
import com.dorsavan.limausa.Helper.Logger;

import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Server  {
    public static boolean allow = false;

    private String id;
    private String hostname;
    private String hostname_fa;
    private int flag;
    private int type;
    private int port;
    private float ping;
    private boolean pinging = false;
    private int status;
    private String uuid;
    private String path;
    private String address;
    /**
     * A non-empty config is returned by getConfig as is, skipping the template and all placeholder
     * filling.
     */
    private String config;

    private String tag;
        /**
         * When ip is null or empty, getIp makes up a random host name instead of returning it.
         */
        private String ip;

    /**
     * Returns the template from the first match in strict priority order. Each pass is a substring
     * test on the entry's "operator" string, so one operator value can name several operators.
     * Example: for isp "ABC" the lowercase "abc" matches an operator "abc,xyz" in the first pass,
     * before carrier or "others" entries are tried.
     */
    public static String getDefaultConfig(){
         if(DataManager.Protocols.length() > 0) {
            try {
                for (int i=0;i< DataManager.Protocols.length();i++)
                {
                    JSONObject jo = (JSONObject) DataManager.Protocols.get(i);
                    if(jo.getString("operator").contains(MainApplication.isp.toLowerCase(Locale.ROOT))) return jo.getString("config");
                }
                for (int i=0;i< DataManager.Protocols.length();i++)
                {
                    JSONObject jo = (JSONObject) DataManager.Protocols.get(i);
                    if(jo.getString("operator").contains(MainApplication.carrierName.toLowerCase(Locale.ROOT))) return jo.getString("config");
                }
                for (int i=0;i< DataManager.Protocols.length();i++)
                {
                    JSONObject jo = (JSONObject) DataManager.Protocols.get(i);
                    if(jo.getString("operator").contains("others")) return jo.getString("config");
                }
                // With no ISP, carrier or "others" match, the first protocol entry serves as the
                // default.
                JSONObject jo = (JSONObject) DataManager.Protocols.get(0);
                return jo.getString("config");

            } catch (JSONException e) {
                // A JSONException leaves the loop and drops through to the bundled asset, the same
                // as an empty Protocols array.
                e.printStackTrace();
            }
        }
         return AssetsHelper.loadJSONFromAsset(MainApplication.instance.getApplicationContext(),"server1.json");
    }
    public String getConfig() {
        if(config != null && !config.isEmpty()) return this.config;
        String data = getDefaultConfig();
         // Every placeholder is replaced on every call. uuid and address must be non-null, because
         // String.replace throws on a null replacement. getIp is called separately for @ip and
         // @sni, so when no ip is stored each placeholder may get a different random host.
         data = data.replace("@ip",getIp())
                .replace("@sni",getIp())
                .replace("@uuid",getUuid())
                .replace("@address",getAddress())
                 .replace("@fake_address",getAddress());
        // Ports 0 and -1 count as unset, so "@port" stays in the text unreplaced.
        if(getPort() != 0 && getPort() != -1)
            data = data.replace("@port",Objects.toString(getPort()));

        if(getPort() != 0 && getPort() != -1)
            data = data.replace("@port",Objects.toString(getPort()));
        Logger.e("Tester", data);
        return data;
    }
    public void setConfig(String config) {
        this.config = config;
    }

    public Server() {}

    public String getHostname() {return this.hostname;}
    public void setHostname(String hostname) {this.hostname = hostname;}
    public String getIp() {
        if(ip == null || ip.isEmpty())
        {
            // Needs at least one configured domain, since Random.nextInt throws when its bound is
            // 0. The host is not stored, so each call can return a different one: for example a
            // draw of 42 gives "sv42." followed by the chosen domain.
            int i = new Random().nextInt(Configs.getInstance().getDomains().length());
            try {
            String domain = Configs.getInstance().getDomains().getString(i);
                return "sv" + new Random().nextInt(1000) + "." + domain;
            } catch (JSONException e) {
                // On a JSONException the method falls through and returns the stored ip, which is
                // then null or empty.
                e.printStackTrace();
            }
        }
        return ip;
    }
    public void setIp(String ip) {this.ip = ip;}
    public String getHostname_fa() {return this.hostname_fa;}
    public void setHostname_fa(String hostname_fa) {this.hostname_fa = hostname_fa;
    }
    public String getId() {return this.id;}
    public void setId(String id) {
        this.id = id;
    }
    public int getFlag() {return this.flag;}
    public void setFlag(int flag) {this.flag = flag;}
    public int getType() {return this.type;}
    public void setType(int type) {this.type = type;}
    public int getPort() {
        return this.port;
    }
    public void setPort(int port) {this.port = port;}
    public float getPing() {return this.ping;}
    public void setPing(float ping) { this.ping = ping;}
    public boolean isPinging() {return this.pinging;}
    public void setPinging(boolean pinging) {this.pinging = pinging;}
    public int getStatus() {return this.status;}
    public void setStatus(int status) {this.status = status;}
    public String getUuid() {return this.uuid;}
    public void setUuid(String uuid) {this.uuid = uuid;}
    public String getPath() {return this.path;}
    public void setPath(String path) {this.path = path;}
    public String getAddress() {return this.address;}
    public void setAddress(String address) {this.address = address;}
    public String getTag() {return this.tag;}
    public void setTag(String tag) {this.tag = tag;}
}
