/*
 * Posted 2000 ms after a first back press, it clears MainActivity's double-back flag so that the
 * next press again only shows the toast.
 */
package com.dorsavan.limausa.Activity;

class DoubleBackResetRunnable implements Runnable {
    final MainActivity activity;
    DoubleBackResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MainActivity.setDoubleBackToExitPressedOnce(this.activity, false);
    }
}
