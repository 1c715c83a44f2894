/*
 * Forwards item events from the beauty adapter to the owning BeautyFragment, which holds all the
 * state. Selection handlers first store the chosen id or bean on the fragment (beautyType,
 * makeupType, selectedBean), then switch seek bar, guide and detail-panel visibility. Two handlers
 * compare the selected id with MakeupConfigHolder.noneId() to choose between a "none" branch and
 * the normal branch. showBeautyStyle and getFilterData do nothing.
 */
package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean
import com.talvetra.camerax.gui.view.adapter.IBeautyAdapterListener
import com.talvetra.camerax.media.MakeupConfigHolder

class BeautyAdapterListener(private val fragment: BeautyFragment) : IBeautyAdapterListener {

    override fun showFineTurningGuildView() {
        fragment.showGuildFineTurning(fragment.faceIndex)
    }

    override fun hideSeekBar() {
        fragment.showSeekBar(false, null)
    }

    override fun startItemClickAnim(beforePosition : Int, currentPosition : Int) {
        fragment.updateBeautyItemColors(beforePosition, currentPosition)
    }

    override fun showBeautyStyle() {
    }

    override fun showGradeTwo(position: Int) {
        fragment.jumpToGradeTwo()
    }

    override fun showSeekBar(beautyNetBean: BeautyNetBean) {
        // The id is stored before the comparison, so the fragment keeps it even when the none
        // branch shows the custom-style guide instead of the seek bar.
        fragment.beautyType = beautyNetBean.id
        if(TextUtils.equals(fragment.beautyType, MakeupConfigHolder.noneId())){
            fragment.showGuildCustomStyle()
        }else {
            fragment.showSeekBar(true, beautyNetBean)
        }
    }

    override fun changeFilter(position: Int) {
        fragment.listener?.changeFilter(position)
        // After a filter change, the seek bar is shown with a null bean rather than a selected
        // item.
        fragment.showSeekBar(true, null)
    }

    override fun changeStyle(netBean: BeautyNetBean, position : Int) {
        fragment.showGuildFineTurning(position)
        fragment.hideGuildCustomStyle()
        // selectedBean is set before checkBeautyStyle and showSeekBar, which come after it.
        fragment.selectedBean = netBean
        fragment.checkBeautyStyle(netBean)
        fragment.showSeekBar(true, netBean)
    }

    override fun showDressDetail(position: Int, beautyNetBean: BeautyNetBean) {
        fragment.makeupType = beautyNetBean.id
        if(TextUtils.equals(fragment.makeupType, MakeupConfigHolder.noneId())){
            fragment.startBeautyItemAnim()
        }else {
            // detailAdapter must already exist here; the !! throws NullPointerException if it is
            // null.
            fragment.detailAdapter!!.updateDetailData(beautyNetBean)
            fragment.showBeautyDetail(true)
            fragment.startBeautyDetailItemAnim(position)
        }
    }

    override fun getFilterData(resourceGetBean: ResourceGetBean) {
    }
}
