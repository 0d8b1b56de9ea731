package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** Makes the view of a custom ad. */
public final class CustomAdViewFactory {
    public static View createView(Context context, CustomAdData data, Bundle extras) {
        return ViewUtils.adPlaceholder(context);
    }
}
