package com.talvetra.camerax.gui.view.adapter

import android.graphics.drawable.Drawable
import com.talvetra.camerax.foundation.api.beans.EffectExtBean

/**
 * An entry of the effect gallery: its icon (a drawable or a url/path), its label and prompt, the
 * effect id (type) with its resource version, its option plugins, whether the effect tip stays
 * hidden, and the raw extension data.
 */
class EffectBean(
        val drawable: Drawable?,
        val url: String,
        val text: String,
        val nickName: String,
        val type: String,
        val version: Int,
        val plugins: List<EffectExtBean.PlugginsBean>?,
        val hideTip: Boolean,
        val extBean: EffectExtBean?
) {
    val path: String
        get() = url

    val name: String
        get() = text

    val id: String
        get() = type

    val effectExtBean: EffectExtBean?
        get() = extBean
}
