/*
 * A plain holder that wraps a face row and adds nothing.
 */
package com.talvetra.camerax.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

class FaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
