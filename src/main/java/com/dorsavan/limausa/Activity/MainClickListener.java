/*
 * Dispatches main-screen clicks by view id. Play, ping, download, share and drawer ids go straight
 * to their actions, and unknown ids return. The country row breaks out of the switch and goes
 * through the rewarded-ad gate before the location list opens.
 */
package com.dorsavan.limausa.Activity;

import android.view.View;

import com.dorsavan.limausa.Helper.AdHelper;
import com.dorsavan.limausa.Helper.IntentHelper;
import com.dorsavan.limausa.Helper.Logger;
import com.dorsavan.limausa.R;

// Main Click Listener
class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        // Returning from each case keeps every id except layout_country from reaching the
        // rewarded-ad code below.
        switch (view.getId()) {
            default:
                return;
            case R.id.frameButton:
                this.activity.onPlayButtonClick();
                return;
            case R.id.btnPing:
                MainActivity.onPingButtonClicked(this.activity);
                return;
            case R.id.imgDownload:
                IntentHelper.onDownloadClick(this.activity);
                return;
            case R.id.imgShare:
                MainActivity.showShareAppDialog(this.activity);
                return;
            case R.id.share_us_tv:
                this.activity.onDrawerClick();
                return;
            case R.id.layout_country:
                break;
        }
        // When loadRewardedAd returns false, the list opens at once; when it returns true, one of
        // MainActivity's OnRewarded callbacks opens it later. AdHelper.instance must be non-null
        // here.
        if (!AdHelper.instance.loadRewardedAd(this.activity.getResources().getString(R.string.loadcountrylist))) {
            Logger.e("Tester", "OnClickListener - ShowLocationsWindow");
            this.activity.ShowLocationsWindow();
        }
    }
}
