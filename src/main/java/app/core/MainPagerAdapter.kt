package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The main screen's pages, count of them, each made by the given function. */
class MainPagerAdapter(activity: FragmentActivity, private val count: Int, private val create: (Int) -> Fragment) :
    FragmentStateAdapter(activity) {
    override fun getItemCount() = count

    override fun createFragment(position: Int) = create(position)
}
