/*
 * Implements EmpowerCallback by passing each call to the mini-process callback held in the given
 * EPConfig. Login, image loading and activity-result calls are forwarded unchanged. Share calls
 * wrap their listeners and data in the SDK's adapter types first. buildConfig assembles a
 * ShareConfig from the config's app id, name, channel, scheme and authorities.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.AppLog;
import com.bytedance.pangolin.empower.EPConfig;
import com.bytedance.pangolin.empower.appbrand.share.ShareDialogListenerAdapter;
import com.bytedance.pangolin.empower.appbrand.share.ShareEventListenerAdapter;
import com.bytedance.pangolin.empower.appbrand.share.ShareInfoBean;

import java.util.HashMap;
import java.util.List;

public class EmpowerCallbackAdapter implements EmpowerCallback {

    public EPConfig config;

    public EmpowerCallbackAdapter(EPConfig config) {
        this.config = config;
    }

    @Override
    public void loadImage(@NonNull Context context, ImageLoadRequest imageLoadRequest) {
        config.getiMiniProcessCallback().loadImage(context,imageLoadRequest);
    }

    @Override
    public boolean openLoginActivity(@NonNull Activity activity, HashMap<String, Object> params) {
        // With no mini-process callback configured, it shows a short toast and returns false
        // instead of forwarding.
        if (config.getiMiniProcessCallback() == null) {
            ToastUtil.show(Toast.makeText(activity, "null", Toast.LENGTH_SHORT));
            return false;
        }
        return config.getiMiniProcessCallback().openLoginActivity(activity, params);
    }

    @Override
    public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
        return config.getiMiniProcessCallback().handleActivityLoginResult(requestCode,resultCode,data);

    }

    @Override
    public void showSharePanel(@NonNull Activity activity, ShareDialogListener shareDialogListener) {
        // The mini-process callback receives an adapter around the dialog listener, not the
        // listener itself.
        ShareDialogListenerAdapter adapter = new ShareDialogListenerAdapter(shareDialogListener);
        config.getiMiniProcessCallback().showShareDialog(activity,adapter);
    }

    @Override
    public ShareConfig buildConfig() {
        // Stores the game scheme under key 1008 and the authorities under key 1007, and the
        // builder takes the map as its paths.
        SparseArray<String> path = new SparseArray<>();
        path.put(1008, config.getGameScheme());
        path.put(1007, config.getAuthorities());
        // When the configured app id equals the literal "APP_ID_PLACEHOLDER", "99999" is sent
        // instead.
        String aid = TextUtils.equals(config.getAppId(), "APP_ID_PLACEHOLDER") ? "99999" : config.getAppId();
        ShareConfig.Builder builder;
        // Both branches set the same fields; the only difference is that the device id from
        // AppLog.getDid is logged and set when the setting is enabled.
        if (EmpowerSettings.isDeviceIdEnabled()) {
            String deviceId = AppLog.getDid();
            EmpowerLog.d("tma_empower_game", "device_id:" + deviceId);
            builder = new ShareConfig.Builder();
            builder.setAppId(aid);
            builder.setAppName(config.getAppName());
            builder.setPaths(path);
            builder.setDeviceId(deviceId);
            builder.setChannel(config.getChannel());
        } else {
            builder = new ShareConfig.Builder();
            builder.setAppId(aid);
            builder.setAppName(config.getAppName());
            builder.setPaths(path);
            builder.setChannel(config.getChannel());
        }
        return builder.build();
    }

    @Override
    public boolean share(@NonNull Activity activity, ShareInfo shareInfo, ShareEventListener shareEventListener) {
        // Both the listener and the share info are wrapped before forwarding, and the bean is
        // logged first.
        ShareEventListenerAdapter listenerAdapter = new ShareEventListenerAdapter(shareEventListener);
        ShareInfoBean bean = new ShareInfoBean(shareInfo);
        EmpowerLog.d("tma_empower_game",bean.toString());
        return config.getiMiniProcessCallback().share(activity,bean, listenerAdapter);
    }

    @Override
    public boolean handleActivityShareResult(int requestCode, int resultCode, Intent data) {
        return config.getiMiniProcessCallback().handleActivityShareResult(requestCode,resultCode,data);
    }

    @Override
    public boolean startImagePreviewActivity(@NonNull Activity activity, @Nullable String current, @Nullable List<String> paths, int index) {
        return config.getiMiniProcessCallback().startImagePreviewActivity(activity, current, paths, index);
    }
}
