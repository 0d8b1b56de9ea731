/*
 * Shows withdraw options as centered TextViews built in code, with no layout file. The adapter
 * keeps its own copy of the options and the highlighted index, and both setters redraw every row.
 * A click highlights its row, then opens WithdrawConfirmAlert with that option's money and type.
 */
package app.core

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.chargebao.bean.MineWithdrawBean
import com.alvaza.chargebao.main.alert.WithdrawConfirmAlert

/** The cash-out options: tapping one selects it and asks to confirm the withdraw. */
class MineWithdrawAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val options = ArrayList<MineWithdrawBean>()
    /**
     * Index of the highlighted row; -1, the start value, matches no position.
     */
    private var selected = -1

    fun setData(list: ArrayList<MineWithdrawBean>?) {
        options.clear()
        list?.let { options.addAll(it) }
        // Cleared so an index from the old list never highlights a row of the new one.
        selected = -1
        notifyDataSetChanged()
    }

    /** -1 selects none. */
    fun setSelectedPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setPadding(0, 12.dp, 0, 12.dp)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(6.dp, 6.dp, 6.dp, 6.dp) }
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = options[position]
        (holder.itemView as TextView).apply {
            text = "${option.money}元"
            val chosen = position == selected
            setTextColor(if (chosen) Color.WHITE else Color.DKGRAY)
            setBackgroundColor(if (chosen) Color.parseColor("#FF8A00") else Color.parseColor("#F2F2F2"))
            setOnClickListener {
                ClickTracker.trackClick(it)
                // adapterPosition is read at click time, since the bound position may be stale; a
                // null money goes on as an empty string and a null type as 1.
                setSelectedPosition(holder.adapterPosition)
                WithdrawConfirmAlert.start(context, option.money ?: "", option.type ?: 1)
            }
        }
    }
}
