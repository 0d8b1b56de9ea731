// Stand-in for the mini-app runtime's clock.
package com.tt.miniapphost.util;

public final class TimeMeter {
    public static long currentMillis() {
        return System.currentTimeMillis();
    }
}
