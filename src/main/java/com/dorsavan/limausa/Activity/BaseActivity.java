/*
 * Base for the screens below: each created window is made fullscreen, and each start is recorded
 * in a static field on MainApplication.
 */
package com.dorsavan.limausa.Activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dorsavan.limausa.Application.MainApplication;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is overwritten on every onStart, so it holds the most recently started screen.
        MainApplication.lastLaunchedActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
