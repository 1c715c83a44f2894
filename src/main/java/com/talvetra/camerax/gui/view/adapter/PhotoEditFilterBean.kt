package com.talvetra.camerax.gui.view.adapter

import android.graphics.Bitmap
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.media.effect.MMPresetFilter

/** A filter of the photo edit row: its preview, the preset filter, its label and extension data. */
class PhotoEditFilterBean(val bitmap: Bitmap, val filter: MMPresetFilter, val nick: String, val extBean: FilterExtBean?)
