// Stand-in for SmartRefreshLayout 1.x (not served): a frame that tells its listeners when the user
// pulls to refresh or loads more.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.core.LoadMoreListener
import app.core.RefreshContainer
import app.core.RefreshListener

class SmartRefreshLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), RefreshContainer {
    private var refreshListener: RefreshListener? = null
    private var loadMoreListener: LoadMoreListener? = null
    private var loadMoreEnabled = true
    var isRefreshing = false
        private set
    var isLoading = false
        private set

    /** Enables loading more at the bottom. */
    fun setEnableLoadMore(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    /** Sets what a pull to refresh runs. */
    fun setOnRefreshListener(listener: RefreshListener) {
        refreshListener = listener
    }

    fun setOnRefreshListener(onRefresh: (RefreshContainer) -> Unit) = setOnRefreshListener(object : RefreshListener {
        override fun onRefresh(refreshLayout: RefreshContainer) = onRefresh(refreshLayout)
    })

    /** Sets what loading more runs. */
    fun setOnLoadMoreListener(listener: LoadMoreListener) {
        loadMoreListener = listener
    }

    /** Ends the refresh spinner. */
    fun finishRefresh() {
        isRefreshing = false
    }

    /** Ends the load-more spinner. */
    fun finishLoadMore() {
        isLoading = false
    }

    /** The user pulls down. */
    fun autoRefresh() {
        isRefreshing = true
        refreshListener?.onRefresh(this)
    }

    /** The user scrolls past the bottom. */
    fun autoLoadMore() {
        if (!loadMoreEnabled) return
        isLoading = true
        loadMoreListener?.onLoadMore(this)
    }
}
