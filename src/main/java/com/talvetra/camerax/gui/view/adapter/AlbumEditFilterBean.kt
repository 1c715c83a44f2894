package com.talvetra.camerax.gui.view.adapter

import android.graphics.Bitmap
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.media.effect.MMPresetFilter

/** A filter of the album edit row: its preview, the preset filter, its name and extension data. */
class AlbumEditFilterBean(val bitmap: Bitmap, val filter: MMPresetFilter, val name: String, val extBean: FilterExtBean?)
