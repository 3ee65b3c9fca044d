/*
 * Sets up a local VPN interface that takes a single address and routes every IPv4 destination
 * through itself, and closes that interface on stop. start asks the system whether the user still
 * has to approve this app as a VPN. If approval is needed, it opens the splash screen instead of
 * building the interface. Otherwise it establishes the interface and keeps the descriptor in
 * mInterface, which stop later closes.
 */
package com.dorsavan.limausa.Helper;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.dorsavan.limausa.Activity.SplashActivity;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.R;

public class DefaultVPNService extends VpnService {

    private ParcelFileDescriptor mInterface;

    public void start() {
        try {
            // prepare returns an Intent while the user has not yet approved this app as the VPN,
            // and returns null once it has been approved.
            Intent intent =VpnService.prepare(MainApplication.instance.getApplicationContext());
            if (intent!=null){

                // The system's approval intent is replaced by one for the splash screen, tagged
                // with a start action. FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                // started from a service context rather than from an activity.
                intent = new Intent(DefaultVPNService.this, SplashActivity.class);
                intent.setAction("android.net.VpnService.START");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else
            {
                mInterface = establishVPNConnection();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void stop(){
        try {
            if (mInterface != null) {
                mInterface.close();
                // The field is cleared so that a second stop call finds it null and does nothing.
                mInterface = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private ParcelFileDescriptor establishVPNConnection() {
        // Build configuration
        Builder builder = new Builder();
        // Set session name to app name
        builder.setSession(getString(R.string.app));

        // Add address:
        String Address = "10.0.0.2";
        int prefix = 32;
        // A prefix of 32 gives the interface just this one address.
        builder.addAddress(Address, prefix);

        String Route = "0.0.0.0";
        int defaultRoute = 0;
        // A prefix length of 0 matches every IPv4 address, so all IPv4 traffic is routed to this
        // interface.
        builder.addRoute(Route, defaultRoute);
        // MTU:
        int MTU = 1500;
        builder.setMtu(MTU);

        // Create a new interface using the builder and save the parameters.
        ParcelFileDescriptor mInterface = builder.establish();
        // establish can return null, for example when the app has not been approved as the VPN, so
        // stop's null check also covers this case.
        return mInterface;
    }
}
