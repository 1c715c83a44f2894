package com.talvetra.camerax.gui.activity

import android.text.Editable
import android.text.TextWatcher
import com.talvetra.foundation.thread.ThreadPools

/** Saves the face's name whenever the name field of the face header changes. */
internal class NameTextWatcher(val parent: RefreshFaceInfoCoroutine) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        ThreadPools.rightNowExecutor.execute(NameUpdateTask(this, s))
    }
}
