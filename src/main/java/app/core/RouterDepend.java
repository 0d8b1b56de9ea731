/*
 * Routing contract: it opens pages, URLs, schemas, deep links, web pages, mini-apps, profiles and
 * feedback, and starts activities, each from a Context or an Activity. Every method but
 * openMiniApp and setNavigationStyle returns a boolean. handleActivityResult receives a request
 * code, result code and Intent with an ActivityResultHelper.Callback. isRouterAvailable and
 * isRouterEnabled are two separate checks that take no arguments.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface RouterDepend {
    boolean handleActivityResult(int requestCode, int resultCode, Intent data, ActivityResultHelper.Callback callback);

    boolean openPage(Activity activity, int requestCode, String url);

    boolean openSchema(Activity activity, String schema, String referrer);

    boolean openUrl(Context context, String url);

    boolean isRouterAvailable();

    boolean openWebPage(Activity activity, String url);

    boolean openLink(Context context, String url, boolean newTask);

    boolean canOpen(Context context, String schema);

    void openMiniApp(Context context, String appId, String path, boolean newTask);

    boolean openDeepLink(Context context, String link);

    boolean startHostActivity(Context context, Intent intent);

    boolean openWithReferrer(Context context, String url, String referrer);

    boolean openProfile(Context context, String userId);

    boolean startActivitySafely(Context context, Intent intent);

    boolean isRouterEnabled();

    void setNavigationStyle(Activity activity, int backgroundColor, int textColor, int style);

    boolean openFeedback(Activity activity, String content);
}
