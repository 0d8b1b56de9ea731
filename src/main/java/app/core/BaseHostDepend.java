/*
 * Subclasses override the concrete methods only where they differ and must implement the abstract
 * hooks, which cover WebView setup, host-event and activity-result handling, title-bar and menu
 * styling, launch timeout and settings. Most of the boolean switches return true, so a feature
 * shows unless turned off; isFullScreen and isPreloadEnabled return false. The pass-through
 * methods hand back the value they are given, and the preload manager and WebView provider are
 * null.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.tt.miniapphost.entity.DisableStateEntity;

import org.json.JSONObject;

/**
 * The host's base settings. The flags and values here are the defaults HostDelegate falls back on
 * when no base provider is supplied.
 */
public abstract class BaseHostDepend {
    /**
     * An empty type that handleHostEvent receives; it declares nothing.
     */
    public interface HostEvent {
    }

    /**
     * ONLINE is what getEnvironment reports unless overridden.
     */
    public enum Environment { ONLINE, TEST }

    public interface StateListener {
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Returns the user agent unchanged; a subclass can add to it.
     */
    public String decorateUserAgent(String userAgent) {
        return userAgent;
    }

    public boolean isTitleBarEnabled() {
        return true;
    }

    /**
     * The activity is not consulted; no page is full screen by default.
     */
    public boolean isFullScreen(Activity activity) {
        return false;
    }

    public boolean isMoreMenuEnabled() {
        return true;
    }

    public Environment getEnvironment() {
        return Environment.ONLINE;
    }

    /**
     * Every option falls back to the caller's default whatever the type, so getOption(3, 500)
     * returns 500.
     */
    public <T> T getOption(int type, T defaultValue) {
        return defaultValue;
    }

    public PreloadManager getPreloadManager() {
        return null;
    }

    public WebViewProvider createWebViewProvider(Context context) {
        return null;
    }

    public boolean isPreloadEnabled() {
        return false;
    }

    /**
     * Leaves every feature switch at its default; key and extra are ignored.
     */
    public boolean overrideFeatureSwitch(boolean defaultValue, String key, String extra) {
        return defaultValue;
    }

    public boolean isFavoriteEnabled() {
        return true;
    }

    public boolean isShareMenuEnabled() {
        return true;
    }

    public boolean isFeedbackEnabled() {
        return true;
    }

    public boolean isAboutEnabled() {
        return true;
    }

    public boolean isSettingsEnabled() {
        return true;
    }

    public boolean isRestartEnabled() {
        return true;
    }

    public boolean isBackHomeEnabled() {
        return true;
    }

    public boolean isCapsuleEnabled() {
        return true;
    }

    public abstract void configureWebView(WebView webView);

    public abstract void notifyAppOpened(String appId);

    public abstract boolean handleHostEvent(HostEvent event);

    public abstract DisableStateEntity getDisableState(int type);

    public abstract boolean handleCustomAction(Activity activity, JSONObject params, String action);

    public abstract TitleBar.Style getTitleBarStyle(Activity activity);

    public abstract long getLaunchTimeout();

    public abstract JSONObject getExtraSettings();

    public abstract MoreMenu.Style getMenuStyle(Activity activity);

    public abstract HostActivityResult handleHostActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void registerStateListener(String key, StateListener listener);
}
