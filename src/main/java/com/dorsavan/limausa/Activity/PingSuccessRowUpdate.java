/*
 * Posted to the main-thread handler after a finished ping; it redraws the server's row with the
 * average time ServerPingListener stored.
 */
package com.dorsavan.limausa.Activity;

// Runnable for Success Ping Call
class PingSuccessRowUpdate implements Runnable {
    final ServerPingListener parent;

    PingSuccessRowUpdate(ServerPingListener parent) {
        this.parent = parent;
    }

    public void run() {
        MainActivity.getAdapter(this.parent.activity).setPing(this.parent.server);
    }
}
