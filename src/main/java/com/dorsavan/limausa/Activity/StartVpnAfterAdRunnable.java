/*
 * Runs after the connecting ad is dismissed: it switches UIHelper to connecting mode first, then
 * starts the VPN through MainActivity.
 */
package com.dorsavan.limausa.Activity;

import com.dorsavan.limausa.Helper.UIHelper;

// Start-Vpn Runnable
class StartVpnAfterAdRunnable implements Runnable {
    final MainActivity activity;
    StartVpnAfterAdRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        UIHelper.changeUiModeToConnecting();
        this.activity.StartVPN();
    }
}
