package com.talvetra.camerax.gui.fragment

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * The back key on the video preview does what its back button does.
 */
class DialogKeyListener(private val fragment: VideoPreviewFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        if (event?.action == KeyEvent.ACTION_UP) {
            BackClickListener(fragment).onClick(null)
        }
        return true
    }
}
