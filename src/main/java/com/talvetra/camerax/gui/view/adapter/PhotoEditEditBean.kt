package com.talvetra.camerax.gui.view.adapter

import android.graphics.drawable.Drawable

/** A tool of the photo-edit tool row: its icon, its label and its index in the row. */
class PhotoEditEditBean(val icon: Drawable, val nick: String, val index: Int)
