/*
 * Ping callback for one server in MainActivity's ping-all chain. Finish and error both store a
 * ping on the Server, post a row redraw to the main-thread handler, advance pingPosition and ping
 * the next server while one remains. With 3 servers, positions 0, 1 and 2 are pinged in turn, and
 * the chain stops once pingPosition reaches 3.
 */
package com.dorsavan.limausa.Activity;

import com.dorsavan.limausa.Application.DataManager;
import com.dorsavan.limausa.Helper.Logger;
import com.dorsavan.limausa.Model.Server;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

// Callback for the network ping library
class ServerPingListener implements Ping.PingListener {
    final MainActivity activity;

    final Server server;

    ServerPingListener(MainActivity activity, Server server) {
        this.activity = activity;
        this.server = server;
    }

    /**
     * Per-packet results are ignored; only the final stats set the ping.
     */
    public void onResult(PingResult result) {}

    public void onFinished(PingStats stats) {
        Logger.e("Tester", "Ping : " + this.server.getIp() + " => " + stats.getAverageTimeTaken());
        this.server.setPing(stats.getAverageTimeTaken());
        MainActivity.getHandler(this.activity).post(new PingSuccessRowUpdate(this));
        MainActivity.setPingPosition(this.activity, MainActivity.getPingPosition(this.activity) + 1);
        // The bound is read from DataManager each time, so the chain follows the list's current
        // size.
        if (DataManager.getVPNServers().size() > MainActivity.getPingPosition(this.activity))
            MainActivity.pingServer(this.activity);
    }

    public void onError(Exception exception) {
        Logger.e("Tester", "Ping : " + this.server.getIp() + " erorr.");
        // -1 marks a failed ping, matching the value PingWithVerify stores for an unreachable
        // server.
        this.server.setPing(-1.0F);
        MainActivity.getHandler(this.activity).post(new PingErrorRowUpdate(this));
        MainActivity.setPingPosition(this.activity, MainActivity.getPingPosition(this.activity) + 1);
        if (DataManager.getVPNServers().size() > MainActivity.getPingPosition(this.activity))
            MainActivity.pingServer(this.activity);
    }
}
