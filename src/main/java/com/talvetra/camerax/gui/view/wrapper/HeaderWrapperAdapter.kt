/*
 * Places a list of header views before the items of a wrapped adapter and translates each
 * position, view type and change notice between the two. Header positions are recognised by
 * isHeader. Every other position has the header count subtracted before it reaches the inner
 * adapter. Headers get view types from a high base, so onCreateViewHolder can tell them from inner
 * types. Changes in the inner adapter are forwarded shifted by the header count.
 */
package com.talvetra.camerax.gui.view.wrapper

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * Puts header views above the items of another adapter: headers take positions 0 until the
 * header count, the wrapped items follow, and in a grid every header spans the full row.
 */
class HeaderWrapperAdapter(adapter: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The unchecked cast lets inner holders pass through this adapter's base ViewHolder type.
     */
    @Suppress("UNCHECKED_CAST")
    private val inner = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    private val headers = ArrayList<View>()

    init {
        // Inner positions move up by the header count: with 2 headers, an insert at inner position
        // 0 is announced at 2. A move is sent as a full refresh.
        inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                    notifyItemRangeChanged(positionStart + headers.size, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                    notifyItemRangeChanged(positionStart + headers.size, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                    notifyItemRangeInserted(positionStart + headers.size, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                    notifyItemRangeRemoved(positionStart + headers.size, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                    notifyDataSetChanged()
        })
    }

    fun addHeaderView(view: View?) {
        if (view == null) return
        headers.add(view)
        notifyDataSetChanged()
    }

    /** Makes view the only header. */
    fun setHeaderView(view: View?) {
        headers.clear()
        // A null view leaves no headers at all.
        if (view == null) notifyDataSetChanged() else addHeaderView(view)
    }

    private fun isHeader(position: Int) = position < headers.size

    override fun getItemCount() = headers.size + inner.itemCount

    override fun getItemViewType(position: Int) =
            if (isHeader(position)) HEADER_TYPE_BASE + position else inner.getItemViewType(position - headers.size)

    override fun getItemId(position: Int) =
            if (isHeader(position)) Long.MIN_VALUE + position else inner.getItemId(position - headers.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size) {
            val header = headers[viewType - HEADER_TYPE_BASE]
            (header.parent as? ViewGroup)?.removeView(header)
            if (header.layoutParams == null) {
                header.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(header) {}
        }
        return inner.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders are never bound, so a header shows whatever its view already holds.
        if (!isHeader(position)) inner.onBindViewHolder(holder, position - headers.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (!isHeader(position)) inner.onBindViewHolder(holder, position - headers.size, payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only a grid's span lookup is replaced. Headers fill the full row, and other positions
        // keep the lookup set before attaching, shifted by the header count.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val original = manager.spanSizeLookup
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                    if (isHeader(position)) manager.spanCount else original.getSpanSize(position - headers.size)
        }
    }

    companion object {
        private const val HEADER_TYPE_BASE = 100000
    }
}
