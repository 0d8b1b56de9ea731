// The views of alert_daily_withdraw that DailyWithdrawAlert reads, in place of the retired Kotlin
// Android Extensions plugin.
package kotlinx.android.synthetic.main.alert_daily_withdraw

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvaza.chargebao.view.TakeCashView
import com.alvaza.chargepal.R

val Activity.rl_ad: RelativeLayout get() = findViewById(R.id.rl_ad)
val Activity.tv_withdraw_zfb: TextView get() = findViewById(R.id.tv_withdraw_zfb)
val Activity.tv_withdraw_wx: TextView get() = findViewById(R.id.tv_withdraw_wx)
val Activity.tv_tips: TextView get() = findViewById(R.id.tv_tips)
val Activity.tv_subtitle: TextView get() = findViewById(R.id.tv_subtitle)
val Activity.take_cash_view: TakeCashView get() = findViewById(R.id.take_cash_view)
