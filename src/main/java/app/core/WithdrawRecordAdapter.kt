/*
 * Shows withdrawal records as list rows, filling each row's amount, creation time, formatted
 * serial number and status from the bean at its position. Rows are inflated from
 * item_withdraw_record, and each ViewHolder binds its view once. Every row shares one click
 * listener that only hands the view to ClickTracker. Incoming lists go to setList or addAll unless
 * they are null or empty.
 */
package app.core

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import com.alvaza.chargebao.bean.WithdrawRecordBean
import com.alvaza.chargepal.R

class WithdrawRecordAdapter: BaseListAdapter<WithdrawRecordBean>() {
    inner class ViewHolder(v: View) : BaseViewHolder(v) {
        val binding = ItemWithdrawRecordBinding.bind(v)
    }

    override fun onCreateViewHolder(v: View): BaseViewHolder {
        return ViewHolder(v)
    }

    override fun onBindItem(viewHolder: BaseViewHolder, position: Int) {
        viewHolder as ViewHolder
        val item = getItem(position)
        val amount = SpannableString("￥" + item.money)
        // Only the yen sign (index 0 to 1) gets a normal-style span. SpanUtils then colors that
        // same sign and sets its size to 12.
        amount.setSpan(StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        SpanUtils.setColor(amount, "￥", getColor2(R.color.black33))
        SpanUtils.setTextSize(amount, "￥", 12)
        viewHolder.binding.tvAmount.text = amount
        viewHolder.binding.tvTime.text = item.create_date
        viewHolder.binding.tvOrder.text = getString(R.string.withdraw_order_number).format(item.serial_number)
        viewHolder.binding.tvWithdrawStatus.text = item.status

        viewHolder.itemView.setOnClickListener(ItemClickListener)
        val lp = viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the row at itemCount - 1 gets a 10dp margin. Every other row is set to 0, so a view
        // that was bound earlier as the last row drops its margin.
        lp.bottomMargin = if(position == itemCount - 1) {
            DensityUtils.dp2px(viewHolder.itemView.context, 10f)
        } else {
            0
        }

        viewHolder.itemView.layoutParams = lp
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.item_withdraw_record
    }

    fun addRecords(beans: List<WithdrawRecordBean>?) {
        if ((beans?.size?:0) == 0) return
        setList(beans!!)
    }

    fun addRecordsSilently(beans: List<WithdrawRecordBean>?) {
        if ((beans?.size?:0) == 0) return
        addAll(beans!!)
    }

    private object ItemClickListener: View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.check(v)
        }
    }
}
