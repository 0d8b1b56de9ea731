/*
 * Gives typed access to the daily withdraw card's four child views, looked up once from its root
 * LinearLayout. bind is the only way to get one: it casts the view and calls the private
 * constructor. The constructor finds each child through BindingViews.find by its R.id.
 */
package app.core;

import static app.core.BindingViews.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.alvaza.chargebao.view.DailyWithdrawProgressView;
import com.alvaza.chargepal.R;

/**
 * View binding for the daily withdraw card of view_welfare_head, the welfare list header.
 */
public final class WithdrawBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView btnCashOut;
    @NonNull
    public final TextView tvWithdrawSubtitle;
    @NonNull
    public final TextView tvCurrentGold;
    @NonNull
    public final DailyWithdrawProgressView withdrawProgress;

    /**
     * Private, so every instance comes from bind; the lookups run once here and the fields keep
     * those views.
     */
    private WithdrawBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.btnCashOut = find(root, R.id.btn_cash_out);
        this.tvWithdrawSubtitle = find(root, R.id.tv_withdraw_subtitle);
        this.tvCurrentGold = find(root, R.id.tv_current_gold);
        this.withdrawProgress = find(root, R.id.withdraw_progress);
    }

    /**
     * Returns the same LinearLayout that bind was given.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WithdrawBinding bind(@NonNull View view) {
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new WithdrawBinding((LinearLayout) view);
    }
}
