/*
 * Binds the mission list item: one LinearLayout root holding a title row and a task row with icon,
 * title, description, label, tag, coins and button. bind casts the root, and the private
 * constructor looks up the eleven child views once. Code holding the binding then reuses these
 * final fields instead of searching the item view again.
 */
package app.core;

import static app.core.BindingViews.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvaza.chargepal.R;

/**
 * View binding for item_mission: a title row (llTitle) and a task row (llItem) in one item.
 */
public final class ItemMissionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final LinearLayout llItem;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final ImageView ivTag;
    @NonNull
    public final TextView tvCoins;
    @NonNull
    public final TextView tvButton;

    /**
     * Both rows are resolved from the same root, so llTitle and llItem, and the views inside them,
     * always belong to one item view.
     */
    private ItemMissionBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.llTitle = find(root, R.id.ll_title);
        this.llItem = find(root, R.id.ll_item);
        // tvName and viewDivider are looked up from root directly, not from llTitle.
        this.tvName = find(root, R.id.tv_name);
        this.viewDivider = find(root, R.id.view_divider);
        this.ivIcon = find(root, R.id.iv_icon);
        this.tvTitle = find(root, R.id.tv_title);
        this.tvDesc = find(root, R.id.tv_desc);
        this.tvLabel = find(root, R.id.tv_label);
        this.ivTag = find(root, R.id.iv_tag);
        this.tvCoins = find(root, R.id.tv_coins);
        this.tvButton = find(root, R.id.tv_button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemMissionBinding bind(@NonNull View view) {
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new ItemMissionBinding((LinearLayout) view);
    }
}
