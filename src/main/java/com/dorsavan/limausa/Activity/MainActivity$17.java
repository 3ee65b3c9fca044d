package com.dorsavan.limausa.Activity;

import android.view.View;

// Close Dialog Listener for Location Dialog
class MainActivity$17 implements View.OnClickListener {
    /**
     * Close button of the location dialog.
     */
    final MainActivity activity;
    MainActivity$17(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainActivity._$$Nest$fgetLocationDialog(this.activity).dismiss();
    }
}
