/*
 * Draws a ring with a progress arc on top and can loop that arc endlessly. progress is a sweep
 * angle in degrees; setProgress stores it and requests a redraw, and the looping animator feeds
 * its values through setProgress. The view keeps its last positive size and draws nothing before
 * it has one.
 */
package com.alvaza.chargebao.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.AnimatorUtils
import app.core.dpToPx

/**
 * 充电的进度条
 */
internal class ChargeCircleProgressBar(context: Context, attr: AttributeSet) :
    View(context, attr) {

    private val strokeWidth: Float = 4.dpToPx
    private val mBackgroundPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFCE7809.toInt()
            style = Paint.Style.STROKE
            strokeWidth = this@ChargeCircleProgressBar.strokeWidth
        }
    }

    private val mPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.GREEN
            style = Paint.Style.STROKE
            strokeWidth = this@ChargeCircleProgressBar.strokeWidth * 0.8f
            strokeCap = Paint.Cap.ROUND
        }
    }

    private var viewWidth = 0
    private var viewHeight = 0

    private var progress: Float = 0f

    fun setProgress(progress: Float) {
        this.progress = progress
        // postInvalidate lets this be called off the main thread as well.
        postInvalidate()
    }

    /**
     * Sweeps 0 to 350 degrees at a constant rate and jumps back to 0 on each repeat, so the arc
     * never closes into a full ring.
     */
    private var animator: ValueAnimator = ValueAnimator.ofFloat(0f, 350f).apply {
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            setProgress(it.animatedValue as Float)
        }
    }

    init {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    (this@ChargeCircleProgressBar.context as LifecycleOwner).lifecycle.removeObserver(this)
                    cancelAnimation()
                }
            }

        })
    }

    fun cancelAnimation() {
        AnimatorUtils.cancel(animator)
    }

    fun startAnimation(duration: Long) {
        // A call while the loop is already running is ignored, new duration included; a duration
        // of 0 or less starts nothing.
        if (!animator.isStarted && !animator.isRunning && duration > 0L) {
            animator.duration = duration
            animator.start()
        }
    }

    fun reset() {
        animator.cancel()
        // Setting 0 hides the arc, since onDraw draws it only when progress is above 0.
        setProgress(0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (viewWidth <= 0 || viewHeight <= 0) {
            return
        }

        // 绘制背景圆环
        val radius = (viewWidth / 2f) - (strokeWidth / 2)
        val cx = viewWidth / 2f
        val cy = viewHeight / 2f
        canvas.drawCircle(cx, cy, radius, mBackgroundPaint)

        // 绘制进度
        if (progress > 0) {
            canvas.drawArc(
                strokeWidth / 2, strokeWidth / 2, viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2,
                -90f, progress, false, mPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            viewWidth = w
            viewHeight = h
        }
    }
}
