/*
 * StartV2ray broadcasts connecting, then after 500 ms stamps the start time and rebroadcasts
 * connected from the main-thread handler every second; StopV2ray drops every pending callback
 * before broadcasting disconnected, so no tick follows it.
 */
package dev.dev7.lib.v2ray;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the V2ray tunnel engine (not rebuilt here): it opens no tunnel. It reports the
 * states a tunnel goes through in the "V2RAY_CONNECTION_INFO" broadcast (extras STATE and
 * DURATION), and the connected duration once a second. getV2rayServerDelay really measures a TCP
 * connect to the config's first outbound.
 */
public class V2rayController {
    public enum State { V2RAY_CONNECTING, V2RAY_CONNECTED, V2RAY_DISCONNECTED }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static int iconResource;
    private static String applicationName;
    private static long connectedAt;
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            send(State.V2RAY_CONNECTED);
            handler.postDelayed(this, 1000);
        }
    };

    public static void init(Context context, int icon, String name) {
        appContext = context.getApplicationContext();
        iconResource = icon;
        applicationName = name;
    }

    public static void StartV2ray(Context context, String remark, String config, ArrayList<String> blockedApps) {
        appContext = context.getApplicationContext();
        handler.removeCallbacks(tick);
        send(State.V2RAY_CONNECTING);
        handler.postDelayed(() -> {
            connectedAt = SystemClock.uptimeMillis();
            tick.run();
        }, 500);
    }

    public static void StopV2ray(Context context) {
        appContext = context.getApplicationContext();
        handler.removeCallbacksAndMessages(null);
        send(State.V2RAY_DISCONNECTED);
    }

    public static String getV2rayServerDelay(String config) {
        try {
            JSONObject server = new JSONObject(config).getJSONArray("outbounds").getJSONObject(0)
                    .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(server.getString("address"), server.getInt("port")), 3000);
            }
            // whole milliseconds, rounded up
            return String.valueOf((System.nanoTime() - start + 999_999) / 1_000_000);
        } catch (Exception e) {
            return "Error";
        }
    }

    private static void send(State state) {
        long seconds = state == State.V2RAY_CONNECTED ? (SystemClock.uptimeMillis() - connectedAt) / 1000 : 0;
        Intent intent = new Intent("V2RAY_CONNECTION_INFO");
        intent.putExtra("STATE", state);
        // Hours don't wrap, so 90061 seconds shows as 25:01:01.
        intent.putExtra("DURATION", String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        appContext.sendBroadcast(intent);
    }
}
