package com.talvetra.camerax.foundation.gui.view

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

/**
 * The filter names as an endless row: position p shows name p modulo the count. Taps on an item go
 * to the listener, told apart as single and double taps; the snapped item is the selected one.
 */
class FilterAdapter(private val recyclerView: FilterRecyclerView, private val listener: IFilterAdapterListener)
    : RecyclerView.Adapter<FilterViewHolder>() {

    private var names: List<String> = emptyList()

    private val gestures = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener.onItemClick(e)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener.onItemDoubleClick(e)
            return true
        }
    })

    fun setFilterNames(names: List<String>) {
        this.names = names
        notifyDataSetChanged()
    }

    fun getFilterNameAt(position: Int) = if (names.isEmpty()) "" else names[position % names.size]

    /** The item now at the centre becomes the selected filter. */
    fun onItemSnapped(holder: FilterViewHolder) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION || names.isEmpty()) return
        recyclerView.selectedPosition = position
        recyclerView.getFilterEventListener()?.onFilterSelected(position, getFilterNameAt(position))
    }

    override fun getItemCount() = if (names.isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = TextView(parent.context)
        // a third of the row, and never narrower than 80dp (the row may not be measured yet)
        val minWidth = (80 * parent.resources.displayMetrics.density).toInt()
        view.layoutParams = RecyclerView.LayoutParams(Math.max(parent.width / 3, minWidth), ViewGroup.LayoutParams.MATCH_PARENT)
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.WHITE)
        // the row covers the preview: its gestures get the touched point on the row, not on the item
        view.setOnTouchListener { item, event ->
            val onRow = MotionEvent.obtain(event).apply { offsetLocation(item.left.toFloat(), item.top.toFloat()) }
            gestures.onTouchEvent(onRow).also { onRow.recycle() }
        }
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.nameView.text = getFilterNameAt(position)
    }
}
