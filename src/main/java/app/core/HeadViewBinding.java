/*
 * Gives typed access to the charge header's views under a LinearLayout root: text, images, the
 * circular charge progress bar and a Lottie battery animation. bind casts the given view, and the
 * private constructor looks each of the eleven child views up by id once. The fields are final, so
 * they stay tied to that root for the binding's whole life. There is no inflate here; the header
 * is bound from a view that was already inflated.
 */
package app.core;

import static app.core.BindingViews.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alvaza.chargebao.view.ChargeCircleProgressBar;
import com.alvaza.chargepal.R;

/**
 * View binding for the charge header of view_welfare_head, the welfare list header that
 * BubbleBinding and WithdrawBinding bind as well.
 */
public final class HeadViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvAnim;
    @NonNull
    public final ImageView ivLuckyWheel;
    @NonNull
    public final ImageView ivChargeBg;
    @NonNull
    public final ChargeCircleProgressBar chargeProgress;
    @NonNull
    public final ImageView ivFlash;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final ImageView ivAction;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final LottieAnimationView lottieBattery;
    @NonNull
    public final ImageView ivBattery;

    /**
     * All lookups happen once here, so code holding the binding reuses these fields instead of
     * searching the view tree again on each update.
     */
    private HeadViewBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.tvAnim = find(root, R.id.tv_anim);
        this.ivLuckyWheel = find(root, R.id.iv_lucky_wheel);
        this.ivChargeBg = find(root, R.id.iv_charge_bg);
        this.chargeProgress = find(root, R.id.charge_progress);
        this.ivFlash = find(root, R.id.iv_flash);
        this.tvAction = find(root, R.id.tv_action);
        this.ivAction = find(root, R.id.iv_action);
        this.tvMessage = find(root, R.id.tv_message);
        this.tvLeft = find(root, R.id.tv_left);
        this.lottieBattery = find(root, R.id.lottie_battery);
        this.ivBattery = find(root, R.id.iv_battery);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeadViewBinding bind(@NonNull View view) {
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new HeadViewBinding((LinearLayout) view);
    }
}
