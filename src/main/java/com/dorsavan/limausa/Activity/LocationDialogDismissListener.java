/*
 * Runs each time the location dialog closes, whether from the back icon, a server pick or another
 * dismiss. It clears VpnServiceImpl's test mode, which a verified ping sets, and re-enables the
 * country row that LocationDialogShowListener disabled.
 */
package com.dorsavan.limausa.Activity;

import android.content.DialogInterface;

import com.dorsavan.limausa.Application.VpnServiceImpl;

// Dialog Dismiss Listener for Location Dialog
class LocationDialogDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    LocationDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        VpnServiceImpl.isTestMode = false;
        MainActivity.getLayoutCountry(this.activity).setEnabled(true);
    }
}
