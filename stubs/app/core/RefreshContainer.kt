// Stand-ins for SmartRefreshLayout 1.x's layout and load-more listener types, under the names the
// code imports them by.
package app.core

interface RefreshContainer

interface LoadMoreListener {
    fun onLoadMore(refreshLayout: RefreshContainer)
}
