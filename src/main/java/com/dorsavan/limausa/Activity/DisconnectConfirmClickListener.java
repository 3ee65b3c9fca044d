/*
 * Positive-button handler for the disconnect confirmation dialog; it sends the press to
 * MainActivity.onDisconnectConfirmed, which either loads a disconnect ad or stops the VPN at once.
 */
package com.dorsavan.limausa.Activity;

import android.content.DialogInterface;

// Dialog Click Listener for Confirm Disconnect
class DisconnectConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DisconnectConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        MainActivity.onDisconnectConfirmed(this.activity);
    }
}
