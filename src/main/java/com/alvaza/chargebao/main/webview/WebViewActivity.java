package com.alvaza.chargebao.main.webview;

import app.core.BaseActivity;
import app.core.ClickTracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.alvaza.chargebao.view.MyToolbar;
import com.alvaza.chargepal.R;

import java.util.ArrayList;

public class WebViewActivity extends BaseActivity {
    public WebView webView;
    public String webTitle;
    public MyToolbar titleBar;
    public String targetUrl;
    public boolean isLocal = false;
    /**
     * Grows in onReceivedTitle and shrinks on back, never below one entry.
     */
    public ArrayList<String> titleHistory = new ArrayList<>();

    public static void start(Context context, String url, String title) {
        startWithOptions(context, url, title, false);
    }

    public static void startWithOptions(Context context, String url, String title, boolean localPage) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("target_url", url);
        intent.putExtra("webview_title", title);
        intent.putExtra("is_local", localPage);
        context.startActivity(intent);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Covers API 21 up to 24; the night bits are cleared, so this activity's configuration
        // carries no night mode on those levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode = overrideConfiguration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public AssetManager getAssets() {
        // Returns the AssetManager of this activity's Resources rather than the one the default
        // implementation gives.
        return getResources().getAssets();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                if (targetUrl.equals(webView.getUrl())) {
                    finish();
                } else {
                    webView.goBack();
                    // Removes one title per back step, so the list keeps pace with the WebView
                    // history.
                    if (titleHistory != null && titleHistory.size() > 1) {
                        titleHistory.remove(titleHistory.size() - 1);
                    }
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void loadTargetUrl() {
        if (targetUrl == null) {
            targetUrl = "";
        }
        if (targetUrl.endsWith(".pdf")) {
            try {
                Uri uri = Uri.parse(targetUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no app handles the intent, the exception is caught and the page stays open
                // with nothing loaded.
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if ((TextUtils.isEmpty(targetUrl) || !targetUrl.contains("http")) && !isLocal) {
                targetUrl = "http://" + targetUrl;
            }
            // Settings and clients are installed before loadUrl, so the first load already uses
            // them.
            setupWebView();
            webView.loadUrl(targetUrl);
        }
    }

    public final void initViews() {
        titleBar = findViewById(R.id.web_title);
        webView = findViewById(R.id.web_view);
        getWindow().setStatusBarColor(
                ResourcesCompat.getColor(getResources(), R.color.blueMain, null)
        );
        targetUrl = getIntent().getStringExtra("target_url");
        // The title may be null when the caller passed none.
        webTitle = getIntent().getStringExtra("webview_title");
        isLocal = getIntent().getBooleanExtra("is_local", false);
        titleBar.setTitle(webTitle);
        loadTargetUrl();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocus();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);

        // LOAD_NO_CACHE here, together with clearCache(true) at the end, makes each visit load
        // from the network.
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ClickTracker.trackPageFinished(this, view, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ClickTracker.trackPageStarted(this, view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 网页加载进度
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 网页的Title
                if (!title.contains("404")) {
                    // Example: a 20-character title is stored as its first 13 characters plus
                    // "...".
                    if (title.length() > 13) {
                        titleHistory.add(title.substring(0, 13) + "...");
                    } else {
                        titleHistory.add(title);
                    }
                }
            }
        });
        webView.clearCache(true);
    }

}
