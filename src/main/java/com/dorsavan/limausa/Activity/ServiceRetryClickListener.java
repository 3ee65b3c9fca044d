/*
 * Retry button handler on the "service not available" screen; it calls UIHelper.RestartApp and
 * does not use its parent.
 */
package com.dorsavan.limausa.Activity;

import android.view.View;

import com.dorsavan.limausa.Helper.UIHelper;

// On Retry Click Listener
class ServiceRetryClickListener implements View.OnClickListener {
    final ReloadServersListener parent;

    ServiceRetryClickListener(ReloadServersListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        UIHelper.RestartApp();
    }
}
