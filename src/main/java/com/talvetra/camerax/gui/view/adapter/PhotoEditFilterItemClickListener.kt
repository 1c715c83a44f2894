/*
 * Handles a click on one filter item. A click on the filter already selected is ignored. Otherwise
 * the old item is deselected, this position becomes the current filter, the choice may be
 * reported, and the clicked holder plays the focus animation. The old item is animated back only
 * when it is on screen, and if it is not, it is just rebound.
 */
package com.talvetra.camerax.gui.view.adapter

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.talvetra.camerax.config.AppConfig

internal class PhotoEditFilterItemClickListener(private val adapter: PhotoEditFilterAdapter,
                                                private val position: Int,
                                                private val holder: PhotoEditViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        //点中当前滤镜直接返回
        if (adapter.currentFilterIndex == position) {
            return
        }
        //获取布局管理器
        val recyclerView = adapter.recyclerView!!
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        //获取两个可见的Item
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // For example, with items 3 to 7 visible and filter 9 current, item 9 is off screen and is
        // only rebound. With filter 5 current, the old view is child 5 - 3 = 2.
        if (adapter.currentFilterIndex < firstVisibleItemPosition ||
                adapter.currentFilterIndex > lastVisibleItemPosition) {//之前选中的Item不可见，直接刷新
            adapter.notifyItemChanged(adapter.currentFilterIndex)
        } else {//之前选中的Item可见，执行取消选中动画
            val currentItem = recyclerView.getChildAt(adapter.currentFilterIndex - firstVisibleItemPosition)
            val currentHolder = recyclerView.getChildViewHolder(currentItem) as PhotoEditViewHolder
            adapter.startReverseAnimation(currentHolder)
        }
        adapter.currentFilterIndex = position

        // The listener hears about the new filter only when auto-save is supported, and it gets
        // the index together with that item's extBean.
        if (AppConfig.instance.isSupportAutoSave()) {
            adapter.filterListener?.onItemClick(adapter.currentFilterIndex, adapter.items[adapter.currentFilterIndex].extBean)
        }

        adapter.startAnimation(holder)
    }
}
