/*
 * Receives verified-ping results for MainActivity: start and end refresh the whole list, and
 * setPing stores the value on the Server and posts a single-row redraw to the main-thread handler.
 */
package com.dorsavan.limausa.Activity;

import com.dorsavan.limausa.Helper.Logger;
import com.dorsavan.limausa.Interface.PingListener;
import com.dorsavan.limausa.Model.Server;

class PingWithVerifyListener implements PingListener {
    final MainActivity activity;

    PingWithVerifyListener(MainActivity activity) {
        this.activity = activity;
    }

    public void setPing(Server server, long ping) {
        Logger.e("Tester", "Ping : " + server.getIp() + " => " + ping);
        server.setPing(ping);
        // The row redraw is posted rather than run here, so it happens on the handler's thread.
        MainActivity.getHandler(this.activity).post(new PingWithVerifyRowUpdate(this, server));

    }

    public void startPinging(Server server) {
        MainActivity.getAdapter(this.activity).updateUI();
    }

    public void endPinging(Server server) {
        MainActivity.getAdapter(this.activity).updateUI();
    }
}
