package com.talvetra.camerax.foundation.gui.view

import android.support.v7.widget.RecyclerView
import android.widget.TextView

/** One page of the filter carousel, showing the filter's name. */
class FilterViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)
