package com.talvetra.camerax.gui.view.adapter

import com.talvetra.camerax.media.entity.MakeupLayer

/** What a makeup detail list asks of its panel. */
interface IBeautyDetailAdapterListener {
    /** The selection moves from mBeforeSelectedPosition to position. */
    fun startItemClickAnim(mBeforeSelectedPosition: Int, position: Int)

    /** A makeup layer is chosen: show its slider. */
    fun showSeekBar(layer: MakeupLayer)
}
