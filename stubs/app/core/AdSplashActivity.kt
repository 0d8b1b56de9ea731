// Stand-in for the ad SDK's splash screen base: it asks for the permissions, shows the splash ad
// in the subclass's container for the timeout, then hands the launch back to the subclass.
package app.core

import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

abstract class AdSplashActivity : AppCompatActivity() {
    abstract fun handleLaunch()
    abstract fun getAdSlotId(): String
    abstract fun getAdContainer(): FrameLayout
    abstract fun getPermissions(): Array<String>?
    abstract fun getTimeout(): Long
    abstract fun getPermissionRationale(): String
    abstract fun onPermissionsGranted(denyList: List<String>?)
    abstract fun onPermissionsDenied(grantedList: List<String>?)
    abstract fun loadPageAds()
    abstract fun openNextPage()

    open fun getAdType(): String = "splash"

    fun checkPermissions() {
        val permissions = getPermissions() ?: emptyArray()
        val denied = PermissionUtils.findDenied(this, *permissions)
        if (denied.isEmpty()) onPermissionsGranted(denied) else requestPermissions(denied.toTypedArray(), PERMISSIONS)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSIONS) return
        val denied = PermissionUtils.findDenied(this, *(getPermissions() ?: emptyArray()))
        if (denied.isEmpty()) {
            onPermissionsGranted(denied)
        } else {
            Toast.makeText(this, getPermissionRationale(), Toast.LENGTH_LONG).show()
            onPermissionsDenied(getPermissions()?.filter { it !in denied })
        }
    }

    /** Shows the splash ad, if one loaded, for the timeout; then the page ads load and the launch goes on. */
    fun continueLaunch() {
        val adManager = CurrentActivityHolder.getInstance().getService(AdManager::class.java)
        val shown = adManager.showView(getAdSlotId(), getAdContainer())
        Handler(Looper.getMainLooper()).postDelayed({
            loadPageAds()
            handleLaunch()
        }, if (shown) getTimeout() else 0)
    }

    private companion object {
        const val PERMISSIONS = 1001
    }
}
