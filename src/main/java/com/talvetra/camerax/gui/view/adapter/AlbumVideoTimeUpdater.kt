/*
 * Runnable that makes the video-time TextView in holder.holder's item view visible and sets its
 * text; it does nothing if holder.holder or itemView is null.
 */
package com.talvetra.camerax.gui.view.adapter

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R

internal class AlbumVideoTimeUpdater(private val holder: DurationLoader, 
  private val text: String) : Runnable {

  override fun run() {
    holder.holder?.itemView?.findViewById<TextView>(R.id.tv_album_video_time)?.setVisibility(View.VISIBLE)
    holder.holder?.itemView?.findViewById<TextView>(R.id.tv_album_video_time)
        ?.setText(text)
  }

}
