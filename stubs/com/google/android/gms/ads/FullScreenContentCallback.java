package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: the events of an ad shown full screen. */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
