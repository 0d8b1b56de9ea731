/*
 * Base screen for alert pages that carry an ad in a container the subclass supplies. On creation
 * it registers itself as an ad listener, then requests or shows the ad at a width derived from the
 * screen, and records a show event. Load and impression callbacks are filtered by the subclass's
 * ad key. A shared CoolingRule service decides whether close events are broadcast and whether the
 * close button is visible.
 */
package app.core

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alvaza.chargepal.R

public abstract class BaseAlertActivity(layoutId: Int) : BaseActivity(layoutId), AdListener {

    companion object {

        /**
         * Computed once for all alerts. getAdWidth subtracts it from the screen width, e.g. 80 on
         * a 1080-pixel screen gives a 1000-pixel ad.
         */
        val alertMargin = 2 * px(MyFactory.appContext(), dimensionPixelSize(R.dimen.alert_margin))

    }

    val adManager: AdManager = CMMediationFactory.getInstance().getService(AdManager::class.java)

    /**
     * 是否已记录曝光
     */
    private var impressionRecorded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered before the request so that load and impression callbacks for
        // this request reach this activity.
        adManager.addAdListener(this, this)
        AdRequestHelper.requestOrShowView(adManager, getContainer(), getAdKey(), "alert_show", getAdWidth(), 0)
        adManager.recordEvent("page_ad_alert_close", "alert_show")
    }

    /**
     * 绑定广告布局
     */
    abstract fun getContainer(): ViewGroup?

    /**
     * 获取广告key
     */
    open fun getAdKey(): String {
        return "view_ad_alert_in"
    }

    override fun onAdClicked(iMediationConfig: MediationConfig, extra: Any?) {
    }

    override fun onAdClosed(iMediationConfig: MediationConfig, extra: Any?) {
    }

    override fun onAdComplete(iMediationConfig: MediationConfig, extra: Any?) {
    }

    override fun onAdFailed(iMediationConfig: MediationConfig, code: Int, error: Any?) {
    }

    override fun onAdImpression(iMediationConfig: MediationConfig, extra: Any?) {
        // Callbacks arrive for every ad key, so only this alert's own key is counted.
        if (iMediationConfig.adKey == getAdKey()) {
            impressionRecorded = true
            adManager.recordEvents(getAdKey(), "impression", getAdWidth(), 0)
        }
    }

    override fun onAdLoaded(conf: MediationConfig, extra: Any?) {
        // 广告加载后将广告视图背景设为透明
        if (conf.adKey == getAdKey() && !impressionRecorded && adManager.canShowView(getAdKey(), getContainer())) {
            if (shouldClearBackground()) {
                getContainer()?.getChildAt(0)?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * super is not called, so the back key does nothing and the alert stays open.
     */
    override fun onBackPressed() {

    }

    open fun getAdWidth(): Int {
        return ScreenUtils.getScreenWidth() - alertMargin
    }

    /**
     * 是否清楚广告背景为透明
     */
    open fun shouldClearBackground(): Boolean {
        return false
    }

    /**
     * 注册关闭事件上报
     */
    fun registerCloseListener() {
        val coolingRule: CoolingRule = MyFactory.getInstance().getService(CoolingRule::class.java)
        if (coolingRule.isAlertEnabled()) {
            val closeRule: CoolingRule = MyFactory.getInstance().getService(CoolingRule::class.java)
            if (closeRule.isCloseListenerEnabled()) {
                val eventManager: AdSceneManager = MyFactory.getInstance().getService(AdSceneManager::class.java)
                // Every registered scene listener gets the close scene tagged with the runtime
                // class name.
                eventManager.forEach(object : Observable.ItemCallback<AdSceneListener> {
                    override fun onItem(sink: AdSceneListener) {
                        sink.onAdScene("page_ad_alert_close", simpleClassName)
                    }
                })
            }
        }
    }

    /**
     * Same as registerCloseListener, but the tag is the fixed name "CleanGoldAlert" instead of the
     * class name.
     */
    fun registerCleanGoldCloseListener() {
        val coolingRule: CoolingRule = MyFactory.getInstance().getService(CoolingRule::class.java)
        if (coolingRule.isAlertEnabled()) {
            val closeRule: CoolingRule = MyFactory.getInstance().getService(CoolingRule::class.java)
            if (closeRule.isCloseListenerEnabled()) {
                val eventManager: AdSceneManager = MyFactory.getInstance().getService(AdSceneManager::class.java)
                eventManager.forEach(object : Observable.ItemCallback<AdSceneListener> {
                    override fun onItem(sink: AdSceneListener) {
                        sink.onAdScene("page_ad_alert_close", "CleanGoldAlert")
                    }
                })
            }
        }
    }

    fun setCloseButtonVisible(view: View) {
        val coolingRule: CoolingRule = MyFactory.getInstance().getService(CoolingRule::class.java)
        ViewUtils.setVisible(view, coolingRule.isCloseButtonShown())
    }

    /**
     * The runtime subclass name, not BaseAlertActivity.
     */
    val simpleClassName: String
        get() = javaClass.simpleName

}
