// Stand-in for the live-wallpaper renderer (not served): applying the wallpaper succeeds at once,
// tells the registered callbacks, and opens the page it was asked to go to.
package app.core

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner

interface RendererType {
    fun registerCallback(owner: LifecycleOwner, callback: ResultCallback)
    fun navigateTo(target: Class<out Activity>)
    fun applyWallpaper(activity: Activity)
}

interface RendererFactory

class RendererImpl : RendererType {
    private val callbacks = ArrayList<ResultCallback>()
    private var target: Class<out Activity>? = null
    var applied = false
        private set

    override fun registerCallback(owner: LifecycleOwner, callback: ResultCallback) {
        callbacks.add(callback)
    }

    override fun navigateTo(target: Class<out Activity>) {
        this.target = target
    }

    override fun applyWallpaper(activity: Activity) {
        applied = true
        target?.let { activity.startActivity(Intent(activity, it)) }
        callbacks.toList().forEach { it.onResult(true) }
    }
}
