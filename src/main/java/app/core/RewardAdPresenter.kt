/*
 * Shows a rewarded ad page and reports the outcome through a callback. A showRewardAd call resets
 * the per-request state, chooses between the plain key and its "_int" variant, and attaches one
 * listener. The listener matches callbacks to the chosen key and detaches itself on close or
 * failure.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity

class RewardAdPresenter : AdPresenter {

    val adManager: AdManager = CMMediationFactory.getInstance().getService(AdManager::class.java)

    private var activity: AppCompatActivity? = null
    private var currentAdKey: String = ""
    private var showScene: String = ""
    private var callback: (Boolean) -> Unit = {}
    private var onClose: () -> Unit = {}
    private var defaultKey = true
    private var rewarded = false
    private var showOnLoad = false

    override fun showRewardAd(activity: AppCompatActivity,
                              adKey: String,
                              requestScene: String,
                              showScene: String,
                              callBack: (Boolean) -> Unit) {
        val coolingRule: CoolingRule = MyFactory.getInstance().getService(CoolingRule::class.java)
        // While cooling down, no ad is shown and the caller is told it succeeded.
        if (coolingRule.isCoolingDown()) {
            callBack.invoke(true)
            return
        }
        this.activity = activity
        // For example, "reward_a" becomes "reward_a_int" when that interstitial is available.
        if (adManager.isIntAdAvailable(adKey + "_int")) {
            currentAdKey = adKey + "_int"
            defaultKey = false
        } else {
            currentAdKey = adKey
            defaultKey = true
        }
        this.showScene = showScene
        callback = callBack

        // Reset on every call, so a reward or pending show from an earlier request does not carry
        // over.
        rewarded = false
        showOnLoad = false
        val result = AdRequestHelper.requestOrShowPage(adManager, activity, currentAdKey, requestScene, showScene)
        if (result == AdShowResult.LOADING) {
            // The ad is still loading, so onAdLoaded shows it later.
            showOnLoad = true
        }
        adManager.addAdListener(activity, adListener)
    }

    override fun setOnCloseListener(block: () -> Unit) {
        this.onClose = block
    }

    private val adListener = object : MediationAdListener() {

        override fun onAdReward(iMediationConfig: MediationConfig, o: Any?) {
            if (isCurrentAd(iMediationConfig)) {
                rewarded = true
            }
        }

        override fun onAdClosed(iMediationConfig: MediationConfig, o: Any?) {
            if (isCurrentAd(iMediationConfig)) {
                if (defaultKey) {
                    // Only the plain key passes on whether a reward arrived; the "_int" variant
                    // always reports true.
                    callback.invoke(rewarded)
                } else {
                    callback.invoke(true)
                }
                adManager.removeAdListener(this)
            }
        }

        override fun onAdFailed(iMediationConfig: MediationConfig, code: Int, error: Any?) {
            if (isCurrentAd(iMediationConfig)) {
                // On failure the close block runs instead of the result callback.
                onClose.invoke()
                adManager.removeAdListener(this)
            }
        }

        override fun onAdLoaded(iMediationConfig: MediationConfig, o: Any?) {
            if (isCurrentAd(iMediationConfig) && showOnLoad) {
                // Cleared before showing, so a repeated load callback does not show the ad twice.
                showOnLoad = false
                // 加载完成后直接展示
                adManager.showAd(activity, iMediationConfig.adKey, showScene)
            }
        }

    }

    private fun isCurrentAd(config: MediationConfig) = config.adKey == currentAdKey

}
