package app.core;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewUtils {
    /** Does nothing for a null view. */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Shown, or gone. */
    public static void setVisible(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void hide(View view) {
        setVisibility(view, View.GONE);
    }

    /** Taps closer than 500 ms to the one before are dropped. */
    public static void setThrottledClickListener(View view, Function1<View, Unit> onClick) {
        ViewExtKt.doSafeClick(view, onClick);
    }
}
