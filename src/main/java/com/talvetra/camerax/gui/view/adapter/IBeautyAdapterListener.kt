package com.talvetra.camerax.gui.view.adapter

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean

/** What the beauty list (BeautyAdapter) asks of the beauty panel. */
interface IBeautyAdapterListener {
    /** The guide to fine-tuning, once a style is chosen. */
    fun showFineTurningGuildView()

    fun hideSeekBar()

    /** The focus moves from beforePosition to currentPosition. */
    fun startItemClickAnim(beforePosition: Int, currentPosition: Int)

    /** The custom style is focused. */
    fun showBeautyStyle()

    /** The focused style is tapped again: open its fine-tuning. */
    fun showGradeTwo(position: Int)

    /** A beauty item is chosen: show its slider. */
    fun showSeekBar(beautyNetBean: BeautyNetBean)

    fun changeFilter(position: Int)

    fun changeStyle(netBean: BeautyNetBean, position: Int)

    /** A makeup item is chosen: open its detail list. */
    fun showDressDetail(position: Int, beautyNetBean: BeautyNetBean)

    fun getFilterData(resourceGetBean: ResourceGetBean)
}
