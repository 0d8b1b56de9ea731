package app.core;

import static app.core.BindingViews.find;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvaza.chargebao.view.BubbleView;
import com.alvaza.chargepal.R;

/**
 * View binding for the four coin bubbles of view_welfare_head, the welfare list header.
 */
public final class BubbleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final BubbleView bubble1;
    @NonNull
    public final BubbleView bubble2;
    @NonNull
    public final BubbleView bubble3;
    @NonNull
    public final BubbleView bubble4;

    private BubbleBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.bubble1 = find(root, R.id.bubble1);
        this.bubble2 = find(root, R.id.bubble2);
        this.bubble3 = find(root, R.id.bubble3);
        this.bubble4 = find(root, R.id.bubble4);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BubbleBinding bind(@NonNull View view) {
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new BubbleBinding((LinearLayout) view);
    }
}
