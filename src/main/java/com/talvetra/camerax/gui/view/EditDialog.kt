/*
 * Builds its layout in code in onCreate: a single-line text field above an OK button, in a
 * vertical LinearLayout. The button passes the field's text to the listener, if one is set, and
 * then dismisses the dialog.
 */
package com.talvetra.camerax.gui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/** Asks for a new nickname; confirming hands it to the EditNickNameListener and closes. */
class EditDialog(context: Context?) : Dialog(context) {

    interface EditNickNameListener {
        fun onNickNameChanged(nickName: String?)
    }

    private var listener: EditNickNameListener? = null

    fun setEditNickNameListener(listener: EditNickNameListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        val input = EditText(context)
        input.setSingleLine()
        val confirm = Button(context)
        confirm.setText(android.R.string.ok)
        confirm.setOnClickListener {
            // The text is read at click time. Without a listener it is dropped, but the dialog
            // still closes.
            listener?.onNickNameChanged(input.text.toString())
            dismiss()
        }
        content.addView(input)
        content.addView(confirm)
        setContentView(content)
    }
}
