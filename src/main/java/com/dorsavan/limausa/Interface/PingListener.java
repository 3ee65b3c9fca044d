/*
 * Reports, for each Server, when pinging starts and ends and the ping value it measured.
 */
package com.dorsavan.limausa.Interface;

import com.dorsavan.limausa.Model.Server;

public interface PingListener {
    void setPing(Server server,long ping);
    void startPinging(Server server);
    void endPinging(Server server);
}
