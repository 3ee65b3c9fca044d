package com.dorsavan.limausa.Application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;

public class JavaCodes {

    /**
     * Returns null rather than showing over a missing or finishing activity, so callers must
     * null-check. The dialog cannot be cancelled by the user.
     */
    public static ProgressDialog showProgressDialog(Activity context, String title) {
        if (context == null || context.isFinishing())
            return null;

        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage(title);
        dialog.show();

        return dialog;
    }

    public static boolean isApplicationInBackground(final Context context) {
        // getRunningTasks returns only this app's own tasks on newer Android versions, so the
        // importance of the app's own process tells instead whether it is in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

}
