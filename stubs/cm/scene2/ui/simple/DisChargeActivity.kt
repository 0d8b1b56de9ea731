// Stand-in for the cm scene library's discharge page (not served): it opens the main screen.
package cm.scene2.ui.simple

import android.content.Context
import android.content.Intent
import com.alvaza.chargebao.main.MainActivity

object DisChargeActivity {
    @JvmStatic fun start(context: Context, fromAnim: Boolean, extra: Any?) {
        context.startActivity(Intent(context, MainActivity::class.java))
    }
}
