package com.talvetra.camerax.foundation.gui.view

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

/**
 * The looping list of the filter carousel: position p shows filter p % size. A page is as wide as
 * the carousel; taps and double taps on it go to the listener.
 */
class FilterAdapter(private val listener: IFilterAdapterListener) : RecyclerView.Adapter<FilterViewHolder>() {

    private var names: List<String> = emptyList()

    fun setFilterNames(names: List<String>) {
        this.names = names
        notifyDataSetChanged()
    }

    fun getFilterNameAt(position: Int) = if (names.isEmpty()) "" else names[position % names.size]

    /** The page settled in the middle: its name is shown, the others are cleared. */
    fun onItemSnapped(holder: FilterViewHolder) {
        holder.nameView.text = getFilterNameAt(holder.adapterPosition)
    }

    override fun getItemCount() = if (names.isEmpty()) 0 else Int.MAX_VALUE

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = TextView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        view.gravity = Gravity.CENTER
        val detector = GestureDetector(parent.context, object : GestureDetector.SimpleOnGestureListener() {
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
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.nameView.text = ""
    }
}
