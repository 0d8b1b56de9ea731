// The views of activity_web that BigWheelActivity reads, in place of the retired Kotlin Android
// Extensions plugin.
package kotlinx.android.synthetic.main.activity_web

import android.app.Activity
import android.webkit.WebView
import android.widget.FrameLayout
import com.alvaza.chargebao.view.MyToolbar
import com.alvaza.chargepal.R

val Activity.webview: WebView get() = findViewById(R.id.webview)
val Activity.fl_root: FrameLayout get() = findViewById(R.id.fl_root)
val Activity.my_toolbar: MyToolbar get() = findViewById(R.id.my_toolbar)
