package com.talvetra.camerax.gui.view.adapter

class BeautyStyleUpdateRunnable(private val loader:BeautyStyleLoadRunnable):Runnable {
    override fun run() {
        loader.manager.notifyDataSetChanged()
        loader.manager.notifyItemChanged(loader.manager.list.size)
        // Selection is reported only for an in-range focus index; index 0 is skipped when it holds
        // the custom style.
        if (loader.manager.focusIndex >= 0 && loader.manager.focusIndex < loader.manager.list.size) {
            if (loader.manager.checkCustomStyle() && loader.manager.focusIndex == 0) {
                return
            } else if (loader.shouldNotifyFocus) {
                loader.manager.getListener()?.onItemSelected(loader.manager.list[loader.manager.focusIndex],loader.manager.focusIndex)
            }
        }
    }
}
