package app.core;

import android.view.ViewGroup;

/**
 * Subclasses supply id, type, readiness and refresh. attachTo and release are final.
 */
public abstract class AdViewHolder {

    public interface Callback {
    }

    public abstract int getType();

    public abstract boolean isReady();

    public abstract void refresh();

    public final boolean attachTo(ViewGroup viewGroup) {
        throw null;
    }

    public final void release() {
        throw null;
    }

    public abstract String getId();
}
