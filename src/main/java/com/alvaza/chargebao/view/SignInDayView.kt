/*
 * One day cell of the sign-in strip: a background, a day number and an icon, plus an icon wiggle
 * repeated by a timer between startLoop and stopLoop. When the context is an AppCompatActivity,
 * its ON_DESTROY stops the loop and removes the observer.
 */
package com.alvaza.chargebao.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.RefreshTimer
import app.core.ServiceLocator
import app.core.SignInDayBinding

internal class SignInDayView @JvmOverloads constructor(context: Context, attr: AttributeSet) :
    FrameLayout(context, attr) {

    val mBinding: SignInDayBinding = SignInDayBinding.inflate(LayoutInflater.from(context)).apply {
        addView(root)
    }

    /**
     * The observer is added before mAnimator and mTimer are initialised; this holds because it
     * touches them only on ON_DESTROY, which the catch-up dispatch in addObserver does not
     * deliver.
     */
    init {
        (context as? AppCompatActivity)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (this@SignInDayView.context as AppCompatActivity).lifecycle.removeObserver(this)
                    stopLoop()
                }
            }

        })
    }

    val mDegree = 20.0f

    /**
     * Only the icon rotates, not the cell, so the background and number stay still.
     */
    val mAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
        mBinding.icon,
        "rotation",
        0.0f, mDegree, -mDegree, mDegree, -mDegree, 0f
    ).apply {
        duration = 500
        interpolator = LinearInterpolator()
    }

    var mTimer: RefreshTimer = ServiceLocator.getInstance().getService(RefreshTimer::class.java)

    fun startLoop() {
        mTimer.stop()
        mTimer = ServiceLocator.getInstance().getService(RefreshTimer::class.java)
        // Each timer tick restarts the 500 ms wiggle.
        mTimer.schedule(0, 3000) {
            mAnimator.start()
        }
    }

    fun stopLoop() {
        mTimer.stop()
        // Cancelling also stops a wiggle that is mid-swing.
        mAnimator.cancel()
    }

    fun setBackground(@DrawableRes bg: Int) {
        mBinding.root.setBackgroundResource(bg)
    }

    fun setDay(day: Int) {
        mBinding.tvNum.text = day.toString()
    }

    fun setIcon(icon: Int) {
        mBinding.icon.setImageResource(icon)
    }
}
