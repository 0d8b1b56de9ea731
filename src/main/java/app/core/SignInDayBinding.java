package app.core;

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
 * View binding for view_sign_in_day, the content of SignInDayView: the day number and its icon.
 */
public final class SignInDayBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView tvNum;

    private SignInDayBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.icon = find(root, R.id.icon);
        this.tvNum = find(root, R.id.tv_num);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SignInDayBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return bind(layoutInflater.inflate(R.layout.view_sign_in_day, null, false));
    }

    @NonNull
    public static SignInDayBinding bind(@NonNull View view) {
        // The root is cast to LinearLayout; any other root type throws ClassCastException.
        return new SignInDayBinding((LinearLayout) view);
    }
}
