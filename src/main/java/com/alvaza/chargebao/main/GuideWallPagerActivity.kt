/*
 * Shows the wallpaper guide screen with an enter button and a close button. A result callback
 * registered with the renderer service ends the screen with RESULT_OK once the wallpaper is
 * applied successfully. Enter asks the renderer service to navigate to MainActivity and apply the
 * wallpaper, closes the "show" trace opened in initViews, marks the app as not in the foreground,
 * and finishes. Close finishes with RESULT_OK straight away. Back does nothing.
 */
package com.alvaza.chargebao.main

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.core.AppContextHolder
import app.core.BaseActivity
import app.core.ClickTracker
import app.core.EventBus
import app.core.GuideWallpaperBinding
import app.core.LogicManager
import app.core.RendererType
import app.core.ResultCallback
import app.core.TraceLogger
import com.alvaza.chargepal.R

class GuideWallPagerActivity : BaseActivity(R.layout.activity_guide_wallpaper) {
    private lateinit var binding: GuideWallpaperBinding
    private var wallpaperMgr: RendererType = AppContextHolder.getInstance().getService(RendererType::class.java)
    private var resultCallback: ResultCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuideWallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        TraceLogger.begin("show")
        // The callback is kept in a field, so the activity holds it for its whole life.
        resultCallback = object : ResultCallback {
            override fun onResult(isSuccess: Boolean) {
                // A failed result leaves the screen open, so the user can still press enter or
                // close.
                if (isSuccess) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        resultCallback?.let { wallpaperMgr.registerCallback(this, it) }
        binding.enterButton.setOnClickListener { v ->
            ClickTracker.track(v)
            TraceLogger.begin("click")
            wallpaperMgr.navigateTo(MainActivity::class.java)
            wallpaperMgr.applyWallpaper(this)
            // The "show" trace began in initViews ends only on this path.
            TraceLogger.end("show")
            val logicManager = EventBus.getInstance().getService(LogicManager::class.java)
            // This is cleared here before finishing. MainActivity.onResume sets it back to true.
            logicManager.setForeground(false)
            finish()
        }
        binding.closeButton.setOnClickListener { v: View ->
            ClickTracker.track(v)
            // Close reports the same RESULT_OK as a successful wallpaper result.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // Back is disabled on the guide page
    override fun onBackPressed() {
    }
}
