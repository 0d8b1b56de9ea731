/*
 * Tests the login, withdrawal record, daily alert, settings and about screens against a backend
 * started once for the class. Screens are built with Robolectric. When one screen starts another,
 * awaitStart hands back the intent it started, and the test builds the next activity from that
 * intent so the real extras reach it. Services are fetched by class through service, and
 * Backend.idleUntil waits on conditions that depend on network answers.
 */
package com.alvaza.chargebao

import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.ChargeManager
import app.core.LogConfig
import app.core.Logger
import app.core.AccountMgr
import app.core.WithdrawCallback
import app.core.WithdrawManager
import com.alvaza.chargebao.MineTest.Companion.awaitStart
import com.alvaza.chargebao.MineTest.Companion.bind
import com.alvaza.chargebao.MineTest.Companion.grant
import com.alvaza.chargebao.MineTest.Companion.idleFor
import com.alvaza.chargebao.MineTest.Companion.service
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargebao.main.alert.DailyWithdrawAttainAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawShortAlert
import com.alvaza.chargebao.main.alert.DailyWithdrawSuccessAlert
import com.alvaza.chargebao.main.setting.AboutActivity
import com.alvaza.chargebao.main.setting.SettingActivity
import com.alvaza.chargebao.main.webview.WebViewActivity
import com.alvaza.chargebao.main.withdraw.LoginActivity
import com.alvaza.chargebao.main.withdraw.WithdrawRecordActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WithdrawScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /**
     * Asks ChargeManager for its config and waits on the backend until the url block is set, so
     * the tests can read agreement URLs from it.
     */
    private fun loadConfig() {
        service(ChargeManager::class.java).requestChargeConfig(true)
        Backend.idleUntil { service(ChargeManager::class.java).url != null }
    }

    /**
     * Builds the WebViewActivity from the intent the app just started and runs it through setup,
     * so its WebView has loaded the URL given in the extras.
     */
    private fun openWeb(): WebViewActivity = Robolectric.buildActivity(WebViewActivity::class.java, awaitStart(WebViewActivity::class.java)).setup().get()

    @Test
    fun loginBindsWeChatByItsButtonAndOpensTheAgreement() {
        Backend.token()
        loadConfig()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Before the agreement is accepted, the wx button shows the toast checked below instead of
        // going on.
        login.findViewById<View>(R.id.ll_login_wx).performClick()
        assertEquals("请先同意以下协议", ShadowToast.getTextOfLatestToast())

        val agreement = login.findViewById<TextView>(R.id.tv_agreement)
        (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(agreement) }
        // That link is expected to open the yhxy URL from the config.
        assertEquals(service(ChargeManager::class.java).url!!.yhxy, shadowOf(openWeb().webView).lastLoadedUrl)

        bind(login, R.id.ll_login_wx)
        val account = service(AccountMgr::class.java)
        // Account info is fetched again, so isBound reflects what the backend holds after the
        // binding.
        account.requestAccountInfo()
        // Binding through the wx button is expected to mark account type 2 as bound and leave type
        // 1 unbound.
        Backend.idleUntil { account.isBound(2) }
        assertFalse(account.isBound(1))
    }

    @Test
    fun withdrawRecordsRefreshReplacesAndLoadMoreAppends() {
        Backend.token()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        bind(login, R.id.ll_login_zfb)
        grant(30000)
        var done = 0
        // Counts every result, success or not, so reaching 3 means each withdrawal has answered.
        service(WithdrawManager::class.java).add(object : WithdrawCallback {
            override fun onWithdrawOutResult(success: Boolean, money: String, reason: String?, type: Int, isShort: Boolean) { done++ }
        })
        // Three withdrawals of 1 on the backend give the three record rows checked below.
        repeat(3) { service(WithdrawManager::class.java).withdraw("1", 1, 1, login) }
        Backend.idleUntil { done == 3 }

        val records = Robolectric.buildActivity(WithdrawRecordActivity::class.java).setup().visible().get()
        val list = records.findViewById<RecyclerView>(R.id.recycle_view)
        val refresh = records.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The first page is expected to hold 2 of the 3 records.
        Backend.idleUntil { list.adapter!!.itemCount == 2 }
        refresh.autoRefresh()
        Backend.idleUntil { !refresh.isRefreshing }
        // A refresh reloads the first page and must not stack its rows on the old ones, so the
        // count stays 2 rather than 4.
        assertEquals("a refresh replaces the rows", 2, list.adapter!!.itemCount)
        refresh.autoLoadMore()
        Backend.idleUntil { !refresh.isLoading }
        idleFor(1)
        // idleFor lets the list lay out the appended row before its children are counted: 2 from
        // the first page plus 1 loaded gives 3.
        assertEquals("load-more appends and shows the rows", 3, list.childCount)

        val amount = list.getChildAt(0).findViewById<TextView>(R.id.tv_amount).text as Spanned
        assertEquals("￥1", amount.toString())
        assertEquals("已到账", list.getChildAt(0).findViewById<TextView>(R.id.tv_withdraw_status).text.toString())
        // The colour comes from another package's R class, and it must sit on the span over the
        // first character, the currency sign.
        assertEquals(records.getColor(com.alvaza.chargepal.R.color.black33), amount.getSpans(0, 1, ForegroundColorSpan::class.java)[0].foregroundColor)
    }

    @Test
    fun dailyAlertsLeadBackToEarning() {
        // A bare AppCompatActivity is enough to act as the host that starts each alert.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DailyWithdrawAttainAlert.start(host, 3000, 3200)
        val attain = Robolectric.buildActivity(DailyWithdrawAttainAlert::class.java, awaitStart(DailyWithdrawAttainAlert::class.java)).setup().get()
        // The tip text shows the second argument, 3200.
        assertEquals("今日已赚3200金币，可以提现啦", attain.findViewById<TextView>(R.id.tv_tips).text.toString())
        attain.findViewById<View>(R.id.tv_make_gold).performClick()
        // The default of -1 makes a missing extra fail the check; the button asks MainActivity for
        // index 0.
        assertEquals(0, awaitStart(MainActivity::class.java).getIntExtra("extra_to_index", -1))
        assertTrue(attain.isFinishing)

        DailyWithdrawShortAlert.start(host, 3000, 100)
        val short = Robolectric.buildActivity(DailyWithdrawShortAlert::class.java, awaitStart(DailyWithdrawShortAlert::class.java)).setup().get()
        short.findViewById<View>(R.id.tv_make_gold).performClick()
        // For the short alert only the start of MainActivity is checked, not its extras.
        awaitStart(MainActivity::class.java)
        assertTrue(short.isFinishing)

        DailyWithdrawSuccessAlert.start(host, 3000)
        val success = Robolectric.buildActivity(DailyWithdrawSuccessAlert::class.java, awaitStart(DailyWithdrawSuccessAlert::class.java)).setup().get()
        assertEquals("继续赚钱", success.findViewById<TextView>(R.id.tv_continue).text.toString())
        success.findViewById<View>(R.id.tv_continue).performClick()
        assertTrue(success.isFinishing)
    }

    @Test
    fun settingsRowsOpenTheAgreementsAndAbout() {
        Backend.token()
        loadConfig()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val urls = service(ChargeManager::class.java).url!!
        // Each settings row is paired with the config URL it should open, and the title check
        // picks the expected title by row.
        for ((row, url) in listOf(R.id.sv_user_agreement to urls.yhxy, R.id.sv_privacy to urls.ysxy)) {
            settings.findViewById<View>(row).performClick()
            val web = openWeb()
            assertEquals(url, shadowOf(web.webView).lastLoadedUrl)
            assertEquals(if (row == R.id.sv_privacy) "隐私政策" else "用户协议", web.findViewById<TextView>(R.id.tv_title).text.toString())
        }
        settings.findViewById<View>(R.id.sv_about).performClick()
        awaitStart(AboutActivity::class.java)
    }

    @Test
    fun aboutShowsTheVersionAndQuickTapsShowBuildInfoThenSwitchTheLocalLogOn() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The version name is shown with a v prefix.
        assertEquals("v1.0.3", about.findViewById<TextView>(R.id.tv_app_version).text.toString())
        val logo = about.findViewById<View>(R.id.iv_app_logo)
        // Six clicks in a row, with no clock advance between them, bring up the build info toast.
        repeat(6) { logo.performClick() }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("vesionCode:3\nversionName:1.0.3"))
        assertFalse(LogConfig.isLocalEnabled())
        // Three more clicks, nine in all, switch local logging on.
        repeat(3) { logo.performClick() }
        assertTrue(LogConfig.isLocalEnabled())
        Logger.log("about", "on")
        // With logging on, Logger.log writes the tag and message as "tag: message" into local.log
        // in the app's files directory.
        assertTrue(File(about.filesDir, "local.log").readText().contains("about: on"))
    }
}
