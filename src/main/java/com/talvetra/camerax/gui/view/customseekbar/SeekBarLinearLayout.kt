package com.talvetra.camerax.gui.view.customseekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row holding a beauty panel's DokiSeekBar and its value label. For the special beauty item
 * the row is marked selected, so its background can set that item apart.
 */
class SeekBarLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    fun setSpecial(special: Boolean) {
        isSelected = special
    }
}
