package com.talvetra.camerax.foundation.util

import com.talvetra.camerax.foundation.api.beans.StyleInfoBean
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean

/**
 * Told when a style's config file has been read; styleInfoBean is null when the file is missing or
 * unreadable.
 */
interface IReadJsonFromFileListener {
    fun readFinished(beautyNetBean: BeautyNetBean, styleInfoBean: StyleInfoBean?)
}
