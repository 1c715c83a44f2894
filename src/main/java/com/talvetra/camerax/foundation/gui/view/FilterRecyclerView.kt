package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * The filter carousel over the preview: a horizontal looping list of full-width pages. A swipe
 * settles on a page and selects its filter; taps on a page go to the filter listener.
 */
class FilterRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RecyclerView(context, attrs, defStyleAttr) {

    val snapHelper: PagerSnapHelper? = PagerSnapHelper()
    var selectedPosition = 0
    private var filterEventListener: OnFilterSelectedListener? = null
    private val copyAssetsSubscriber = CopyAssetsSubscriber(this)

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        snapHelper?.attachToRecyclerView(this)
        adapter = FilterAdapter(FilterItemListener(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The filter names arrive with the asset-copy events.
        copyAssetsSubscriber.register()
    }

    override fun onDetachedFromWindow() {
        copyAssetsSubscriber.unregister()
        super.onDetachedFromWindow()
    }

    fun setOnFilterSelectedListener(listener: OnFilterSelectedListener) {
        filterEventListener = listener
    }

    fun getFilterEventListener() = filterEventListener

    /** Scrolls to the page at position; the settled page selects its filter. */
    fun scrollToCenter(position: Int, smooth: Boolean) {
        selectedPosition = position
        if (smooth) smoothScrollToPosition(position) else scrollToPosition(position)
        post(SnapToCenterRunnable(this))
    }

    fun selectFilter(position: Int, smooth: Boolean) = scrollToCenter(position, smooth)

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val manager = layoutManager as LinearLayoutManager
        val first = manager.findFirstVisibleItemPosition()
        val view = manager.findViewByPosition(first) ?: return
        val offset = if (view.width > 0) -view.left.toFloat() / view.width else 0f
        filterEventListener?.onFilterScrolled(first, (adapter as FilterAdapter).getFilterNameAt(first), offset)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        val view = snapHelper?.findSnapView(layoutManager) ?: return
        val position = getChildAdapterPosition(view)
        if (position == NO_POSITION || position == selectedPosition) return
        selectedPosition = position
        post(SnapToCenterRunnable(this))
        filterEventListener?.onFilterSelected(position, (adapter as FilterAdapter).getFilterNameAt(position))
    }
}
