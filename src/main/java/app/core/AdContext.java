package app.core;

import android.os.Handler;
import android.os.Looper;

/** Where an ad load runs: its handler posts to the main thread. */
public class AdContext {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler(AdContext context) {
        return context.handler;
    }
}
