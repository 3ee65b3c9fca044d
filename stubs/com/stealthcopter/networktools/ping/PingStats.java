package com.stealthcopter.networktools.ping;

/** Part of the networktools Ping replacement: the average time of a ping run, in milliseconds. */
public class PingStats {
    private final float averageTimeTaken;

    public PingStats(float averageTimeTaken) {
        this.averageTimeTaken = averageTimeTaken;
    }

    public float getAverageTimeTaken() {
        return averageTimeTaken;
    }
}
