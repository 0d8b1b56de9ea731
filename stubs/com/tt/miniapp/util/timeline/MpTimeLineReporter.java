// Stand-in for the mini-app runtime's timeline reporter: logs each point.
package com.tt.miniapp.util.timeline;

import android.util.Log;

public class MpTimeLineReporter {
    public boolean jsEnableTrace;

    public void addPoint(String name) {
        Log.d("MpTimeLineReporter", name);
    }

    public boolean isJsEnableTrace() {
        return jsEnableTrace;
    }
}
