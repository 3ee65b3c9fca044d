package com.dorsavan.limausa.Activity;

// Runnable that does nothing
class MainActivity$8 implements Runnable {
    /**
     * Empty runnable.
     */
    final MainActivity activity;

    MainActivity$8(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {}
}
