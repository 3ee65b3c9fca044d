/*
 * Callbacks for four ad slots: disconnected, connected, rewarded and connecting. Each slot reports
 * load, load failure, dismissal and timeout. There is also a minimize callback, and Context()
 * returns the Activity supplied by whoever implements the interface.
 */
package com.dorsavan.limausa.Interface;

import android.app.Activity;

public interface VpnAdListener {
    void OnMinimized();

    void OnDisonnectedAdLoaded();

    void OnDisonnectedAdFailedToLoad();

    void OnDisconnectedAdDismissed();

    void OnDisconnectedAdTimeout();

    void OnConnectedAdLoaded();

    void OnConnectedAdFailedToLoad();

    void OnConnectedAdDismissed();

    void OnConnectedAdTimeout();

    void OnRewardedAdLoaded();

    void OnRewardedAdFailedToLoad();

    void OnRewardedAdDismissed();

    void OnRewardedAdTimeout();

    void OnConnectingAdLoaded();

    void OnConnectingAdFailedToLoad();

    void OnConnectingAdDismissed();

    void OnConnectingAdTimeout();

    Activity Context();
}
