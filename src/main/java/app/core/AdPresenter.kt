package app.core

import androidx.appcompat.app.AppCompatActivity

/** Shows a reward ad and says whether the reward was earned. */
interface AdPresenter {
    fun showRewardAd(activity: AppCompatActivity, adKey: String, requestScene: String, showScene: String, callBack: (Boolean) -> Unit)
    fun setOnCloseListener(block: () -> Unit)

    // Other names that several callers use.
    fun showAdPage(activity: AppCompatActivity, adKey: String, requestScene: String, showScene: String, callBack: (Boolean) -> Unit) =
        showRewardAd(activity, adKey, requestScene, showScene, callBack)

    fun showAd(activity: AppCompatActivity, adKey: String, requestScene: String, showScene: String, callBack: (Boolean) -> Unit) =
        showRewardAd(activity, adKey, requestScene, showScene, callBack)
}
