package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean
import com.talvetra.camerax.gui.view.adapter.IBeautyAdapterListener

/**
 * Forwards the style/beauty/makeup list's callbacks to the photo beauty panel.
 */
class PhotoBeautyAdapterListener(private val fragment: PhotoBeautyFragment) : IBeautyAdapterListener {

    override fun showFineTurningGuildView() {
    }

    override fun hideSeekBar() {
        fragment.showSeekBar(false, null)
    }

    override fun startItemClickAnim(beforePosition: Int, currentPosition: Int) {
        fragment.startBeautyItemAnim(beforePosition, currentPosition)
    }

    override fun showBeautyStyle() {
    }

    /** The focused style is tapped again: open its fine-tuning (beauty and makeup tabs). */
    override fun showGradeTwo(position: Int) {
        StyleTabState.currentState = StyleTabState.editState
        fragment.showTopTabs()
    }

    override fun showSeekBar(beautyNetBean: BeautyNetBean) {
        fragment.showSeekBar(true, beautyNetBean)
    }

    override fun changeFilter(position: Int) {
        fragment.showSeekBar(true, null)
    }

    override fun changeStyle(netBean: BeautyNetBean, position: Int) {
        fragment.mBeautyStyleNetBean = netBean
        fragment.checkBeautyStyle(netBean)
        fragment.showSeekBar(true, netBean)
    }

    override fun showDressDetail(position: Int, beautyNetBean: BeautyNetBean) {
        // the makeup whose shades open: the slider stores the chosen layer under its id
        fragment.mBeautyMakeUpId = beautyNetBean.id
        fragment.mDetailAdapter?.updateDetailData(beautyNetBean)
        fragment.showStyleView(true)
        fragment.animateDetailList(position)
    }

    override fun getFilterData(resourceGetBean: ResourceGetBean) {
    }
}
