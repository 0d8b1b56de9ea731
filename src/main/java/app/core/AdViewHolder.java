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

    /** The container the card is shown in while attached; null before attachTo and after release. */
    public ViewGroup container;

    public final boolean attachTo(ViewGroup viewGroup) {
        // Only a ready card can be shown.
        if (viewGroup == null || !isReady()) {
            return false;
        }
        container = viewGroup;
        return true;
    }

    public final void release() {
        container = null;
    }

    public abstract String getId();
}
