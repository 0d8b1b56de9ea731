package app.core;

import static app.core.BindingViews.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvaza.chargepal.R;

/**
 * View binding for view_main_float, the content of MainFloatView: the watched/total video count.
 */
public final class MainFloatBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvInfo;

    private MainFloatBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.tvInfo = find(root, R.id.tv_info);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainFloatBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.view_main_float, null, false));
    }

    @NonNull
    public static MainFloatBinding bind(@NonNull View view) {
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new MainFloatBinding((LinearLayout) view);
    }
}
