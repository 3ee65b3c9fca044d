/*
 * Negative-button handler for the disconnect confirmation dialog; its onClick does nothing, so the
 * dialog closes and the connection is left alone.
 */
package com.dorsavan.limausa.Activity;

import android.content.DialogInterface;

// Dialog Click Listener for No Option
class DisconnectNoClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DisconnectNoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {}
}
