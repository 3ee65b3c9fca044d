package com.dorsavan.limausa.Application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.List;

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
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks is limited on newer Android versions and may return only this app's own
        // tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            return !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
        }

        return false;
    }

}
