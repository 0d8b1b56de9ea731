/*
 * Share, share panel and share config default to doing nothing, returning false or null, and user
 * info defaults to EPManager's. Implementers must supply handling of login and share activity
 * results, image loading, opening login with a parameter map, and image preview from a current
 * path, a path list and an index.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.pangolin.empower.appbrand.user.UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The host's login, share, user-info and image calls.
 */
public interface EmpowerCallback {
    default boolean share(Activity activity, ShareInfo shareInfo, ShareEventListener listener) {
        return false;
    }

    default void showSharePanel(Activity activity, ShareDialogListener listener) {
    }

    default ShareConfig buildConfig() {
        return null;
    }

    /**
     * Overriding this replaces EPManager's user info for every caller of this method.
     */
    default UserInfo getUserInfo() {
        return EPManager.getUserInfo();
    }

    boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data);

    boolean handleActivityShareResult(int requestCode, int resultCode, Intent data);

    void loadImage(Context context, ImageLoadRequest request);

    boolean openLoginActivity(Activity activity, HashMap<String, Object> params);

    boolean startImagePreviewActivity(Activity activity, String current, List<String> paths, int index);
}
