/*
 * Adapts a RecyclerView to a mutable item list with an optional single header at adapter position
 * 0. Adapter positions count the header and list indexes do not; every notify call and bind
 * converts between them by headerCount, which is 1 with a header and 0 otherwise.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * A list of items, each bound on the layout that getItemLayout names, below an optional header
 * view. Positions handed to the bind hooks are indexes into dataList.
 */
abstract class BaseListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val dataList: MutableList<T> = ArrayList()
    private var header: View? = null

    abstract fun getItemLayout(viewType: Int): Int

    // Each subclass overrides one of each pair.
    open fun createViewHolder(view: View): BaseViewHolder = onCreateViewHolder(view)
    open fun onCreateViewHolder(v: View): BaseViewHolder = BaseViewHolder(v)
    open fun bindViewHolder(holder: BaseViewHolder, position: Int) = onBindItem(holder, position)
    open fun onBindItem(viewHolder: BaseViewHolder, position: Int) {}

    fun getItem(position: Int): T = dataList[position]

    fun getString(stringId: Int): String = ServiceFactory.getApplication().getString(stringId)

    fun addHeaderView(view: View) {
        header = view
        // A full refresh, since a header shifts every item's adapter position by one.
        notifyDataSetChanged()
    }

    fun setList(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addAll(list: List<T>) {
        addAllSilently(list)
        // With a header and 3 items, adding 2 makes size 5, so the range starts at 1 + 5 - 2 = 4,
        // the first new adapter position, for 2 items.
        notifyItemRangeInserted(headerCount + dataList.size - list.size, list.size)
    }

    /**
     * Adds without notifying; the caller must notify afterwards or the list shows stale rows.
     */
    fun addAllSilently(list: List<T>) {
        dataList.addAll(list)
    }

    fun removeItem(index: Int) {
        dataList.removeAt(index)
        // List index 0 is adapter position 1 when a header is shown.
        notifyItemRemoved(index + headerCount)
    }

    private val headerCount get() = if (header == null) 0 else 1

    override fun getItemCount() = dataList.size + headerCount

    /**
     * Only position 0 with a header gets HEADER (-1), which getItemLayout never receives; items
     * all get type 0.
     */
    override fun getItemViewType(position: Int) = if (position < headerCount) HEADER else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // HEADER only arises while a header is set, and nothing clears it, so the non-null
        // assertion holds.
        if (viewType == HEADER) return BaseViewHolder(header!!)
        return createViewHolder(LayoutInflater.from(parent.context).inflate(getItemLayout(viewType), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header row is not bound; items get their list index, not the adapter position.
        if (position >= headerCount) bindViewHolder(holder as BaseViewHolder, position - headerCount)
    }

    private companion object {
        const val HEADER = -1
    }
}
