/*
 * Close or back handler for the beauty style panel, with two outcomes chosen by StyleTabState. In
 * mainState it destroys the fragment. In any other state it restores the first-level header, sets
 * mainState, reloads styleData and collapses the detail list. The seek bar then follows the
 * current face's style: it is shown for selectedBean unless the style is defaultStyle.
 */
package com.talvetra.camerax.gui.fragment

import android.support.design.widget.TabLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.beauty.BeautyStyleIds
import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.camerax.media.effect.FilterConfigHelper

class ResetStyleClickListener(private val beautyFragment:BeautyFragment): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        if (StyleTabState.currentState == StyleTabState.mainState) {
            beautyFragment.destroy()
        } else {
            // Header reset: first-level close icon, tab layout gone and style title shown. The
            // save text is set to INVISIBLE rather than GONE, so it still takes its layout space.
            val closeImg =beautyFragment.requireView().findViewById<ImageView>(R.id.closeBeautyImg)
            closeImg.setImageDrawable(beautyFragment.getResources().getDrawable(R.drawable.cax_beauty_first_grade_close_icon))
            val topTabLayout =beautyFragment.requireView().findViewById<TabLayout>(R.id.topTabLayout)
            topTabLayout.setVisibility(View.GONE)
            val topStyleTv =beautyFragment.requireView().findViewById<TextView>(R.id.tv_doki_style)
            topStyleTv.setVisibility(View.VISIBLE)
            val saveStyleTv =beautyFragment.requireView().findViewById<TextView>(R.id.styleSaveTv)
            saveStyleTv.setVisibility(View.INVISIBLE)
            // The next click reads this state, so a second click after this branch goes to
            // destroy().
            StyleTabState.currentState = StyleTabState.mainState
            //加载一级风格
            beautyFragment.beautyAdapter?.initStyleData(beautyFragment.styleData, false)
            //不展开二级
            beautyFragment.showBeautyDetail(false)
            val styleType = FilterConfigHelper.getInstance().getStyle2(beautyFragment.userId)
            if (styleType !== BeautyStyleIds.StyleTabType.defaultStyle) {
                // A non-default style with no selectedBean leaves the seek bar as it was.
                if (beautyFragment.selectedBean != null) {
                    beautyFragment.showSeekBar(true, beautyFragment.selectedBean)
                }
            } else {
                beautyFragment.showSeekBar(false, null)
            }
        }
    }
}
