package com.dorsavan.limausa.Activity;

/**
 * Posted after a first back press; clears the flag so a later press starts over.
 */
class MainActivity$10 implements Runnable {
    final MainActivity activity;
    MainActivity$10(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MainActivity._$$Nest$fputdoubleBackToExitPressedOnce(this.activity, false);
    }
}
