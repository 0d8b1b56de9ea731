/*
 * Holds typed references to the root LinearLayout and the seven SignInDayView children of the
 * view_sign_in_week layout. inflate() builds the view tree from that layout and hands it to
 * bind(). bind() looks up each day view by ID in order, day1 to day7, and builds the binding only
 * when all seven are found. getRoot() returns the same LinearLayout that bind() received, so
 * callers add that view to their hierarchy and reach each day through its field.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvaza.chargebao.view.SignInDayView;
import com.alvaza.chargepal.R;

public final class SignInWeekBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final SignInDayView day1;
    @NonNull
    public final SignInDayView day2;
    @NonNull
    public final SignInDayView day3;
    @NonNull
    public final SignInDayView day4;
    @NonNull
    public final SignInDayView day5;
    @NonNull
    public final SignInDayView day6;
    @NonNull
    public final SignInDayView day7;

    /**
     * Stores the views as given without checks; bind() is the path that ensures each one is
     * non-null.
     */
    public SignInWeekBinding(@NonNull LinearLayout linearLayout, @NonNull SignInDayView signInDayView, @NonNull SignInDayView signInDayView2, @NonNull SignInDayView signInDayView3, @NonNull SignInDayView signInDayView4, @NonNull SignInDayView signInDayView5, @NonNull SignInDayView signInDayView6, @NonNull SignInDayView signInDayView7) {
        this.root = linearLayout;
        this.day1 = signInDayView;
        this.day2 = signInDayView2;
        this.day3 = signInDayView3;
        this.day4 = signInDayView4;
        this.day5 = signInDayView5;
        this.day6 = signInDayView6;
        this.day7 = signInDayView7;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static SignInWeekBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root element's XML layout params are not applied and
        // nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SignInWeekBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, then adds the view by hand below;
        // this way inflate() returns the layout's own root rather than the parent, which bind()
        // needs to cast to LinearLayout.
        View inflate = layoutInflater.inflate(R.layout.view_sign_in_week, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static SignInWeekBinding bind(@NonNull View view) {
        // i always holds the ID being looked up, so when a view is missing the nested checks fall
        // through with i naming the first absent one; for example, if view_day3 is absent, the
        // message names view_day3 and day4 to day7 are never searched.
        int i = R.id.view_day1;
        SignInDayView signInDayView = view.findViewById(i);
        if (signInDayView != null) {
            i = R.id.view_day2;
            SignInDayView signInDayView2 = view.findViewById(i);
            if (signInDayView2 != null) {
                i = R.id.view_day3;
                SignInDayView signInDayView3 = view.findViewById(i);
                if (signInDayView3 != null) {
                    i = R.id.view_day4;
                    SignInDayView signInDayView4 = view.findViewById(i);
                    if (signInDayView4 != null) {
                        i = R.id.view_day5;
                        SignInDayView signInDayView5 = view.findViewById(i);
                        if (signInDayView5 != null) {
                            i = R.id.view_day6;
                            SignInDayView signInDayView6 = view.findViewById(i);
                            if (signInDayView6 != null) {
                                i = R.id.view_day7;
                                SignInDayView signInDayView7 = view.findViewById(i);
                                if (signInDayView7 != null) {
                                    // The inflated root must itself be a LinearLayout; any other
                                    // root type throws ClassCastException here.
                                    return new SignInWeekBinding((LinearLayout) view, signInDayView, signInDayView2, signInDayView3, signInDayView4, signInDayView5, signInDayView6, signInDayView7);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some findViewById returned null; getResourceName turns the numeric ID
        // in i into its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
