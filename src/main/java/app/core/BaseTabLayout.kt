/*
 * Builds a row of equally weighted tabs, each an icon above a label, and keeps one selected. A tap
 * selects a tab and tells the OnTabSelectListener the old and new index; setCurrentTab and a bound
 * ViewPager2's page changes select silently. current starts at -1, so no tab is selected until the
 * first select.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

interface TabLayoutController {
    interface OnTabSelectListener {
        fun onTabSelected(oldTab: Int, tab: Int)
    }
}

/** A tab: an icon over a label, in its selected or normal look. */
class TabItem(context: Context, private val normalIcon: Int, private val selectedIcon: Int, text: String,
              private val normalColor: Int, private val selectedColor: Int) : LinearLayout(context) {
    private val icon = ImageView(context)
    private val label = TextView(context).apply { this.text = text; gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon, LayoutParams(24.dp, 24.dp))
        addView(label)
        // Every tab starts in its normal look until the bar selects it.
        setChecked(false)
    }

    fun setChecked(checked: Boolean) {
        isSelected = checked
        icon.setImageResource(if (checked) selectedIcon else normalIcon)
        label.setTextColor(if (checked) selectedColor else normalColor)
    }
}

/** A bar of tabs; tapping one selects it and tells the listener, and a bound pager follows it. */
open class BaseTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), TabLayoutController {
    private val items = ArrayList<TabItem>()
    private var current = -1
    private var listener: TabLayoutController.OnTabSelectListener? = null

    fun addItem(item: TabItem) {
        items.add(item)
        addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        // The index is looked up at tap time, so it stays right after removeTab shifts later tabs.
        item.setOnClickListener { select(items.indexOf(item), true) }
    }

    /** Takes the tab at index out of the bar, for a page that is absent. */
    fun removeTab(index: Int) {
        // The tab leaves both the list and the view, so later tabs move down one index.
        removeView(items.removeAt(index))
    }

    fun setOnTabSelectListener(listener: TabLayoutController.OnTabSelectListener) {
        this.listener = listener
    }

    fun setCurrentTab(index: Int) = select(index, false)

    fun bindViewPager(pager: ViewPager2) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Pager changes update the bar without telling the listener, so a listener that sets
            // the pager's page is not called back in a loop.
            override fun onPageSelected(position: Int) = select(position, false)
        })
    }

    private fun select(index: Int, tell: Boolean) {
        // Reselecting the current tab or an out-of-range index does nothing, so the listener is
        // not told twice and a pager page with no tab is ignored.
        if (index == current || index !in items.indices) return
        // old is -1 on the first selection, so a first tap on tab 2 reports onTabSelected(-1, 2).
        val old = current
        current = index
        items.forEachIndexed { i, item -> item.setChecked(i == index) }
        if (tell) listener?.onTabSelected(old, index)
    }
}
