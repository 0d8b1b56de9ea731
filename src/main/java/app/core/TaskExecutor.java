package app.core;

import android.os.Handler;
import android.os.Looper;

/** Runs queued tasks in turn on the main thread. */
public final class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        MAIN.post(task);
    }
}
