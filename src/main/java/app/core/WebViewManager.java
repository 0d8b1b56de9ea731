package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

public final class WebViewManager {
    private static final WebViewManager INST = new WebViewManager();

    public static WebViewManager getInst() {
        return INST;
    }

    /** The system WebView's version name, or null when there is none. */
    public String getVersion(Context context) {
        PackageInfo info = WebView.getCurrentWebViewPackage();
        return info != null ? info.versionName : null;
    }
}
