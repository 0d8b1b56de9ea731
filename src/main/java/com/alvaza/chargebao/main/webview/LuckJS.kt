/*
 * Process-wide singleton bridge between the wheel web page and native code, exposed to JavaScript
 * under the name "luck". Pages call its @JavascriptInterface methods to read the base URL and
 * access token and to request ads or reward dialogs. Each request is routed to the current
 * WheelView, chosen by currentType from a map of weak references keyed by wheel type.
 * setWebViewAndContext registers a wheel and keeps it current while its activity is resumed, and
 * clearBigWheel empties a wheel's reference. Native code answers the page through appEnvelope and
 * appReturn, which load javascript: URLs into the current wheel's WebView.
 */
package com.alvaza.chargebao.main.webview

import android.util.Log
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.AdManager
import app.core.AdType
import app.core.AppConfig
import app.core.CurrentActivityHolder
import app.core.AdPresenter
import app.core.Logger
import app.core.MediationAdListener
import app.core.ServiceFactory
import app.core.AccountMgr
import app.core.WheelView
import app.core.showToast
import com.alvaza.chargebao.main.alert.RedPackageAlert
import com.alvaza.chargebao.main.alert.TakeGoldAlert
import java.lang.ref.WeakReference

class LuckJS: MediationAdListener() {

    companion object {
        // 内部实例，用于保存唯一的实例
        @Volatile
        private var instance: LuckJS? = null

        fun getInstance(): LuckJS {
            return instance ?: synchronized(this) { // 检查实例是否存在，如果不存在，进入同步块
                instance ?: LuckJS().also { instance = it } // double-check locking
            }
        }
    }

    /**
     * Type of the wheel that bridge calls go to. It is 0 until the first registration, and since
     * no entry has key 0, calls made before then do nothing.
     */
    private var currentType: Int= 0
    private val TAG = "LuckJS"
    /**
     * Values of dialogType in showDialog: 1 opens RedPackageAlert and 2 opens TakeGoldAlert.
     */
    private val wheelType=1
    private val goldType=2;

    init {
        // The singleton adds itself to AdManager's listeners once, when it is first built.
        CurrentActivityHolder.getInstance().getService(AdManager::class.java).addListener(this)
    }

    /**
     * Weak references, so the singleton does not keep a closed wheel activity alive; registering a
     * type again replaces its entry.
     */
    private val bigWheelRefs = HashMap<Int, WeakReference<WheelView>>()


    @JavascriptInterface
    fun getBaseUrl(): String? {
        return AppConfig.getBaseUrl()
    }

    @JavascriptInterface
    fun getToken(): String? {
        return ServiceFactory.getInstance().getService(AccountMgr::class.java).getAccessToken()
    }

    fun appEnvelope(count: Int) {
        Logger.d(TAG,"appEnvelope: count="+count)
        // Example: count 3 runs javascript:appEnvelope(3) in the current page; nothing happens if
        // no wheel is current or its WheelView has been collected.
        getCurrentBigWheel()?.getWebView()?.loadUrl("javascript:appEnvelope("+count+")")
    }

    fun appReturn() {
       Logger.d(TAG,"appReturn: ")
        getCurrentBigWheel()?.getWebView()?.loadUrl("javascript:appReturn()")
    }


    fun clearBigWheel(type: Int) {
        Log.d(TAG,"clearBigWheel: type="+type)
        // Only the referent is cleared and the map entry stays, so the ON_RESUME check in
        // setWebViewAndContext sees null and stores the wheel again.
        bigWheelRefs[type]?.clear()
    }

    fun getCurrentBigWheel():WheelView? {
       Log.d(TAG,"getBigWheel: mCurrentType="+currentType)
        return bigWheelRefs[currentType]?.get()
    }

    fun setWebViewAndContext(iBigWheel: WheelView, type: Int) {
        var activityName=iBigWheel.getCurrentActivity()?.getLocalClassName()
       Log.d(TAG,"setWebViewAndContext: activityName="+activityName)
        currentType = type
        bigWheelRefs.put(type, WeakReference(iBigWheel))
         // On each ON_RESUME of the wheel's activity, its entry is restored if it was emptied and
         // its type becomes current again; with several wheel screens open, the one in front
         // receives bridge calls.
         iBigWheel.getCurrentActivity()?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_RESUME == event) {
                    Log.d(TAG,"setWebViewAndContext: ON_RESUME activityName="+iBigWheel.getCurrentActivity()?.getLocalClassName())
                    var entry= bigWheelRefs.get(type)
                    if(entry?.get()==null){
                        bigWheelRefs.put(type, WeakReference(iBigWheel))
                    }
                    currentType = type
                }
            }
        })
    }

    @JavascriptInterface
    fun showAD() {

        Log.d(TAG,"showAD:")
        // Queues alert type 50 through the wheel. When the queue runs the block, a reward ad is
        // shown on the wheel's activity, and appReturn tells the page to continue either from the
        // ad result callback or from the close listener.
        getCurrentBigWheel()?.showAlert(50) {
            val activity = this.getCurrentBigWheel()?.getCurrentActivity()
            if (activity != null) {
                val interstitialManager = ServiceFactory.getInstance().getService(AdPresenter::class.java)
                interstitialManager.showRewardAd(activity as AppCompatActivity, "page_ad_lucky_wheel_interstitial", "button_click","lucky_wheel")
                { adSuccess ->
                    //回到网页后，继续抽奖
                    appReturn()
                }
                interstitialManager.setOnCloseListener{
                    showToast("广告请求失败")
                    appReturn()
                }
            }
        }
    }

    @JavascriptInterface
    fun showDialog(dialogType: Int, gold: Int, exchangeGold: Int) {
        Log.d(TAG,"showDialog: dialogType=$dialogType,gold=$gold")
        // Both dialog kinds share alert type 60. A dialogType other than 1 or 2 still queues the
        // alert, but its block opens nothing.
        getCurrentBigWheel()?.showAlert(60) {
            if(dialogType==wheelType){
                getCurrentBigWheel()?.getCurrentActivity()?.let {
                    RedPackageAlert.start(it,
                        AdType.WHEEL_TYPE, 2, gold, exchangeGold, 0
                    )
                }
            }else if(dialogType==goldType ){
                // 提取金币弹窗
                getCurrentBigWheel()?.getCurrentActivity()?.let {
                    TakeGoldAlert.launch(
                        it,
                        gold,
                        true,
                        AdType.DOUBLE_TYPE,
                        4,exchangeGold, "webView", AdType.WHEEL_TYPE
                    )
                }
            }
        }
    }

    @JavascriptInterface
    fun showExtraDialog(count: Int) {
        Log.d(TAG,"showExtraDialog: count="+count)
        getCurrentBigWheel()?.showAlert(60) {
            getCurrentBigWheel()?.getCurrentActivity()?.let {
                // Opens the same alert as the red-package case in showDialog, but with count in
                // the third argument, zero gold values and 1 as the last argument.
                RedPackageAlert.start(it, AdType.WHEEL_TYPE, count, 0, 0, 1)
            }
        }
    }

    @JavascriptInterface
    fun startLuck() {
         // Only logs the call.
         Log.d(TAG,"startLuck:")
    }
}
