// Stand-in for the mini-app runtime's auto-test recorder: logs each event.
package com.tt.miniapp.autotest;

import android.util.Log;

public class AutoTestManager {
    public void addEvent(String event) {
        Log.d("AutoTestManager", event);
    }
}
