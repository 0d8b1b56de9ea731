// Stand-in for the analytics click reporter: logs the event.
package app.core;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ClickTracker {
    public static void trackClick(View view) {
        Log.i("ClickTracker", "click " + view);
    }

    public static void track(View view) {
        trackClick(view);
    }

    public static void trackViewClick(View view) {
        trackClick(view);
    }

    public static void check(View view) {
        trackClick(view);
    }

    public static void trackTouch(MotionEvent event) {
        Log.i("ClickTracker", "touch " + event);
    }

    public static void trackPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
        Log.i("ClickTracker", "page started " + url);
    }

    public static void trackPageFinished(WebViewClient client, WebView view, String url) {
        Log.i("ClickTracker", "page finished " + url);
    }
}
