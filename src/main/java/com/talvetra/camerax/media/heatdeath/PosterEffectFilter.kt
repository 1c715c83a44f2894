/*
 * Holds a poster image path and a tip text. setPoster sets both together, and both start empty.
 */
package com.talvetra.camerax.media.heatdeath

import project.android.imageprocessing.filter.BasicFilter

/**
 * 海报效果：画面上叠一张海报图和一行提示文字
 */
class PosterEffectFilter : BasicFilter() {

    var posterPath: String = ""
        private set
    var tipText: String = ""
        private set

    fun setPoster(path: String, text: String) {
        posterPath = path
        tipText = text
    }
}
