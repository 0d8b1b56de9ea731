// Stand-ins for the ad SDK's page helpers: preloading the pages' ads and readying a page.
package app.core

import android.app.Activity
import android.util.Log

object PageAdHelper {
    fun preload(activity: Activity, scene: String) {
        CurrentActivityHolder.getInstance().getService(AdManager::class.java).preloadAd("page_ad_bonus", scene)
    }
}

object PageHelper {
    @JvmStatic fun launch(activity: Activity) {
        Log.i("PageHelper", "launch " + activity.javaClass.simpleName)
    }
}
