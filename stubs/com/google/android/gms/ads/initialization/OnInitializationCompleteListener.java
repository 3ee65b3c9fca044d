package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK: told when initialisation has completed. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
