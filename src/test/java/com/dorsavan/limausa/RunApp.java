package com.dorsavan.limausa;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's main: runs AppLauncher under Robolectric, the app's host here. */
public class RunApp {
    public static void main(String[] args) {
        // Only AppLauncher.launch runs, so the app starts once, and the exit status follows that
        // one result.
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.out.println("[app] " + (result.wasSuccessful() ? "OK" : "FAILED"));
        // Robolectric leaves a non-daemon looper thread running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
