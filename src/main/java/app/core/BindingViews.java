package app.core;

import android.view.View;

/** The view lookup that the view bindings share. */
public final class BindingViews {
    private BindingViews() {
    }

    // A missing view throws, naming its ID, as SignInWeekBinding does.
    public static <T extends View> T find(View view, int id) {
        T found = view.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return found;
    }
}
