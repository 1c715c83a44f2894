package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The photo/video switch shown over the home preview. Its style tells which capture the record
 * button makes; a video style shows the view selected.
 */
class CXSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextView(context, attrs, defStyleAttr) {

    var switchStyle: Int = SwitchStyle.getPhotoStyle()
        private set

    fun setStyle(style: Int) {
        switchStyle = style
        isSelected = style != SwitchStyle.getPhotoStyle()
    }

    object SwitchStyle {
        @JvmStatic
        fun getPhotoStyle() = 0
    }
}
