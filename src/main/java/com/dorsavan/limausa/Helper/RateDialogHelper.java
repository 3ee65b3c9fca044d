/*
 * Counts calls to showDialog in a private SharedPreferences file and shows a two-step rate prompt
 * only when the count reaches 2, 3, 5, 10, 30 or 50. Agreeing in the first dialog opens a second
 * one, and agreeing there opens the app's store page, falling back to the web page. showRate shows
 * the same prompt without touching the count. The shared preferences field must be set by
 * initializeSharedP before any count method runs, so showDialog performs that step first.
 */
package com.dorsavan.limausa.Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dorsavan.limausa.R;

import java.util.ArrayList;
import java.util.List;

public class RateDialogHelper {
    /**
     * The count is kept in preferences, so it persists across app launches.
     */
    private static final String KEY_SHOW_REQUEST_COUNT = "KEY_SHOW_REQUEST_COUNT";
    /**
     * Set on each showDialog call; the count helpers read it and would fail if it were still null.
     */
    private static SharedPreferences shared;

    /**
     * Order matters: load preferences, increment, then check. Example: the first call stores 1 and
     * shows nothing, the second stores 2 and shows the dialog, and the fourth stores 4 and shows
     * nothing.
     */
    public static void showDialog(final Activity activity) {
        initializeSharedP(activity);
        increaseShowRequestCount();
        if (canShowRateDialog(activity)) show(activity);

    }

    /**
     * Shows the prompt unconditionally and leaves the stored count unchanged.
     */
    public static void showRate(final Activity activity) {
        // Not cancelable, so the dialog closes only through its buttons.
        new AlertDialog.Builder(activity, R.style.disconnectdialog).setMessage(R.string.rd_message)
                .setCancelable(false).setPositiveButton(R.string.rd_positive, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The second dialog is built only when the first positive button
                                // is pressed.
                                new AlertDialog.Builder(activity, R.style.disconnectdialog).setMessage(R.string.rd_s_message)
                                        .setCancelable(false).setPositiveButton(R.string.rd_positive, new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openPlayStore(activity);
                                            }
                                        }).setNegativeButton(R.string.rd_negative, null).show();
                            }
                        }).setNegativeButton(R.string.rd_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    /**
     * Same dialog chain as showRate, used only by showDialog after the count check passes.
     */
    private static void show(final Activity activity) {
        new AlertDialog.Builder(activity, R.style.disconnectdialog).setMessage(R.string.rd_message)
                .setCancelable(false).setPositiveButton(R.string.rd_positive, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new AlertDialog.Builder(activity, R.style.disconnectdialog).setMessage(R.string.rd_s_message)
                                        .setCancelable(false).setPositiveButton(R.string.rd_positive, new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openPlayStore(activity);
                                            }
                                        }).setNegativeButton(R.string.rd_negative, null).show();
                            }
                        }).setNegativeButton(R.string.rd_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Tries the market URI restricted to the Play Store app; if no activity handles it,
     * ActivityNotFoundException is caught and the web URL is opened in whatever app handles it.
     */
    private static void openPlayStore(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * MODE_PRIVATE keeps the file to this app.
     */
    private static void initializeSharedP(Context context) {
        shared = context.getSharedPreferences("RateDialogHelper",
                Context.MODE_PRIVATE);
    }

    /**
     * Reads and writes back; apply writes to disk asynchronously, but the in-memory value updates
     * at once, so the check that follows sees the new count.
     */
    private static void increaseShowRequestCount() {
        int lastCount = getShowRequestCount();
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(KEY_SHOW_REQUEST_COUNT, lastCount + 1);
        editor.apply();
    }

    private static int getShowRequestCount() {
        // Returns 0 when the count has never been stored.
        return shared.getInt(KEY_SHOW_REQUEST_COUNT, 0);

    }

    /**
     * Only exact matches count; for example, 4 returns false, and every count above 50 returns
     * false, so the dialog stops appearing after the sixth time.
     */
    private static boolean canShowRateDialog(Context context) {
        int count = getShowRequestCount();
        List<Integer> canShowRequest = new ArrayList<>();
        canShowRequest.add(2);
        canShowRequest.add(3);
        canShowRequest.add(5);
        canShowRequest.add(10);
        canShowRequest.add(30);
        canShowRequest.add(50);
        for (int i = 0; i < canShowRequest.size(); i++) {
            if (count == canShowRequest.get(i)) return true;
        }
        return false;
    }

}
