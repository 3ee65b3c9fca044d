/*
 * Posted to the main-thread handler after a failed ping; it redraws the server's row, whose ping
 * ServerPingListener has set to -1.
 */
package com.dorsavan.limausa.Activity;

// Runnable for Non-Success Ping Call
class PingErrorRowUpdate implements Runnable {
    final ServerPingListener parent;

    PingErrorRowUpdate(ServerPingListener parent) {
        this.parent = parent;
    }

    public void run() {
        MainActivity.getAdapter(this.parent.activity).setPing(this.parent.server);
    }
}
