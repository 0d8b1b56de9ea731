package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

public final class WebViewManager2 {
    private static final WebViewManager2 INST = new WebViewManager2();

    public static WebViewManager2 getInst() {
        return INST;
    }

    /** The system WebView's version name, or null when there is none. */
    public String getVersion(Context context) {
        PackageInfo info = WebView.getCurrentWebViewPackage();
        return info != null ? info.versionName : null;
    }
}
