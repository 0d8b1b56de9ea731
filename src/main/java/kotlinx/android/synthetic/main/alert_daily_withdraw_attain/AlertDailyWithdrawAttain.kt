// The views of alert_daily_withdraw_attain that DailyWithdrawAttainAlert reads, in place of the
// retired Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.alert_daily_withdraw_attain

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvaza.chargepal.R

val Activity.rl_ad: RelativeLayout get() = findViewById(R.id.rl_ad)
val Activity.tv_tips: TextView get() = findViewById(R.id.tv_tips)
val Activity.tv_make_gold: TextView get() = findViewById(R.id.tv_make_gold)
