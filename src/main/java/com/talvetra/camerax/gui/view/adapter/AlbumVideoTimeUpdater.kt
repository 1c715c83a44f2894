package com.talvetra.camerax.gui.view.adapter

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import kotlin.jvm.internal.Ref

/**
 * Shows the video time label on the holder's item view and sets its text. It touches views, so it
 * runs on the main thread.
 */
internal class AlbumVideoTimeUpdater(private val holder: DurationLoader, 
  private val textHolder: Ref.ObjectRef<String>) : Runnable {

  override fun run() {
    holder.holder?.itemView?.findViewById<TextView>(R.id.tv_album_video_time)?.setVisibility(View.VISIBLE)
    // Throws if textHolder.element is still null.
    holder.holder?.itemView?.findViewById<TextView>(R.id.tv_album_video_time)
        ?.setText(textHolder.element!!)
  }

}
