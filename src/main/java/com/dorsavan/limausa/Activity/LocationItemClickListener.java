/*
 * Handles a pick in the location list. It stores the index in the activity and in the VPN service,
 * records the server id, and refreshes the flag and name. It then stops a live connection and
 * closes the dialog.
 */
package com.dorsavan.limausa.Activity;

import com.dorsavan.limausa.Application.DataManager;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Helper.LocationRecyclerAdapter;
import com.dorsavan.limausa.Helper.UIHelper;
import com.dorsavan.limausa.Helper.VpnStateManager;

class LocationItemClickListener implements LocationRecyclerAdapter.OnItemListener {
    final MainActivity activity;

    LocationItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void OnItemClick(int position) {
        // Picks are ignored while test mode is on, that is, from the start of a PingWithVerify run
        // until the dialog is dismissed.
        if (!VpnServiceImpl.isTestMode) {
            MainActivity.setConfigIndex(this.activity, position);
            UIHelper.canceled = false;
            // Server_ID is static, so the last pick outlives this activity instance.
            MainActivity.Server_ID = DataManager.Servers.get(position).getId();
            MainActivity.getVpnService(this.activity).SetConfigIndex(position);
            MainActivity.setCountryDetails(this.activity);
            // While connected, a new pick stops the running VPN and shows the disconnected UI.
            if (VpnServiceImpl.getCurrentState() == VpnStateManager.STATE_CONNECTED) {
                this.activity.StopVPN();
                UIHelper.changeUiModeToDisconnected();
            }
            MainActivity.getLocationDialog(this.activity).dismiss();
        }
    }
}
