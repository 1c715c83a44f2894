/*
 * Runs the album screen: a three-column grid of phone photos whose first row is a header holding a
 * horizontal face list. initViews builds both lists and registers the load-complete subscriber,
 * initDatas starts two coroutines that load photos and faces, and onResume repeats those loads
 * when StateManager global flags report changed or deleted items. Click listeners call back into
 * the internal jump methods, which read mPhotoList or mFaceList by position and start the preview,
 * edit or face screen. Because the header occupies grid position 0, each grid position is one
 * ahead of its mPhotoList index.
 */
package com.talvetra.camerax.gui.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.api.beans.UserViewInfo
import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.view.adapter.AlbumFaceAdapter
import com.talvetra.camerax.gui.view.adapter.AlbumPhoneAdapter
import com.talvetra.camerax.gui.view.adapter.AlbumPhoneViewHolder
import com.talvetra.camerax.gui.view.wrapper.HeaderWrapperAdapter
import com.talvetra.foundation.gui.activity.BaseActivity
import com.talvetra.foundation.gui.view.dialog.HAlertDialog
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.mdlog.MDLog
import kotlinx.coroutines.experimental.launch

class AlbumActivity : BaseActivity() {


    /**
     * Keys for the Intent bundle extras; jumpToPhotoPreviewActivity sends the position keys,
     * THUMB_LIST and ORIGIN_TYPE set to ORIGIN_PHONE to ImageBrowseActivity.
     */
    companion object {
        val CURRENT_POS_URL = "current_pos_url"

        val CURRENT_POS = "current_pos"

        val ORIGIN_TYPE = "type"

        val ORIGIN_DOKI = "doki"

        val ORIGIN_PHONE = "phone"

        val ORIGIN_FACE = "face"

        val FIRST_VISIBLE_POS = "first_visibal_pos"

        val LAST_VISIBLE_POS = "last_visible_pos"

        val THUMB_LIST = "thumb_list"

        val FACE_USER_ID = "user_id"
    }

    internal var mAlbumAdapter: AlbumPhoneAdapter? = null
    internal var mFaceAdapter: AlbumFaceAdapter? = null
    internal var mHeadView: View? = null
    internal var dialog: HAlertDialog? = null


    /**
     * Thumbnail paths and on-screen bounds of the visible grid cells; cleared and refilled on each
     * jumpToPhotoPreviewActivity call and sent as THUMB_LIST.
     */
    private val mThumbViewInfoList: ArrayList<UserViewInfo> = ArrayList()

    /**
     * 90 days in milliseconds: 90 × 24 × 3600 × 1000 = 7,776,000,000, which exceeds Int range, so
     * the 1000L keeps the last multiplication in Long.
     */
    internal var FACE_FIX_TIME: Long = 90 * 24 * 3600 * 1000L

    override fun onResume() {
        super.onResume()
        // Either flag reloads both photos and faces through initDatas.
        if (StateManager.Global.instance.inDeleteFacePhoto || StateManager.Global.instance.isChangePhoto) {
            initDatas()
        }
        // Reloads faces alone only when isChangePhoto is clear, because when isChangePhoto is set
        // the initDatas call above has already reloaded faces.
        if (!StateManager.Global.instance.isChangePhoto && StateManager.Global.instance.isDeleteFace) {
            initFaceData()
        }
    }

    /**
     * Backing data for the photo grid; index i here belongs to grid position i + 1 because of the
     * header.
     */
    internal var mPhotoList : MutableList<PhonePhotoBean> = ArrayList()
    internal var mFaceList : MutableList<DokiFaceBean> = ArrayList()

    override fun getLayoutID(): Int = R.layout.cax_album_activity_layout

    override fun initViews() {
        // Paired with the unregister in onDestroy.
        mAlbumLoadCompleteSubscriber.register()
        StateManager.Global.instance.inDeleteFacePhoto = false
        initAlbumView()
    }

    override fun initDatas() {
        initAlbumData()
        initFaceData()
    }

    private fun initAlbumData() {
        // Starts loading on the coroutine library's default dispatcher, off the main thread.
        launch {
            with(AlbumPhotosLoader(this@AlbumActivity)) { runSuspend() }
        }
    }

    private fun initFaceData() {
        launch {
            AlbumLoadCoroutine(this@AlbumActivity).runInScope(this)
        }
    }

    private fun initFaceView() {
        // Sets up the horizontal face list inside the header; every step uses safe calls on
        // mHeadView, so nothing happens if the header is not yet inflated.
        mHeadView?.findViewById<RecyclerView>(R.id.recyclerView_save_face)?.overScrollMode = View.OVER_SCROLL_NEVER
        mHeadView?.findViewById<RecyclerView>(R.id.recyclerView_save_face)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mHeadView?.findViewById<RecyclerView>(R.id.recyclerView_save_face)?.addItemDecoration(FaceItemDecoration())
        mHeadView?.findViewById<RecyclerView>(R.id.recyclerView_save_face)?.setHasFixedSize(true)
        mFaceAdapter = AlbumFaceAdapter()
        mFaceAdapter?.setHasStableIds(true)
        mHeadView?.findViewById<RecyclerView>(R.id.recyclerView_save_face)?.adapter = mFaceAdapter
    }

    /*
     * 展示相册布局
     */
    private fun initAlbumView() {
        findViewById<RecyclerView>(R.id.recyclerView_album).overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<RecyclerView>(R.id.recyclerView_album).layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView_album).addItemDecoration(AlbumItemDecoration(this))
        findViewById<RecyclerView>(R.id.recyclerView_album).setHasFixedSize(true)
        mAlbumAdapter = AlbumPhoneAdapter()
        mAlbumAdapter?.setHasStableIds(true)
        // The wrapper puts mHeadView at adapter position 0, ahead of the photo items.
        var headerWrapperAdapter = HeaderWrapperAdapter(mAlbumAdapter!!)
        mHeadView = LayoutInflater.from(this).inflate(R.layout.cax_album_recyclerview_headview, null)
        // Must follow the inflate above, or initFaceView finds mHeadView null and silently leaves
        // the face list unconfigured.
        initFaceView()
        headerWrapperAdapter?.addHeaderView(mHeadView)
        findViewById<RecyclerView>(R.id.recyclerView_album).adapter = headerWrapperAdapter
    }

    override fun initEvents() {
        initViewClickEvent()
        initFaceEvent()
        initAlbumEvent()
    }

    /*
     * 定义人脸区域功能
     */
    private fun initFaceEvent(){
        mHeadView?.findViewById<FrameLayout>(R.id.fl_face_empty)?.setOnClickListener(FaceEmptyClickListener(this))
        mFaceAdapter?.setOnItemClickListener(AlbumActivityFaceClickListener(this))
    }

    internal fun jumpToFaceActivity(pos: Int) {
        // pos indexes mFaceList directly, since the face list has no header.
        val faceBean = mFaceList[pos]
        val intent = Intent(this, AlbumFaceActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("face", faceBean)
        intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.anim_entry, 0)
    }

    /*
     * 定义手机系统相册区域功能
     */
    private fun initAlbumEvent(){
        mAlbumAdapter?.setOnItemClickListener(AlbumActivityItemClickListener(this))
    }

    private fun initViewClickEvent(){
        findViewById<ImageView>(R.id.albumBackImg).setOnClickListener(BackClickListener(this))
    }

    /**
     * Records the photo path and the cover image's global rect for each grid position from
     * firstPos to lastPos, skipping the header at 0. Child views are indexed relative to firstPos
     * and photos one below the position: with firstPos 4 and lastPos 12, children 0..8 map to
     * photos 3..11. A child that is not found leaves an empty rect, so its top and bottom both end
     * up equal to the status bar height.
     */
    private fun computeBoundsBackward(firstPos:Int, lastPos:Int) {
        (firstPos..lastPos)
                .filter {
                    it != 0
                }
                .forEach {
                    val childAt = findViewById<RecyclerView>(R.id.recyclerView_album).getChildAt(it - firstPos)
                    val info = UserViewInfo(mPhotoList.get(it - 1).path)
                    val rect = Rect()
                    if (childAt != null) {
                        val childViewHolder = findViewById<RecyclerView>(R.id.recyclerView_album).getChildViewHolder(childAt) as AlbumPhoneViewHolder
                        childViewHolder.itemView.findViewById<ImageView>(R.id.albumCoverImg)?.getGlobalVisibleRect(rect)
                    }
                    // Shifts the rect down by the status bar height.
                    rect.top = rect.top + AppContextHolder.getStatusBarHeight()
                    rect.bottom = rect.bottom + AppContextHolder.getStatusBarHeight()
                    info.bounds = rect
                    mThumbViewInfoList.add(info)
                }
    }

    private fun showCustomDialog(pos: Int) {
        val title = resources.getString(R.string.doki_phone_prompt)
        val message = resources.getString(R.string.doki_only_preview)
        val next = resources.getString(R.string.cax_camera_album_edit)
        // The two listeners both get pos, so whichever button is chosen, it acts on the same
        // photo.
        dialog = HAlertDialog.create(this, title, message, next, PhotoEditClickListener(this, pos), PhotoPreviewClickListener(this, pos))
        // Back press and outside touches cannot dismiss it; the user must choose one of the two
        // buttons.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    internal fun jumpToPhotoPreviewActivity(photoPos: Int) {
        // GridLayoutManager extends LinearLayoutManager, so this cast fits the grid set up in
        // initAlbumView.
        val layoutManager = findViewById<RecyclerView>(R.id.recyclerView_album).layoutManager as LinearLayoutManager
        var firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        var lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        mThumbViewInfoList.clear()
        val start = System.currentTimeMillis()
        // Must run before the positions are shifted below, because it works in grid positions that
        // include the header.
        computeBoundsBackward(firstVisiblePos, lastVisiblePos)
        val end = System.currentTimeMillis()
        MDLog.i("xiaomingH", "end==${end - start}")
        // 第0项为头部视图，位置需减一
        if (firstVisiblePos > 0) {
            firstVisiblePos -= 1
        }
        if (lastVisiblePos > 0) {
            lastVisiblePos -= 1
        }
        // Example: visible grid positions 0..8 are sent as 0..7, and 4..12 as 3..11, matching
        // mPhotoList indices and the order of THUMB_LIST entries.
        val intent = Intent(this, ImageBrowseActivity::class.java)
        val bundle = Bundle()
        bundle.putString(CURRENT_POS_URL, mPhotoList[photoPos].path)
        bundle.putInt(CURRENT_POS, photoPos)
        bundle.putInt(FIRST_VISIBLE_POS, firstVisiblePos)
        bundle.putInt(LAST_VISIBLE_POS, lastVisiblePos)
        bundle.putString(ORIGIN_TYPE, ORIGIN_PHONE)
        bundle.putParcelableArrayList(THUMB_LIST, mThumbViewInfoList)
        intent.putExtras(bundle)
        startActivity(intent)
        MDLog.i("xiaomingH", "startActivity--end==${System.currentTimeMillis() - start}")
    }

    internal fun jumpToPhotoEditActivity(photoBean: Int) {
        // photoBean is a position into mPhotoList, not a bean.
        val photo = mPhotoList[photoBean]
        val intent = Intent(this, PhotoReeditActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("photo", photo)
        intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.anim_entry, 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private var mAlbumLoadCompleteSubscriber = AlbumLoadCompleteHandler(this@AlbumActivity)

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when still registered.
        if(mAlbumLoadCompleteSubscriber.isRegistered())
            mAlbumLoadCompleteSubscriber.unregister()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this exit animation is used in place of the default one.
        overridePendingTransition(0, R.anim.anim_exit)
    }

}
