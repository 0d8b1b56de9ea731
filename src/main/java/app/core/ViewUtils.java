package app.core;

import android.view.View;

public final class ViewUtils {
    /** Does nothing for a null view. */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
