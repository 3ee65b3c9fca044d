package com.dorsavan.limausa.Activity;

import com.dorsavan.limausa.Helper.UIHelper;

/**
 * Same steps as the runnable before: connecting UI first, then start.
 */
class MainActivity$6 implements Runnable {
    final MainActivity activity;
    MainActivity$6(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        UIHelper.changeUiModeToConnecting();
        this.activity.StartVPN();
    }
}
