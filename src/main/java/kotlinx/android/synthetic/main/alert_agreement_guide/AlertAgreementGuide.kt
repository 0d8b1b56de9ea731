// The views of alert_agreement_guide that AgreementGuideAlert reads, in place of the retired Kotlin
// Android Extensions plugin.
package kotlinx.android.synthetic.main.alert_agreement_guide

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.alvaza.chargepal.R

val Activity.web_view: WebView get() = findViewById(R.id.web_view)
val Activity.tv_agreement: TextView get() = findViewById(R.id.tv_agreement)
val Activity.tv_agree: TextView get() = findViewById(R.id.tv_agree)
val Activity.tv_un_agree: TextView get() = findViewById(R.id.tv_un_agree)
