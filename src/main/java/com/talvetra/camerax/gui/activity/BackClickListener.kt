package com.talvetra.camerax.gui.activity

import android.app.Activity
import android.view.View

/** The back arrow of a screen: closes it. */
internal class BackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
