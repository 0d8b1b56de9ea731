/*
 * Hosts a WebView that shows a lucky-wheel page, and is the WheelView through which LuckJS reaches
 * that page and this activity. The page URL comes from the "url" intent extra. onCreate puts the
 * state view into loading and calls loadPage, which reads the URL, configures the WebView, loads
 * the page, exposes the shared LuckJS instance as the JavaScript object "luck" and registers this
 * activity with it as wheel type 1. WebView callbacks move the state view to data or error, and
 * showAlert passes bridge requests into the AlertMgr queue, which onResume starts. When the
 * activity finishes, onPause clears the type-1 reference and onDestroy removes the bridge and
 * destroys the WebView.
 */
package com.alvaza.chargebao.main.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.core.AdManager
import app.core.BaseActivity
import app.core.ClickTracker
import app.core.CurrentActivityHolder
import app.core.Logger
import app.core.ServiceFactory
import app.core.StateView
import app.core.StatusBarUtils
import app.core.AlertMgr
import app.core.WheelView
import com.alvaza.chargepal.R
import kotlinx.android.synthetic.main.activity_web.*

class BigWheelActivity : BaseActivity(R.layout.activity_web), WheelView {
    // Starting URL read in loadPage; onBackPressed and the host check in shouldOverrideUrlLoading
    // both compare against it.
    private var url: String=""
    private var luckJs = LuckJS.getInstance()
    // Last URL that shouldOverrideUrlLoading loaded itself; a second request for the same URL
    // closes the activity instead of loading it.
    private var loadingUrl: String = ""
    // Resolved once, when the activity object is constructed, and used by both showAlert and
    // onResume.
    private val wheelService: AlertMgr = ServiceFactory.getInstance().getService(AlertMgr::class.java)

    override fun getWebView(): WebView {
        return webview
    }

    override fun showAlert(
        type: Int,
        block: () -> Unit
    ) {
        // Called by LuckJS from JavaScript bridge methods, which Android runs off the main thread,
        // so the enqueue is posted to the UI thread; a request arriving while the activity is
        // finishing is logged and dropped.
        Logger.d("BigWheel","showAlert activity :type="+type)
        if(isFinishing){
            Logger.d("BigWheel","showAlert activity finish :type="+type)
            return
        }
        runOnUiThread {
            wheelService.enqueue(this@BigWheelActivity, type, block)
        }
    }

    companion object {
        fun start(context: Context, url: String?) {
            val starter = Intent(context, BigWheelActivity::class.java)
            // A non-Activity context has no task to join, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK there; a null url is passed through and becomes an empty
            // string in loadPage.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra("url", url)
            context.startActivity(starter)
        }
    }

    override fun onBackPressed() {
        // Steps back through WebView history only while the current page is not the starting URL;
        // on the starting URL the activity closes even if older history remains.
        if (webview.canGoBack() && this.webview.url != this.url) {
           webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, R.color.purple1)
        // The retry action of the state view reloads the current page.
        stateView.attach(fl_root) { webview.reload() }

        stateView.setState(StateView.State.STATE_LOADING)
        loadPage()

    }

    override fun onDestroy() {
        releaseWebView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Only a final exit clears the type-1 wheel reference in LuckJS, so an ordinary pause,
        // such as an ad covering the screen, keeps the bridge pointed at this activity.
        if(this.isFinishing){
            LuckJS.getInstance().clearBigWheel(1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the alert queue again on every resume.
        wheelService.start()
    }

    fun releaseWebView() {
        if (webview != null) {
            // Detaches the shared LuckJS singleton from this WebView before it is destroyed.
            webview.removeJavascriptInterface("luck")
            webview.destroy()
        }
    }

    @SuppressLint("JavascriptInterface")
    fun loadPage() {
        url = intent.getStringExtra("url").orEmpty()
        configureWebView()
        my_toolbar.setTitleSize(16f)
        my_toolbar.visibility = View.VISIBLE
        my_toolbar.setBackgroundResource(R.drawable.bg_web_title)
        webview.loadUrl(url)
        webview.addJavascriptInterface(luckJs, "luck")

        // Registers this activity as wheel type 1, which also makes it LuckJS's current wheel; the
        // same type is cleared in onPause.
        luckJs.setWebViewAndContext(this,1)
        var adManager = CurrentActivityHolder.getInstance().getService(AdManager::class.java)
        // Two creation events are reported, one for each ad placement the wheel page can trigger.
        adManager.reportEvent("page_ad_lucky_wheel_video", "lucky_wheel_create")
        adManager.reportEvent("page_ad_lucky_wheel_interstitial", "lucky_wheel_create")
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun configureWebView() {
        val webSettings: WebSettings = webview.getSettings()
        webview.requestFocus()
        webSettings.javaScriptEnabled = true
        webview.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false //隐藏原生的缩放控件
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.allowFileAccess = true // 允许访问文件
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE // 不加载缓存内容
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true //开启DOM
        webSettings.databaseEnabled = true
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                ClickTracker.trackPageFinished(this, view, url)
                super.onPageFinished(view, url)
                // Every finished page load switches the state view to the data state.
                stateView.setState(StateView.State.STATE_DATA)
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only status 500 leads to the error state. The version check repeats @TargetApi
                // because this callback is only delivered from API 23 (M).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    errorResponse.getStatusCode() == 500
                ) {
                    stateView.setState(StateView.State.STATE_ERROR)
                }
            }

            override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String
            ): Boolean {
                // Only the wheel page's own host loads beside the bridge; a link elsewhere goes
                // to the system.
                if (Uri.parse(url).host != Uri.parse(this@BigWheelActivity.url).host) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }
                // Example: a link to /prize sets loadingUrl to /prize and loads it; if the page
                // then asks for /prize again, the activity finishes.
                if (TextUtils.equals(loadingUrl, url)) {
                    this@BigWheelActivity.finish()
                    return true
                }
                loadingUrl = url
                webView.loadUrl(url)
                return true
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                ClickTracker.trackPageStarted(this, view, url, favicon)
                super.onPageStarted(view, url, favicon)
            }
        }
        webview.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(
                view: WebView,
                title: String
            ) {
                super.onReceivedTitle(view, title)
                // Below API M, where onReceivedHttpError is not delivered, errors are detected
                // from the page title instead: it must contain "500", "Error" or one of the two
                // Chinese error-page phrases.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if ((title.contains("500") || title.contains("Error")
                                || title.contains("找不到网页") || title.contains("网页无法打开"))
                    ) {
                        stateView.setState(StateView.State.STATE_ERROR)
                    }
                }
                // only fill in the toolbar title if none has been set yet
                if (my_toolbar != null && TextUtils.isEmpty(my_toolbar.title)) {
                    // The title is set through post so that it is applied on the toolbar's own
                    // message queue.
                    my_toolbar.post {
                        my_toolbar?.setTitle(title)
                    }
                }
            }
        }
    }

    // LuckJS uses this to launch alerts and ads on top of this activity.
    override fun getCurrentActivity(): FragmentActivity {
        return this
    }
}
