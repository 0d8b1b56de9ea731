package app.core;

import android.webkit.WebResourceResponse;

/** Serves some of a WebView's requests itself. */
public interface UrlInterceptor {
    boolean shouldIntercept(String url);

    WebResourceResponse interceptRequest(String url);
}
