/*
 * Refreshes the adapter once a style load finishes. If the focus index lies inside the list, it
 * then reports the focused style to the listener. It does not report the custom entry at index 0,
 * or anything at all when the load asked for no focus notification.
 */
package com.talvetra.camerax.gui.view.adapter

class BeautyStyleUpdateRunnable(private val loader:BeautyStyleLoadRunnable):Runnable {
    override fun run() {
        loader.manager.notifyDataSetChanged()
        loader.manager.notifyItemChanged(loader.manager.mList.size)
        if (loader.manager.mFocusIndex >= 0 && loader.manager.mFocusIndex < loader.manager.mList.size) {
            if (loader.manager.checkCustomStyle() && loader.manager.mFocusIndex == 0) {
                return
            } else if (loader.shouldNotifyFocus) {
                loader.manager.listener?.changeStyle(loader.manager.mList[loader.manager.mFocusIndex],loader.manager.mFocusIndex)
            }
        }
    }
}
