/*
 * Saves the typed face name when the activity holds a faceBean: it sets faceName and userName to
 * the text and writes the bean through the face table's insertOrUpdate.
 */
package com.talvetra.camerax.gui.activity

import android.text.Editable
import com.talvetra.camerax.foundation.db.DBHelperFactory

internal class NameUpdateTask(private val parent: NameTextWatcher, private val s: Editable?) : Runnable {
    override fun run() {
        val activity = parent.parent.parent.activity
        if (activity.faceBean != null) {
            activity.faceName = s.toString()
            // Double quotes in rawFaceData are backslash-escaped before the write, as
            // SaveFaceCoroutine does.
            activity.faceBean!!.rawFaceData = activity.faceBean!!.rawFaceData?.replace("\"", "\\\"")
            activity.faceBean!!.userName = s.toString()
            DBHelperFactory.getDokiFaceTable().insertOrUpdate(activity.faceBean!!)
        }
    }
}
