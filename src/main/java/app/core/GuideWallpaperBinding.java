/*
 * Holds the two buttons of the wallpaper guide layout, looked up once from its LinearLayout root.
 * inflate builds the layout and hands it to bind, which casts the root; the private constructor
 * then fills every field.
 */
package app.core;

import static app.core.BindingViews.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvaza.chargepal.R;

/**
 * View binding for activity_guide_wallpaper: the enter and close buttons.
 */
public final class GuideWallpaperBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Button enterButton;
    @NonNull
    public final Button closeButton;

    /**
     * Only bind calls this, so root has already passed the LinearLayout cast by the time the
     * buttons are looked up.
     */
    private GuideWallpaperBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.enterButton = find(root, R.id.enter_button);
        this.closeButton = find(root, R.id.close_button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GuideWallpaperBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The null parent with attachToRoot false leaves the caller to add the root to a window or
        // container.
        return bind(layoutInflater.inflate(R.layout.activity_guide_wallpaper, null, false));
    }

    @NonNull
    public static GuideWallpaperBinding bind(@NonNull View view) {
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new GuideWallpaperBinding((LinearLayout) view);
    }
}
