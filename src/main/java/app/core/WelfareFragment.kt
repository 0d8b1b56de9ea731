/*
 * Runs a rewards screen made of a header above a task list. The header shows charge earnings, four
 * bubbles and a daily-withdraw card, and the data comes from chargeManager and withdrawManager
 * callbacks. onViewCreated registers listeners tied to the view lifecycle, then refreshAll asks
 * the managers to load, and their callbacks rebuild the list, the bubbles, the withdraw card and
 * the header. When the device is charging, or when a user-started virtual charge is running,
 * chargeTimer adds income on each tick and redraws the header through updateHead. Alerts are
 * queued in dialogManager, which onResume starts, and bubble taps go through adManager before
 * handleBubble requests the reward.
 */
package app.core

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cm.logic.update.UpdateAppDialog
import com.alvaza.chargepal.R
import com.alvaza.chargebao.bean.BubbleBean
import com.alvaza.chargebao.bean.DailyCoinBean
import com.alvaza.chargebao.bean.DailyWithdrawBean
import com.alvaza.chargebao.bean.TaskBean
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargebao.main.alert.ChargeEndAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawAttainAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawShortAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawSuccessAlert
import com.alvaza.chargebao.main.alert.LuckyGoldAlert
import com.alvaza.chargebao.main.alert.NewUserAlert
import com.alvaza.chargebao.main.alert.RedPackageDetailAlert
import com.alvaza.chargebao.main.alert.SignInAlert
import com.alvaza.chargebao.main.alert.TakeGoldAlert
import com.alvaza.chargebao.main.home.HomeViewModel
import com.alvaza.chargebao.main.webview.BigWheelActivity
import com.alvaza.chargebao.view.BubbleView
import kotlinx.android.synthetic.main.fragment_walfare.*

class WelfareFragment : BaseFragment(R.layout.fragment_walfare) {

    // Supplies the charge config, tasks, bubbles, polling and reward requests; its listener drives
    // most of the header and list updates.
    private val chargeManager: ChargeManager =
        ServiceFactory.getInstance().getService(ChargeManager::class.java)
    // Supplies the daily coin data and runs withdrawals; its results arrive through the
    // DailyWithdrawListener registered in onViewCreated.
    private val withdrawManager: DailyWithdrawManager =
        ServiceFactory.getInstance().getService(DailyWithdrawManager::class.java)
    // Used for page ads on bubble taps; its onAdLoaded callback finishes a tap that had to wait
    // for an ad to load.
    private val adManager: AdManager =
        MediationFactory.getInstance().getService(AdManager::class.java)
    // Scoped to this fragment by viewModels. It holds the charging and battery state, the income
    // built up so far and the count of virtual charges.
    private val homeViewModel by viewModels<HomeViewModel>()
    // Queues alert launches with an order number; this fragment calls start() in onResume and
    // clear() in onDestroy.
    private val dialogManager: AlertMgr =
        ServiceFactory.getInstance().getService(AlertMgr::class.java)
    private val welfareAdapter by lazy { MissionAdapter() }
    // Inflated with recycle_view as its parent but not attached to it, so it gets RecyclerView
    // layout params while the adapter owns attaching it. The first access must come after the view
    // exists, because recycle_view is looked up on the fragment view.
    private val headerView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.view_welfare_head, recycle_view, false)
    }
    // headBinding, bubbleBinding and withdrawBinding all bind the same header view, and each
    // exposes a different group of its children.
    private val headBinding: HeadViewBinding by lazy { HeadViewBinding.bind(headerView) }

    private val bubbleBinding: BubbleBinding by lazy { BubbleBinding.bind(headerView) }
    private val withdrawBinding: WithdrawBinding by lazy { WithdrawBinding.bind(headerView) }


    // Holds the real-or-virtual charging value last drawn by updateChargeState, so repeated calls
    // with no change return early.
    private var chargeState = false //充电状态
    // True while a user-started virtual charge runs; the virtualChargeTimer tick sets it back to
    // false.
    private var virtualCharging = false //模拟充电
    // startCharging stops this timer and swaps in a fresh service instance each time charging
    // starts.
    var chargeTimer: RefreshTimer =
        LibFactory.getInstance().getService(RefreshTimer::class.java)
    // Started only for a virtual charge; its tick ends the virtual charge and queues the end
    // alert.
    private var virtualChargeTimer: RefreshTimer =
        LibFactory.getInstance().getService(RefreshTimer::class.java)
    // Floats the income text up by 20dp over one second while fading it out. For example, at a
    // value of -10dp the alpha is (20 - 10) / 20 = 0.5. The animation restarts on every
    // chargeTimer tick.
    val textAnimator: ValueAnimator by lazy {
        val hide = 20.dp.toFloat()
        ValueAnimator.ofFloat(0F, -hide).apply {
            duration = 1000
            addUpdateListener {
                val value = it.animatedValue as Float
                headBinding.tvAnim.alpha = (hide - Math.abs(value)) / hide
                headBinding.tvAnim.translationY = value
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                // cancel() also ends a running animator, so a cancel from updateChargeState or
                // onDestroy hides the text as well.
                override fun onAnimationEnd(animation: Animator) {
                    headBinding.tvAnim.gone()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {
                    headBinding.tvAnim.visible()
                }
            })
        }
    }

    // Sets things up in this order: the state view shows loading, then listeners are registered,
    // then the loads start. The state view stays in loading until onChargeInfoLoaded or
    // onLoadError switches it.
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda passed to attach re-runs every load, which gives the user a retry from the
        // error state.
        mStateView.attach(view as ViewGroup) {
            refreshAll()
        }
        mStateView.setState(StateView.State.STATE_LOADING)
        // Redraws on every charging change; updateChargeState returns early until chargeInfo
        // exists.
        homeViewModel.chargeStateData().observe(viewLifecycleOwner, Observer {
            updateChargeState()
        })
        homeViewModel.registerBattery(context)
        // Only starts the requests; the results come back through the manager listeners registered
        // further down.
        refreshAll()

        refresh_layout.setEnableLoadMore(false)
        // Pull-to-refresh re-runs all loads; the refresh indicator is ended in onChargeInfoLoaded.
        refresh_layout.setOnRefreshListener {
            refreshAll()
        }
        //列表
        recycle_view.run {
            layoutManager = LinearLayoutManager(context)
            adapter = welfareAdapter
            itemAnimator = TaskItemAnimator()
            // The header is added before the first setList so that it stays above whatever task
            // rows the manager has cached.
            welfareAdapter.addHeaderView(headerView)
            welfareAdapter.setList(buildTaskList())
        }
        // This listener is tied to viewLifecycleOwner, so its callbacks stop once the view is
        // destroyed.
        chargeManager.addListener(viewLifecycleOwner, object : InspireVideoListener {
            override fun onLoadError() {
                mStateView.setState(StateView.State.STATE_ERROR)
            }

            override fun onChargeInfoLoaded() {
                mStateView.setState(StateView.State.STATE_DATA)
                refresh_layout.finishRefresh()
                // Falls back to 0 unreceived coins when chargeInfo is null.
                homeViewModel.setUnreceivedCoin(
                    chargeManager.chargeInfo()?.unreceive_coin ?: 0
                )

                headBinding.ivLuckyWheel.setOnClickListener {
                    HomeEvent.clickFrom("lucky_wheel", "1")
                    // Opens BigWheelActivity with an empty URL when url or dzp is missing.
                    BigWheelActivity.start(it.context, chargeManager.url?.dzp ?: "")
                }

                // first = true forces a redraw even when chargeState already matches. chargeState
                // starts false, so on a device that is not charging the header would otherwise
                // never be drawn.
                updateChargeState(true)

                // Runs after every successful config load, refreshes included. The new-user alert
                // is guarded by a flag that is cleared on first use.
                showStartupAlerts()
            }

            override fun onTasksChanged() {
                welfareAdapter.setList(buildTaskList())
            }

            override fun onBubblesChanged() {
                refreshBubbles()
            }

            override fun onRewardResult(show: Boolean, type: AdType, id: Int, showType: Int, excTimes: Int) {
                // Rewards that were not shown are ignored.
                if (!show) return

                when (type) {
                    AdType.CHARGE_INCOME_TYPE -> {
                        homeViewModel.clearIncome()
                        TakeGoldAlert.start(context ?: ServiceFactory.getApplication(), showType)
                        ChargeEvent.log("gold_get", "charge_end")
                    }

                    AdType.BUBBLE_TYPE -> {
                        // When the fragment is not resumed, the bubble reward alert is deferred
                        // into dialogManager and runs once the fragment is back.
                        val viewState = lifecycle.currentState
                        if (viewState === Lifecycle.State.RESUMED) {
                            onBubbleReward(id, showType, excTimes)
                        } else {
                            // 进后台等回来再弹
                            dialogManager.enqueue(this@WelfareFragment, 11) {
                                onBubbleReward(id, showType, excTimes)
                            }
                        }
                    }

                    AdType.NEW_USER_TYPE -> {
                        RedPackageDetailAlert.start(context, showType, type.value, 1)
                    }

                    else -> {
                    }
                }
            }
        })

        homeViewModel.chargeStateData().observe(viewLifecycleOwner, Observer {
            updateChargeState()
        })
        homeViewModel.registerBattery(context)

        withdrawManager.addListener(viewLifecycleOwner, object : DailyWithdrawListener {
            override fun onDailyCoinLoaded(dailyCoinBean: DailyCoinBean) {
                // The status is saved before rendering, and a null status is saved as 0.
                withdrawManager.saveStatus(dailyCoinBean.daily_cashout_status ?: 0)
                setDailyWithdrawData(dailyCoinBean)
                showDailyWithdrawAlert()
            }

            override fun onDailyWithdrawResult(bean: DailyWithdrawBean, from: String) {
                // Only results of withdraw("home") are handled here; both withdraw calls in this
                // fragment pass "home".
                if (!TextUtils.equals(from, "home")) {
                    return
                }
                // Status 0 shows the not-enough alert, 1 the withdraw alert and 2 the success
                // alert; any other status shows nothing. Null amounts fall back to 0.
                when (bean.status) {
                    0 -> {
                        DailyWithdrawShortAlert.start(
                            context ?: ServiceFactory.getApplication(),
                            bean.threshold_coin ?: 0,
                            bean.daily_coin ?: 0
                        )
                    }

                    1 -> {
                        DailyWithdrawAlert.start(
                            context ?: ServiceFactory.getApplication(),
                            bean.money ?: 0F,
                            bean.threshold_coin ?: 0,
                            from
                        )
                    }

                    2 -> {
                        DailyWithdrawSuccessAlert.start(
                            context ?: ServiceFactory.getApplication(), bean.threshold_coin ?: 0
                        )
                    }
                }
            }
        })

        adManager.addListener(viewLifecycleOwner, object : MediationAdListener() {

            override fun onAdLoaded(mediationConfig: MediationConfig, mediationAd: Any?) {
                super.onAdLoaded(mediationConfig, mediationAd)
                // Finishes a bubble tap that got LOADING from requestOrShowPage. If currentBubble
                // is null, no tap is waiting, so an ad loaded for another reason is not shown.
                // handleBubble then clears currentBubble, so a later load does not repeat the
                // reward.
                if (TextUtils.equals(mediationConfig.getAdKey(), "page_ad_bubble")) {
                    if (currentBubble == null) return
                    adManager.showAd(
                        this@WelfareFragment.activity,
                        "page_ad_bubble",
                        CommonUtils.getBubbleShowScene(currentBubble?.type ?: 1)
                    )
                    currentBubble?.let {
                        handleBubble(it)
                    }
                }
            }

        })
        bindCashOutClick()
        checkAppUpdate()
    }

    // Only update types 1 and 2 go on, and type 2 also needs isUpdateAllowed. markShown is called
    // before the dialog is queued. When the dialog is dismissed it calls onResume, which restarts
    // dialogManager and reloads the withdraw data.
    private fun checkAppUpdate() {
        val updateChecker = LogicFactory.getInstance().getService(DownloadProgressEvent::class.java)
        updateChecker.addListener(viewLifecycleOwner, object : UpdateInfoListener {
            override fun onUpdateInfo(updateInfo: UpdateInfo?, status: Int) {
                if (status == 1 && updateInfo != null) {
                    if (updateInfo.getUpdateType() != 1 && updateInfo.getUpdateType() != 2) {
                        return
                    }
                    if (updateInfo.getUpdateType() == 2 && !updateChecker.isUpdateAllowed()) {
                        return
                    }
                    updateChecker.markShown()
                    val act = activity as AppCompatActivity?
                    if (act != null) {
                        ServiceFactory.getInstance().getService(AlertMgr::class.java)
                            .enqueue(this@WelfareFragment, 100) {
                                val dialog = UpdateAppDialog(act, updateInfo)
                                dialog.show()
                                dialog.setOnDismissListener { dialog1: DialogInterface? -> onResume() }
                            }
                    }
                }
            }
        })
        // Starts the check; the answer arrives through the listener registered just above.
        updateChecker.checkUpdate(1)
    }

    // Builds the adapter rows, putting a title row before each non-empty group. For example, 2
    // tasks and 3 display items give 7 rows: title, 2 tasks, title, 3 items. An empty group gets
    // no title, and if both are empty the list is empty.
    private fun buildTaskList(): List<TaskBean> {
        val taskList = mutableListOf<TaskBean>()
        val tasks = chargeManager.getTasks()
        if (!tasks.isEmpty()) {
            taskList.add(
                TaskBean(0L, getString(R.string.text_main_task_title1), null, null, null, null, 99, null)
            )
            taskList.addAll(tasks)
        }

        val list = chargeManager.getTaskListForDisplay()
        if (!list.isEmpty()) {
            taskList.add(
                TaskBean(0L, getString(R.string.text_main_task_title2), null, null, null, null, 99, null)
            )
            taskList.addAll(list)
        }
        return taskList
    }

    private fun showStartupAlerts() {
        // The new-user flag is cleared before queueing, so later reloads do not queue the alert a
        // second time.
        if (chargeManager.hasNewerRed()) {
            chargeManager.setNewerRed(false)
            dialogManager.enqueue(
                this@WelfareFragment,
                98
            ) {
                // Any exception from launching the activity is caught and that alert is simply
                // skipped.
                try {
                    startActivity(Intent(activity, NewUserAlert::class.java))
                } catch (ignore: Exception) {
                }
            }
        }
        if (ServiceFactory.getInstance().getService(SignInPresenter::class.java).canShowAlert()) {
            dialogManager.enqueue(
                this@WelfareFragment,
                12
            ) {
                try {
                    startActivity(Intent(activity, SignInAlert::class.java))
                } catch (ignore: Exception) {
                }
            }
        }
        // Also runs from onDailyCoinLoaded; shouldShowDailyWithdraw decides whether either call
        // queues anything.
        showDailyWithdrawAlert()
    }

    private fun bindCashOutClick() {
        withdrawBinding.btnCashOut.setOnClickListener {
            HomeEvent.click("cash_out")
            withdrawManager.withdraw("home")
        }
    }

    // Reloads the charge config, the tasks, polling and the daily coins. The results come back
    // only through the listeners.
    private fun refreshAll() {
        chargeManager.requestChargeConfig(true)
        chargeManager.loadTaskList()
        chargeManager.startPolling()
        withdrawManager.loadDailyCoin()
    }

    // Called from onResume so the withdraw card and the warning match the latest daily coins.
    private fun refreshWithdraw() {
        withdrawManager.loadDailyCoin()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshBubbles() {
        val bubbles = listOf(
            bubbleBinding.bubble1,
            bubbleBinding.bubble2,
            bubbleBinding.bubble3,
            bubbleBinding.bubble4
        )
        bubbles.forEach {
            it.stopAnimation()
            it.gone()
        }
        chargeManager.getBubbles().forEachIndexed { i, b ->
            bubbles.getOrNull(i)?.run {
                refreshBubble(this, b)
            }
        }
    }

    // A tap records the view and the bubble first, then asks adManager for the page ad. If the
    // result is LOADING, a toast is shown and onAdLoaded later calls handleBubble; any other
    // result calls handleBubble at once. A null type counts as 1 and a null coin as 0.
    private fun refreshBubble(bv: BubbleView, b: BubbleBean) {
        bv.visible()
        bv.updateContent(b.type ?: 1, b.coin ?: 0)
        bv.startAnimation()
        bv.click {
            pendingBubbleView = it
            currentBubble = b
            activity?.let {
                val result = adManager.requestOrShowPage(
                    it,
                    "page_ad_bubble",
                    "bubble_click",
                    CommonUtils.getBubbleShowScene(b.type ?: 1),
                    true
                )
                if (result != AdShowResult.LOADING) {
                    handleBubble(b)
                } else {
                    toast("广告正在请求中，请稍候")
                }
            }
        }
    }

    // Set on a bubble tap and cleared at the end of handleBubble; onAdLoaded reads it to know a
    // tap is waiting.
    private var currentBubble: BubbleBean? = null
    // Hidden and cleared in onBubbleReward once the reward comes back.
    private var pendingBubbleView: View? = null

    // Types 1 and 3 request the same reward, with a null id falling back to 1. Type 2 opens
    // LuckyGoldAlert, deferred when the fragment is not resumed, and then requests an ad. A null
    // or other type only clears currentBubble.
    private fun handleBubble(b: BubbleBean) {
        when (b.type) {
            1 -> {
                HomeEvent.click("small_bubble")
                chargeManager.requestReward(
                    AdType.BUBBLE_TYPE,
                    b.type ?: 1,
                    b.coin ?: 0,
                    b.id ?: 1
                )
            }

            2 -> {
                HomeEvent.click("big_bubble")
                if (lifecycle.currentState === Lifecycle.State.RESUMED) {
                    context?.let {
                        LuckyGoldAlert.start(
                            it,
                            b.coin ?: 0, b.id ?: 0
                        )
                    }
                } else {
                    // 进后台等回来再弹
                    dialogManager.enqueue(this@WelfareFragment, 11) {
                        context?.let {
                            LuckyGoldAlert.start(
                                it,
                                b.coin ?: 0, b.id ?: 0
                            )
                        }
                    }
                }
                adManager.requestAd("page_ad_bubble", "page_ad_bigbubble")
            }

            3 -> {
                HomeEvent.click("small_bubble")
                chargeManager.requestReward(
                    AdType.BUBBLE_TYPE,
                    b.type ?: 1,
                    b.coin ?: 0,
                    b.id ?: 1
                )
            }
        }
        currentBubble = null
    }


    // The subtitle is the formatted threshold string followed by the cash text, and both the
    // threshold coin text and the cash text are highlighted. A status of 2 swaps the current-gold
    // line for the withdrawn text. The progress bar runs from the daily coins to the threshold,
    // with nulls as 0.
    fun setDailyWithdrawData(bean: DailyCoinBean) {
        val cash = getString(R.string.daily_withdraw_cash)
        val text = getString(R.string.daily_withdraw_subtitle, bean.threshold_coin) + cash
        val span = SpannableString(text)
        span.highlight(
            bean.threshold_coin.toString() + "金币",
            getColor2(R.color.daily_withdraw_amount_text_color)
        )
        span.highlight(
            cash,
            getColor2(R.color.daily_withdraw_amount_text_color)
        )
        withdrawBinding.tvWithdrawSubtitle.text = span
        if ((bean.daily_cashout_status ?: 0) == 2) {
            withdrawBinding.tvCurrentGold.text = getString(R.string.daily_withdrawn_text)
        } else {
            withdrawBinding.tvCurrentGold.text = getString(R.string.daily_withdraw_current_gold, bean.daily_coin)
        }
        withdrawBinding.withdrawProgress.setProgress(bean.daily_coin ?: 0, bean.threshold_coin ?: 0)

        updateWithdrawWarning(bean)
    }
    // The warning is hidden when CoolingRule turns warnings off or the status is 2. For example,
    // with 300 daily coins and a threshold of 1000 it reports 300 earned and 700 to go, and a tap
    // opens MainActivity with 1. Once the threshold is reached, a tap withdraws instead.
    private fun updateWithdrawWarning(bean: DailyCoinBean) {
        if (!ServiceFactory.getInstance().getService(CoolingRule::class.java).isWarnEnabled()) {
            rl_warn_withdraw.gone()
            return
        }
        rl_warn_withdraw.visible()
        val dailyCoin = bean.daily_coin ?: 0
        val needCoin = bean.threshold_coin ?: 0
        if ((bean.daily_cashout_status ?: 0) == 2) {
            rl_warn_withdraw.gone()
            return
        }
        if (dailyCoin < needCoin) {
            val text =
                "当前已赚" + dailyCoin + "金币，再赚" + (needCoin - dailyCoin) + "金币就可以领现金 <font color='#FFE46C'><u>去赚钱</u></font>"
            tv_warn_withdraw.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            rl_warn_withdraw.setOnClickListener {
                WithdrawEvent.click("unenough")
                if (activity is MainActivity) {
                    MainActivity.start(activity as MainActivity, 1)
                }
            }

        } else {
            val text = "当前可领最高5元现金 <font color='#FFE46C'><u>去提现</u></font>"
            tv_warn_withdraw.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            rl_warn_withdraw.setOnClickListener {
                WithdrawEvent.click("cashout")
                withdrawManager.withdraw("home")
            }
        }
    }

    // The header is redrawn only when the real-or-virtual charging value changes or first is true,
    // and nothing happens while chargeInfo is null. If charging, the timer starts. Otherwise
    // income is saved and the button is chosen in order: income of at least 100000 offers a claim,
    // then any virtual charges left offer a virtual charge, then a plug-in prompt is shown.
    private fun updateChargeState(first: Boolean = false) {
        val chargeConf = chargeManager.chargeInfo() ?: return
        val needRefresh = homeViewModel.isCharging() || virtualCharging
        if (chargeState == needRefresh && !first) {
            return
        }

        chargeState = needRefresh
        // Falls back to 1000 when the config has no speed; the value becomes the chargeTimer
        // interval.
        val chargeSpeedTime = chargeConf.charge_speed_time ?: 1000
        val virtualCount = homeViewModel.virtualChargeTimes()
        headBinding.ivChargeBg.setImageResource(
            if (chargeState)
                R.drawable.bg_home_charge
            else
                R.drawable.bg_home_discharge
        )
        // The progress bar and flash icon are reset on every state change; the ticks in
        // startCharging show them again.
        headBinding.chargeProgress.gone()
        headBinding.chargeProgress.reset()
        headBinding.ivFlash.gone()
        if (needRefresh) {// 在充电
            startCharging(
                virtualCharging,
                chargeSpeedTime.toLong()
            )
        } else {
            homeViewModel.saveIncome(homeViewModel.income(), false)
            if (virtualCharging == false) {
                chargeTimer.stop()
                textAnimator.cancel()
            }
            if (homeViewModel.income() >= 100000) {
                updateHead("点击领取收益", "充电可自动赚金币", "你有充电的收益未领取", true) {
                    onChargeReceive()
                }
            } else if (virtualCount > 0) {
                updateHead(
                    "点击模拟充电",
                    "充电可自动赚金币",
                    "你有<font color='#fff565'>${virtualCount}次</font>免费模拟充电的机会",
                    false,
                ) {
                    HomeEvent.click("virtual_charge")
                    // The flag is set before the redraw. updateChargeState then sees charging as
                    // true while chargeState is still false, so it starts the virtual charge.
                    setVirtualCharging(true)
                    updateChargeState()
                }
            } else {
                updateHead(
                    "请插上充电电线",
                    "充电可自动赚金币", "",
                    false,
                    click = {}
                )
            }

        }
    }

    // Only sets the flag; the caller has to call updateChargeState for the header to follow.
    fun setVirtualCharging(charging: Boolean) {
        virtualCharging = charging
    }

    // The old timer is stopped and a new one is taken, so only one tick listener adds income. Each
    // tick adds income and replays textAnimator. At 99 income the header shows the earning label;
    // from 100 it shows the claim button with the progress animation.
    private fun startCharging(virtual: Boolean, chargeSpeedTime: Long) {
        chargeTimer.stop()
        chargeTimer = LibFactory.getInstance().getService(RefreshTimer::class.java)
        chargeTimer.start(
            0,
            chargeSpeedTime,
            object : RefreshListener {
                @SuppressLint("SetTextI18n")
                override fun onTick(count: Long) {
                    homeViewModel.addIncome()

                    val nowIncome: Int = homeViewModel.income()
                    textAnimator.start()
                    if (nowIncome >= 100) {
                        headBinding.chargeProgress.visible()
                        headBinding.ivFlash.visible()
                        headBinding.chargeProgress.startAnimation(1000)
                        updateHead(
                            "领取收益",
                            "充电赚钱中<font color='red'>+$nowIncome</font>金币",
                            "",
                            true,
                            true
                        ) {
                            HomeEvent.clickFrom("get_gold", "charge_start")
                            onChargeReceive()
                        }
                    } else {
                        updateHead(
                            "赚取金币中",
                            "充电赚钱中<font color='red'>+$nowIncome</font>金币",
                            "",
                            false,
                            click = {}
                        )
                    }
                }
            }
        )
        // The virtual charge ends on the first tick of a second timer. That tick clears the flag
        // and queues ChargeEndAlert, whose callback claims the income. If no real charge is
        // running, the tick also stops chargeTimer and redraws the header.
        if (virtual) { // 模拟充电
            virtualChargeTimer.stop()
            virtualChargeTimer = LibFactory.getInstance().getService(RefreshTimer::class.java)
            virtualChargeTimer.start(
                chargeManager.getPollInterval(),
                0,
                object : RefreshListener {
                    override fun onTick(count: Long) {
                        setVirtualCharging(false)
                        dialogManager.enqueue(this@WelfareFragment, 88) {
                            ChargeEndAlert.start(this@WelfareFragment.context ?: ServiceFactory.getApplication()) {
                                onChargeReceive()
                            }
                        }
                        homeViewModel.finishVirtualCharge()
                        if (!homeViewModel.isCharging()) {
                            chargeTimer.stop()
                            updateChargeState()
                        }
                    }
                })
        }
    }

    // yellow picks both the text color and the button image, and showIcon adds the icon with a
    // 30dp left margin. The battery shows the lottie animation while charging, and otherwise a
    // static icon chosen by level.
    private fun updateHead(
        btTitle: String,
        bottomTitle: String,
        amountTitle: String,
        yellow: Boolean,
        showIcon: Boolean = false,
        click: (View) -> Unit
    ) {
        headBinding.tvAction.text = btTitle
        headBinding.tvAction.setTextColor(Color.parseColor(if (yellow) "#A50006" else "#318088"))
        if (showIcon) {
            headBinding.tvAction.rightDrawable(R.drawable.ic_home_tv, 4.dp)
            val lp = headBinding.tvAction.layoutParams as ConstraintLayout.LayoutParams
            lp.leftMargin = 30.dp
            headBinding.tvAction.layoutParams = lp
        } else {
            headBinding.tvAction.rightDrawable(0, 4.dp)
            val lp = headBinding.tvAction.layoutParams as ConstraintLayout.LayoutParams
            lp.leftMargin = 0
            headBinding.tvAction.layoutParams = lp
        }
        headBinding.ivAction.click(click)
        headBinding.ivAction.setImageResource(
            if (yellow)
                R.drawable.bg_bt_home_yellow
            else
                R.drawable.bg_bt_home_green
        )
        headBinding.tvMessage.text = HtmlCompat
            .fromHtml(bottomTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
        headBinding.tvLeft.text = HtmlCompat
            .fromHtml(amountTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
        headBinding.tvLeft.setVisible(amountTitle.isTextNotEmpty())

        if (homeViewModel.isCharging() || virtualCharging) {
            headBinding.lottieBattery.visible()
            headBinding.ivBattery.gone()
        } else {
            headBinding.ivBattery.visible()
            headBinding.lottieBattery.gone()
            headBinding.ivBattery.setImageResource(
                homeViewModel.batteryLevel().let {
                    // The first match wins, so 80 falls in the first range and 60 in the second.
                    // Levels 1 to 29, and anything outside 0 to 100, use ic_battery_3.
                    when (it) {
                        in 80..100, 0 -> R.drawable.ic_battery_0
                        in 60..80 -> R.drawable.ic_battery_1
                        in 30..60 -> R.drawable.ic_battery_2
                        else -> R.drawable.ic_battery_3
                    }
                }
            )
        }
    }

    // Runs in onDestroy rather than onDestroyView. It stops both timers, cancels the animator and
    // clears both the alert queue and chargeManager.
    override fun onDestroy() {
        super.onDestroy()
        chargeTimer.stop()
        virtualChargeTimer.stop()
        AnimatorUtils.cancel(textAnimator)
        dialogManager.clear()
        chargeManager.clear()
    }

    override fun onResume() {
        super.onResume()
        // Starting the queue lets alerts deferred while in the background show now that the
        // fragment is resumed.
        dialogManager.start()
        chargeManager.triggerRemove(context)
        refreshWithdraw()
    }


    // Empty: all loading starts in onViewCreated instead.
    override fun onLazyLoad() {
    }

    // Reads the daily coins when the queued alert runs, not when it is queued. With a threshold of
    // 1000 and 1000 daily coins the reached alert opens; with 999 the not-enough alert opens. If
    // getDailyCoin is null, nothing shows and no time is recorded.
    private fun showDailyWithdrawAlert() {
        if (withdrawManager.shouldShowDailyWithdraw()) {
            Logger.debug("DailyWithdrawMgrImpl", "canShowDailyWithdrawAlert")
            dialogManager.enqueue(this, 10) {
                Logger.debug("DailyWithdrawMgrImpl", "showDailyWithdrawAlert show")
                withdrawManager.getDailyCoin()?.let {
                    val needCoin = it.threshold_coin ?: 0
                    val dailyCoin = it.daily_coin ?: 0
                    if (dailyCoin >= needCoin) {
                        DailyWithdrawAttainAlert.start(
                            context ?: ServiceFactory.getApplication(),
                            needCoin,
                            dailyCoin
                        )
                    } else {
                        DailyWithdrawShortAlert.start(
                            context ?: ServiceFactory.getApplication(),
                            needCoin,
                            dailyCoin
                        )
                    }
                    withdrawManager.updateDailyAlert(System.currentTimeMillis())
                }
            }
        }
    }

    // Hides the tapped bubble view and forgets it. For the value 2 nothing else happens; any other
    // value requests an ad and opens TakeGoldAlert with the double reward type.
    private fun onBubbleReward(type: Int, id: Int, excTimes: Int) {
        pendingBubbleView?.gone()
        pendingBubbleView = null
        when (type) {
            2 -> { // 大红包
            }

            else -> {
                adManager.requestAd("page_ad_bubble", "alert_show")
                TakeGoldAlert.start(
                    context ?: ServiceFactory.getApplication(),
                    id,
                    true,
                    AdType.DOUBLE_TYPE,
                    type,
                    excTimes,
                    AdType.BUBBLE_TYPE
                )
            }
        }
    }

    // Does nothing unless the activity is an AppCompatActivity. After the reward ad is watched,
    // the charge income reward is requested with single_receive_coin, or 100 when that is missing.
    // onRewardResult then clears the income and shows TakeGoldAlert.
    private fun onChargeReceive() {
        if (activity is AppCompatActivity) {
            rewardAdManager.showRewardAd(
                activity as AppCompatActivity,
                "page_ad_charge_receive",
                "receive_click", "main"
            ) {
                if (it) {
                    chargeManager.requestReward(
                        AdType.CHARGE_INCOME_TYPE,
                        1,
                        chargeManager.chargeInfo()?.single_receive_coin ?: 100
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Companion properties are shared by every instance of the fragment for the life of the
         * process.
         */
        var bubbleCount: Int = 0

        /** The last daily coin count that the daily-withdraw check saw. */
        var mLastDailyCoins: Int = 0
    }

    // Declared after the methods but set up at construction like the other properties, so it is
    // ready before onChargeInfoLoaded can call onChargeReceive.
    private val rewardAdManager: AdPresenter =
        ServiceFactory.getInstance().getService(AdPresenter::class.java)
}
