/*
 * Shows phone photos from mDokiList in a three-column grid. Its AlbumDokiAdapter is wrapped in a
 * HeaderWrapperAdapter before it is set on the RecyclerView. initViews creates the adapter, and
 * initEvents only attaches the click handler if that adapter already exists. loadData pushes the
 * list to the adapter on the UI thread and switches between the empty view and the list.
 * computeBoundsBackward turns the on-screen thumbnails into UserViewInfo bounds collected in
 * mThumbViewInfoList.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Rect
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.api.beans.UserViewInfo
import com.talvetra.camerax.foundation.gui.fragment.BaseAlbumFragment
import com.talvetra.camerax.gui.activity.CameraActivity
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.view.adapter.AlbumDokiAdapter
import com.talvetra.camerax.gui.view.adapter.AlbumDokiViewHolder
import com.talvetra.camerax.gui.view.wrapper.HeaderWrapperAdapter
import com.talvetra.camerax.config.StateManager
import com.talvetra.foundation.util.MoliveKit
import com.talvetra.mdlog.MDLog
import kotlinx.android.synthetic.main.fragment_album.*
import kotlinx.coroutines.experimental.launch
import java.util.ArrayList

class AlbumDokiFragment : BaseAlbumFragment() {
    /**
     * Adapter positions index straight into this list, both in loadData and in
     * computeBoundsBackward.
     */
    internal var mDokiList: MutableList<PhonePhotoBean> = mutableListOf()
    internal var mAdapter: AlbumDokiAdapter? = null
    private var mIsPause: Boolean = false
    /**
     * computeBoundsBackward only appends here. Nothing in this class clears it.
     */
    internal val mThumbViewInfoList = ArrayList<UserViewInfo>()
    private var mHandle: Handler = Handler(Handler.Callback { false })


    /**
     * Launches a coroutine and then hops to the UI thread. When delete mode is on, it first asks
     * the host activity to update its album image. It always turns off the adapter's edit mode,
     * whatever the list holds.
     */
    override fun loadData() {
        MDLog.i("devM", "AlbumDokiFragment  loadData")
        launch {
            // The views below may only be touched on the main thread, and the launch default
            // dispatcher is a background pool.
            requireActivity().runOnUiThread {
                /*隐藏删模式*/
                if (StateManager.Global.instance.inDeleteFacePhoto){
                    (requireContext() as CameraActivity).setAlbumOneImg()
                }
                MDLog.i("devM","AlbumDokiFragment  mDokiList size = ${mDokiList.size}")
                mAdapter?.setItems(mDokiList)
                mAdapter?.showEditModel(false)
                if (mDokiList.size == 0) {
                    albumRecordsView.visibility = View.GONE
                    mAdapter?.showEditButton(View.GONE)
                    mEmptyViewVG?.visibility = View.VISIBLE
                } else {
                    mEmptyViewVG?.visibility = View.GONE
                    albumRecordsView.visibility = View.VISIBLE
                    mAdapter?.showEditButton(View.VISIBLE)
                    albumRecordsView.background = null
                    mAlbumWholeBottom.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * If initViews has not run yet, mAdapter is null and no listener gets set.
     */
    override fun initEvents() {
        mAdapter?.setOnItemClickListener(AlbumDokiItemClickHandler(this))
    }

    override fun initViews() {
        initRecyclerView()
    }

    private fun initRecyclerView() {

        albumRecyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        albumRecyclerView.layoutManager = GridLayoutManager(context, 3, LinearLayout.VERTICAL, false)
        albumRecyclerView.addItemDecoration(AlbumGridItemDecoration(this))//添加Grid分割线
        albumRecyclerView.setHasFixedSize(true)
        mAdapter = AlbumDokiAdapter()
        // RecyclerView rejects this change once observers are registered, so it must come before
        // the adapter is wrapped and attached.
        mAdapter?.setHasStableIds(true)
        var headerWrapperAdapter = HeaderWrapperAdapter(mAdapter!!)
        albumRecyclerView.adapter = headerWrapperAdapter;
        // The language code is lowercased first, so both "ZH" and "zh" get 23sp and "en" gets
        // 18sp. An empty language code also falls back to 23sp.
        if (!TextUtils.isEmpty(MoliveKit.getSystemLanguage())) {
            var language = MoliveKit.getSystemLanguage().toLowerCase()  // 获得语言码
            if (TextUtils.equals(language, "zh")) {
                // 中文改变
                tv_album_empty.textSize = 23F
            } else {
                tv_album_empty.textSize = 18F
            }
        } else {
            tv_album_empty.textSize = 23F
        }


    }

    /**
     * Reloads only while deleting face photos. Otherwise the list shown before the pause stays on
     * screen.
     */
    override fun onResume() {
        super.onResume()
        if (StateManager.Global.instance.inDeleteFacePhoto){
            this.loadData()
        }
        MDLog.i("devX", "onResume==AlbumDokiFragment")
    }
    override fun onPause() {
        super.onPause()
        mIsPause = true
        MDLog.i("devX", "onPause==AlbumDokiFragment")


    }

    /**
     * Maps each adapter position to a child view by its offset from the first position. For
     * example, first=6 and last=8 read children 0, 1 and 2 and list entries 6 to 8. This assumes
     * child 0 is the first completely visible item and that last is below mDokiList.size. When no
     * child view exists, the Rect stays all zero before the shift below.
     */
    internal fun computeBoundsBackward(firstCompletelyVisiblePos: Int, lastVisibleItemPosition: Int) {
        (firstCompletelyVisiblePos..lastVisibleItemPosition).forEach { index ->
            val itemView = albumRecyclerView.getChildAt(index - firstCompletelyVisiblePos)
            val userViewInfo = UserViewInfo(mDokiList[index].path)
            val rect2 = Rect()
            if (itemView != null) {
                // Throws ClassCastException if the child's holder is not an AlbumDokiViewHolder.
                val holder = albumRecyclerView.getChildViewHolder(itemView) as AlbumDokiViewHolder
                holder?.itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.getGlobalVisibleRect(rect2)
            }
            // Both edges move down by the screen height. For example, a top of 200 on a screen
            // 1920 high becomes 2120.
            rect2.top = rect2.top + MoliveKit.getCurrentScreenHeight()
            rect2.bottom = rect2.bottom + MoliveKit.getCurrentScreenHeight()
            userViewInfo.setBounds(rect2)
            mThumbViewInfoList.add(userViewInfo)
        }
    }

    /**
     * Reports to the base class that this list has no header.
     */
    override fun isHaveHeader(): Boolean {
        return false
    }
}
