/*
 * Callbacks for the splash ad's load, load failure, dismissal and timeout, plus app minimizing.
 */
package com.dorsavan.limausa.Interface;

public interface SplashService {
    void OnSplashAdLoaded();

    void OnSplashAdFailedToLoad();

    void OnSplashAdDismissed();

    void OnSplashAdTimeout();

    void OnMinimized();
}
