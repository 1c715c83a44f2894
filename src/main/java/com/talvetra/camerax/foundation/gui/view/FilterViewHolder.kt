package com.talvetra.camerax.foundation.gui.view

import android.support.v7.widget.RecyclerView
import android.widget.TextView

/** One filter name of the FilterRecyclerView. */
class FilterViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)
