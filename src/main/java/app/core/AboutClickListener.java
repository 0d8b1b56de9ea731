/*
 * Click listener for the about screen that ignores the activity it receives and passes each
 * clicked view to ClickTracker.trackClick.
 */
package app.core;

import android.view.View;

import com.tt.miniapp.about.AboutActivity;

public class AboutClickListener implements View.OnClickListener {
    public AboutClickListener(AboutActivity activity) {
    }

    @Override
    public void onClick(View v) {

        ClickTracker.trackClick(v);
    }
}
