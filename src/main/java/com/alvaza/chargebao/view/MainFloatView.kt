/*
 * Wiggles the whole view on a repeating timer and shows a done/total count from an InspireVideo.
 * The timer starts once the view has a positive size, either on attach or on the size change that
 * follows, and stops on detach.
 */
package com.alvaza.chargebao.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.core.MainFloatBinding
import app.core.RefreshTimer
import app.core.ServiceLocator
import com.alvaza.chargebao.bean.InspireVideo

internal class MainFloatView @JvmOverloads constructor(context: Context, attr: AttributeSet) :
    FrameLayout(context, attr) {

    val mBinding: MainFloatBinding = MainFloatBinding.inflate(LayoutInflater.from(context))

    val mDegree = 20.0f

    /**
     * Rotates 0, +20, -20, +20, -20 and back to 0 degrees within 500 ms.
     */
    val mAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
        this,
        "rotation",
        0.0f, mDegree, -mDegree, mDegree, -mDegree, 0f
    ).apply {
        duration = 500
        interpolator = LinearInterpolator()
    }

    var mTimer: RefreshTimer = ServiceLocator.getInstance().getService(RefreshTimer::class.java)
    var mHasGetCount: Boolean? = null

    init {
        addView(mBinding.root)
    }

    fun setCount(done: Int?, total: Int?) {
        // True while done differs from total, for example 2/5, and false at 5/5; it stays null
        // until setCount runs.
        mHasGetCount = done != total
        mBinding.tvInfo.text = "${done}/${total}"
    }

    fun startTimer() {
        // The old timer is stopped before one is fetched again and scheduled, so repeated calls
        // from attach and size changes do not leave an earlier schedule firing.
        mTimer.stop()
        mTimer = ServiceLocator.getInstance().getService(RefreshTimer::class.java)
        mTimer.schedule(0, 5000) {
            mAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mTimer.stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (width > 0 && height > 0) {
            startTimer()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            startTimer()
        }
    }

    fun bindVideo(video: InspireVideo?) {
        // A null video or null counts show 0/0.
        setCount(video?.done_times ?: 0, video?.total_times ?: 0)
    }
}
