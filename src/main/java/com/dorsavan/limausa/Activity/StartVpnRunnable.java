package com.dorsavan.limausa.Activity;

import com.dorsavan.limausa.Helper.UIHelper;

/**
 * Same steps as StartVpnAfterAdRunnable: connecting UI first, then start.
 */
class StartVpnRunnable implements Runnable {
    final MainActivity activity;
    StartVpnRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Swapping the two calls would show the connecting UI only after StartVPN returns.
     */
    public void run() {
        UIHelper.changeUiModeToConnecting();
        this.activity.StartVPN();
    }
}
