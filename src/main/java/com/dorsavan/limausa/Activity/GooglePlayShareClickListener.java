/*
 * Click listener that passes its MainActivity to IntentHelper.GooglePlayShare; showShareAppDialog
 * hands it to the share dialog as the store-share action.
 */
package com.dorsavan.limausa.Activity;

import android.view.View;

import com.dorsavan.limausa.Helper.IntentHelper;

// Google Play Click Listener
class GooglePlayShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    GooglePlayShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        IntentHelper.GooglePlayShare(this.activity);
    }
}
