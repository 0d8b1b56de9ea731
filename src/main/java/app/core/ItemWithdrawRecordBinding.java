/*
 * Gives typed access to one withdraw record row: the amount, time, order and status text views
 * under a LinearLayout root. bind casts the row view, and the private constructor resolves the
 * four views once, keeping them in final fields.
 */
package app.core;

import static app.core.BindingViews.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvaza.chargepal.R;

/**
 * View binding for item_withdraw_record: one withdraw record row.
 */
public final class ItemWithdrawRecordBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvOrder;
    @NonNull
    public final TextView tvWithdrawStatus;

    /**
     * Only bind calls this, after the cast, so root is always a LinearLayout here.
     */
    private ItemWithdrawRecordBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.tvAmount = find(root, R.id.tv_amount);
        this.tvTime = find(root, R.id.tv_time);
        this.tvOrder = find(root, R.id.tv_order);
        this.tvWithdrawStatus = find(root, R.id.tv_withdraw_status);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemWithdrawRecordBinding bind(@NonNull View view) {
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new ItemWithdrawRecordBinding((LinearLayout) view);
    }
}
