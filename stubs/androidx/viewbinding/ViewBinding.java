// Stand-in for androidx.viewbinding.ViewBinding (not served): the one method a view binding offers.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
