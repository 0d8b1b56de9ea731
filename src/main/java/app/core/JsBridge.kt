package app.core

import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import com.alvaza.chargebao.main.alert.TakeGoldAlert

/** The scratch card page's "scratch" interface, as LuckJS is the lucky wheel's. */
class JsBridge(private var fragment: ScratchFragment?) {
    @JavascriptInterface
    fun getBaseUrl(): String = AppConfig.getBaseUrl()

    @JavascriptInterface
    fun getToken(): String? = ServiceFactory.getInstance().getService(AccountMgr::class.java).getAccessToken()

    /** A scratched card won gold: the take-gold alert offers it, and its double. */
    @JavascriptInterface
    fun showDialog(gold: Int, exchangeGold: Int) {
        val activity = fragment?.activity as? AppCompatActivity ?: return
        activity.runOnUiThread {
            TakeGoldAlert.launch(activity, gold, true, AdType.DOUBLE_TYPE, 4, exchangeGold, "scratch", AdType.SCRATCH_TYPE)
        }
    }

    @JavascriptInterface
    fun appReturn() {
        val fragment = fragment ?: return
        fragment.activity?.runOnUiThread { fragment.goBack() }
    }

    fun detach() {
        fragment = null
    }
}
