/*
 * Lists debug options in a vertical RecyclerView. initDatas fills a list with switch and button
 * entries and hands it to the adapter. The presenter treats the activity as its view only between
 * onResume and onPause.
 */
package com.talvetra.camerax.gui.activity

import android.support.v7.widget.LinearLayoutManager

import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.presenter.DebugEventConstants
import com.talvetra.camerax.presenter.DebugPresenter
import com.talvetra.foundation.frame.presenter.MvpView as IMvpView
import com.talvetra.foundation.gui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_debug.*

class DebugActivity : BaseActivity(), IMvpView {

    private val adapter = DebugRecycleAdapter()
    // Starts empty. Each call to initDatas appends its three entries.
    private val debugs: MutableList<DebugEntity> = listOf<DebugEntity>().toMutableList()
    private val debugPresenter = DebugPresenter()

    override fun initViews() {

        debugRecycler.layoutManager = LinearLayoutManager(this)
        debugRecycler.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Attaching here and detaching in onPause limits the presenter's view to the time the
        // screen is in the foreground.
        debugPresenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        debugPresenter.detachView()
    }

    override fun initEvents() {

    }

    override fun initDatas() {
        super.initDatas()
        debugs.add(SwitchDebugEntity("新美颜", AppConfig.getNewBeauty()))
        debugs.add(ButtonDebugEntity("delete cache files", DebugEventConstants.KEY_DELETE_CACHE_FILE))
        debugs.add(SwitchDebugEntity("save styleId", DebugEventConstants.KEY_SAVE_FACE_CONFIG))
        adapter.setData(debugs)
        // setData alone does not redraw the list; this call makes the RecyclerView rebind all
        // rows.
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_debug
    }

}
