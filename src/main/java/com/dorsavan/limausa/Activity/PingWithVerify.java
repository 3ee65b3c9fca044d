/*
 * Measures one server by connecting to it through a separate VpnServiceImpl test tunnel and
 * handing the delay to a PingListener. pingWithVerify builds that service with an inline
 * VpnUiListener, points it at pingPosition, turns on test mode and starts it. onConnecting marks
 * the server as pinging; then either onConnectedSuccessfully or onServerNotReachable clears the
 * mark, reports a ping and ends pinging. pingPosition must be set before pingWithVerify is called.
 */
package com.dorsavan.limausa.Activity;

import android.app.Activity;

import com.dorsavan.limausa.Application.DataManager;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Interface.PingListener;
import com.dorsavan.limausa.Interface.VpnUiListener;
import com.dorsavan.limausa.Model.Server;

import dev.dev7.lib.v2ray.V2rayController;

import java.util.Date;
import java.util.List;

public class PingWithVerify {
    private Activity activity;
    private List<Server> servers;
    /**
     * Index of the server to test, set by the caller; MainActivity uses its configIndex.
     */
    public int pingPosition;
    private PingListener pingListener;
    private long startTime;
    private long endTime;
    private long ping;
    private boolean success;
    public PingWithVerify(Activity activity, List<Server> servers, PingListener pingListener) {
        this.pingListener = pingListener;
        this.activity = activity;
        this.servers = servers;
    }

    public void pingWithVerify(){

        VpnServiceImpl vpnService = new VpnServiceImpl(activity, servers, new VpnUiListener() {
            @Override
            public void onConnecting() {
                // selectedServer is a static on VpnServiceImpl, so these callbacks read whichever
                // server the service last selected.
                VpnServiceImpl.selectedServer.setPinging(true);
                pingListener.startPinging(VpnServiceImpl.selectedServer);
                startTime = (new Date()).getTime();
            }

            @Override
            public void onConnectedSuccessfully() {
                endTime = (new Date()).getTime();
                String msg = V2rayController.getV2rayServerDelay(VpnServiceImpl.selectedServer.getConfig());
                // The delay string from V2rayController becomes the ping: the literal "Error" maps
                // to -1, and other non-numeric text makes parseInt throw NumberFormatException.
                ping = "Error".equals(msg) ? -1 : Integer.parseInt(msg);
                VpnServiceImpl.selectedServer.setPinging(false);
                pingListener.setPing(VpnServiceImpl.selectedServer, ping);
                pingListener.endPinging(VpnServiceImpl.selectedServer);
            }

            @Override
            public void onBeforeConnected() {

            }

            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected() {

            }

            @Override
            public void onVpnCompletelyFailedToConnect() {

            }

            @Override
            public void onServerNotReachable() {
                endTime = (new Date()).getTime();
                // An unreachable server gets -1, the same value as a failed delay query.
                ping = -1;
                VpnServiceImpl.selectedServer.setPinging(false);
                pingListener.setPing(VpnServiceImpl.selectedServer, ping);
                pingListener.endPinging(VpnServiceImpl.selectedServer);
            }

            @Override
            public void OnStatReceived() {

            }
        }, DataManager.getVPNServers().size(), true, 10000, 1);

        vpnService.SetConfigIndex(pingPosition);
        // VERIFY_METHOD is static, so the value set here stays for later VpnServiceImpl instances
        // too.
        VpnServiceImpl.VERIFY_METHOD = 0;
        vpnService.initVpn(true);
        // Test mode is on from here until the location dialog is dismissed;
        // LocationItemClickListener ignores picks while it is set.
        VpnServiceImpl.isTestMode = true;
        vpnService.StartVPN();
    }
}
