package com.talvetra.camerax.gui.view.adapter

import android.graphics.drawable.Drawable

/**
 * An entry of a makeup detail list: its icon (a drawable or a url), its label, the makeup layer it
 * sets (key), the colours of its corner mark and label, its background, and its style id ("none"
 * for the remove entry). valueIndex picks the value of the layer it applies.
 */
class BeautyDetailBean(
        val iconDrawable: Drawable?,
        val iconUrl: String,
        val name: String,
        val key: String,
        val overlayColor: Int,
        val titleColor: Int,
        val background: Drawable?,
        val styleId: String
) {
    var valueIndex: Int = 0
}
