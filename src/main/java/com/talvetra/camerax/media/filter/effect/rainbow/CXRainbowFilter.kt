/*
 * Tracks the overlay image path; setPath raises pathChanged only when the path differs, so
 * repeating the same path changes nothing.
 */
package com.talvetra.camerax.media.filter.effect.rainbow

import project.android.imageprocessing.filter.BasicFilter

/**
 * 彩虹背景：把 rainbow.png 叠在画面上，路径改变后下一帧重新读图
 */
class CXRainbowFilter : BasicFilter() {

    private var path: String = ""
    var pathChanged = false
        private set

    fun setPath(path: String) {
        if (path != this.path) {
            this.path = path
            pathChanged = true
        }
    }
}
