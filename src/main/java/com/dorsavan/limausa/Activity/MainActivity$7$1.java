package com.dorsavan.limausa.Activity;

import com.dorsavan.limausa.Model.Server;

/**
 * Posted to the UI thread to refresh one server's row after its ping arrives.
 */
class MainActivity$7$1 implements Runnable {
    final MainActivity$7 parent;
    final Server server;
    MainActivity$7$1(MainActivity$7 parent, Server server) {
        this.parent = parent;
        this.server = server;
    }

    public void run() {
        MainActivity._$$Nest$fgetadapter(this.parent.activity).setPing(this.server);
    }
}
