/*
 * Main-thread Runnable that redraws one server's row in the location list after
 * PingWithVerifyListener has stored its ping.
 */
package com.dorsavan.limausa.Activity;

import com.dorsavan.limausa.Model.Server;

class PingWithVerifyRowUpdate implements Runnable {
    final PingWithVerifyListener parent;
    final Server server;
    PingWithVerifyRowUpdate(PingWithVerifyListener parent, Server server) {
        this.parent = parent;
        this.server = server;
    }

    public void run() {
        MainActivity.getAdapter(this.parent.activity).setPing(this.server);
    }
}
