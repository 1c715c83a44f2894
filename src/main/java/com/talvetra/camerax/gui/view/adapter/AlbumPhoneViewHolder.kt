package com.talvetra.camerax.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

/** A cell of the phone album grid (cax_album_item_layout). */
class AlbumPhoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
