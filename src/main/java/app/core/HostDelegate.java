/*
 * Acts as one host-integration facade for the runtime. Each interface method forwards to a
 * provider taken from the HostComponents registry, or to the EmpowerCallback stored by init for
 * login, share, user info, image loading and preview. Optional providers are null-checked and
 * replaced by a superclass result or a fixed default, while the others are called directly. The
 * execute and upload calls turn provider exceptions and null results into error responses, and all
 * of them except the raw variant report elapsed time to NetMonitor. A process-wide instance comes
 * from getInstance, and init must run before any method that reaches extraHost.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.pangolin.empower.appbrand.user.UserInfo;
import com.tt.miniapp.R;
import com.tt.miniapp.plugin.panga.annotation.Inject;
import com.tt.miniapp.plugin.panga.annotation.Runtime;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.DisableStateEntity;
import com.tt.miniapphost.util.TimeMeter;
import com.tt.option.hostdata.HostOptionCallHandlerDepend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing all the provider interfaces lets this one object be handed to any code expecting
 * one of them. Which provider answers is decided on every call by reading the components field, so
 * a registry swapped in by init redirects all later calls without any other re-wiring.
 */
@Runtime
public class HostDelegate extends BaseHostDepend implements EmpowerCallback, LocationDepend, RenderDepend, ThemeDepend, HostOptionCallHandlerDepend, ShortcutDepend, ChooserDepend, NetworkDepend, UploadDepend, LoadingDepend, UiDepend, ShareDepend, HostInfoDepend, HostEnvDepend, AdViewDepend, MediaDepend, LogDepend, PayDepend, MenuDepend, SchemeDepend, ApiHandlerDepend, PermissionDepend, RouterDepend, DocumentDepend, HostRequestDepend, FeatureLaunchDepend, SubscribeDepend {
    /**
     * Null from construction until init stores a callback; share, getUserInfo, the login and share
     * result handlers, loadImage, openLoginActivity, showSharePanel, startImagePreviewActivity and
     * loadImageInto all dereference it through getExtraHost.
     */
    public EmpowerCallback extraHost;
    /**
     * Begins as a freshly constructed registry so that delegating calls made before init still
     * have somewhere to go; init replaces it only when given a non-null registry.
     */
    @NonNull
    public HostComponents components;


    /**
     * Sets the pre-init state used by Holder's shared instance: no callback yet and a default
     * component registry.
     */
    public HostDelegate() {
        this.extraHost = null;
        this.components = new HostComponents();
    }

    /**
     * The instance is created when Holder is first initialized, which the JVM does once under its
     * class-initialization lock, so concurrent first calls all receive the same object.
     */
    public static HostDelegate getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The host environment provider is called with no null check, here and in getHostAppName,
     * getHostAppVersion, getHostAppId, getLocale and isHostForeground, so the registry must supply
     * one.
     */
    @Override
    public boolean isDebug() {
        return components.hostEnvDepend().isDebug();
    }

    /**
     * Result routing is owned by the router provider; the boolean it returns is passed back
     * unchanged, and the callback is handed over without being wrapped.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, ActivityResultHelper.Callback callback) {
        return components.routerDepend().handleActivityResult(requestCode, resultCode, data, callback);
    }

    /**
     * Pattern shared by the feature toggles below: an installed base provider fully decides the
     * value, and only when it is absent does the BaseHostDepend default from super apply.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isSwipeBackEnabled();
        }
        return super.isSwipeBackEnabled();
    }

    /**
     * The media provider is optional; without one nothing is prepared and false is returned, which
     * callers cannot tell apart from a failed preparation.
     */
    @Override
    public boolean prepareMedia(MediaSource mediaSource) {
        MediaDepend mediaDepend = components.mediaDepend();
        if (mediaDepend != null) {
            return mediaDepend.prepareMedia(mediaSource);
        }
        return false;
    }

    /**
     * Router calls have no null guard here or in the other router-backed methods, so the registry
     * must always provide a router provider.
     */
    @Override
    public boolean openPage(Activity activity, int requestCode, String url) {
        return components.routerDepend().openPage(activity, requestCode, url);
    }

    /**
     * Without a base provider the WebView is left exactly as it was passed in.
     */
    @Override
    public void configureWebView(WebView webView) {
        if (components.baseHostDepend() != null) {
            components.baseHostDepend().configureWebView(webView);
        }
    }

    /**
     * A missing loading provider does not yield null here: a view built by LoadingView.Builder
     * from the context alone is returned instead.
     */
    @Override
    public LoadingView createLoadingView(Context context) {
        if (components.loadingDepend() != null) {
            return components.loadingDepend().createLoadingView(context);
        }
        return new LoadingView.Builder(context).build();
    }

    /**
     * Permission state lives entirely in the permission provider; this and the other permission
     * methods forward without a null check or any caching of their own.
     */
    @Override
    public void clearPermissions() {
        components.permissionDepend().clearPermissions();
    }

    /**
     * Without a base provider the input comes back as given, for example "Mozilla/5.0" returns
     * "Mozilla/5.0"; the superclass call is made, but its return value is not used.
     */
    @Override
    public String decorateUserAgent(String userAgent) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().decorateUserAgent(userAgent);
        }
        super.decorateUserAgent(userAgent);
        return userAgent;
    }

    /**
     * The caller's callback receives the result directly; compare chooseMediaAndDispatch, which
     * supplies its own callback.
     */
    @Override
    public void chooseMedia(@NonNull Activity activity, int maxCount, boolean useCamera, boolean useAlbum, ChooserDepend.Options options, @NonNull ChooserDepend.ResultCallback callback) {
        components.chooserDepend().chooseMedia(activity, maxCount, useCamera, useAlbum, options, callback);
    }

    @Override
    public void revokePermission(int id) {
        components.permissionDepend().revokePermission(id);
    }

    @Override
    public boolean isTitleBarEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isTitleBarEnabled();
        }
        return super.isTitleBarEnabled();
    }

    /**
     * All arguments, including the nullable texts and colors, reach the UI provider unchanged, so
     * defaults for omitted values are chosen there.
     */
    @Override
    public void showModal(@NonNull Activity activity, @Nullable String title, @Nullable String content, @Nullable String confirmText, boolean showCancel, @Nullable String cancelText, @Nullable String confirmColor, @Nullable String cancelColor, @Nullable String extra, @NonNull ApiHandler.Callback<Integer> callback) {
        components.uiDepend().showModal(activity, title, content, confirmText, showCancel, cancelText, confirmColor, cancelColor, extra, callback);
    }

    /**
     * Returns false when no shortcut provider is installed, which is the same value a failed add
     * produces.
     */
    @Override
    public boolean addShortcut(Activity activity, ShortcutInfo shortcutInfo) {
        if (components.shortcutDepend() != null) {
            return components.shortcutDepend().addShortcut(activity, shortcutInfo);
        }
        return false;
    }

    @Override
    public boolean isFullScreen(Activity activity) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isFullScreen(activity);
        }
        return super.isFullScreen(activity);
    }

    @Override
    public PermissionRegistry.Permission getPermissionById(int id) {
        return components.permissionDepend().getPermissionById(id);
    }

    @Override
    public boolean openSchema(@NonNull Activity activity, @NonNull String schema, @Nullable String referrer) {
        return components.routerDepend().openSchema(activity, schema, referrer);
    }

    @Override
    public boolean isMoreMenuEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isMoreMenuEnabled();
        }
        return super.isMoreMenuEnabled();
    }

    /**
     * The scheme provider is required here; its rewritten string, or whatever else it returns,
     * goes back to the caller unchanged.
     */
    @Override
    public String rewriteSchema(String schema) {
        return components.schemeDepend().rewriteSchema(schema);
    }

    @Override
    public void showInputDialog(Activity activity, String hint, UiDepend.InputCallback callback) {
        components.uiDepend().showInputDialog(activity, hint, callback);
    }

    /**
     * Without a base provider the notification is dropped and nothing is recorded.
     */
    @Override
    public void notifyAppOpened(String appId) {
        if (components.baseHostDepend() != null) {
            components.baseHostDepend().notifyAppOpened(appId);
        }
    }

    @Override
    public LogSettings.Config getLogConfig() {
        return components.logDepend().getLogConfig();
    }

    /**
     * Guarantees a non-null response: exceptions become an error response carrying the throwable,
     * a null provider result becomes a generic error, and every outcome is timed and reported to
     * NetMonitor.
     */
    @Override
    public NetResponse executeGet(NetRequest request) {
        NetResponse ret = null;
        // Start time is taken before the provider call so that the reported duration also covers
        // requests that fail.
        long currentTimeMillis = TimeMeter.currentMillis();
        try {
            // A registry without a network provider causes a NullPointerException here, which the
            // catch below turns into an error response like any other failure.
            ret = components.networkDepend().executeGet(request);
        } catch (Exception e) {
            ret = new NetResponse();
            // Class.toString prefixes the name with "class ", so an IOException with message
            // "timeout" gives "class java.io.IOException:timeout".
            ret.setErrorMessage(e.getClass() + ":" + e.getMessage());
            ret.setThrowable(e);
            // The toast appears only when DebugFlags is enabled, and it goes through this class's
            // showToast and therefore through the UI provider; this method uses a literal prefix
            // where the other request methods read the prefix from a string resource.
            if (DebugFlags.isEnabled()) {
                showToast(AppbrandContext.getInst().getApplicationContext(), null, "网络请求失败 " + e.getMessage(), 0, null);
            }
        }
        // Covers a provider that returns null without throwing; this response carries no
        // throwable, unlike the exception path.
        if (ret == null) {
            ret = new NetResponse();
            ret.setErrorMessage("unknown net error");
        }
        // Elapsed time is end minus start in TimeMeter milliseconds, for example 1500 and 1620
        // give 120.
        NetMonitor.report(request, ret, TimeMeter.currentMillis() - currentTimeMillis);
        return ret;
    }

    /**
     * Runs the media chooser without a caller-supplied callback; the result is pushed to the
     * ChooseResultService instead.
     */
    public void chooseMediaAndDispatch(@NonNull Activity activity, int maxCount, boolean useCamera, boolean useAlbum, ChooserDepend.Options options) {
        components.chooserDepend().chooseMedia(activity, maxCount, useCamera, useAlbum, options, new ChooserDepend.ResultCallback() {
            @Override
            public final void onResult(ChooseResult result) {
                // The service is looked up when the result arrives rather than when the chooser
                // opens, so it resolves against the service manager in place at that moment.
                AppManager.getInstance().getServiceManager().getService(ChooseResultService.class).onChooseResult(result);
            }
        });
    }

    /**
     * With no render provider this returns true for any url, while isRenderSupported returns false
     * and the render factory methods return null in the same situation.
     */
    @Override
    public boolean isRenderEnabled(String url) {
        if (components.renderDepend() != null) {
            return components.renderDepend().isRenderEnabled(url);
        }
        return true;
    }

    @Override
    public boolean openUrl(@NonNull Context context, @NonNull String url) {
        return components.routerDepend().openUrl(context, url);
    }

    /**
     * Returns exactly what init stored, with no fallback object substituted, so it yields null
     * before init.
     */
    public @NonNull @Inject EmpowerCallback getExtraHost() {
        return extraHost;
    }

    @Override
    public String getHostAppName() {
        return components.hostEnvDepend().getHostAppName();
    }

    @Override
    public void hideToast() {
        components.uiDepend().hideToast();
    }

    /**
     * Follows the same error, null and timing scheme as executeGet but with UploadResponse,
     * passing the progress listener to the network provider untouched.
     */
    @Override
    public UploadResponse upload(UploadRequest request, UploadDepend.ProgressListener listener) {
        UploadResponse ret = null;
        long currentTimeMillis = TimeMeter.currentMillis();
        try {
            ret = components.networkDepend().upload(request, listener);
        } catch (Exception e) {
            ret = new UploadResponse();
            ret.setErrorMessage(e.getClass() + ":" + e.getMessage());
            ret.setThrowable(e);
            if (DebugFlags.isEnabled()) {
                // The toast text is a resource string followed directly by the exception message,
                // with no separator added.
                showToast(AppbrandContext.getInst().getApplicationContext(), null, AppbrandContext.getInst().getApplicationContext().getResources().getString(R.string.microapp_m_network_request_failed) + e.getMessage(), 0, null);
            }
        }
        if (ret == null) {
            ret = new UploadResponse();
            ret.setErrorMessage("unknown net error");
        }
        NetMonitor.report(request, ret, TimeMeter.currentMillis() - currentTimeMillis);
        return ret;
    }

    @Override
    public boolean isRouterAvailable() {
        return components.routerDepend().isRouterAvailable();
    }

    @Override
    @Nullable
    public ShareInfo getDefaultShareInfo() {
        return components.shareDepend().getDefaultShareInfo();
    }

    @Override
    public HttpClientWrapper getHttpClient() {
        return components.networkDepend().getHttpClient();
    }

    @Override
    public void savePermissions(JSONObject json) throws JSONException {
        components.permissionDepend().savePermissions(json);
    }

    @Override
    public void showDatePicker(@NonNull Activity activity, @Nullable String title, String fields, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, int currentYear, int currentMonth, int currentDay, @NonNull UiDepend.DatePickerCallback<String> callback) {
        components.uiDepend().showDatePicker(activity, title, fields, startYear, startMonth, startDay, endYear, endMonth, endDay, currentYear, currentMonth, currentDay, callback);
    }

    @Override
    public void showLoading(Activity activity, String message, boolean cancelable) {
        components.uiDepend().showLoading(activity, message, cancelable);
    }

    /**
     * Identical to executeGet apart from the provider method it calls and the string-resource
     * toast prefix.
     */
    @Override
    public NetResponse executePost(NetRequest request) {
        NetResponse ret = null;
        long currentTimeMillis = TimeMeter.currentMillis();
        try {
            ret = components.networkDepend().executePost(request);
        } catch (Exception e) {
            ret = new NetResponse();
            ret.setErrorMessage(e.getClass() + ":" + e.getMessage());
            ret.setThrowable(e);
            if (DebugFlags.isEnabled()) {
                showToast(AppbrandContext.getInst().getApplicationContext(), null, AppbrandContext.getInst().getApplicationContext().getResources().getString(R.string.microapp_m_network_request_failed) + e.getMessage(), 0, null);
            }
        }
        if (ret == null) {
            ret = new NetResponse();
            ret.setErrorMessage("unknown net error");
        }
        NetMonitor.report(request, ret, TimeMeter.currentMillis() - currentTimeMillis);
        return ret;
    }

    // 初始化 EmpowerCallback
    public void init(@NonNull EmpowerCallback extraHost, @Nullable HostComponents components) {
        // Stored unconditionally, so a second init replaces the callback that was used before.
        this.extraHost = extraHost;
        // A null registry keeps the current one, whether that is the constructor default or one
        // from an earlier init, so init(cb, null) only sets the callback.
        if (components != null) {
            this.components = components;
        }
    }

    @Override
    public PermissionRegistry.Permission getPermissionByName(String name) {
        return components.permissionDepend().getPermissionByName(name);
    }

    /**
     * Returns null when no host request provider is installed, so callers must handle a missing
     * parameter object.
     */
    @Override
    public JSONObject buildRequestParams(String url, String method, String data, boolean signed) {
        HostRequestDepend hostRequestDepend = components.hostRequestDepend();
        return hostRequestDepend != null ? hostRequestDepend.buildRequestParams(url, method, data, signed) : null;
    }

    @Override
    public boolean openWebPage(@NonNull Activity activity, @Nullable String url) {
        return components.routerDepend().openWebPage(activity, url);
    }

    /**
     * The media provider is read once into a local and then used, and null is returned when it is
     * absent; the audio and live player factories and getMediaCache behave the same way.
     */
    @Override
    @Nullable
    public VideoPlayer createVideoPlayer(VideoPlayer.Config config) {
        MediaDepend mediaDepend = components.mediaDepend();
        return mediaDepend != null ? mediaDepend.createVideoPlayer(config) : null;
    }

    @Override
    public boolean openLink(@NonNull Context context, String url, boolean newTask) {
        return components.routerDepend().openLink(context, url, newTask);
    }

    @Override
    public boolean canOpen(@Nullable Context context, String schema) {
        return components.routerDepend().canOpen(context, schema);
    }

    @Override
    public void showToast(@NonNull Context context, @Nullable String title, @Nullable String message, long duration, @Nullable String icon) {
        components.uiDepend().showToast(context, title, message, duration, icon);
    }

    @Override
    public void hideLoading() {
        components.uiDepend().hideLoading();
    }

    @Override
    public String getHostAppVersion() {
        return components.hostEnvDepend().getHostAppVersion();
    }

    /**
     * Sharing itself goes to the EmpowerCallback; shareDepend only supplies the default info,
     * channel switches, config and menu.
     */
    @Override
    public boolean share(@NonNull Activity activity, ShareInfo shareInfo, ShareEventListener shareEventListener) {
        return getExtraHost().share(activity, shareInfo, shareEventListener);
    }

    @Override
    public List<Object> getExtraMenuItems() {
        return components.menuDepend().getExtraMenuItems();
    }

    @Override
    @Nullable
    public AudioPlayer createAudioPlayer(AudioPlayer.Config config) {
        MediaDepend mediaDepend = components.mediaDepend();
        return mediaDepend != null ? mediaDepend.createAudioPlayer(config) : null;
    }

    /**
     * A no-op when no media provider is installed.
     */
    @Override
    public void releaseMedia() {
        MediaDepend mediaDepend = components.mediaDepend();
        if (mediaDepend != null) {
            mediaDepend.releaseMedia();
        }
    }

    @Override
    public boolean openChooser(@NonNull Activity activity, @NonNull ChooserDepend.Request request) {
        return components.chooserDepend().openChooser(activity, request);
    }

    @Override
    public void showActionSheet(@NonNull Context context, @Nullable String title, @Nullable String[] items, @NonNull ApiHandler.Callback<Integer> callback) {
        components.uiDepend().showActionSheet(context, title, items, callback);
    }

    @Override
    public void openMiniApp(@NonNull Context context, String appId, String path, boolean newTask) {
        components.routerDepend().openMiniApp(context, appId, path, newTask);
    }

    @Override
    @Nullable
    public Set<PermissionRegistry.Permission> filterPermissions(String name, Set<PermissionRegistry.Permission> set) {
        return components.permissionDepend().filterPermissions(name, set);
    }

    @Override
    @NonNull
    public ActivityResultInfo handleChooserResult(int requestCode, int resultCode, Intent data) {
        return components.chooserDepend().handleChooserResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isHostForeground(Context context) {
        return components.hostEnvDepend().isHostForeground(context);
    }

    /**
     * Null when no render provider exists, as for createRenderEngine and createRenderSurface.
     */
    @Override
    public RenderContext createRenderContext(Context context) {
        if (components.renderDepend() != null) {
            return components.renderDepend().createRenderContext(context);
        }
        return null;
    }

    @Override
    public boolean openDeepLink(Context context, String link) {
        return components.routerDepend().openDeepLink(context, link);
    }

    @Override
    public boolean startHostActivity(@NonNull Context context, @NonNull Intent intent) {
        return components.routerDepend().startHostActivity(context, intent);
    }

    @Override
    public ToastView createToastView(String message) {
        return components.uiDepend().createToastView(message);
    }

    /**
     * Without a host request provider the request is dropped and the callback is never invoked;
     * isRequestEnabled reports false in exactly that case.
     */
    @Override
    public void sendRequest(String url, String method, long timeout, String header, String body, String contentType, JSONArray params, String extra, JSONObject options, boolean background, RequestCallback callback) {
        HostRequestDepend hostRequestDepend = components.hostRequestDepend();
        if (hostRequestDepend != null) {
            hostRequestDepend.sendRequest(url, method, timeout, header, body, contentType, params, extra, options, background, callback);
        }
    }

    @Override
    public void putPermission(JSONObject json, int id, boolean granted) throws JSONException {
        components.permissionDepend().putPermission(json, id, granted);
    }

    @Override
    public Locale getLocale() {
        return components.hostEnvDepend().getLocale();
    }

    @Override
    public boolean isShareChannelEnabled(String channel, boolean defaultValue) {
        return components.shareDepend().isShareChannelEnabled(channel, defaultValue);
    }

    @Override
    @Nullable
    public MediaCache getMediaCache() {
        MediaDepend mediaDepend = components.mediaDepend();
        return mediaDepend != null ? mediaDepend.getMediaCache() : null;
    }

    /**
     * The provider is read once into a final local, so the null check and the call use the same
     * object.
     */
    @Override
    @Nullable
    public AdViewHolder createAdView(String card_type, String card_id, AdViewHolder.Callback callback) {
        final AdViewDepend adViewDepend = components.adViewDepend();
        if (adViewDepend != null) {
            return adViewDepend.createAdView(card_type, card_id, callback);
        }
        return null;
    }

    /**
     * The pay provider is required, and the listener is handed over as is, so all events come from
     * the provider.
     */
    @Override
    public void handlePayAction(String action, PayDepend.PayEventListener payEventListener) {
        components.payDepend().handlePayAction(action, payEventListener);
    }

    @Override
    public String getHostChannel() {
        return components.hostInfoDepend().getHostChannel();
    }

    @Override
    public void chooseImage(@NonNull Activity activity, int maxCount, boolean useCamera, boolean useAlbum, ChooserDepend.ImageCallback callback) {
        components.chooserDepend().chooseImage(activity, maxCount, useCamera, useAlbum, callback);
    }

    @Override
    public void setPermissionGranted(int id, boolean granted) {
        components.permissionDepend().setPermissionGranted(id, granted);
    }

    /**
     * Both handler lists come straight from the option-call provider, which has no null guard, and
     * are returned without copying or filtering.
     */
    @Override
    public List<AsyncHostDataHandler> createAsyncHostDataHandlerList() {
        return components.hostOptionCallHandlerDepend().createAsyncHostDataHandlerList();
    }

    @Override
    public List<SyncHostDataHandler> createSyncHostDataHandlerList() {
        return components.hostOptionCallHandlerDepend().createSyncHostDataHandlerList();
    }

    @Override
    public boolean openWithReferrer(@NonNull Context context, @NonNull String url, @Nullable String referrer) {
        return components.routerDepend().openWithReferrer(context, url, referrer);
    }

    @Override
    public void showUnsupportedDialog(Activity activity, String message) {
        components.uiDepend().showUnsupportedDialog(activity, message);
    }

    /**
     * False, meaning not handled, when no base provider is installed.
     */
    @Override
    public boolean handleHostEvent(@NonNull BaseHostDepend.HostEvent event) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().handleHostEvent(event);
        }
        return false;
    }

    @Override
    public boolean openProfile(@NonNull Context context, String userId) {
        return components.routerDepend().openProfile(context, userId);
    }

    /**
     * The share dialog provider is separate from shareDepend and optional; without it this returns
     * silently and the listener is never called, which hasShareDialogDepend lets callers check
     * first.
     */
    @Override
    public void showShareDialog(Activity activity, ShareInfo shareInfo, ShareDialogListener shareDialogListener) {
        if (components.shareDialogDepend() == null) {
            return;
        }
        components.shareDialogDepend().showShareDialog(activity, shareInfo, shareDialogListener);
    }

    /**
     * Null without a base provider, leaving callers to treat the type as having no disable state.
     */
    @Override
    @Nullable
    public DisableStateEntity getDisableState(int type) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().getDisableState(type);
        }
        return null;
    }

    @Override
    @Nullable
    public ShareDepend.Config getShareConfig() {
        return components.shareDepend().getShareConfig();
    }

    @Override
    public boolean startActivitySafely(@NonNull Context context, @NonNull Intent intent) {
        return components.routerDepend().startActivitySafely(context, intent);
    }

    /**
     * The environment the base provider returns is passed back as is; the super default is used
     * only when no base provider is installed.
     */
    @Override
    @NonNull
    public BaseHostDepend.Environment getEnvironment() {
        if (components.baseHostDepend() != null) {
            final BaseHostDepend.Environment coreEnv = components.baseHostDepend().getEnvironment();
            return coreEnv;
        }
        return super.getEnvironment();
    }

    /**
     * Argument order differs from sendRequest (background comes before method, timeout near the
     * end) and is forwarded in the order received; without a provider the callback is never
     * invoked.
     */
    @Override
    public void sendContextRequest(Context context, String url, boolean background, String method, String header, String body, JSONArray params, String extra, JSONObject options, long timeout, RequestCallback callback) {
        HostRequestDepend hostRequestDepend = components.hostRequestDepend();
        if (hostRequestDepend != null) {
            hostRequestDepend.sendContextRequest(context, url, background, method, header, body, params, extra, options, timeout, callback);
        }
    }

    @Override
    public List<MenuItem> filterMenuItems(List<MenuItem> list) {
        return components.menuDepend().filterMenuItems(list);
    }

    @Override
    public boolean handleCustomAction(@NonNull Activity activity, @NonNull JSONObject params, String action) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().handleCustomAction(activity, params, action);
        }
        return false;
    }

    /**
     * User info comes from the EmpowerCallback, not from any registry provider.
     */
    @Override
    public UserInfo getUserInfo() {
        return getExtraHost().getUserInfo();
    }

    @Override
    public List<ApiHandler> createApiHandlers(AppbrandContext appbrandContext) {
        return components.apiHandlerDepend().createApiHandlers(appbrandContext);
    }

    /**
     * T is inferred from defaultValue, so getOption(type, 0) expects an Integer back; the base
     * provider's result is returned with no type check.
     */
    @Override
    public <T> T getOption(int type, T defaultValue) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().getOption(type, defaultValue);
        }
        // Without a base provider the caller's defaultValue is returned unchanged; the superclass
        // result is not used.
        super.getOption(type, defaultValue);
        return defaultValue;
    }

    /**
     * Login result handling belongs to the EmpowerCallback, as does the share result handler
     * below.
     */
    @Override
    public boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data) {
        return getExtraHost().handleActivityLoginResult(requestCode, resultCode, data);
    }

    @Override
    @NonNull
    public boolean handleActivityShareResult(int requestCode, int resultCode, Intent data) {
        return getExtraHost().handleActivityShareResult(requestCode, resultCode, data);
    }

    @Override
    public WebSocketTask createWebSocket(WebSocketTask.Config config) {
        return components.networkDepend().createWebSocket(config);
    }

    @Override
    @Nullable
    public ChooserView createChooserView(Activity activity) {
        return components.chooserDepend().createChooserView(activity);
    }

    /**
     * Always null without a base provider; the superclass call is still made, but its value is not
     * used.
     */
    @Override
    @Nullable
    public PreloadManager getPreloadManager() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().getPreloadManager();
        }
        super.getPreloadManager();
        return null;
    }

    @Override
    public RenderEngine createRenderEngine(Context context) {
        if (components.renderDepend() != null) {
            return components.renderDepend().createRenderEngine(context);
        }
        return null;
    }

    /**
     * descriptions is a LinkedHashMap, so its iteration order is the order in which entries were
     * inserted, and that order reaches the UI provider.
     */
    @Override
    @Nullable
    public Dialog createPermissionDialog(@NonNull Activity activity, @NonNull Set<Integer> permissions, @NonNull LinkedHashMap<Integer, String> descriptions, @NonNull PermissionDialogListener listener, HashMap<String, String> extras) {
        return components.uiDepend().createPermissionDialog(activity, permissions, descriptions, listener, extras);
    }

    /**
     * Falls back to BaseHostDepend's provider only when no base provider is installed.
     */
    @Override
    public WebViewProvider createWebViewProvider(Context context) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().createWebViewProvider(context);
        }
        return super.createWebViewProvider(context);
    }

    @Override
    public PermissionStore getPermissionStore() {
        return components.permissionDepend().getPermissionStore();
    }

    @Override
    public Dialog createLoadingDialog(@NonNull Activity activity, String message) {
        return components.uiDepend().createLoadingDialog(activity, message);
    }

    @Override
    public boolean isPreloadEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isPreloadEnabled();
        }
        return super.isPreloadEnabled();
    }

    @Override
    @Nullable
    public ShareMenu getShareMenu() {
        return components.shareDepend().getShareMenu();
    }

    @Override
    public String getHostAppId() {
        return components.hostEnvDepend().getHostAppId();
    }

    @Override
    public TitleBar.Style getTitleBarStyle(@Nullable Activity activity) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().getTitleBarStyle(activity);
        }
        return null;
    }

    @Override
    public void loadImage(@NonNull Context context, ImageLoadRequest imageLoadRequest) {
        getExtraHost().loadImage(context, imageLoadRequest);
    }

    @Override
    public String getHostDeviceId() {
        return components.hostInfoDepend().getHostDeviceId();
    }

    @Override
    public boolean isRenderView(View view) {
        if (components.renderDepend() != null) {
            return components.renderDepend().isRenderView(view);
        }
        return true;
    }

    /**
     * The base provider decides the timeout; otherwise the fixed value 3000 is returned.
     */
    @Override
    public long getLaunchTimeout() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().getLaunchTimeout();
        }
        return 3000;
    }

    /**
     * Unlike the execute methods, this is not wrapped in a try block, so a missing network
     * provider or a throwing decoration reaches the caller directly.
     */
    @Override
    @NonNull
    public NetRequest decorateRequest(NetRequest request) {
        return components.networkDepend().decorateRequest(request);
    }

    @Override
    public boolean isRouterEnabled() {
        return components.routerDepend().isRouterEnabled();
    }

    @Override
    @Nullable
    public JSONObject getExtraSettings() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().getExtraSettings();
        }
        return null;
    }

    @Override
    public void setNavigationStyle(@NonNull Activity activity, int backgroundColor, int textColor, int style) {
        components.routerDepend().setNavigationStyle(activity, backgroundColor, textColor, style);
    }

    @Override
    public void showTip(Activity activity, String message) {
        components.uiDepend().showTip(activity, message);
    }

    @Override
    public MoreMenu.Style getMenuStyle(@Nullable Activity activity) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().getMenuStyle(activity);
        }
        return null;
    }

    /**
     * Opening login goes to the EmpowerCallback along with the params map, and its boolean is
     * returned unchanged.
     */
    @Override
    public boolean openLoginActivity(@NonNull Activity activity, HashMap<String, Object> params) {
        return getExtraHost().openLoginActivity(activity, params);
    }

    @Override
    public void showPicker(@NonNull Activity activity, @Nullable String title, int selected, @NonNull List<String> items, @NonNull UiDepend.PickerCallback<String> callback) {
        components.uiDepend().showPicker(activity, title, selected, items, callback);
    }

    @Override
    public boolean openFeedback(Activity activity, String content) {
        return components.routerDepend().openFeedback(activity, content);
    }

    /**
     * Without a base provider a freshly constructed HostActivityResult is returned, so the result
     * is never null.
     */
    @NonNull
    @Override
    public HostActivityResult handleHostActivityResult(int requestCode, int resultCode, Intent data) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().handleHostActivityResult(requestCode, resultCode, data);
        }
        return new HostActivityResult();
    }

    @Override
    public RenderSurface createRenderSurface(String id, int width, int height, RenderListener listener, RenderErrorListener errorListener, RenderOptions options) {
        if (components.renderDepend() != null) {
            return components.renderDepend().createRenderSurface(id, width, height, listener, errorListener, options);
        }
        return null;
    }

    @Override
    public boolean isRenderSupported() {
        if (components.renderDepend() != null) {
            return components.renderDepend().isRenderSupported();
        }
        return false;
    }

    /**
     * Without a base provider the caller's default wins, for example (true, "k", null) returns
     * true; the superclass call runs, but its result is not used.
     */
    @Override
    public boolean overrideFeatureSwitch(boolean defaultValue, @NonNull String key, @Nullable String extra) {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().overrideFeatureSwitch(defaultValue, key, extra);
        }
        super.overrideFeatureSwitch(defaultValue, key, extra);
        return defaultValue;
    }

    /**
     * The && short-circuits, so a missing subscribe provider gives false without calling anything.
     */
    @Override
    public boolean requestSubscribe(@Nullable SubscribeRequest.Params params) {
        SubscribeDepend subscribeDepend = components.subscribeDepend();
        return subscribeDepend != null && subscribeDepend.requestSubscribe(params);
    }

    @Override
    @Nullable
    public LivePlayer createLivePlayer(LivePlayer.Config config) {
        MediaDepend mediaDepend = components.mediaDepend();
        return mediaDepend != null ? mediaDepend.createLivePlayer(config) : null;
    }

    @Override
    public boolean isFavoriteEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isFavoriteEnabled();
        }
        return super.isFavoriteEnabled();
    }

    @Override
    public void showTimePicker(@NonNull Activity activity, @Nullable String title, int startHour, int startMinute, int endHour, int endMinute, int currentHour, int currentMinute, @NonNull UiDepend.TimePickerCallback<String> callback) {
        components.uiDepend().showTimePicker(activity, title, startHour, startMinute, endHour, endMinute, currentHour, currentMinute, callback);
    }

    /**
     * The share panel is shown by the EmpowerCallback, not by the share dialog provider.
     */
    @Override
    public void showSharePanel(@NonNull Activity activity, ShareDialogListener shareDialogListener) {
        getExtraHost().showSharePanel(activity, shareDialogListener);
    }

    @Override
    public boolean isShareMenuEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isShareMenuEnabled();
        }
        return super.isShareMenuEnabled();
    }

    /**
     * Image preview launching goes to the EmpowerCallback, and its boolean is returned unchanged.
     */
    @Override
    public boolean startImagePreviewActivity(@NonNull Activity activity, @Nullable String currentImagePath, @Nullable List<String> imagePathList, int index) {
        return getExtraHost().startImagePreviewActivity(activity, currentImagePath, imagePathList, index);
    }

    /**
     * The document provider has no null guard, so the registry must supply one before documents
     * are opened.
     */
    @Override
    @Nullable
    public DocumentViewer openDocument(Context context, String path) {
        return components.documentDepend().openDocument(context, path);
    }

    /**
     * With no feature provider the callback is answered at once with code -2 and a fixed message,
     * so callback must be non-null on that path.
     */
    @Override
    public void launchFeature(Activity activity, String name, String params, boolean silent, FeatureCallback callback) {
        FeatureLaunchDepend featureLaunchDepend = components.featureLaunchDepend();
        if (featureLaunchDepend != null) {
            featureLaunchDepend.launchFeature(activity, name, params, silent, callback);
        } else {
            callback.onResult(-2, "feature is not supported in app");
        }
    }

    @Override
    public boolean isFeedbackEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isFeedbackEnabled();
        }
        return super.isFeedbackEnabled();
    }

    @Override
    @Nullable
    public AppBrandLogger.ILogger getLogger() {
        return components.logDepend().getLogger();
    }

    @Override
    public void showMultiPicker(@NonNull Activity activity, @Nullable String appId, @Nullable List<List<String>> include, @Nullable int[] requestCodes, @NonNull UiDepend.MultiPickerCallback callback) {
        components.uiDepend().showMultiPicker(activity, appId, include, requestCodes, callback);
    }

    @Override
    public boolean isAboutEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isAboutEnabled();
        }
        return super.isAboutEnabled();
    }

    @Override
    public ThemeDepend.Config getThemeConfig() {
        return components.themeDepend().getThemeConfig();
    }

    /**
     * Same scheme as executeGet for the generic request entry point, with the toast prefix read
     * through ResUtils.
     */
    @Override
    public NetResponse executeRequest(NetRequest request) {
        NetResponse ret = null;
        long currentTimeMillis = TimeMeter.currentMillis();
        try {
            ret = components.networkDepend().executeRequest(request);
        } catch (Exception e) {
            ret = new NetResponse();
            ret.setErrorMessage(e.getClass() + ":" + e.getMessage());
            ret.setThrowable(e);
            if (DebugFlags.isEnabled()) {
                showToast(AppbrandContext.getInst().getApplicationContext(), null, ResUtils.getString(R.string.microapp_m_network_request_failed) + e.getMessage(), 0, null);
            }
        }
        if (ret == null) {
            ret = new NetResponse();
            ret.setErrorMessage("unknown net error");
        }
        NetMonitor.report(request, ret, TimeMeter.currentMillis() - currentTimeMillis);
        return ret;
    }

    @Override
    public boolean isSettingsEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isSettingsEnabled();
        }
        return super.isSettingsEnabled();
    }

    @Override
    public LocationDepend.Provider getLocationProvider() {
        return components.locationDepend().getLocationProvider();
    }

    @Override
    public void hideLoadingView() {
        if (components.loadingDepend() != null) {
            components.loadingDepend().hideLoadingView();
        }
    }

    @Override
    public boolean isRestartEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isRestartEnabled();
        }
        return super.isRestartEnabled();
    }

    @Override
    public List<PermissionRegistry.Permission> getAllPermissions() {
        return components.permissionDepend().getAllPermissions();
    }

    /**
     * Unlike the other request methods, this catches any Throwable, Errors included, and neither
     * times the call nor reports it to NetMonitor.
     */
    @Override
    public NetResponse executeRawRequest(NetRequest request) {
        NetResponse ret = null;
        try {
            ret = components.networkDepend().executeRawRequest(request);
        } catch (Throwable th) {
            ret = new NetResponse();
            ret.setErrorMessage(th.getClass() + ":" + th.getMessage());
            ret.setThrowable(th);
            if (DebugFlags.isEnabled()) {
                showToast(AppbrandContext.getInst().getApplicationContext(), null, ResUtils.getString(R.string.microapp_m_network_request_failed) + th.getMessage(), 0, null);
            }
        }
        // Still ensures a non-null response when the provider returns null without throwing.
        if (ret == null) {
            ret = new NetResponse();
            ret.setErrorMessage("unknown net error");
        }
        return ret;
    }

    @Override
    public boolean isBackHomeEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isBackHomeEnabled();
        }
        return super.isBackHomeEnabled();
    }

    @Override
    public void showSelectDialog(@NonNull Activity activity, @Nullable String title, @Nullable String[] items, @NonNull UiDepend.SelectCallback callback) {
        components.uiDepend().showSelectDialog(activity, title, items, callback);
    }

    /**
     * The null replacement below is what makes the NonNull return hold, even when the provider
     * returns null.
     */
    @Override
    @NonNull
    public NetResponse executeDownload(NetRequest request) {
        NetResponse ret = null;
        long currentTimeMillis = TimeMeter.currentMillis();
        try {
            ret = components.networkDepend().executeDownload(request);
        } catch (Exception e) {
            ret = new NetResponse();
            ret.setErrorMessage(e.getClass() + ":" + e.getMessage());
            ret.setThrowable(e);
            if (DebugFlags.isEnabled()) {
                showToast(AppbrandContext.getInst().getApplicationContext(), null, ResUtils.getString(R.string.microapp_m_network_request_failed) + e.getMessage(), 0, null);
            }
        }
        if (ret == null) {
            ret = new NetResponse();
            ret.setErrorMessage("unknown net error");
        }
        NetMonitor.report(request, ret, TimeMeter.currentMillis() - currentTimeMillis);
        return ret;
    }

    @Override
    public boolean isCapsuleEnabled() {
        if (components.baseHostDepend() != null) {
            return components.baseHostDepend().isCapsuleEnabled();
        }
        return super.isCapsuleEnabled();
    }

    @Override
    public void dismissDialogs(Context context) {
        components.uiDepend().dismissDialogs(context);
    }

    /**
     * False when no host request provider is installed, matching the case in which sendRequest
     * silently drops requests.
     */
    @Override
    public boolean isRequestEnabled() {
        HostRequestDepend hostRequestDepend = components.hostRequestDepend();
        return hostRequestDepend != null && hostRequestDepend.isRequestEnabled();
    }

    /**
     * The listener is dropped without a base provider, so it will never be notified.
     */
    @Override
    public void registerStateListener(String key, BaseHostDepend.StateListener onStateChangeHost) {
        if (components.baseHostDepend() != null) {
            components.baseHostDepend().registerStateListener(key, onStateChangeHost);
        }
    }


    /**
     * Lets callers check before showShareDialog, which otherwise returns without any signal.
     */
    public boolean hasShareDialogDepend() {
        return components.shareDialogDepend() != null;
    }

    /**
     * Lets callers check before launchFeature, which otherwise answers with code -2.
     */
    public boolean hasFeatureLaunchDepend() {
        return components.featureLaunchDepend() != null;
    }
    /**
     * Wraps the uri in a request targeting the given ImageView and hands it to the
     * EmpowerCallback, so init must have run.
     */
    public void loadImageInto(@NonNull Context context, ImageView imageView, Uri uri) {
        ImageLoadRequest imageLoad = new ImageLoadRequest(uri);
        imageLoad.setTarget(imageView);
        getExtraHost().loadImage(context, imageLoad);
    }

    /**
     * Holder exists only to defer creating the instance until getInstance first touches this
     * class.
     */
    public static class Holder {
        public static HostDelegate INSTANCE = new HostDelegate();
    }
}
