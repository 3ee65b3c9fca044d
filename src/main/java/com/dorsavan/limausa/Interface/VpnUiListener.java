/*
 * Callbacks for VPN connection states, an unreachable server and total connect failure. One more
 * callback signals that statistics arrived.
 */
package com.dorsavan.limausa.Interface;

public interface VpnUiListener {
    void onConnected();

    void onBeforeConnected();

    void onDisconnected();

    void onConnecting();

    void onServerNotReachable();

    void onVpnCompletelyFailedToConnect();

    void onConnectedSuccessfully();

    void OnStatReceived();
}
