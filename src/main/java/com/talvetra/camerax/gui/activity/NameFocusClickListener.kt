/*
 * Click listener on the header's name field that makes the field editable again: it turns
 * focusability and the cursor back on, takes focus, and keeps the soft keyboard shown.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R

internal class NameFocusClickListener(private val parent: RefreshFaceInfoCoroutine) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val activity = parent.parent.activity
        val tagHead = activity.headView
        // These flags undo what the editor action listener in RefreshFaceInfoCoroutine switches
        // off after Done or Search, so a tap can reopen editing.
        tagHead?.findViewById<EditText>(R.id.tv_face_name)?.setFocusable(true)
        tagHead?.findViewById<EditText>(R.id.tv_face_name)?.setFocusableInTouchMode(true)
        tagHead?.findViewById<EditText>(R.id.tv_face_name)?.requestFocus()
        tagHead?.findViewById<EditText>(R.id.tv_face_name)?.setCursorVisible(true)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
