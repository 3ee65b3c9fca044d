/*
 * Back-icon handler in the location dialog; dismissing the dialog also fires
 * LocationDialogDismissListener, which clears test mode and re-enables the country row.
 */
package com.dorsavan.limausa.Activity;

import android.view.View;

// Close Dialog Listener for Location Dialog
class LocationDialogCloseClickListener implements View.OnClickListener {
    final MainActivity activity;
    LocationDialogCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainActivity.getLocationDialog(this.activity).dismiss();
    }
}
