package com.symerio.app.login.change_phone.util;

import android.os.SystemClock;

/**
 * Drops repeat taps: a tap is allowed only when the last allowed one was at least half a second
 * earlier.
 */
public class ClickGuard {

    private static final long INTERVAL = 500;
    private static long lastTime = -INTERVAL;

    public static boolean isAllowed() {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last tap (a restarted clock) lets the tap through.
        if (now >= lastTime && now - lastTime < INTERVAL) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
