/*
 * Static helpers that turn links read from the Configs singleton into activity intents. The
 * download and update links open in a view intent. The share helpers send a plain-text chooser
 * made of a string resource plus a link. The restart helper reopens the splash screen on a fresh
 * task and finishes the caller.
 */
package com.dorsavan.limausa.Helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorsavan.limausa.Activity.SplashActivity;
import com.dorsavan.limausa.R;

public class IntentHelper {

    public static void onDownloadClick(Activity activity) {
        openApplicationPageOnGooglePlay(Configs.getInstance().getDownLink(), activity);
    }

    public static void onUpdateClick(Activity activity) {
        openApplicationPageOnGooglePlay(Configs.getInstance().getUpdateLink(), activity);
    }

    public static void GooglePlayShare(Activity activity) {
        share(activity, Configs.getInstance().getGplaylink());
    }

    /**
     * The direct share and the download click both use the download link, while the other share
     * helper uses a separate link.
     */
    public static void DirectShare(Activity activity) {
        share(activity, Configs.getInstance().getDownLink());
    }

    public static void openApplicationPageOnGooglePlay(String link, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    // Starts the app again from the splash screen, on a task of its own.
    public static void restartApplication(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK;
        // together they drop the task's existing activities, so Back cannot return to earlier
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void share(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the resource sentence, one space, then the link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.sharecontenttext) + " " + link);
        // The chooser makes the system offer an app picker, titled from the resource, instead of a
        // remembered default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sharetitletext)));
    }
}
