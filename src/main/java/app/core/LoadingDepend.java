/*
 * Lets the host create a loading view for a context and hide it.
 */
package app.core;

import android.content.Context;

public interface LoadingDepend {
    LoadingView createLoadingView(Context context);

    void hideLoadingView();
}
