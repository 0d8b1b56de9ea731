/*
 * Builds a four-tab bar by adding TabItems to BaseTabLayout during construction, so tab order is
 * array order. Both colors are resolved once through getColor2 and passed to every tab.
 */
package com.alvaza.chargebao.view

import android.content.Context
import android.util.AttributeSet
import app.core.BaseTabLayout
import app.core.TabItem
import app.core.getColor2
import com.alvaza.chargepal.R

internal class ChargeBaoMainTabLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet
) : BaseTabLayout(context, attr) {

    init {
        val normalColor = getColor2(R.color.black99)
        val selectedColor = getColor2(R.color.colorAccent)
        // Each tab pairs a normal and a selected icon and shares the same two colors.
        arrayOf(
            TabItem(context, R.drawable.ic_tab_money_normal, R.drawable.ic_tab_money_select,"充电赚", normalColor, selectedColor),
            TabItem(context, R.drawable.ic_tab_scratch_normal, R.drawable.ic_tab_scratch_select,"刮卡赚", normalColor, selectedColor),
            TabItem(context, R.drawable.ic_tab_wheel_normal, R.drawable.ic_tab_wheel_selecte,"转盘赚", normalColor, selectedColor),
            TabItem(context, R.drawable.ic_tab_mine_normal, R.drawable.ic_tab_mine_select,"钱包", normalColor, selectedColor)
        ).forEach { addItem(it) }
    }
}
