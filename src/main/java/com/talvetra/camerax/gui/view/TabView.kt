/*
 * A tab cell that inflates item_tab_view into itself and keeps its title and indicator views for
 * the setters. The indicator is hidden with INVISIBLE rather than GONE, so it keeps its space.
 */
package com.talvetra.camerax.gui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talvetra.camerax.R

/** A beauty-panel tab: its title, and an indicator under it that marks the open tab. */
class TabView(context: Context) : FrameLayout(context) {

    private val title: TextView
    private val indicator: View

    init {
        LayoutInflater.from(context).inflate(R.layout.item_tab_view, this, true)
        title = findViewById(R.id.tv_tab)
        indicator = findViewById(R.id.view_indicator)
    }

    fun setTabTitle(text: String) {
        title.text = text
    }

    /**
     * The size is in sp, the unit TextView.textSize uses.
     */
    fun setTabTitleSize(sp: Float) {
        title.textSize = sp
    }

    fun setTabIconVisible(visible: Boolean) {
        indicator.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
