/*
 * Fetches bubbles, the charge config, tasks and rewards with POST requests, parses each JSON body
 * into a BaseBean wrapper with Gson, caches the data in fields and then calls every
 * InspireVideoListener through the inherited forEach. Callers read the cached values through
 * getters that return null or an empty list until a request has filled them. Deferred blocks are
 * kept by id together with their LifecycleOwner, dropped when that owner is destroyed, and run one
 * at a time by triggerRemove. Display tasks are built locally with random figures rather than
 * fetched.
 */
package com.alvaza.chargebao.core.charge

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.core.AdRequestHelper
import app.core.AdType
import app.core.ApiUrls
import app.core.CMLibFactory
import app.core.CMLogicFactory
import app.core.ChargeManager
import app.core.ChargeRedLogic
import app.core.CoolingRule
import app.core.CoolingScene
import app.core.InspireVideoListener
import app.core.MyFactory
import app.core.PreferenceHelper
import app.core.RefreshTimer
import app.core.errorMessage
import app.core.getString2
import app.core.isFailed
import app.core.showToast
import app.core.toastOrRun
import cm.lib.core.im.CMObserver
import com.alvaza.chargebao.bean.BaseBean
import com.alvaza.chargebao.bean.BubbleBean
import com.alvaza.chargebao.bean.ChargeConfigBean
import com.alvaza.chargebao.bean.ChargeInfo
import com.alvaza.chargebao.bean.CheckInInfo
import com.alvaza.chargebao.bean.InspireVideo
import com.alvaza.chargebao.bean.ReceiveGoldBean
import com.alvaza.chargebao.bean.TaskBean
import com.alvaza.chargebao.bean.ToolTaskBean
import com.alvaza.chargebao.bean.UrlBean
import com.alvaza.chargepal.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Random

class ChargeMgrImpl : CMObserver<InspireVideoListener>(), ChargeManager {
    /**
     * Periodic timer for bubble polling; startPolling stops it and reassigns it, so only the
     * current instance is scheduled from here.
     */
    var timer: RefreshTimer = CMLibFactory.getInstance().getService(RefreshTimer::class.java)
    /**
     * Reports which local task types have already been shown; buildTask skips those types.
     */
    private val taskHelper: CoolingScene = MyFactory.getInstance().getService(CoolingScene::class.java)
    /**
     * Server task list, still null before loadTaskList succeeds; mutable because a type-3 entry
     * may be removed from it.
     */
    var taskList: MutableList<TaskBean>? = null
    var bubbleList: List<BubbleBean>? = null
    /**
     * Last parsed config, the source of the tool task, charge info, video, check-in and url
     * getters; all of them return null until requestChargeConfig succeeds.
     */
    var chargeConfig: ChargeConfigBean? = null
    /**
     * Blocks waiting to run, keyed by caller id; a second registration with the same id replaces
     * the first.
     */
    private val blockMap = LinkedHashMap<Int, () -> Unit>()
    /**
     * Owner for each key in blockMap, checked for RESUMED before the block runs; both maps are
     * always changed together.
     */
    private val ownerMap: LinkedHashMap<Int, LifecycleOwner> = LinkedHashMap()

    override fun getBubbles(): List<BubbleBean> {
        return bubbleList ?: arrayListOf()
    }

    override fun startPolling() {
        timer.stop()
        timer = CMLibFactory.getInstance().getService(RefreshTimer::class.java)
        // Runs at once, then every 300000 ms (5 × 60 × 1000), the same value getPollInterval
        // returns.
        timer.schedule(0L, 5 * 60 * 1000L) {
            AdRequestHelper.postRequest(ApiUrls.bubbleUrl, emptyMap()) {
                // A missing body becomes an empty string, so no parse is tried; a parse error also
                // yields null.
                val body = it.body?.decodeToString() ?: ""
                val res = try {
                    if (body.isNotEmpty()) {
                        Gson().fromJson<BaseBean<List<BubbleBean>>>(
                            body,
                            object : TypeToken<BaseBean<List<BubbleBean>>>() {}.type
                        )
                    } else null
                } catch (_: Exception) {
                    null
                }
                toastOrRun(res, "") {
                    // A null data field clears the cached bubbles, and getBubbles then returns an
                    // empty list.
                    bubbleList = res?.data
                    forEach {
                        it.onBubblesChanged()
                    }
                }
            }
        }
    }

    override fun getTaskListForDisplay(): List<TaskBean> {
        val arr = arrayListOf<TaskBean>()
        // A closed task list gives an empty result, whatever tasks exist.
        if (!MyFactory.getInstance().getService(CoolingRule::class.java).isTaskListOpen()) {
            return arr
        }
        // Display order is clean, booster, battery, cool; each type already shown is left out, so
        // the list holds zero to four items.
        buildTask(3)?.let { arr.add(it) }
        buildTask(4)?.let { arr.add(it) }
        buildTask(2)?.let { arr.add(it) }
        buildTask(1)?.let { arr.add(it) }
        return arr
    }

    override fun getToolTask(): ToolTaskBean? = chargeConfig?.tool_task
    override fun getTasks(): List<TaskBean> = taskList ?: arrayListOf()

    override fun chargeInfo(): ChargeInfo? = chargeConfig?.charge

    override fun setNewerRed(has: Boolean) {
        // Stored as 1 or 0 on the config; with no config loaded the call does nothing.
        chargeConfig?.newer_red = if (has) 1 else 0
    }

    /**
     * Reads false both when the flag is 0 and when no config is loaded.
     */
    override fun hasNewerRed(): Boolean = chargeConfig?.newer_red == 1

    // Runs the block registered with the highest id once its owner is resumed.
    override fun triggerRemove(context: Context?) {
        // Requires an AppCompatActivity context for its lifecycleScope; any other context, or
        // null, means nothing runs.
        if (blockMap.isEmpty()) return
        val activity = context as? AppCompatActivity
        activity?.lifecycleScope?.launch {
            // The 500 ms wait lets a just-registered owner reach RESUMED before its state is
            // checked.
            delay(500)
            val entry = blockMap.entries.maxByOrNull { it.key } ?: return@launch
            val key = entry.key
            val owner = ownerMap[key]
            val block = blockMap[key]
            val currentState = owner?.lifecycle?.currentState
            // If the highest-id owner is not resumed, its entry is kept and no lower-id block is
            // tried; a later call checks it again.
            if (currentState == Lifecycle.State.RESUMED) {
                // Entries are removed before invoking, so each registration runs at most once,
                // even if the block calls back into this manager.
                ownerMap.remove(key)
                blockMap.remove(key)
                block?.invoke()
            }
        }
    }

    override fun clear() {
        blockMap.clear()
        ownerMap.clear()
    }

    override fun requestChargeConfig(force: Boolean) {
        val lastReq = PreferenceHelper.getLong("last_request_charge_config_time", 0)
        // Skips the request only when a config is cached, force is false and the last request
        // started under 5000 ms ago; e.g. a call 3000 ms later returns, one 6000 ms later fetches.
        if (chargeConfig != null && !force && System.currentTimeMillis() - lastReq < 5000) {
            return
        }
        // The time is saved before the response arrives, so a request that is still pending or has
        // failed also counts toward the 5000 ms window.
        PreferenceHelper.putLong("last_request_charge_config_time", System.currentTimeMillis())
        AdRequestHelper.postRequest(ApiUrls.configUrl, emptyMap()) {
            val body = it.body?.decodeToString() ?: ""
            val res = try {
                if (body.isNotEmpty()) {
                    Gson().fromJson<BaseBean<ChargeConfigBean>>(
                        body,
                        object : TypeToken<BaseBean<ChargeConfigBean>>() {}.type
                    )
                } else null
            } catch (_: Exception) {
                null
            }
            if (isFailed(res)) {
                forEach {
                    it.onLoadError()
                }
            } else {
                // The non-null assertion depends on isFailed reporting a null result as failed.
                chargeConfig = res!!.data
                forEach {
                    it.onChargeInfoLoaded()
                    // The day's video count comes with the config.
                    getInspireVideo()?.let(it::onVideoLoaded)
                }
            }
        }
        // Marks the red dot as shown on every call that passes the throttle, whether or not the
        // request then succeeds.
        CMLogicFactory.getInstance().getService(ChargeRedLogic::class.java).run {
            if (!isRedDotShown()) {
                setRedDotShown(true)
            }
        }
    }

    override fun getPollInterval(): Long = 5 * 60 * 1000L

    override fun registerBlock(context: Context?, owner: LifecycleOwner, id: Int, block: () -> Unit) {
        blockMap[id] = block
        ownerMap[id] = owner
        val lifecycle = owner.lifecycle
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    blockMap.remove(id)
                    ownerMap.remove(id)
                    lifecycle.removeObserver(this)
                }
            }
        })
        // Registering also tries to run the highest-id block right away, which may be the one just
        // added.
        triggerRemove(context)
    }

    override fun increaseInspireDoneTimes() {
        val video = getInspireVideo()
        // With no video, or a null done_times, the count stays null and listeners still get the
        // call.
        video?.done_times = video?.done_times?.plus(1)
        forEach {
            it.onInspireVideoDone(video)
        }
    }

    override fun getInspireVideo(): InspireVideo? {
        return chargeConfig?.inspire_video
    }

    override fun loadTaskList() {
        AdRequestHelper.postRequest(ApiUrls.taskUrl, emptyMap()) { res ->
            val body = res.body?.decodeToString() ?: ""
            val result = try {
                if (body.isNotEmpty()) {
                    Gson().fromJson<BaseBean<MutableList<TaskBean>>>(
                        body,
                        object : TypeToken<BaseBean<MutableList<TaskBean>>>() {}.type
                    )
                } else null
            } catch (_: Exception) {
                null
            }
            toastOrRun(result, "") {
                taskList = result?.data
                // When clearing is allowed, the last task of type 3 is removed from the fetched
                // list before listeners are notified.
                if (MyFactory.getInstance().getService(CoolingRule::class.java).isClearAllowed() && taskList.isNullOrEmpty().not()) {
                    taskList?.lastOrNull { it.type == 3 }?.let {
                        taskList?.remove(it)
                    }
                }
                forEach {
                    it.onTasksChanged()
                }
            }
        }
    }

    override fun getCheckInInfo(): CheckInInfo? {
        return chargeConfig?.checkin
    }

    override val url: UrlBean?
        get() = chargeConfig?.url

    override fun requestReward(type: AdType, subtype: Int, coin: Int, sourceId: Int) {
        AdRequestHelper.postRequest(
            ApiUrls.rewardUrl, mapOf(
                "type" to type.value,
                "subtype" to subtype,
                "coin" to coin,
                "source_id" to sourceId
            )
        ) {
            val body = it.body?.decodeToString() ?: ""
            val res = try {
                if (body.isNotEmpty()) {
                    Gson().fromJson<BaseBean<ReceiveGoldBean>>(
                        body,
                        object : TypeToken<BaseBean<ReceiveGoldBean>>() {}.type
                    )
                } else null
            } catch (_: Exception) {
                null
            }
            if (isFailed(res)) {
                // Shows the server error for the response code, or code 0 with the default message
                // when there was no response.
                showToast(errorMessage(res?.code ?: 0, "网络请求失败，请检查手机网络"))
            }
            forEach {
                // Listeners are called on success and on failure; the boolean and a coin of 0 mark
                // the failure.
                var id = sourceId
                // Bubble rewards of subtype 1 or 3 report the server's coin_detail_id; if it is
                // missing or 0 the sourceId is kept, e.g. sourceId 7 with no detail id gives 7.
                if (type == AdType.BUBBLE_TYPE && (subtype == 1 || subtype == 3)) {
                    id = res?.data?.coin_detail_id ?: 0
                    if (id == 0) id = sourceId
                }
                it.onRewardResult(
                    !isFailed(res), type, subtype, res?.data?.coin ?: 0, id
                )
            }
        }
    }

    // Task types: 1 cool, 2 battery, 3 clean, 4 booster.
    fun buildTask(type: Int): TaskBean? {
        // A type already shown gives null, so the caller leaves it out.
        if (taskHelper.isTaskShown(type)) {
            return null
        }
        val title = when (type) {
            3 -> {
                getString2(R.string.text_clean_title)
            }

            2 -> {
                getString2(R.string.text_battery_title)
            }

            4 -> {
                getString2(R.string.text_booster_title)
            }

            1 -> {
                getString2(R.string.text_cool_title)
            }

            else -> {
                ""
            }
        }

        // Only clean, battery and booster carry a random figure; cool uses fixed text.
        val content = when (type) {
            3 -> {
                "${calculateTaskValue(type)}MB"
            }

            2 -> {
                "${calculateTaskValue(type)}个耗电"
            }

            4 -> {
                "${calculateTaskValue(type)}%"
            }

            1 -> {
                "CPU温度过高"
            }

            else -> {
                ""
            }
        }

        val btnText = when (type) {
            3 -> {
                getString2(R.string.text_clean_btn)
            }

            2 -> {
                getString2(R.string.text_battery_btn)
            }

            4 -> {
                getString2(R.string.text_booster_btn)
            }

            1 -> {
                getString2(R.string.text_cool_btn)
            }

            else -> {
                ""
            }
        }

        // Maps the local type to the TaskBean task type: clean 11, booster 12, battery 13, cool
        // and any unknown type 14.
        val taskType = when (type) {
            3 -> {
                11
            }

            2 -> {
                13
            }

            4 -> {
                12
            }

            1 -> {
                14
            }

            else -> {
                14
            }
        }
        return TaskBean(99, title, content, null, null, btnText, taskType, null)
    }

    //计算任务真实数值
    fun calculateTaskValue(type: Int): Int {
        return when (type) {
            3 -> {
                val random = Random()
                // Clean gives a base of 200–250 MB times a factor of 1.0–1.5, so 200–375; e.g.
                // base 240 and nextInt 5 give 1.5 × 240 = 360.
                val value = random.nextInt(51) + 200
                ((random.nextInt(6) + 10) / 10f * value).toInt()
            }

            2 -> {
                // Battery gives 10–20, since nextInt(11) returns 0–10.
                Random().nextInt(11) + 10
            }

            4 -> {
                // Booster gives 60–70 percent.
                Random().nextInt(11) + 60
            }

            else -> {
                // Cool and any other type give 0; buildTask does not use this value for cool.
                0
            }
        }
    }
}
