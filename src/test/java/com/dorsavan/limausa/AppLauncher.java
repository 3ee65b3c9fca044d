package com.dorsavan.limausa;

import android.app.Activity;
import android.app.Dialog;

import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Starts the app as a user does, with the backend replacement running: the launcher's intent opens
 * the splash, the main looper runs until the main screen or a dialog shows, and each screen is
 * printed with its visible texts, then the requests the backend recorded.
 */
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() {
        SplashActivity splash = launchSplash();
        // Either outcome ends the wait, so a start that fails prints its dialog instead of timing
        // out.
        runUntil("the main screen or a dialog", () -> started(MainActivity.class) || ShadowDialog.getLatestDialog() != null);
        print(splash);
        if (started(MainActivity.class)) print(follow(MainActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is dumped; a dismissed latest dialog is skipped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[app] dialog:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        // Printed last, after every screen, in the order the backend recorded them.
        for (String request : Backend.requests) System.out.println("[backend] " + request);
    }

    private static void print(Activity activity) {
        System.out.println("[app] screen " + activity.getClass().getSimpleName() + ":");
        dump(activity.getWindow().getDecorView(), "  ");
    }
}
