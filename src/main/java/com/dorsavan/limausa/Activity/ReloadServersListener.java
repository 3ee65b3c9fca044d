/*
 * Handles the server-list reload that follows a complete connect failure. On success it points the
 * VPN service at the new list, selects index 0 and connects again; on failure it offers a retry
 * that restarts the app.
 */
package com.dorsavan.limausa.Activity;

import com.dorsavan.limausa.Application.DataManager;
import com.dorsavan.limausa.Application.MainApplication;
import com.dorsavan.limausa.Helper.Logger;
import com.dorsavan.limausa.Helper.UIHelper;
import com.dorsavan.limausa.Interface.DataServiceListener;

// Data Callback
class ReloadServersListener implements DataServiceListener {
    final MainActivity activity;

    ReloadServersListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onGetDataFromServerFinished() {
        // Acts only while the "getting fresh servers" dialog is still showing, so a dismissed
        // dialog skips the reconnect.
        if (this.activity.pd != null && this.activity.pd.isShowing()) {
            Logger.e("Tester", "VPNServiceImpl.onGetDataFromServerFinished");
            this.activity.pd.dismiss();
            MainActivity.getVpnService(this.activity).SetServersSource(DataManager.getVPNServers());
            // Index 0 is the first server of the new list; the activity's own configIndex is left
            // unchanged.
            MainActivity.getVpnService(this.activity).SetConfigIndex(0);
            UIHelper.changeUiModeToConnecting();
            this.activity.StartVPN();
        }
    }

    public void onGetDataFromServerFailed() {
        if (this.activity.pd != null && this.activity.pd.isShowing()) {
            Logger.e("Tester", "VPNServiceImpl.onGetDataFromServerFailed");
            this.activity.pd.dismiss();
        }
        // Shown on the last launched activity, whether or not pd was showing.
        UIHelper.showServiceNotAvailable(MainApplication.lastLaunchedActivity, new ServiceRetryClickListener(this));
    }
}
