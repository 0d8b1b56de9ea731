/*
 * Drives the account page of the app: it shows the coin balance and its cash value, a three-column
 * grid of withdraw options, a daily-withdraw progress block, entry points to other pages and a
 * banner ad in fl_ad. Lookups from ServiceFactory and CurrentActivityHolder supply the managers.
 * onViewCreated wires views and registers listeners with this fragment as owner. onResume then
 * asks the managers for fresh account and daily-coin data, which comes back through those
 * listeners and updates the views. The ad is shown at most once per resume, and only while the
 * fragment is resumed, using the mShowedAd and mVisibility flags.
 */
package com.talletra.app

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AccountBalanceListener
import app.core.AdManager
import app.core.AdRequestHelper
import app.core.Analytics
import app.core.BaseFragment
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.CoolingRule
import app.core.CurrentActivityHolder
import app.core.DailyWithdrawListener
import app.core.DailyWithdrawManager
import app.core.EpManager
import app.core.MediationAdListener
import app.core.MediationConfig
import app.core.MineWithdrawAdapter
import app.core.MoneyFormatter
import app.core.ServiceFactory
import app.core.SpanUtils
import app.core.AccountMgr
import app.core.TimeOffsetHelper
import app.core.ViewUtils
import app.core.WithdrawCallback
import app.core.WithdrawManager
import app.core.getColor2
import app.core.showToast
import com.alvaza.chargebao.R
import com.alvaza.chargebao.bean.DailyCoinBean
import com.alvaza.chargebao.bean.DailyWithdrawBean
import com.alvaza.chargebao.bean.MineWithdrawBean
import com.alvaza.chargebao.bean.WithdrawRecordBean
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargebao.main.alert.DailyWithdrawAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawShortAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawSuccessAlert
import com.alvaza.chargebao.main.alert.WithdrawFailAlert
import com.alvaza.chargebao.main.alert.WithdrawShortAlert
import com.alvaza.chargebao.main.setting.SettingActivity
import com.alvaza.chargebao.main.webview.WebViewActivity
import com.alvaza.chargebao.main.withdraw.WithdrawRecordActivity
import com.alvaza.chargebao.main.withdraw.WithdrawSuccessActivity
import com.alvaza.chargebao.view.DailyWithdrawProgressView
import com.alvaza.chargebao.view.MineAddGoldLayout
import com.alvaza.chargebao.view.MineGoldTextView

class MineFragment : BaseFragment(com.alvaza.chargepal.R.layout.fragment_mine) {

    /**
     * Set when showAd reports success and reset in onResume, so onAdLoaded shows an ad once per
     * resume.
     */
    private var mShowedAd = false
    /**
     * True only between onResume and onPause; onAdLoaded checks it so no ad is shown while the
     * page is paused.
     */
    private var mVisibility = false
    private val mMediationMgr: AdManager =
        CurrentActivityHolder.getInstance().getService(AdManager::class.java)
    private val mAccountMgr: AccountMgr =
        ServiceFactory.getInstance().getService(AccountMgr::class.java)
    private val mWithdrawMgr: WithdrawManager =
        ServiceFactory.getInstance().getService(WithdrawManager::class.java)
    private val mDailyWithdrawMgr =
        ServiceFactory.getInstance().getService(DailyWithdrawManager::class.java)
    private val mEpMgr: EpManager =
        ServiceFactory.getInstance().getService(EpManager::class.java)
    private val mChargeMgr: ChargeManager =
        ServiceFactory.getInstance().getService(ChargeManager::class.java)
    private val mCoolingRule = ServiceFactory.getInstance().getService(CoolingRule::class.java)
    private val mMineWithdrawAdapter: MineWithdrawAdapter by lazy { MineWithdrawAdapter() }
    /**
     * Last balance the views were drawn from. The balance listener compares each new value against
     * it to choose between the add-gold overlay and a plain number animation.
     */
    private var mCurrentBalance: Long? = 0L

    private fun openCyPage() {
        Analytics.instance.trackEvent("idiom")
        // MainActivity gets 1 when scratch is enabled and -1 otherwise; the activity is
        // null-checked because a click can arrive after the fragment is detached.
        activity?.let { MainActivity.start(it, if (mCoolingRule.isScratchEnabled()) 1 else -1) }
    }

    private fun openDzpPage() {
        Analytics.instance.trackEvent("lucky_wheel")
        if (activity is FragmentActivity) {
            // Index rule: -1 when the wheel is disabled, otherwise 2 if scratch is also enabled,
            // else 1. For example, wheel on and scratch off gives 1.
            activity?.let { MainActivity.start(it, if (!mCoolingRule.isWheelEnabled()) -1 else if (mCoolingRule.isScratchEnabled()) 2 else 1) }
        }
    }

    /**
     * Fills the daily-withdraw block from a loaded DailyCoinBean. It builds the subtitle, shows
     * either the withdrawn text or the current coin count, and sets the progress bar. It runs on
     * each onDailyCoinLoaded callback.
     */
    private fun setDailyWithdrawData(bean: DailyCoinBean) {
        val cash = getString(com.alvaza.chargepal.R.string.daily_withdraw_cash)
        val tvSubTitle = requireView().findViewById<TextView>(R.id.tv_withdraw_subtitle)
        // The cash string is appended after the formatted subtitle, and both pieces are then
        // colored inside the same span.
        val string = getString(com.alvaza.chargepal.R.string.daily_withdraw_subtitle, bean.threshold_coin) + cash
        val span = SpannableString(string)
        // Colors the part of the subtitle that matches the threshold followed by the coin word; if
        // that text is not found in the subtitle, it stays uncolored.
        SpanUtils.colorText(
            span,
            "${bean.threshold_coin}金币",
            getColor2(com.alvaza.chargepal.R.color.daily_withdraw_amount_text_color)
        )
        SpanUtils.colorText(span, cash, getColor2(com.alvaza.chargepal.R.color.daily_withdraw_amount_text_color))
        tvSubTitle.text = span
        // Status 2 replaces the coin count with the withdrawn text; every other status shows the
        // current daily coins.
        if (bean.daily_cashout_status == 2) {
            val tvCurrentGold = requireView().findViewById<TextView>(R.id.tv_current_gold)
            tvCurrentGold.text = getString(com.alvaza.chargepal.R.string.daily_withdrawn_text)
        } else {
            val tvCurrentGold = requireView().findViewById<TextView>(R.id.tv_current_gold)
            tvCurrentGold.text =
                getString(com.alvaza.chargepal.R.string.daily_withdraw_current_gold, bean.daily_coin)
        }
        // Null coin fields count as 0. For example, threshold 1000 and daily coins 300 give
        // setProgress(300, 1000).
        val max = bean.threshold_coin ?: 0
        val curr = bean.daily_coin ?: 0
        val progressView = requireView().findViewById<DailyWithdrawProgressView>(R.id.progress_view)
        progressView.setProgress(curr, max)
    }

    /**
     * Shows the add-gold overlay and starts its animation toward tv_balance. When the overlay
     * reports completion, the balance text counts from the from value to the to value.
     */
    private fun startAddGoldAnim(from: Long, to: Long) {
        ViewUtils.setVisible(requireView().findViewById(R.id.mine_add_gold_layout), true)
        requireView().findViewById<MineAddGoldLayout>(R.id.mine_add_gold_layout).startAnim(
            requireView().findViewById(R.id.tv_balance),
            from.toInt(),
            to.toInt()
        )
        requireView().findViewById<MineAddGoldLayout>(R.id.mine_add_gold_layout)
            .setMineAddGoldListener(object : MineAddGoldLayout.OnAddCompleteListener {
                override fun onAddComplete(from: Int, to: Int) {
                    requireView().findViewById<MineGoldTextView>(R.id.tv_balance)
                        .animateNumber(from, to)
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag here keeps an ad that loads after the page leaves the screen from
        // being shown.
        mVisibility = false
    }

    override fun onResume() {
        super.onResume()
        // The result arrives later through the AccountBalanceListener registered in onViewCreated.
        mAccountMgr.requestAccountInfo()
        mVisibility = true
        // Reset so the next matching onAdLoaded may show an ad again on this resume.
        mShowedAd = false
        // Requests the view_ad_main placement into fl_ad, using the server time offset; a loaded
        // ad is also handled by the MediationAdListener below.
        AdRequestHelper.requestOrShowView(
            mMediationMgr,
            requireView().findViewById(R.id.fl_ad),
            "view_ad_main",
            "impression",
            TimeOffsetHelper.getServerTimeOffset(),
            0
        )
        // Clears any grid selection left from before, so returning to the page starts with no
        // option chosen.
        unSelectedWithdraw()
        // The loaded data comes back through onDailyCoinLoaded, which calls setDailyWithdrawData.
        mDailyWithdrawMgr.loadDailyCoin()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three columns of withdraw options, backed by the lazily created adapter.
        requireView().findViewById<RecyclerView>(R.id.recycle_view).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycle_view).adapter =
            mMineWithdrawAdapter

        val coolingRule =
            ServiceFactory.getInstance().getService(CoolingRule::class.java)
        // When the cooling rule is not in its cooling-down state, the game section, both game
        // icons, the sign-in tip and the red-package text are hidden.
        if (!coolingRule.isCoolingDown()) {
            val clGame = requireView().findViewById<ConstraintLayout>(R.id.cl_game)
            ViewUtils.hide(clGame)

            val ivCy = requireView().findViewById<ImageView>(R.id.iv_cy)
            ViewUtils.hide(ivCy)
            val ivDzp = requireView().findViewById<ImageView>(R.id.iv_dzp)
            ViewUtils.hide(ivDzp)
            val tvSignInTips = requireView().findViewById<TextView>(R.id.tv_sign_in_tips)
            ViewUtils.hide(tvSignInTips)
            val tvCashRedPackage = requireView().findViewById<TextView>(R.id.tv_cash_red_package)
            ViewUtils.hide(tvCashRedPackage)
        }

        // 初始化余额
        mCurrentBalance = mAccountMgr.getBalance()
        val tvCash = requireView().findViewById<TextView>(R.id.tv_cash)
        tvCash.text = String.format(
            getString(com.alvaza.chargepal.R.string.mine_cash_text),
            MoneyFormatter.format(mCurrentBalance ?: 0L)
        )
        val tvBalance = requireView().findViewById<MineGoldTextView>(R.id.tv_balance)
        tvBalance.text = mCurrentBalance.toString()

        // 设置
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            ClickTracker.trackClick(it)
            Analytics.instance.trackEvent("settings")
            // Errors from startActivity are caught and dropped, so a failed launch leaves the page
            // unchanged.
            try {
                startActivity(Intent(activity, SettingActivity::class.java))
            } catch (e: Exception) {
            }
        }
        // 提现记录
        requireView().findViewById<TextView>(R.id.tv_withdraw_record).setOnClickListener {
            ClickTracker.trackClick(it)
            Analytics.instance.trackEvent("history")
            try {
                startActivity(Intent(activity, WithdrawRecordActivity::class.java))
            } catch (e: Exception) {
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_cy).setOnClickListener {
            ClickTracker.trackClick(it)
            openCyPage()
        }
        requireView().findViewById<ImageView>(R.id.iv_cy).setOnClickListener {
            ClickTracker.trackClick(it)
            openCyPage()
        }
        // 转盘红包
        requireView().findViewById<LinearLayout>(R.id.ll_dzp).setOnClickListener {
            ClickTracker.trackClick(it)
            openDzpPage()
        }
        requireView().findViewById<ImageView>(R.id.iv_dzp).setOnClickListener {
            ClickTracker.trackClick(it)
            openDzpPage()
        }
        // 提现须知
        requireView().findViewById<TextView>(R.id.tv_withdraw_title).setOnClickListener {
            ClickTracker.trackClick(it)
            val context = this@MineFragment.context
            // The agreement page opens with the txgz address from ChargeManager, or an empty
            // address when the url object is null.
            val url =
                (ServiceFactory.getInstance().getService(ChargeManager::class.java)).url
            WebViewActivity.start(
                context,
                url?.txgz ?: "",
                "提现协议",
            )
        }

        // 观察提现余额变化
        mAccountMgr.addListener(this, object : AccountBalanceListener {
            override fun onAccountBalanceChange(balance: Long, money: String) {
                // Update balance
                val tvCash = requireView().findViewById<TextView>(R.id.tv_cash)
                tvCash.text = String.format(
                    getString(com.alvaza.chargepal.R.string.mine_cash_text),
                    MoneyFormatter.format(balance)
                )
                // A rise goes through the overlay. The text is first reset to the old value, and
                // startAddGoldAnim then counts up, for example from 500 to 800. A drop or an equal
                // value just animates the number in place.
                if (balance > (mCurrentBalance ?: 0L)) { // 需要加钱动画
                    // Also update金币
                    val tvBalance = requireView().findViewById<MineGoldTextView>(R.id.tv_balance)
                    tvBalance.text = mCurrentBalance.toString()
                    startAddGoldAnim(mCurrentBalance ?: 0L, balance)
                } else {
                    val tvBalance = requireView().findViewById<MineGoldTextView>(R.id.tv_balance)
                    tvBalance.animateNumber((mCurrentBalance ?: 0L).toInt(), balance.toInt())
                }
                // Updated last, because both branches above still need the old balance as the
                // animation start.
                mCurrentBalance = balance
            }
        })
        // 观察提现配置变化
        mWithdrawMgr.addListener(this, object : WithdrawCallback {
            override fun onWithdrawListChange(list: ArrayList<MineWithdrawBean>?) {
                super.onWithdrawListChange(list)
                // The adapter receives the list as given, including null.
                mMineWithdrawAdapter.setData(list)
            }

            override fun onWithdrawOutResult(
                success: Boolean,
                money: String,
                serialNumber: String?,
                type: Int,
                isShort: Boolean
            ) {
                super.onWithdrawOutResult(success, money, serialNumber, type, isShort)
                // Only withdraw types 0 and 1 are handled here; results of any other type are
                // ignored.
                if (type != 1 && type != 0) {
                    return
                }
                // On success the selection is cleared and the success page gets the amount and
                // serial number. On failure, isShort picks the shortfall alert over the general
                // failure alert.
                if (success) {
                    showToast("提现成功")
                    unSelectedWithdraw()
                    context?.let { ctx ->
                        WithdrawSuccessActivity.start(
                            ctx,
                            money,
                            serialNumber
                        )
                    }
                } else {
                    if (isShort) {
                        try {
                            startActivity(Intent(activity, WithdrawShortAlert::class.java))
                        } catch (e: Exception) {
                        }
                    } else {
                        try {
                            startActivity(Intent(activity, WithdrawFailAlert::class.java))
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            override fun onWithdrawRecordList(
                list: List<WithdrawRecordBean>?,
                isRefresh: Boolean
            ) {
                // Records need no handling on this page beyond the default.
                super.onWithdrawRecordList(list, isRefresh)
            }
        })
        mMediationMgr.observe(this, object : MediationAdListener() {
            override fun onAdLoaded(mediationConfig: MediationConfig, extra: Any?) {
                super.onAdLoaded(mediationConfig, extra)
                // All three conditions must hold: the placement is the one this page requested,
                // the fragment is resumed, and no ad has been shown since the last onResume.
                if (TextUtils.equals(
                        mediationConfig.getPlacement(),
                        "view_ad_main"
                    ) && mVisibility && !mShowedAd
                ) {
                    // The return value of showAd both records whether the ad was shown and
                    // controls the impression report below.
                    mShowedAd = mMediationMgr.showAd(
                        mediationConfig.getPlacement(),
                        requireView().findViewById(R.id.fl_ad)
                    )
                    // The impression is reported only for an ad that showAd did show.
                    if (mShowedAd) mMediationMgr.report(
                        mediationConfig.getPlacement(),
                        "impression",
                        TimeOffsetHelper.getServerTimeOffset(),
                        0
                    )
                }
            }
        })

        // Whether the daily-withdraw block is visible is decided once, when the view is created.
        val layoutDailyWithdraw = requireView().findViewById<View>(R.id.layout_daily_withdraw)
        ViewUtils.setVisible(
            layoutDailyWithdraw,
            ServiceFactory.getInstance().getService(CoolingRule::class.java).isDailyWithdrawVisible()
        )
        // 提取现金按钮点击事件
        requireView().findViewById<TextView>(R.id.tv_take_cash)
            .setOnClickListener {
                ClickTracker.trackClick(it)
                Analytics.instance.trackEvent("cash_out")
                // The "mine" tag is the source; onDailyWithdrawResult below ignores results from
                // any other source.
                mDailyWithdrawMgr.withdraw("mine")
            }
        mDailyWithdrawMgr.addListener(this, object : DailyWithdrawListener {
            override fun onDailyCoinLoaded(dailyCoinBean: DailyCoinBean) {
                setDailyWithdrawData(dailyCoinBean)
            }

            override fun onDailyWithdrawResult(dailyWithdrawBean: DailyWithdrawBean, from: String) {
                if (!TextUtils.equals(from, "mine")) return
                // Status 0 opens the shortfall alert with threshold and current coins, 1 opens the
                // withdraw alert with the money amount, and 2 opens the success alert. Other
                // statuses open nothing, and null numbers become 0. When the fragment has no
                // context, the application context is used.
                when (dailyWithdrawBean.status) {
                    0 -> {
                        DailyWithdrawShortAlert.start(
                            context ?: ServiceFactory.getApplication(),
                            dailyWithdrawBean.threshold_coin ?: 0,
                            dailyWithdrawBean.daily_coin ?: 0
                        )
                    }

                    1 -> {
                        DailyWithdrawAlert.start(
                            context ?: ServiceFactory.getApplication(),
                            dailyWithdrawBean.money ?: 0.0f,
                            dailyWithdrawBean.threshold_coin ?: 0,
                            from
                        )
                    }

                    2 -> {
                        DailyWithdrawSuccessAlert.start(
                            context ?: ServiceFactory.getApplication(),
                            dailyWithdrawBean.threshold_coin ?: 0
                        )
                    }
                }
            }

            override fun onToMineFragment() {
                super.onToMineFragment()
            }
        })

    }

    /**
     * Sets the adapter's selected position to -1. It is called on resume and after a successful
     * withdrawal.
     */
    fun unSelectedWithdraw() {
        mMineWithdrawAdapter.setSelectedPosition(-1)
    }

    /**
     * Nothing is loaded lazily here; data is requested in onResume instead.
     */
    override fun onLazyLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
