package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The save button of the result screens: disabled while a save runs, selected once it is done.
 */
class CXSaveButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextView(context, attrs, defStyleAttr) {

    /**
     * Also takes the button out of use while saving is off.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        super.setSaveEnabled(enabled)
        isEnabled = enabled
    }

    fun setSaveFinished(finished: Boolean) {
        isSelected = finished
        isEnabled = !finished
    }
}
