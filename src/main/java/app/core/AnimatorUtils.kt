package app.core

import android.animation.Animator

object AnimatorUtils {
    /** Stops the animator where it is; nothing for null. */
    fun cancel(animator: Animator?) {
        animator?.cancel()
    }
}
