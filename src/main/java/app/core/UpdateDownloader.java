/*
 * A dialog whose only content is a horizontal progress bar out of 100. setProgress moves the bar,
 * shows the dialog while the value is under 100 and dismisses it once the value reaches 100 or
 * more.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** The progress of a forced update's download; it closes at 100. */
public class UpdateDownloader extends Dialog {
    private final ProgressBar bar;

    public UpdateDownloader(Context context, int themeResId) {
        super(context, themeResId);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        setContentView(bar);
        // Back presses and outside taps can't close it; a progress of 100 or more does.
        setCancelable(false);
    }

    public void setProgress(int percent) {
        bar.setProgress(percent);
        if (percent >= 100) {
            dismiss();
        } else if (!isShowing()) {
            show();
        }
    }
}
