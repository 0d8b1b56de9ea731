package app.core

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity

/** A screen that shows the lucky wheel page: LuckJS reaches it through this. */
interface WheelView {
    fun getCurrentActivity(): FragmentActivity?
    fun getWebView(): WebView
    fun showAlert(type: Int, block: () -> Unit)
}
