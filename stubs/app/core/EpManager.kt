// Stand-in for the mini-app SDK's entry (not served): a task's jump URL is handed to the system to
// open, and the result is reported back.
package app.core

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

interface ResultListener {
    fun onStatus(result: Int)
    fun onResult(success: Boolean, message: String)
}

class EpManager {
    private var callback: ResultListener? = null

    fun setCallback(listener: ResultListener) {
        callback = listener
    }

    fun openJumpUrl(activity: AppCompatActivity, url: String?) {
        if (url.isNullOrEmpty()) {
            callback?.onResult(false, "打开失败")
            return
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            callback?.onStatus(1)
            callback?.onResult(true, url)
        } catch (e: ActivityNotFoundException) {
            callback?.onResult(false, "打开失败")
        }
    }
}
