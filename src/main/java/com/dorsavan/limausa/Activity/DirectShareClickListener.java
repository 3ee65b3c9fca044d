/*
 * Click listener that passes its MainActivity to IntentHelper.DirectShare; showShareAppDialog
 * hands it to the share dialog as the direct-share action.
 */
package com.dorsavan.limausa.Activity;

import android.view.View;

import com.dorsavan.limausa.Helper.IntentHelper;

// Direct Click Listener
class DirectShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    DirectShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        IntentHelper.DirectShare(this.activity);
    }
}
