/*
 * Hosts a web page in a WebView whose address comes from the ChargeManager service, and exposes
 * the LuckJS bridge to that page under the name "luck". onViewCreated attaches the state view,
 * shows loading, registers a listener that loads the configured address once charge info arrives,
 * and then runs initView, which configures the WebView before anything is loaded. Page events move
 * the state view between loading, data and error, and the state view's retry action reloads the
 * page. Alerts asked for through showAlert are queued on the AlertMgr service, which is started in
 * onResume and cleared in onDestroy; onDestroyView detaches the bridge and destroys the WebView.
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
import androidx.fragment.app.FragmentActivity
import com.alvaza.chargebao.R
import com.alvaza.chargebao.main.webview.LuckJS
import com.alvaza.chargebao.view.FixBugWebView
import com.alvaza.chargebao.view.MyToolbar
import java.net.HttpURLConnection

class BigWheelFragment : BaseFragment(com.alvaza.chargepal.R.layout.fragment_big_wheel), WheelView {
    /**
     * Supplies the configured page address through its url field and calls back when charge info
     * has loaded.
     */
    private val wheelViewModel: ChargeManager =
        ServiceFactory.getInstance().getService(ChargeManager::class.java)
    /**
     * Address of the wheel page as last read from configuration, empty until configuration
     * provides one; it is the host reference for link handling and the point where back navigation
     * stops.
     */
    private var currentUrl = ""
    private val luckJs: LuckJS = LuckJS.getInstance()
    /**
     * Last address loaded through shouldOverrideUrlLoading, compared with the next request to spot
     * a repeat.
     */
    private var lastUrl: String = ""
    /**
     * Alert queue: enqueued from showAlert, started on each resume and cleared on destroy.
     */
    private val wheelController: AlertMgr =
        ServiceFactory.getInstance().getService(AlertMgr::class.java)

    override fun getCurrentActivity(): FragmentActivity? {
        return activity
    }

    override fun getWebView(): WebView {
        return requireView().findViewById(R.id.webview)
    }

    override fun onLazyLoad() {}

    /**
     * Steps back in the WebView history only when there is history and the WebView is not showing
     * currentUrl; otherwise the press goes to the activity, so going back from the wheel page
     * itself leaves the fragment instead of walking the history.
     */
    private fun handleBack() {
        if (requireView().findViewById<FixBugWebView>(R.id.webview).canGoBack() && requireView()
                .findViewById<FixBugWebView>(R.id.webview).url != currentUrl
        ) {
            requireView().findViewById<FixBugWebView>(R.id.webview).goBack()
        } else {
            activity?.onBackPressed()
        }
    }

    @SuppressLint("JavascriptInterface")
    private fun initView() {
        configureWebView()
        requireView().findViewById<MyToolbar>(R.id.my_toolbar)
            .setTitleSize(16f)
        requireView().findViewById<MyToolbar>(R.id.my_toolbar).setVisibility(View.VISIBLE)
        requireView().findViewById<MyToolbar>(R.id.my_toolbar)
            .setBackgroundResource(com.alvaza.chargepal.R.drawable.bg_web_title)

        requireView().findViewById<FixBugWebView>(R.id.webview)
            .addJavascriptInterface(luckJs, "luck")
        luckJs.setWebViewAndContext(this, 2)
        val adManager = CurrentActivityHolder.getInstance().getService(AdManager::class.java)
        adManager.prepareAd("page_ad_lucky_wheel_video", "lucky_wheel_create")
        adManager.prepareAd("page_ad_lucky_wheel_interstitial", "lucky_wheel_create")

        loadConfigUrl()
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun configureWebView() {
        val webSettings = requireView().findViewById<FixBugWebView>(R.id.webview).settings
        requireView().findViewById<FixBugWebView>(R.id.webview).requestFocus()
        webSettings.javaScriptEnabled = true
        requireView().findViewById<FixBugWebView>(R.id.webview).scrollBarStyle =
            View.SCROLLBARS_OUTSIDE_OVERLAY
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.allowFileAccess = true
        // Every load goes to the network rather than the HTTP cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        requireView().findViewById<FixBugWebView>(R.id.webview).webViewClient =
            object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Each finished load switches the state view from loading to data.
                    mStateView.setState(StateView.State.STATE_DATA)
                }

                override fun onReceivedHttpError(
                    view: WebView,
                    request: WebResourceRequest,
                    errorResponse: WebResourceResponse
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // Only an HTTP 500 on API 23 and above marks the page as failed; for example,
                    // a 404 leaves the state unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && errorResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) mStateView.setState(
                        StateView.State.STATE_ERROR
                    )
                }

                // Requesting the same URL twice in a row leaves the page. Only the wheel page's own
                // host loads beside the bridge; a link elsewhere goes to the system.
                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                    // If currentUrl is still empty, its host is null, so any link that has a host
                    // is sent to the system.
                    if (Uri.parse(url).host != Uri.parse(currentUrl).host) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } else if (TextUtils.equals(lastUrl, url)) {
                        activity?.onBackPressed()
                    } else {
                        lastUrl = url
                        webView.loadUrl(url)
                    }
                    // Returning true in every branch keeps the WebView from loading the address
                    // itself; loads happen only through the loadUrl call above.
                    return true
                }
            }
        requireView().findViewById<FixBugWebView>(R.id.webview).webChromeClient =
            object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    // Older systems report load errors only through the page title
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains("500") || title.contains(
                            "Error"
                        ) || title.contains("找不到网页") || title.contains("网页无法打开"))
                    ) {
                        mStateView.setState(StateView.State.STATE_ERROR)
                    }
                    // The toolbar title is set only while it is empty, so the first reported title
                    // stays. The toolbar is looked up again inside the posted runnable, and the
                    // null-safe calls skip the update if the view is gone by then.
                    val webTitle =
                        this@BigWheelFragment.view?.findViewById<MyToolbar>(R.id.my_toolbar)
                    if (webTitle != null) {
                        if (TextUtils.isEmpty(webTitle.title)) {
                            webTitle.post(
                                Runnable {
                                    val mtitle =
                                        this@BigWheelFragment.view?.findViewById<MyToolbar>(R.id.my_toolbar)
                                    mtitle?.setTitle(title)
                                })
                        }
                    }
                }
            }
    }

    /**
     * The enqueue is posted to the UI thread so callers on other threads can use this; with no
     * activity attached, the alert is dropped.
     */
    override fun showAlert(type: Int, block: () -> Unit) {
        Logger.info("BigWheel", "showAlert fragment :type=$type")
        activity?.runOnUiThread(Runnable {
            wheelController.enqueue(this, type, block)
        })
    }

    /**
     * Falls back to an empty address when the url bean is null. It loads only a non-empty address
     * that differs from what the WebView shows, so the second call from onChargeInfoLoaded does
     * not reload a page already on screen. currentUrl is updated even when nothing loads.
     */
    private fun loadConfigUrl() {
        val urlbean = wheelViewModel.url
        currentUrl = urlbean?.dzp ?: ""
        if (!TextUtils.isEmpty(currentUrl) && !TextUtils.equals(
                currentUrl,
                requireView().findViewById<FixBugWebView>(R.id.webview).getUrl()
            )
        ) {
            requireView().findViewById<FixBugWebView>(R.id.webview).loadUrl(currentUrl)
        }
    }

    /**
     * Retry action attached to the state view in onViewCreated.
     */
    private fun reloadWebView() {
        requireView().findViewById<FixBugWebView>(R.id.webview).reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending alerts are cleared when the fragment itself is destroyed, not just its view.
        wheelController.clear()
    }

    override fun onDestroyView() {
        // The bridge is cleared and removed before destroy so the page cannot reach this fragment
        // once its view is gone; super comes last because requireView needs the view still in
        // place.
        LuckJS.getInstance().clearBigWheel(2)
        requireView().findViewById<FixBugWebView>(R.id.webview).removeJavascriptInterface("luck")
        requireView().findViewById<FixBugWebView>(R.id.webview).destroy()
        super.onDestroyView()
    }


    override fun onPause() {
        super.onPause()
        // The key listener is removed while paused and set again in onResume, so each resume
        // installs exactly one.
        view?.setOnKeyListener(null)
    }

    override fun onResume() {
        super.onResume()
        wheelController.start()
        // The page takes the focus, so that the back key reaches its key listener.
        view?.apply { isFocusableInTouchMode = true; requestFocus() }
        view?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the key-down of back is consumed; its key-up and every other key return
                // false and pass on.
                if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            handleBack()
                            return true
                        }

                        else -> {}
                    }
                }
                return false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStateView.attach(
            requireView().findViewById<FrameLayout>(R.id.fl_root)
        ) {
            reloadWebView()
        }
        mStateView.setState(StateView.State.STATE_LOADING)
        // The listener is bound to viewLifecycleOwner so it stops with the view. The loadConfigUrl
        // call inside initView covers an address that is already present, and this listener covers
        // one that arrives later.
        wheelViewModel.addListener(viewLifecycleOwner, object : InspireVideoListener {
            override fun onChargeInfoLoaded() {
                super.onChargeInfoLoaded()
                loadConfigUrl()
            }
        })
        initView()
    }
}
