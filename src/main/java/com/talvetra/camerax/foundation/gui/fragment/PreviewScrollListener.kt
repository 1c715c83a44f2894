/*
 * Drives selection in the preview list from scroll callbacks. During sideways movement it reports
 * direction and spacing to the fragment's adapter. When a callback has no horizontal movement, it
 * selects the item the fragment's snap helper finds centred.
 */
package com.talvetra.camerax.foundation.gui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talvetra.camerax.R

/**
 * 相册预览滑动事件
 */
class PreviewScrollListener(val fragment: BasePhotoPreviewFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Any dx of 0 counts as stopped. Otherwise direction is dx >= 0 and the spacing is twice
        // the item margin, because the decoration puts one item margin on each side of an inner
        // gap.
        if (dx == 0) {
            //当左右滑动距离为0的时候，判定为滑动停止，获取居中显示的图片index,显示位置
            val rootView = fragment.getRootView()!!
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.multiImageView)
            val linearManager = recyclerView.layoutManager as LinearLayoutManager
            val centerItemView = fragment.getSnapHelper()!!
                .findSnapView(linearManager)
            // If the snap helper finds no view, the elvis return exits without selecting.
            fragment.getPreviewAdapter()!!
                .selectItem(
                    rootView.findViewById<RecyclerView>(R.id.multiImageView)
                        .getChildAdapterPosition(centerItemView ?: return)
                )
        } else {
            //当左右滑动距离变化时，通知滑动方向与间距
            fragment.getPreviewAdapter()!!
                .onScrollMove(
                    dx >= 0,
                    fragment.getEdgeMargin(),
                    fragment.getItemMargin() * 2
                )
        }
    }

}
