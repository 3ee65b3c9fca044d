/*
 * Disables the country row on the main screen while the location dialog is showing;
 * LocationDialogDismissListener enables it again when the dialog closes.
 */
package com.dorsavan.limausa.Activity;

import android.content.DialogInterface;

// Dialog Show Listener for Location Dialog
class LocationDialogShowListener implements DialogInterface.OnShowListener {
    final MainActivity activity;

    LocationDialogShowListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onShow(DialogInterface dialog) {
        MainActivity.getLayoutCountry(this.activity).setEnabled(false);
    }
}
