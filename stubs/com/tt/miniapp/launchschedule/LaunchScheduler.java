// Stand-in for the mini-app runtime's launch scheduler: logs the core-loaded step.
package com.tt.miniapp.launchschedule;

import android.util.Log;

public class LaunchScheduler {
    public void onJsCoreLoaded(int step) {
        Log.d("LaunchScheduler", "onJsCoreLoaded " + step);
    }
}
