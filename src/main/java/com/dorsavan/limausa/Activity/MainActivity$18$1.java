package com.dorsavan.limausa.Activity;

import android.view.View;

import com.dorsavan.limausa.Helper.UIHelper;

// On Retry Click Listener
class MainActivity$18$1 implements View.OnClickListener {
    /**
     * Retry button of the service error dialog; restarts the whole app.
     */
    final MainActivity$18 parent;

    MainActivity$18$1(MainActivity$18 parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        UIHelper.RestartApp();
    }
}
