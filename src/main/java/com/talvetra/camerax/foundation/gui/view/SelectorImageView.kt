/*
 * An image view that dims itself to half opacity while pressed; each drawable state change
 * recomputes alpha, so releasing it restores full opacity.
 */
package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Icon button that dims while it is pressed.
 */
class SelectorImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ImageView(context, attrs, defStyleAttr) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = if (isPressed) 0.5f else 1.0f
    }
}
