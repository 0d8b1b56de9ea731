// Stand-in for the mini-app runtime's context holder: answers the running application.
package com.tt.miniapphost;

import android.app.ActivityThread;
import android.content.Context;

public final class AppbrandContext {
    private static final AppbrandContext INST = new AppbrandContext();

    public static AppbrandContext getInst() {
        return INST;
    }

    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
