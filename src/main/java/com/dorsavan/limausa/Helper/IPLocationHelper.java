/*
 * Stores the latest IP location lookup in a static field and copies its parts into static fields
 * of the application class. When no lookup result is given, it builds a placeholder record from
 * the SIM country and the network operator instead.
 */
package com.dorsavan.limausa.Helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Model.IPLocationData;

import java.util.Locale;

public class IPLocationHelper {

    public static IPLocationData ipLocationData;

    public static void update(Context context, IPLocationData data) {
        if (data != null) {
            IPLocationHelper.ipLocationData = data;
            MainApplication.Country = data.getCountry();
            // The country is written to preferences only while the VPN is not connected, so the
            // stored value keeps what was seen outside the VPN connection.
            if(VpnServiceImpl.getCurrentState() != VpnStateManager.STATE_CONNECTED) {
                // Lower-casing with Locale.ROOT keeps the stored value independent of the device
                // locale. For example, "US" becomes "us" even under a Turkish locale.
                MainApplication.prefManager.SaveStringData("country", data.getCountry().toLowerCase(Locale.ROOT));
            }
            MainApplication.isp = data.getIsp();
            MainApplication.operator = data.getOperator();
            MainApplication.city = data.getCity();
            MainApplication.region = data.getRegion();
            MainApplication.lat = data.getLat();
            MainApplication.lon = data.getLon();

        } else {
            // In this branch the MainApplication fields keep their old values, and only the static
            // record is replaced.
            TelephonyManager top = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String operatorName = top.getNetworkOperatorName();
            IPLocationHelper.ipLocationData = new IPLocationData("unknown", top.getSimCountryIso(), top.getNetworkOperatorName(), operatorName, "unknown", "unknown", "", "");
        }
    }


}
