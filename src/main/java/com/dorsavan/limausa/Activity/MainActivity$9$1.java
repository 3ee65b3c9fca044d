package com.dorsavan.limausa.Activity;

// Runnable for Success Ping Call
class MainActivity$9$1 implements Runnable {
    /**
     * Row refresh after a finished ping.
     */
    final MainActivity$9 parent;

    MainActivity$9$1(MainActivity$9 parent) {
        this.parent = parent;
    }

    public void run() {
        MainActivity._$$Nest$fgetadapter(this.parent.activity).setPing(this.parent.server);
    }
}
