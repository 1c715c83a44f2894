/*
 * A common holder type lets the debug adapter hold both switch and button rows.
 */
package com.talvetra.camerax.gui.activity

import android.support.v7.widget.RecyclerView
import android.view.View

open class DebugViewHolder(root: View) : RecyclerView.ViewHolder(root)
