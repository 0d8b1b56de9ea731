// Stand-in for the analytics click reporter: logs the event.
package app.core;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class ClickTracker {
    public static void trackClick(View view) {
        Log.i("ClickTracker", "click " + view);
    }

    public static void trackTouch(MotionEvent event) {
        Log.i("ClickTracker", "touch " + event);
    }
}
