package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * The record screen's row of filter names, swiped to change the filter. The centred name is the
 * selected filter; the names come from the copied filter list (CopyAssetsSubscriber) while the
 * view is on screen.
 */
class FilterRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RecyclerView(context, attrs) {

    val snapHelper: LinearSnapHelper? = LinearSnapHelper()
    var selectedPosition = 0
    private var filterEventListener: OnFilterSelectedListener? = null
    private val copyAssetsSubscriber = CopyAssetsSubscriber(this)

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = FilterAdapter(this, FilterItemListener(this))
        snapHelper?.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) post(SnapToCenterRunnable(this@FilterRecyclerView))
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val center = snapHelper?.findSnapView(layoutManager) ?: return
                val position = getChildAdapterPosition(center)
                if (position == NO_POSITION) return
                val offset = (center.left + center.width / 2f - width / 2f) / Math.max(center.width, 1)
                filterEventListener?.onFilterScrolled(position, (adapter as FilterAdapter).getFilterNameAt(position), offset)
            }
        })
    }

    fun setOnFilterSelectedListener(listener: OnFilterSelectedListener?) {
        filterEventListener = listener
    }

    fun getFilterEventListener() = filterEventListener

    /**
     * Brings [position] to the centre, without the selection event; the snap sends it. Only a
     * target already on screen is scrolled to smoothly: one far off in the looping list is jumped to.
     */
    fun scrollToCenter(position: Int, smooth: Boolean) {
        val manager = layoutManager as LinearLayoutManager
        val target = if (smooth && width > 0) manager.findViewByPosition(position) else null
        if (target != null) {
            // by the snap's distance, so the target ends at the centre (smoothScrollToPosition stops at an edge)
            val distance = snapHelper!!.calculateDistanceToFinalSnap(manager, target)!!
            smoothScrollBy(distance[0], distance[1])
        } else {
            manager.scrollToPositionWithOffset(position, width / 3)
            post(SnapToCenterRunnable(this))
        }
    }

    /** Selects the filter at [position] by bringing it to the centre. */
    fun selectFilter(position: Int, smooth: Boolean) {
        selectedPosition = position
        scrollToCenter(position, smooth)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        copyAssetsSubscriber.register()
    }

    override fun onDetachedFromWindow() {
        copyAssetsSubscriber.unregister()
        super.onDetachedFromWindow()
    }
}
