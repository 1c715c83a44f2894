package com.talvetra.camerax.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talvetra.camerax.R

/** A square album cell: the picture's thumbnail and, for videos, its length. */
class AlbumDokiViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    /** The path this cell shows now; a duration worked out for another path is not shown. */
    var curPath: String? = null
        private set

    fun bindPath(path: String) {
        curPath = path
        Glide.with(itemView).load(path).into(itemView.findViewById<ImageView>(R.id.albumCoverImg))
    }

    fun showTime(duration: String) {
        val time = itemView.findViewById<TextView>(R.id.tv_album_video_time)
        time.text = duration
        time.visibility = View.VISIBLE
    }
}
