// The views of alert_simulation_charge_end that ChargeEndAlert reads, in place of the retired Kotlin
// Android Extensions plugin.
package kotlinx.android.synthetic.main.alert_simulation_charge_end

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvaza.chargepal.R

val Activity.fl_ad: RelativeLayout get() = findViewById(R.id.fl_ad)
val Activity.tv_amount: TextView get() = findViewById(R.id.tv_amount)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
val Activity.tv_take: TextView get() = findViewById(R.id.tv_take)
