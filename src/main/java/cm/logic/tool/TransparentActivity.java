/*
 * Launches an activity that, on creation, records itself in CurrentActivityHolder, fires
 * "reduce_type_activity" through the event bus, and finishes at once. start accepts any non-null
 * Context; FLAG_ACTIVITY_NEW_TASK allows launching from a context that is not an activity. Its
 * result only reports whether a launch was attempted.
 */
package cm.logic.tool;

import app.core.ReduceTypeEvent;
import app.core.ActivityLauncher;
import app.core.ClickTracker;
import app.core.EventBus;
import app.core.CurrentActivityHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

public class TransparentActivity extends Activity {

    public static boolean start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, TransparentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startActivity(context, intent);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // An exception here is printed and creation continues, so the event still fires and
            // finish still runs.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CurrentActivityHolder.activity = this;
        EventBus.getInstance().getService(ReduceTypeEvent.class).trigger("reduce_type_activity");

        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickTracker.trackTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

}
