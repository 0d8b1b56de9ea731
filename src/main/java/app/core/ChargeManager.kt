package app.core

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.alvaza.chargebao.bean.BubbleBean
import com.alvaza.chargebao.bean.ChargeInfo
import com.alvaza.chargebao.bean.CheckInInfo
import com.alvaza.chargebao.bean.InspireVideo
import com.alvaza.chargebao.bean.TaskBean
import com.alvaza.chargebao.bean.ToolTaskBean
import com.alvaza.chargebao.bean.UrlBean

/** The home screen's data: config, bubbles, tasks, coin rewards and the watched-video count. */
interface ChargeManager : Observable<InspireVideoListener> {
    val url: UrlBean?
    fun getBubbles(): List<BubbleBean>
    fun startPolling()
    fun getTaskListForDisplay(): List<TaskBean>
    fun getToolTask(): ToolTaskBean?
    fun getTasks(): List<TaskBean>
    fun chargeInfo(): ChargeInfo?
    fun setNewerRed(has: Boolean)
    fun hasNewerRed(): Boolean
    fun triggerRemove(context: Context?)
    override fun clear()
    fun requestChargeConfig(force: Boolean)
    fun getPollInterval(): Long
    fun registerBlock(context: Context?, owner: LifecycleOwner, id: Int, block: () -> Unit)
    fun increaseInspireDoneTimes()
    fun getInspireVideo(): InspireVideo?
    fun loadTaskList()
    fun getCheckInInfo(): CheckInInfo?
    fun requestReward(type: AdType, subtype: Int, coin: Int, sourceId: Int = 0)
}

/**
 * What ChargeManager tells its listeners. A counted inspire video reaches both names that listeners
 * override for it: onVideoRefreshed, and onVideoLoaded when there is a video.
 */
interface InspireVideoListener {
    fun onInspireVideoDone(video: InspireVideo?) {
        onVideoRefreshed()
        video?.let { onVideoLoaded(it) }
    }

    fun onChargeInfoLoaded() {}
    fun onLoadError() {}
    fun onTasksChanged() {}
    fun onBubblesChanged() {}
    fun onRewardResult(success: Boolean, type: AdType, subtype: Int, coin: Int, id: Int) {}
    fun onVideoRefreshed() {}
    fun onVideoLoaded(video: InspireVideo) {}
    fun onAdRequested() {}
    fun onAdClosed() {}
    fun onVideoShown() {}
}
