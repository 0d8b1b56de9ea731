// The views of fragment_walfare that WelfareFragment reads, in place of the retired Kotlin Android
// Extensions plugin.
package kotlinx.android.synthetic.main.fragment_walfare

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.chargepal.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.recycle_view: RecyclerView get() = requireView().findViewById(R.id.recycle_view)
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.rl_warn_withdraw: RelativeLayout get() = requireView().findViewById(R.id.rl_warn_withdraw)
val Fragment.tv_warn_withdraw: TextView get() = requireView().findViewById(R.id.tv_warn_withdraw)
