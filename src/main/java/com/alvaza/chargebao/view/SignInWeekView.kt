/*
 * Lays out seven SignInDayView cells and binds them from the signed-day count and whether the day
 * 3 and day 7 red packages were collected. bindDays can be called again to rebind all seven cells.
 */
package com.alvaza.chargebao.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.core.ClickTracker
import app.core.SignInWeekBinding
import com.alvaza.chargepal.R

class SignInWeekView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet
) :
    FrameLayout(context, attr) {

    private var binding = SignInWeekBinding.inflate(LayoutInflater.from(context)).apply {
        addView(root)
    }

    /**
     * signed counts signed days: with signed = 4, days 1 to 4 get the yellow background and signed
     * icon and days 5 to 7 stay gray.
     */
    fun bindDays(signed: Int, has3Get: Boolean, has7Get: Boolean, redPackageCallback: (day: Int) -> Unit) {
        binding.run {
            listOf(day1, day2, day3, day4, day5, day6, day7)
        }.forEachIndexed { index, it ->
            val day = index + 1
            it.setDay(day)
            // Every day is stopped and its click cleared first, so rebinding clears loops and
            // listeners left over from an earlier bind.
            it.stopLoop()
            it.mBinding.icon.setOnClickListener(null)
            val lastDayGetted = signed >= day
            it.setBackground(if (lastDayGetted) R.drawable.bg_sign_in_yellow else R.drawable.bg_sign_in_gray)
            it.setIcon(if (lastDayGetted) R.drawable.ic_has_sign else R.drawable.ic_sign_rmb)
            // Days 3 and 7 carry a red package until it has been collected
            when (day) {
                3 -> {
                    if (!has3Get) {
                        it.setIcon(R.drawable.ic_sign_red_package)
                        // The icon loops only once the day is signed, but the click listener is
                        // set either way, so redPackageCallback can receive 3 before day 3 is
                        // signed.
                        if (signed >= day) {
                            it.startLoop()
                        }
                        it.mBinding.icon.setOnClickListener { view ->
                            ClickTracker.trackClick(view)
                            redPackageCallback(day)
                        }
                    }
                }
                7 -> {
                    if (!has7Get) {
                        it.setIcon(R.drawable.ic_sign_red_package)
                        if (signed >= day) {
                            it.startLoop()
                        }
                        // Each click goes to ClickTracker before redPackageCallback, which
                        // receives the day number 7.
                        it.mBinding.icon.setOnClickListener { view ->
                            ClickTracker.trackClick(view)
                            redPackageCallback(day)
                        }
                    }
                }

            }
        }
    }

}
