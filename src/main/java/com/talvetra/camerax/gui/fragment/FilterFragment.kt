/*
 * Hosts a horizontal filter strip and tracks whether it is showing. initViews attaches a
 * HomeFilterAdapter to a horizontal RecyclerView. Filter data reaches the adapter either at once
 * through setNetFilterData, or is stored by setFilterData and pushed later by initData, so
 * setFilterData must come first. reset marks the fragment as showing, and dismiss (also run on
 * back press) clears that mark.
 */
package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.LinearLayoutManager
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.gui.view.adapter.HomeFilterAdapter
import com.talvetra.foundation.gui.fragment.BaseFragment
import com.talvetra.foundation.gui.fragment.BackPressedListener
import kotlinx.android.synthetic.main.filter_fragment_layout.*

class FilterFragment : BaseFragment(), BackPressedListener {
    
    private var mListener: IFilterFragment? = null
    
    private var mHomeFilterAdapter: HomeFilterAdapter? = null
    
    // Starts false, and only reset sets it, so dismiss does nothing and fires no onDismiss until
    // reset has run.
    private var isShowing: Boolean = false
    
    // Stays null until setFilterData runs, and then initData hands null to the adapter.
    private var mFilterData: ResourceGetBean? = null
    
    override fun initEvents() {
        fl_filter.setOnClickListener(
            FilterFrameClickListener)
    }
    
    override fun initViews() {
        homeFilterRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mHomeFilterAdapter = HomeFilterAdapter(context, homeFilterRecyclerView)
        homeFilterRecyclerView.adapter = mHomeFilterAdapter
        homeFilterRecyclerView.addItemDecoration(HomeFilterItemDecoration())
        
    }
    
    override fun onBack() {
        dismiss()
    }
    
    fun reset() {
        if (isShowing) {
            return
        }
        isShowing = true
    }
    
    fun dismiss() {
        if (!isShowing) return
        isShowing = false
        // Runs once per reset, because the guard above drops any repeated dismiss.
        mListener?.onDismiss()
        unregister()
    }
    
    private fun unregister() {
        isShowing = false
    }
    
    fun initData() {
        // The adapter is null before initViews, so a call that early does nothing and the stored
        // data is not applied.
        mHomeFilterAdapter?.initFilterData(mFilterData)
        
    }
    
    fun setListener(listener: IFilterFragment) {
        this.mListener = listener
    }
    
    fun setNetFilterData(bean: ResourceGetBean?) {
        // Skips mFilterData, so a later initData pushes the stored bean over this one.
        mHomeFilterAdapter?.initFilterData(bean)
    }
    
    fun setFilterData(resourceGetBean: ResourceGetBean) {
        mFilterData = resourceGetBean
    }
    
    override fun getLayoutID() = R.layout.filter_fragment_layout
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
}
