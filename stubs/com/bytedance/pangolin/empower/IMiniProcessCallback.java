// Stand-in for the empower SDK's mini-process callback, which the app implements.
package com.bytedance.pangolin.empower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.pangolin.empower.appbrand.share.ShareDialogListenerAdapter;
import com.bytedance.pangolin.empower.appbrand.share.ShareEventListenerAdapter;
import com.bytedance.pangolin.empower.appbrand.share.ShareInfoBean;

import java.util.HashMap;
import java.util.List;

import app.core.ImageLoadRequest;

/**
 * Declares the hooks for image loading, login, sharing and image preview; the stub has no
 * behaviour of its own.
 */
public interface IMiniProcessCallback {
    void loadImage(Context context, ImageLoadRequest request);

    boolean openLoginActivity(Activity activity, HashMap<String, Object> params);

    boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data);

    void showShareDialog(Activity activity, ShareDialogListenerAdapter listener);

    boolean share(Activity activity, ShareInfoBean shareInfo, ShareEventListenerAdapter listener);

    boolean handleActivityShareResult(int requestCode, int resultCode, Intent data);

    boolean startImagePreviewActivity(Activity activity, String current, List<String> paths, int index);
}
