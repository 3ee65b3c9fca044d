package com.dorsavan.limausa.Activity;

// Runnable for Non-Success Ping Call
class MainActivity$9$2 implements Runnable {
    /**
     * Row refresh after a ping error; the row shows -1.
     */
    final MainActivity$9 parent;

    MainActivity$9$2(MainActivity$9 parent) {
        this.parent = parent;
    }

    public void run() {
        MainActivity._$$Nest$fgetadapter(this.parent.activity).setPing(this.parent.server);
    }
}
