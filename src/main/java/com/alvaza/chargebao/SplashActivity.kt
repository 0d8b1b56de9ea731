/*
 * Runs the splash screen: it shows the splash layout, requests the splash ad, and on first run
 * opens the agreement guide for a result before checking permissions. Accepting the guide stores a
 * preference flag and moves on to the permission check; declining closes the screen. Whether
 * permissions are granted or denied, the flow continues through continueLaunch. When handleLaunch
 * runs, it either finishes early when LaunchModel says to skip, or opens MainActivity and, for a
 * scene extra with both permissions held, a course animation on top.
 */
package com.alvaza.chargebao

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import app.core.AdManager
import app.core.AdSplashActivity
import app.core.ChargeManager
import app.core.CurrentActivityHolder
import app.core.EventBus
import app.core.LaunchModel
import app.core.PermissionUtils
import app.core.PreferenceHelper
import app.core.SceneMapper
import app.core.ServiceFactory
import com.alvaza.chargebao.main.MainActivity
import com.alvaza.chargebao.main.alert.AgreementGuideAlert
import com.alvaza.chargebao.main.anim.CompletePageActivity
import com.alvaza.chargebao.main.anim.CourseAnimActivity
import com.alvaza.chargepal.R

class SplashActivity : AdSplashActivity() {
    /**
     * Once this flag is true, onCreate skips the guide and goes straight to checkPermissions.
     */
    private val agreementGuideKey = "agreement_guide_key"
    /**
     * Matches the guide's result in onActivityResult, where the parameter of the same name forces
     * the this.requestCode qualifier.
     */
    private val requestCode = 100

    override fun handleLaunch() {
        val launchModel = EventBus.getInstance().getService(LaunchModel::class.java)
        // On skip, the charge manager is cleared and the activity closes without opening
        // MainActivity.
        if (launchModel.shouldSkip(intent)) {
            ServiceFactory.getInstance().getService(ChargeManager::class.java).clear()
            finish()
            return
        }
        // MainActivity starts first, so any course animation started below opens above it.
        startActivity(Intent(this, MainActivity::class.java))
        // A null intent or missing extra becomes an empty string and fails the check below; a
        // scene extra with storage denied opens only MainActivity.
        val extra = intent?.getStringExtra("intent_extra_scene") ?: ""
        if (!TextUtils.isEmpty(extra) &&
            PermissionUtils.findDenied(this, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).isEmpty()
        ) {
            // The shared static source field is set before the animation for the mapped scene type
            // starts.
            CompletePageActivity.source = "alert"
            CourseAnimActivity.startWithScene(this, SceneMapper.toAnimType(extra), extra)
        }
        finish()
    }

    override fun getAdSlotId(): String = "splash_ad"

    override fun getAdContainer(): FrameLayout = findViewById(R.id.fl_ad)

    override fun getPermissions(): Array<String>? = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun getTimeout(): Long  = 5000

    override fun getPermissionRationale(): String =
        "应用缺少必要的权限！\n *电话 \n *存储空间 \n请在设置里点击\"权限\"，打开所需要的权限。"

    /**
     * Both outcomes continue the launch the same way, so a denial does not block the app.
     */
    override fun onPermissionsGranted(denyList: List<String>?) = openNextPage()

    override fun onPermissionsDenied(grantedList: List<String>?) = openNextPage()

    override fun loadPageAds() {
        val adManager = CurrentActivityHolder.getInstance().getService(AdManager::class.java)
        adManager.loadAd("page_ad_senior_signin", "splash")
        adManager.loadAd("page_ad_reward_video", "splash")
        adManager.loadAd("page_ad_charge_receive", "splash")
    }

    override fun openNextPage() {
        continueLaunch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored after the super call.
        if (requestCode != this.requestCode) return
        if (resultCode == RESULT_OK) {
            // Only an OK result stores the flag; any other result closes the splash, so the guide
            // shows again next launch.
            PreferenceHelper.putBoolean(agreementGuideKey, true)
            checkPermissions()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val adManager = CurrentActivityHolder.getInstance().getService(AdManager::class.java)
        // The splash ad request goes out before the guide or permission check starts.
        adManager.loadAd(getAdSlotId(), getAdType())
        // 首启动引导
        if (!PreferenceHelper.getBoolean(agreementGuideKey, false)) {
            try {
                startActivityForResult(
                    Intent(this, AgreementGuideAlert::class.java),
                    this.requestCode
                )
            } catch (e: Exception) {
            }
        } else {
            checkPermissions()
        }
    }

}
