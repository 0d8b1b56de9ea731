/*
 * A plain ProgressBar used as a loading view; its Builder keeps a Context and makes a new view on
 * each build call.
 */
package app.core;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingView build() {
            return new LoadingView(context);
        }
    }
}
