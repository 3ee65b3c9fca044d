package com.stealthcopter.networktools.ping;

/** Part of the networktools Ping replacement: the time one ping took, in milliseconds. */
public class PingResult {
    public final float timeTaken;

    public PingResult(float timeTaken) {
        this.timeTaken = timeTaken;
    }
}
