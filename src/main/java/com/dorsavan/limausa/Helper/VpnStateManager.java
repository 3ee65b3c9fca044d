/*
 * Tracks the last VPN connection state and forwards changes to one VpnUiListener, filtering out
 * repeats. initialize stores the listener and resets the state to disconnected; updateState then
 * moves between the three codes, which have the same values as UIHelper's V2RAY_TUN constants.
 */
package com.dorsavan.limausa.Helper;

import com.dorsavan.limausa.Interface.VpnUiListener;

public class VpnStateManager {
    private static VpnUiListener onVpnStateChangeListener;
    /**
     * This is initialized before the constants below are declared, but they are compile-time
     * constants, so the field starts as 4329.
     */
    private static int lastConnectionStatus = VpnStateManager.STATE_DISCONNECTED;
    public static final int STATE_DISCONNECTED = 4329;
    public static final int STATE_CONNECTING = 4309;
    public static final int STATE_CONNECTED = 3813;

    public static int getV2rayState() {
        return lastConnectionStatus;
    }

    public static void initialize(VpnUiListener onVpnStateChangeListener) {
        VpnStateManager.onVpnStateChangeListener = onVpnStateChangeListener;
        lastConnectionStatus = STATE_DISCONNECTED;
    }


    /**
     * Unknown codes and repeats of the current state change nothing. Example: CONNECTING,
     * CONNECTED, CONNECTED, DISCONNECTED fires onConnecting, onConnected, nothing, then
     * onDisconnected. The state is recorded even when no listener is set.
     */
    public static void updateState(int state) {

        if (state == STATE_DISCONNECTED && lastConnectionStatus != STATE_DISCONNECTED) {
            lastConnectionStatus = STATE_DISCONNECTED;
            if (onVpnStateChangeListener != null)
                onVpnStateChangeListener.onDisconnected();
        } else if (state == STATE_CONNECTING && lastConnectionStatus != STATE_CONNECTING) {
            lastConnectionStatus = STATE_CONNECTING;
            if (onVpnStateChangeListener != null)
                onVpnStateChangeListener.onConnecting();
        } else if (state == STATE_CONNECTED && lastConnectionStatus != STATE_CONNECTED) {
            // a jump straight from disconnected to connected is not reported
            boolean constatusnull = lastConnectionStatus == STATE_DISCONNECTED;
            // The previous state is read before it is overwritten. After DISCONNECTED then
            // CONNECTED, CONNECTED is stored silently, so a later DISCONNECTED still fires
            // onDisconnected.
            lastConnectionStatus = STATE_CONNECTED;
            if (onVpnStateChangeListener != null && !constatusnull)
                onVpnStateChangeListener.onConnected();
        }

    }
}
