/*
 * A floating bubble that bobs up and down and shows either a coin count or a red package label.
 * Its animator is built in init and, when the context is a LifecycleOwner, driven by the host's
 * lifecycle: started on ON_START, cancelled on ON_STOP, cancelled and unregistered on ON_DESTROY.
 * updateContent and setText only change views of the inflated binding.
 */
package com.alvaza.chargebao.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.AnimatorUtils
import core.BubbleBinding
import app.core.ViewUtils
import app.core.dpToPx
import com.alvaza.chargepal.R

internal class BubbleView @JvmOverloads constructor(context: Context, attr: AttributeSet) :
    FrameLayout(context, attr) {

    var mAnim: ValueAnimator? = null

    var bubbleBinding: BubbleBinding = BubbleBinding.inflate(LayoutInflater.from(context)).also {
        addView(it.root)
    }

    init {
        // The animator swings translationY from -8dp to +8dp and back, 2000 ms each way, with no
        // end.
        val distance = 8.dpToPx * 1.0f
        mAnim = ValueAnimator.ofFloat(-distance, distance).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                translationY = it.animatedValue as Float
            }
        }

        (context as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // A hidden view does not start; stop and destroy still end its animation.
                if (visibility != VISIBLE && event == Lifecycle.Event.ON_START) {
                    return
                }
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        startAnimation()
                    }

                    Lifecycle.Event.ON_STOP -> {
                        stopAnimation()
                    }

                    Lifecycle.Event.ON_DESTROY -> {
                        // Removing the observer here drops the lifecycle's reference to this view
                        // once the host is gone.
                        AnimatorUtils.cancel(mAnim)
                        source.lifecycle.removeObserver(this)
                    }

                    else -> {

                    }
                }
            }
        })
    }

    fun startAnimation() {
        mAnim?.apply {
            // Seeking to a random time within one 2000 ms run offsets the phase, so each start
            // resumes the bob at a different height instead of always at -8dp.
            currentPlayTime = (Math.random() * duration).toLong()
            start()
        }
    }

    fun stopAnimation() {
        mAnim?.cancel()
    }

    fun updateContent(type: Int, coin: Int) {
        // type 1 or 2 shows the gold count and bean icon. Any other value hides the count and
        // shows the red package icon.
        val isGold = type == 1 || type == 2
        bubbleBinding.tvGold.apply {
            ViewUtils.setVisible(this, isGold)
            text = coin.toString()
        }
        bubbleBinding.tvText.text = when (type) {
            1 -> "领金币"
            2 -> "限时金币"
            else -> "现金红包"
        }
        bubbleBinding.icon.setImageResource(if (isGold) R.drawable.ic_gold_bean else R.drawable.ic_red_package)
    }

    /**
     * Writes into tvGold, the count view, not tvText, and leaves its visibility as updateContent
     * last set it.
     */
    fun setText(text: String) {
        bubbleBinding.tvGold.text = text
    }
}
