// Stand-in for the ad mediation SDK (not served): a request loads at once, a shown ad calls
// impression, reward and close back, and a view ad is a plain placeholder view.
package app.core

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.qq.e.ads.nativ.NativeUnifiedADData

interface AdListener {
    fun onAdLoaded(config: MediationConfig, extra: Any?) {}
    fun onAdFailed(config: MediationConfig, code: Int, error: Any?) {}
    fun onAdImpression(config: MediationConfig, extra: Any?) {}
    fun onAdClicked(config: MediationConfig, extra: Any?) {}
    fun onAdReward(config: MediationConfig, extra: Any?) {}
    fun onAdComplete(config: MediationConfig, extra: Any?) {}
    fun onAdClosed(config: MediationConfig, extra: Any?) {}
}

open class MediationAdListener : AdListener

class AdManager {
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = LinkedHashSet<AdListener>()
    private val loading = HashSet<String>()
    private val loaded = HashSet<String>()
    private val showing = HashSet<String>()

    fun addAdListener(owner: Any?, listener: AdListener) {
        listeners.add(listener)
    }

    fun setAdListener(owner: LifecycleOwner, listener: AdListener) = addAdListener(owner, listener)
    fun addListener(owner: LifecycleOwner, listener: AdListener) = addAdListener(owner, listener)
    fun addListener(listener: AdListener) = addAdListener(null, listener)
    fun observe(owner: LifecycleOwner, listener: AdListener) = addAdListener(owner, listener)

    fun removeAdListener(listener: AdListener) {
        listeners.remove(listener)
    }

    fun removeListener(listener: AdListener) = removeAdListener(listener)

    fun isLoading(adKey: String) = adKey in loading

    fun isIntAdAvailable(adKey: String) = adKey in loaded

    fun isAdShowing(adKey: String) = adKey in showing

    fun requestPageAd(adKey: String, scene: String): Boolean {
        if (adKey in loaded || !loading.add(adKey)) return true
        handler.post {
            if (loading.remove(adKey)) {
                loaded.add(adKey)
                tell { it.onAdLoaded(MediationConfig(adKey), null) }
            }
        }
        return true
    }

    fun preloadAd(adKey: String, scene: String) = requestPageAd(adKey, scene)
    fun loadAd(adKey: String, scene: String) = requestPageAd(adKey, scene)
    fun prepareAd(adKey: String, scene: String) = requestPageAd(adKey, scene)
    fun requestAd(adKey: String, scene: String) = requestPageAd(adKey, scene)
    fun reportEvent(adKey: String, scene: String) = requestPageAd(adKey, scene)
    fun recordEvent(adKey: String, scene: String) = requestPageAd(adKey, scene)

    fun requestViewAd(adKey: String, scene: String, minWidth: Int, minHeight: Int) = requestPageAd(adKey, scene)
    fun registerAdView(adKey: String, scene: String, minWidth: Int, minHeight: Int) = requestPageAd(adKey, scene)
    fun recordEvents(adKey: String, scene: String, minWidth: Int, minHeight: Int) = requestPageAd(adKey, scene)
    fun report(adKey: String, scene: String, minWidth: Int, minHeight: Int) = requestPageAd(adKey, scene)

    fun removeAd(adKey: String) {
        loading.remove(adKey)
        loaded.remove(adKey)
    }

    fun showPage(activity: Activity?, adKey: String, scene: String): Boolean {
        if (!loaded.remove(adKey)) return false
        val config = MediationConfig(adKey)
        showing.add(adKey)
        handler.post {
            tell { it.onAdImpression(config, null) }
            tell { it.onAdReward(config, null) }
            tell { it.onAdComplete(config, null) }
            showing.remove(adKey)
            tell { it.onAdClosed(config, null) }
        }
        return true
    }

    fun showAd(activity: Activity?, adKey: String, scene: String) = showPage(activity, adKey, scene)

    fun showView(adKey: String, container: ViewGroup?): Boolean {
        if (container == null || !loaded.remove(adKey)) return false
        container.removeAllViews()
        container.addView(TextView(container.context).apply {
            text = "广告"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.GRAY)
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tell { it.onAdImpression(MediationConfig(adKey), null) }
        return true
    }

    fun showAd(adKey: String, container: ViewGroup?) = showView(adKey, container)
    fun canShowView(adKey: String, container: ViewGroup?) = showView(adKey, container)

    private fun tell(event: (AdListener) -> Unit) = listeners.toList().forEach(event)

    /** A placeholder view ad for the request. */
    fun createAdView(context: Context, extras: Bundle?, request: AdRequest): AdView? = object : AdView {
        private val view = ViewUtils.adPlaceholder(context)
        override fun render() {}
        override fun getView() = view
    }

    /** A native banner loads at once: the callback gets it as an AdItem, then its impression. */
    fun requestNativeBanner(adId: String, refreshSeconds: Int, autoRefresh: Boolean, callback: AdCallback): Boolean {
        handler.post {
            callback.onLoaded(AdItem().apply { refreshInterval = refreshSeconds; ad = object : NativeUnifiedADData {} })
            callback.onImpression()
        }
        return true
    }

    /** A fox-wall ad loads at once: the callback gets its request, which createAdView renders, then its impression. */
    fun requestFoxWall(adId: String, refreshSeconds: Int, callback: AdCallback): Boolean {
        handler.post {
            callback.onLoaded(AdRequest(this, Bundle()))
            callback.onImpression()
        }
        return true
    }
}
