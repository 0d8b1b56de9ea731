package core;

import static app.core.BindingViews.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvaza.chargepal.R;

/**
 * View binding for view_bubble, the content of BubbleView: the coin count, its label and icon.
 * Not app.core.BubbleBinding, which binds the four bubbles of the welfare header.
 */
public final class BubbleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvGold;
    @NonNull
    public final TextView tvText;
    @NonNull
    public final ImageView icon;

    private BubbleBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.tvGold = find(root, R.id.tv_gold);
        this.tvText = find(root, R.id.tv_text);
        this.icon = find(root, R.id.icon);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BubbleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.view_bubble, null, false));
    }

    @NonNull
    public static BubbleBinding bind(@NonNull View view) {
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new BubbleBinding((LinearLayout) view);
    }
}
