package com.talvetra.camerax.gui.view.adapter

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * The photo/video switch under the shutter: one label per mode (position = mode), the current one
 * highlighted and centred. A tap reports the mode to the listener, which calls onSelectModeChanged back once the
 * change is accepted.
 */
class SelectAdapter(private val data: Array<String>, private val recyclerView: RecyclerView) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    object Mode {
        const val photoMode = 0
        const val videoMode = 1
    }

    private var currentMode = Mode.photoMode
    private var listener: ISelectAdapterListener? = null

    fun setListener(listener: ISelectAdapterListener) {
        this.listener = listener
    }

    fun getCurrentMode() = currentMode

    fun getSelectMode() = currentMode

    fun onSelectModeChanged(mode: Int) {
        currentMode = mode
        notifyDataSetChanged()
        // the chosen label goes to the centre, where the list's snap reads the mode
        val label = recyclerView.layoutManager?.findViewByPosition(mode)
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(mode, -(label?.width ?: 0) / 2)
    }

    /** Half the list's width on each side lets the first and the last label reach the centre. */
    override fun onAttachedToRecyclerView(list: RecyclerView) {
        list.clipToPadding = false
        centre(list, list.resources.displayMetrics.widthPixels)
        list.addOnLayoutChangeListener { view, left, _, right, _, _, _, _, _ -> centre(view as RecyclerView, right - left) }
    }

    private fun centre(list: RecyclerView, width: Int) {
        if (list.paddingLeft != width / 2) list.setPadding(width / 2, list.paddingTop, width / 2, list.paddingBottom)
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val label = TextView(parent.context)
        val padding = (parent.resources.displayMetrics.density * 12).toInt()
        label.setPadding(padding, 0, padding, 0)
        label.gravity = Gravity.CENTER
        label.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(label) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val label = holder.itemView as TextView
        label.text = data[position]
        label.setTextColor(if (position == currentMode) Color.WHITE else Color.argb(128, 255, 255, 255))
        label.setOnClickListener {
            if (position != currentMode) listener?.onSelectModeChanged(position)
        }
    }
}

/** The mode values under the names the capture code uses. */
object SelectModeAdapter {
    object Modes {
        fun photo() = SelectAdapter.Mode.photoMode
        fun video() = SelectAdapter.Mode.videoMode
    }
}

object RecorderMode {
    object Modes {
        fun getCaptureMode() = SelectAdapter.Mode.photoMode
    }
}
