/*
 * CountDownTimer behind the verify progress bar. On each tick it advances MainActivity's t_index
 * and sets the progress to t_index times the check-traffic timeout, and onFinish does nothing.
 */
package com.dorsavan.limausa.Activity;

import android.os.CountDownTimer;

import com.dorsavan.limausa.Helper.Configs;
import com.dorsavan.limausa.Helper.Logger;

class VerifyProgressTimer extends CountDownTimer {
    final MainActivity activity;
    VerifyProgressTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onFinish() {}

    public void onTick(long millisUntilFinished) {
        this.activity.t_index++;
        Logger.e("Verify", "" + millisUntilFinished);
        // With a 3000 ms timeout, t_index 1 and 2 give progress 3000 and 6000; Configs is read on
        // each tick, so the timeout should match the one showProgressBar used.
        MainActivity.getPrgVerify(this.activity).setProgress(this.activity.t_index * Configs.getInstance().getCheckTrafficTimeout());
        Logger.e("Verify", "" + (int)(millisUntilFinished / 1000L));
    }
}
