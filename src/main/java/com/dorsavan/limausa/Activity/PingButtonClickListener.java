/*
 * Click listener on the location dialog's ping button; it calls MainActivity.onPingButtonClicked,
 * which pings all servers or runs a verified ping, depending on Configs.
 */
package com.dorsavan.limausa.Activity;

import android.view.View;

// Button Click Listener for Ping Button
class PingButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    PingButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainActivity.onPingButtonClicked(this.activity);
    }
}
