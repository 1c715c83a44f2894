package com.talvetra.camerax.gui.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.talvetra.camerax.R

/**
 * The bottom sheet of a saved face in the tabbed album: delete (tag 0) or look at the face's
 * photos (tag 1). A tap reports the tag and closes the sheet.
 */
class CustomPopupWindow(context: Context?) : PopupWindow(context) {

    interface OnItemClickListener {
        fun onItemClick(tag: Int)
    }

    private var listener: OnItemClickListener? = null

    init {
        val content = LayoutInflater.from(context).inflate(R.layout.cax_album_face_popup_layout, null)
        contentView = content
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        content.findViewById<android.view.View>(R.id.im).setOnClickListener { report(TAG_DELETE) }
        content.findViewById<android.view.View>(R.id.tv_album_face_look_his_photo).setOnClickListener { report(TAG_PHOTOS) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    private fun report(tag: Int) {
        listener?.onItemClick(tag)
        dismiss()
    }

    companion object {
        const val TAG_DELETE = 0
        const val TAG_PHOTOS = 1
    }
}
