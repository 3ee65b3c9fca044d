package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Small replacement for the networktools Ping (not served here): on a background thread it resolves
 * the host and times a reachability check (InetAddress.isReachable), reporting the result and its
 * stats, or an error for a host that can't be resolved or reached.
 */
public class Ping {
    public interface PingListener {
        void onResult(PingResult result);

        void onFinished(PingStats stats);

        void onError(Exception e);
    }

    private static final int TIMEOUT_MILLIS = 1000;
    private final String address;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public void doPing(PingListener listener) {
        new Thread(() -> {
            try {
                InetAddress host = InetAddress.getByName(address);
                long start = System.nanoTime();
                // The library reports an unreached host as an unreachable result; this version
                // calls onError.
                if (!host.isReachable(TIMEOUT_MILLIS)) throw new IOException(address + " is not reachable");
                // whole milliseconds, rounded up
                float timeTaken = (System.nanoTime() - start + 999_999) / 1_000_000;
                listener.onResult(new PingResult(timeTaken));
                listener.onFinished(new PingStats(timeTaken));
            } catch (Exception e) {
                listener.onError(e);
            }
        }).start();
    }
}
