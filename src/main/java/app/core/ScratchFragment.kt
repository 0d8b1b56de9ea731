/*
 * Shows a web page whose address comes from ChargeManager's url?.ggk. onViewCreated attaches a
 * state view in its loading state, registers a listener that retries loading when charge info
 * arrives, then configures the WebView, adds a JavaScript bridge named scratch and loads the home
 * address. Page callbacks switch the state view to data or error, and navigation is confined to
 * the home page's host. While the fragment is resumed, the back key steps back through the web
 * history until the home page is reached. homeUrl and lastUrl are shared between loading,
 * navigation and back handling.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.alvaza.chargebao.R
import com.alvaza.chargebao.view.FixBugWebView

class ScratchFragment : BaseFragment(com.alvaza.chargepal.R.layout.fragment_scratch) {
    /**
     * Resolved from ServiceFactory when the fragment is constructed, not when its view is created.
     */
    val viewModel: ChargeManager = ServiceFactory.getInstance().getService(ChargeManager::class.java)
    var jsBridge: JsBridge? = null
    /**
     * Empty until loadHomeUrl runs. It sets the allowed host and the page where back stops
     * stepping through history.
     */
    var homeUrl = ""
    /**
     * The last in-host URL that shouldOverrideUrlLoading loaded. A repeat request for it is
     * treated as back.
     */
    var lastUrl = ""

    /**
     * On the home page, the activity's back handling runs even when the WebView still has history.
     * Elsewhere, the WebView goes back one page.
     */
    fun goBack() {
        if (requireView().findViewById<FixBugWebView>(R.id.webview).canGoBack() &&
            requireView().findViewById<FixBugWebView>(R.id.webview).getUrl() != homeUrl) {
            requireView().findViewById<FixBugWebView>(R.id.webview).goBack()
        } else {
            activity?.onBackPressed()
        }
    }

    @SuppressLint("JavascriptInterface")
    fun setupWebView() {
        configureWebSettings()
        // The interface is added before loadHomeUrl, so the first page loaded already has the
        // scratch object.
        jsBridge = JsBridge(this)
        requireView().findViewById<FixBugWebView>(R.id.webview).addJavascriptInterface(jsBridge, "scratch")
        loadHomeUrl()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun configureWebSettings() {
        val webSettings: WebSettings = requireView().findViewById<FixBugWebView>(R.id.webview).getSettings()
        requireView().findViewById<FixBugWebView>(R.id.webview).requestFocus()
        webSettings.setJavaScriptEnabled(true)
        requireView().findViewById<FixBugWebView>(R.id.webview).setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)
        webSettings.setDefaultTextEncodingName("utf-8")
        webSettings.setAllowFileAccess(true)
        // Pages are always fetched from the network, ignoring the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setAppCacheEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setDatabaseEnabled(true)

        requireView().findViewById<FixBugWebView>(R.id.webview).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(webView: WebView, url: String) {
                ClickTracker.trackPageFinished(this, webView, url)
                super.onPageFinished(webView, url)
                // Every finished load replaces the loading state set in onViewCreated with the
                // data state.
                getMStateView().setState(StateView.State.STATE_DATA)
            }

            override fun onReceivedHttpError(webView: WebView, webResourceRequest: WebResourceRequest, webResourceResponse: WebResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
                // The status code is checked only on API 23 and newer. Older versions rely on the
                // title check in onReceivedTitle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && webResourceResponse.getStatusCode() == 500) {
                    getMStateView().setState(StateView.State.STATE_ERROR)
                }
            }

            // Only the card page's own host loads beside the bridge; a link elsewhere goes to the
            // system.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                // While homeUrl is empty its host is null, so every URL with a host is sent to the
                // system. Every branch returns true, so the WebView never loads a URL on its own.
                if (Uri.parse(url).host != Uri.parse(homeUrl).host) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } else if (TextUtils.equals(lastUrl, url)) {
                    activity?.onBackPressed()
                } else {
                    lastUrl = url
                    webView.loadUrl(url)
                }
                return true
            }

            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                ClickTracker.trackPageStarted(this, webView, url, bitmap)
                super.onPageStarted(webView, url, bitmap)
            }
        })

        requireView().findViewById<FixBugWebView>(R.id.webview).setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(webView: WebView, title: String) {
                super.onReceivedTitle(webView, title)
                // Below API 23 there is no status code, so a title containing 500, Error or either
                // of the two listed error phrases switches to the error state.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (
                            title.contains("500") || title.contains("Error") ||
                            title.contains("找不到网页") || title.contains("网页无法打开"))
                ) {
                    getMStateView().setState(StateView.State.STATE_ERROR)
                }
            }
        })
    }

    fun loadHomeUrl() {
        // Read fresh on each call. A null url or ggk gives an empty string, and then nothing is
        // loaded.
        homeUrl = ServiceFactory.getInstance().getService(ChargeManager::class.java).url?.ggk ?: ""
        if (!TextUtils.isEmpty(homeUrl)) {
            // Skips the load when the WebView already shows homeUrl, so a repeated charge-info
            // callback does not restart the page.
            if (!TextUtils.equals(homeUrl, requireView().findViewById<FixBugWebView>(R.id.webview).getUrl())) {
                requireView().findViewById<FixBugWebView>(R.id.webview).loadUrl(homeUrl)
            }
        }
    }

    fun reloadPage() {
        requireView().findViewById<FixBugWebView>(R.id.webview).reload()
    }

    override fun onDestroyView() {
        // These steps run before super.onDestroyView, while requireView still returns the view.
        requireView().findViewById<FixBugWebView>(R.id.webview).removeJavascriptInterface("scratch")
        requireView().findViewById<FixBugWebView>(R.id.webview).destroy()
        jsBridge?.detach()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // With the listener removed while paused, the back key is handled only between onResume
        // and onPause.
        getView()?.setOnKeyListener(null)
    }

    override fun onResume() {
        super.onResume()
        // The page takes the focus, so that the back key reaches its key listener.
        view?.apply { isFocusableInTouchMode = true; requestFocus() }
        getView()?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?) =
                keyEvent?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && run {
                    goBack()
                    true
                }
        })
        // Each resume calls the page's card_wipe_data function through a javascript: URL.
        requireView().findViewById<FixBugWebView>(R.id.webview).loadUrl("javascript:card_wipe_data()")
    }

    override fun onLazyLoad() {}

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The state view wraps fl_root, and its retry action reloads the current page.
        getMStateView().attach(requireView().findViewById<FrameLayout>(R.id.fl_root)) {
            reloadPage()
        }
        getMStateView().setState(StateView.State.STATE_LOADING)
        // Each charge-info load retries loadHomeUrl, which covers a url that was not yet available
        // when setupWebView first ran.
        viewModel.addListener(getViewLifecycleOwner(), object : InspireVideoListener {
            override fun onChargeInfoLoaded() {
                super.onChargeInfoLoaded()
                loadHomeUrl()
            }
        })
        // Runs after the state view is attached, because the WebView callbacks set states on it.
        setupWebView()
    }
}
