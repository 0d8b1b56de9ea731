/*
 * Robolectric tests of the launch path and the home screen. They cover the splash with its
 * agreement guide, MainActivity's tabs, float button and exit ad, and the tool animation that ends
 * on the complete page. Time moves only when a test idles the main looper for a chosen duration.
 * Started activities are read from the application's queue with next, name and drain, and reading
 * consumes them. answerGuide builds the splash and the guide it starts, answers the guide, and
 * hands the guide's result code back to the splash. openAnimation pauses the frame clock, so the
 * @After hook must unpause it.
 */
package com.alvaza.chargebao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.core.AdListener
import app.core.AdManager
import app.core.BigWheelFragment
import app.core.ChargeManager
import app.core.CurrentActivityHolder
import app.core.MediationConfig
import app.core.PreferenceHelper
import app.core.ServiceFactory
import com.airbnb.lottie.LottieTask
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargebao.main.alert.AgreementGuideAlert
import com.alvaza.chargebao.main.anim.CompletePageActivity
import com.alvaza.chargebao.main.anim.CourseAnimActivity
import com.talletra.app.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.Executor

/** The splash, the home screen's frame and the tool animation, against the backend and ad stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SplashMainTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** The animation tests pause the frame clock, which stays paused for later tests unless undone. */
    @After fun framesRunAgain() = ShadowChoreographer.setPaused(false)

    /**
     * idle() with no argument runs only the tasks already due. idle(5000) also moves the looper
     * clock five seconds so delayed posts fire.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    /**
     * Gives the short class name, for example a.b.MainActivity becomes MainActivity. Returns null
     * when there is no intent or no component.
     */
    private fun name(intent: Intent?) = intent?.component?.className?.substringAfterLast('.')
    /**
     * Consumes the whole start queue and keeps only the starts with that short name. Starts of
     * other classes are dropped, not left for later.
     */
    private fun drain(name: String) = generateSequence { next() }.filter { name(it) == name }.toList()

    /**
     * Grants both permissions before the splash runs, so the app's permission checks pass.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Starts the splash on first launch and answers the agreement guide with the view given. */
    private fun answerGuide(button: Int?, intent: Intent = Intent()): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // On a first launch, the guide must be the newest start. !! fails the test if nothing was
        // started.
        val guide = next()!!
        assertEquals("AgreementGuideAlert", name(guide))
        val alert = Robolectric.buildActivity(AgreementGuideAlert::class.java, guide).setup().get()
        // A null button means pressing back instead of clicking.
        if (button == null) alert.onBackPressed() else alert.findViewById<View>(button).performClick()
        assertTrue(alert.isFinishing)
        // The two activities are built separately, so the guide's result code is delivered to the
        // splash by hand.
        shadowOf(splash).receiveResult(guide, shadowOf(alert).resultCode, null)
        return splash
    }

    @Test
    fun agreeingWithASceneOpensTheToolAnimationAboveMain() {
        grant()
        Backend.token()
        // The scene extra clean is set here; below, the course animation is asserted to have type
        // 3.
        val splash = answerGuide(R.id.tv_agree, Intent().putExtra("intent_extra_scene", "clean"))
        assertTrue(PreferenceHelper.getBoolean("agreement_guide_key", false))
        idle()
        // The splash ad shows in its frame for five seconds, then the launch goes on.
        assertEquals("广告", (splash.findViewById<ViewGroup>(R.id.fl_ad).getChildAt(0) as TextView).text)
        // Nothing is started while the ad is showing.
        assertNull(next())
        idle(5000)
        // The queue yields the newest start first, so the list is reversed to get start order:
        // MainActivity, then CourseAnimActivity above it.
        val started = generateSequence { next() }.toList().reversed()
        assertEquals(listOf("MainActivity", "CourseAnimActivity"), started.map { name(it) })
        // The extra is read with a default of 0, so a missing extra fails the check for 3.
        assertEquals(3, started[1].getIntExtra("course_anim_type", 0))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun decliningOrBackingOutOfTheGuideClosesTheApp() {
        grant()
        // Both the decline button and back (null) are tried, each on a fresh splash.
        for (answer in listOf(R.id.tv_un_agree, null)) {
            val splash = answerGuide(answer)
            assertTrue(splash.isFinishing)
            assertFalse(PreferenceHelper.getBoolean("agreement_guide_key", false))
            // Six seconds outlasts the five-second ad wait, so a launch that went on anyway would
            // have started something.
            idle(6000)
            assertNull(next())
        }
    }

    @Test
    fun tabsSwitchPagesTheFloatButtonOpensTheVideoAlertAndBackShowsTheExitAd() {
        Backend.token()
        // visible() attaches the window, so clicks and layout behave as they do on screen.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        val main = controller.get()
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)
        val tabs = main.findViewById<ViewGroup>(R.id.layout_tab)
        assertEquals(4, tabs.childCount)
        // The tabs are clicked out of order, so each check proves that click and not the previous
        // position.
        for (tab in listOf(3, 1, 2, 0)) {
            tabs.getChildAt(tab).performClick()
            idle()
            assertEquals(tab, pager.currentItem)
        }
        // Index 3 of the fragment list is expected to be MineFragment.
        assertTrue(main.supportFragmentManager.fragments[3] is MineFragment)
        // newIntent delivers a second intent to the running activity. With extra_to_index 2, page
        // 2 and tab 2 become selected.
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("extra_to_index", 2))
        idle()
        assertEquals(2, pager.currentItem)
        assertTrue(tabs.getChildAt(2).isSelected)

        val float = main.findViewById<View>(R.id.view_float)
        // The count text can sit anywhere under the float view. 0/10 is waited for before the
        // first click.
        Backend.idleUntil { withText(float, "0/10") }
        float.performClick()
        // Only the gold extra's range, 60 to 99, is asserted. single() checks that one click
        // starts exactly one alert.
        assertTrue(drain("HomeTakeCashAlert").single().getIntExtra("gold", 0) in 60..99)
        val charge = ServiceFactory.getInstance().getService(ChargeManager::class.java)
        // Ten increments bring the count to its limit, so the next click starts nothing and shows
        // the limit toast.
        repeat(10) { charge.increaseInspireDoneTimes() }
        float.performClick()
        assertTrue(drain("HomeTakeCashAlert").isEmpty())
        assertEquals("视频观看次数已达上限", ShadowToast.getTextOfLatestToast())

        val shown = ArrayList<String>()
        // Impressions are recorded by ad key, so the test can check that a back press shows
        // exactly the exit ad.
        CurrentActivityHolder.getInstance().getService(AdManager::class.java).addListener(object : AdListener {
            override fun onAdImpression(iMediationConfig: MediationConfig, o: Any?) { shown.add(iMediationConfig.adKey) }
        })
        main.onBackPressed()
        idle()
        assertEquals(listOf("page_ad_exit"), shown)
    }

    @Test
    fun withScratchSwitchedOffItsTabIsGoneAndTheWheelTabOpensTheWheel() {
        // The rule is stored before MainActivity reads it. With scratch_enabled 0, that tab is
        // left out and three tabs remain.
        PreferenceHelper.putString("cooling_rule", "{\"scratch_enabled\":0}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val tabs = main.findViewById<ViewGroup>(R.id.layout_tab)
        // Each tab's second child holds its label.
        assertEquals(listOf("充电赚", "转盘赚", "钱包"), (0 until tabs.childCount).map { ((tabs.getChildAt(it) as ViewGroup).getChildAt(1) as TextView).text })
        tabs.getChildAt(1).performClick()
        idle()
        assertEquals(1, main.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        assertTrue(main.supportFragmentManager.fragments[1] is BigWheelFragment)
    }

    /**
     * Recursive search that is true when v or any descendant is a TextView with exactly that text.
     */
    private fun withText(v: View, text: String): Boolean =
        v is TextView && v.text.toString() == text || v is ViewGroup && (0 until v.childCount).any { withText(v.getChildAt(it), text) }

    /**
     * Opens the home screen, so the result ad is loaded, then the animation of battery saving; frames follow the clock.
     * Lottie reads the animation file at once instead of on its own thread, so the frames start with the clock.
     */
    private fun openAnimation() = Robolectric.buildActivity(MainActivity::class.java).setup().let {
        // Idling first lets the home screen finish its startup work before the animation is
        // started over it.
        idle()
        LottieTask.EXECUTOR = Executor { it.run() }
        ShadowChoreographer.setPaused(true)
        // Type 2 is started from main. Its intent is then drained and built, and single() fails if
        // it was started zero times or twice.
        CourseAnimActivity.start(it.get(), 2)
        Robolectric.buildActivity(CourseAnimActivity::class.java, drain("CourseAnimActivity").single()).setup()
    }

    @Test
    fun theAnimationPlaysThenTheResultAdThenOpensTheCompletePageOnce() {
        val controller = openAnimation()
        val anim = controller.get()
        assertEquals("超级省电", anim.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("正在扫描耗电应用…", anim.findViewById<TextView>(R.id.tv_anim_hint).text)
        // Eighteen 100 ms steps move the clock 1.8 s, which is past the hint change but before the
        // complete page starts.
        repeat(18) { idle(100) }
        assertEquals("正在优化电池使用…", anim.findViewById<TextView>(R.id.tv_anim_hint).text)
        assertTrue(drain("CompletePageActivity").isEmpty())
        // The result ad shows and closes, and the page comes back from under it.
        repeat(15) { idle(100) }
        // Pause then resume stands for the page coming back after the ad. Only then is the
        // complete page started, once.
        controller.pause().resume()
        val done = drain("CompletePageActivity").single()
        // The type 2 given to the animation is carried through to the complete page's intent.
        assertEquals(2, done.getIntExtra("type", 0))
        assertTrue(anim.isFinishing)
        val page = Robolectric.buildActivity(CompletePageActivity::class.java, done).setup().get()
        assertEquals("超级省电完成", page.findViewById<TextView>(R.id.tv_result).text)
    }

    @Test
    fun backDuringTheAnimationShowsTheAdAndThenFinishesInsteadOfGoingOn() {
        val controller = openAnimation()
        // Back does not finish the page at once: the ad shows first.
        controller.get().onBackPressed()
        assertFalse(controller.get().isFinishing)
        // The ad covers the page, and the page comes back before the ad reports its close.
        controller.pause().resume()
        // Four seconds let the ad report its close. The page then finishes without starting the
        // complete page.
        idle(4000)
        assertTrue(controller.get().isFinishing)
        assertTrue(drain("CompletePageActivity").isEmpty())
    }
}
