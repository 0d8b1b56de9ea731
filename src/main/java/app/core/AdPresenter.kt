package app.core

import androidx.appcompat.app.AppCompatActivity

/** Shows a reward ad and says whether the reward was earned. */
interface AdPresenter {
    fun showRewardAd(activity: AppCompatActivity, adKey: String, requestScene: String, showScene: String, callBack: (Boolean) -> Unit)
    fun setOnCloseListener(block: () -> Unit)
}
