/*
 * A Runnable whose run does nothing; startPingAll posts one to the activity's handler before the
 * first ping.
 */
package com.dorsavan.limausa.Activity;

// Runnable that does nothing
class EmptyRunnable implements Runnable {
    final MainActivity activity;

    EmptyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {}
}
