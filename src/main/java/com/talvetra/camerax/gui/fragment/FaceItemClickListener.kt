/*
 * Face-picker callback that makes the tapped face the current target. It stores the face id on the
 * fragment and in filterConfigHelper, pushes the id to both adapters, then refreshes whichever
 * list is on screen for that face. It ends by posting a StateEvent, but only when more than one
 * face has detection parameters.
 */
package com.talvetra.camerax.gui.fragment

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.assets.StateEvent
import com.talvetra.camerax.gui.view.adapter.FaceBean
import com.talvetra.camerax.gui.view.adapter.IFaceAdapterListener
import com.talvetra.foundation.util.event.EventPoster

class FaceItemClickListener(private val beautyFragment:BeautyFragment): IFaceAdapterListener {
    override fun onItemClick(position: Int, faceBean: FaceBean) {
        beautyFragment.userId = faceBean.faceId
        beautyFragment.filterConfigHelper!!.setCurrentSelectedID(faceBean.faceId)
        beautyFragment.beautyAdapter?.updateFaceId(beautyFragment.userId)
        beautyFragment.detailAdapter?.updateFaceId(beautyFragment.userId)
        // Visibility decides the refresh: the style list re-clicks its focused item, otherwise a
        // visible detail list reloads its current bean.
        val recyclerView = beautyFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        if(recyclerView.visibility == View.VISIBLE){
            //风格
            val beautyAdapter = beautyFragment.beautyAdapter!!
            val position: Int = beautyAdapter.getFocusIndex()
            val tabLayout = beautyFragment.requireView().findViewById<TabLayout>(R.id.topTabLayout)
            // The focused item is re-clicked only on the tabStyle tab, so on other tabs a face
            // change just updates the adapters' face ids.
            if(tabLayout.selectedTabPosition == beautyFragment.tabStyle){
                beautyFragment.beautyAdapter?.onItemClick(position, false)
            }
        }else{
            val detailRecyclerView = beautyFragment.requireView().findViewById<RecyclerView>(R.id.detailRecyclerView)
            if(detailRecyclerView.visibility == View.VISIBLE){
                val detailAdapter = beautyFragment.detailAdapter
                if (detailAdapter != null) {
                    detailAdapter.updateDetailData(beautyFragment.detailAdapter!!.currentBean)
                }
            }
        }
        // A size of 0 or 1 posts nothing; 2 or more posts StateEvent(true, userId).
        if (beautyFragment.filterConfigHelper!!.faceDetectCompleteParameters.size > 1) {
            EventPoster.post(StateEvent(true, beautyFragment.userId))
        }
    }

}
