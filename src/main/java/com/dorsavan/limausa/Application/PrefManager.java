/*
 * Wraps one named SharedPreferences file behind typed save and read calls, and the constructor's
 * mode string decides which handles exist. Reads go through prefs, which is opened only when the
 * mode contains "read". Saves and Clear go through editor, which is opened when the mode contains
 * "edit" or "delete". The public constants are key names and a file name for callers to pass in.
 */
package com.dorsavan.limausa.Application;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefManager {
    /**
     * Modes are matched with contains, so one string can combine them; for example "read edit"
     * opens both the reader and the editor.
     */
    public static final String MODE_WRITE = "edit";
    public static final String MODE_READ = "read";
    public static final String MODE_DELETE = "delete";
    public static final String KEY_IS_FIRST_OPEN = "first_open";
    public static final String USER_TOKEN = "user_token";
    public static final String KEY_BACK_URLS = "backend_urls";
    public static final String KEY_BACKEND_API = "backend_api";
    public static final String KEY_BACKEND_API_TIME = "backend_api_time";



    public static final String KEY_PROTOCOLS = "protocols";
    public static final String KEY_OPEN_COUNT = "open_count";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_SELECTED_SERVER_ID = "selected_server_id";
    public static final String KEY_ISP = "isp";
    public static final String KEY_OPERATOR = "operator";
    public static final String PRF_APP_DATA = "app_data";

    /**
     * Stays null unless the mode holds "edit" or "delete", so calling a save method on a read-only
     * instance throws NullPointerException.
     */
    private SharedPreferences.Editor editor;
    Context context;
    private String PreferenceName;
    /**
     * Stays null unless the mode holds "read", so read calls on a write-only instance throw
     * NullPointerException.
     */
    private SharedPreferences prefs;

    public PrefManager(Context context, String preferenceName, String mode) {
        this.context = context;
        PreferenceName = preferenceName;
        if (mode.contains(MODE_READ))
            prefs = this.context.getSharedPreferences(PreferenceName,
                    Context.MODE_PRIVATE);
        if (mode.contains(MODE_WRITE))
            editor = this.context.getSharedPreferences(PreferenceName,
                    Context.MODE_PRIVATE).edit();
        // Delete wipes the whole file during construction but leaves the editor open, so an
        // instance can keep writing into the emptied file.
        if (mode.contains(MODE_DELETE)) {
            editor = this.context.getSharedPreferences(PreferenceName,
                    Context.MODE_PRIVATE).edit();
            editor.clear().apply();
        }

    }


    /**
     * Each save calls apply at once, so every key is committed asynchronously on its own rather
     * than batched.
     */
    public void SaveStringData(String index, String Value) {
        editor.putString(index, Value);
        editor.apply();
    }
    public void SaveStringSet(String index, Set<String> Value) {
        editor.putStringSet(index, Value);
        editor.apply();
    }

    public void SaveIntData(String index, int Value) {
        editor.putInt(index, Value);
        editor.apply();
    }

    public void SaveLongData(String index, long Value) {
        editor.putLong(index, Value);
        editor.apply();
    }

    public void SaveBoolData(String index, Boolean Value) {
        editor.putBoolean(index, Value);
        editor.apply();
    }

    /**
     * A null or empty key returns null without a lookup, while a missing key returns "", so
     * callers can tell the two cases apart.
     */
    public String ReadString(String index) {
        if (index == null || index.equals(""))
            return null;
        return prefs.getString(index, "");
    }
    public Set<String> ReadStringSet(String index) {
        if (index == null || index.equals(""))
            return null;
        return prefs.getStringSet(index, null);
    }

    /**
     * Returns 0 both for a missing key and for a stored 0.
     */
    public int ReadInt(String index) {
        if (index == null || index.equals(""))
            return 0;
        return prefs.getInt(index, 0);
    }

    public long ReadLong(String index) {
        if (index == null || index.equals(""))
            return 0;
        return prefs.getLong(index, 0);
    }

    public Boolean ReadBool(String index) {
        if (index == null || index.equals(""))
            return false;
        return prefs.getBoolean(index, false);
    }
    /**
     * The caller's default is used only when the key is missing; a null or empty key still yields
     * false.
     */
    public Boolean ReadBool(String index, boolean defaultValue) {
        if (index == null || index.equals(""))
            return false;
        return prefs.getBoolean(index, defaultValue);
    }

    public void Clear() {
        editor.clear();
        editor.apply();
    }
}
