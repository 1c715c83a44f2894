/*
 * Shows the photos grouped under one face in a three-column grid, with a header row above them,
 * for the face passed in the "face" parcelable extra. initViews resets the global delete flags,
 * reads the extra and builds the grid; initDatas then loads the photos in a coroutine. initEvents
 * sets the item click on the adapter made in initFaceRecyclerView, so it only takes effect after
 * initViews has run. Tapping a photo gathers the screen bounds of the visible thumbnails and opens
 * ImageBrowseActivity. The delete button opens a confirmation dialog. Listeners hold the activity
 * through WeakReference and do nothing once it is collected.
 */
package com.talvetra.camerax.gui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.api.beans.UserViewInfo
import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.view.adapter.AlbumDokiAdapter
import com.talvetra.camerax.gui.view.adapter.IAlbumDokiItemClickListener
import com.talvetra.camerax.gui.view.adapter.AlbumDokiViewHolder
import com.talvetra.camerax.gui.view.wrapper.HeaderWrapperAdapter
import com.talvetra.foundation.gui.activity.BaseActivity
import com.talvetra.foundation.gui.view.dialog.HAlertDialog
import com.talvetra.foundation.util.AppContextHolder
import kotlinx.android.synthetic.main.activity_album_face.*
import kotlinx.coroutines.experimental.launch
import java.lang.ref.WeakReference

class AlbumFaceActivity : BaseActivity() {

    /**
     * The photos shown in the grid. Index n sits at adapter position n + 1 because the header
     * takes position 0.
     */
    internal var faceDetailList: MutableList<PhonePhotoBean> = arrayListOf()
    internal var adapter: AlbumDokiAdapter? = null
    /**
     * Set only when the launching intent carries a "face" extra; while it is null or has an empty
     * userId, initDatas loads nothing.
     */
    internal var faceBean: DokiFaceBean? = null
    internal var headView: View? = null
    private var dialog: HAlertDialog? = null
    internal var inputManager: InputMethodManager? = null
    /**
     * Rebuilt on each photo tap with one entry per visible photo cell; sent to the preview screen
     * as its thumbnail list.
     */
    private val thumbViewInfoList = ArrayList<UserViewInfo>()
    /**
     * Sent to FaceExportActivity as "userName".
     */
    internal var faceName: String = ""

    override fun initViews() {
        // Both flags start false for each new screen. onResume reloads the data only once
        // inDeleteFacePhoto has been set to true elsewhere.
        StateManager.Global.instance.inDeleteFacePhoto = false
        StateManager.Global.instance.isDeleteFace = false

        initIntentData()
        initFaceRecyclerView()
        inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    private fun initIntentData() {
        val intent = intent
        // An intent without extras leaves faceBean null.
        val bundle = intent.extras ?: return
        if (intent.hasExtra("face")) {
            faceBean = bundle.getParcelable("face")
        }
    }

    override fun initDatas() {
        if (faceBean == null || TextUtils.isEmpty(faceBean?.userId)) {
            return
        }

        // The face's photos are loaded off the main thread; the header and grid refresh on the UI
        // thread.
        launch { SaveFaceCoroutine(this@AlbumFaceActivity).execute(this) }

    }

    private fun initFaceRecyclerView() {
        recyclerView_face_detail.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView_face_detail.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        recyclerView_face_detail.addItemDecoration(AlbumFaceItemDecoration(this))
        recyclerView_face_detail.setHasFixedSize(true)
        adapter = AlbumDokiAdapter()
        adapter?.setHasStableIds(true)
        // The wrapper puts headView at adapter position 0, so every photo position in the
        // RecyclerView is one higher than its faceDetailList index.
        val wrapper = HeaderWrapperAdapter(adapter!!)

        headView = LayoutInflater.from(this).inflate(R.layout.album_face_recyclerview_header_have_name, null)
        wrapper.setHeaderView(headView)

        recyclerView_face_detail.adapter = wrapper
    }

    override fun initEvents() {
        iv_album_face_back.setOnClickListener(FaceBackClickListener(this))
        tv_album_face_delete.setOnClickListener(FaceDeleteClickListener(this))
        adapter?.setOnItemClickListener(AlbumFaceItemClickListener(this))
        fl_container_face.setOnTouchListener(FocusClearTouchListener(this))
    }

    private fun showDeleteDialog() {
        val title = resources.getString(R.string.doki_face_delete_title)
        dialog = HAlertDialog.createDialog(this, title, resources.getString(R.string.cancle),
                resources.getString(R.string.album_face_delete),
                DismissClickListener, AlbumFaceClickListener(this))
        // Back presses cannot close the dialog, so it stays open until one of its two buttons is
        // pressed.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * Its onClick does nothing, so the cancel button runs no code of its own here.
     */
    internal object DismissClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
        }
    }

    private class FaceDeleteConfirmClickListener(activity: AlbumFaceActivity) : View.OnClickListener {

        private val activityRef: WeakReference<AlbumFaceActivity> = WeakReference(activity)

        override fun onClick(v: View?) {
            val activity = activityRef.get() ?: return
            activity.jumpToFaceExportActivity()
            activity.finish()
        }
    }

    internal fun jumpToFaceExportActivity() {
        val intent = Intent(this, FaceExportActivity::class.java)
        val bundle = Bundle()
        // The face's userId goes under the key "userIDs".
        bundle.putString("userIDs", faceBean?.userId)
        bundle.putString("userName", faceName)
        intent.putExtras(bundle)
        startActivity(intent)
        overridePendingTransition(R.anim.anim_entry, 0)
    }

    /**
     * 跳转到图片预览界面
     */
    internal fun jumpToPhotoPreviewActivity(currentIndex: Int) {
        val layoutManager: RecyclerView.LayoutManager? = recyclerView_face_detail?.layoutManager
        // The cast holds because GridLayoutManager extends LinearLayoutManager. The positions it
        // returns count the header row.
        val linearManager = layoutManager as LinearLayoutManager
        var firstVisiblePos:Int = linearManager.findFirstVisibleItemPosition()
        var lastVisiblePos:Int = linearManager.findLastVisibleItemPosition()

        // Clearing first leaves only the cells visible at this tap in the list.
        thumbViewInfoList.clear()
        // Runs before the positions below are shifted, because it needs the raw adapter positions
        // to find the child views.
        computeBoundsBackward(firstVisiblePos, lastVisiblePos)

        // Adapter positions drop by one to become faceDetailList indexes, e.g. 4..9 becomes
        // 3..8; the first stays 0 while the header is visible.
        if (firstVisiblePos > 0) {
            firstVisiblePos --
        }
        if (lastVisiblePos > 0) {
            lastVisiblePos--
        }

        val intent = Intent(this, ImageBrowseActivity::class.java)
        val bundle = Bundle()
        // currentIndex is used directly as a faceDetailList index, with no header offset.
        bundle.putString(AlbumActivity.CURRENT_POS_URL, faceDetailList[currentIndex].path)

        bundle.putString(AlbumActivity.FACE_USER_ID, faceBean?.userId)

        bundle.putInt(AlbumActivity.CURRENT_POS, currentIndex)
        bundle.putInt(AlbumActivity.FIRST_VISIBLE_POS, firstVisiblePos)
        bundle.putInt(AlbumActivity.LAST_VISIBLE_POS, lastVisiblePos)
        bundle.putString(AlbumActivity.ORIGIN_TYPE, AlbumActivity.ORIGIN_FACE)

        bundle.putParcelableArrayList(AlbumActivity.THUMB_LIST, thumbViewInfoList)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    /**
     * 向后查找
     */
    private fun computeBoundsBackward(firstCompletelyVisiblePos: Int, lastCompletelyVisiblePos: Int) {
        // Walks the visible range inclusively. For example, with 0..6 visible, position 0 (the
        // header) is skipped and positions 1..6 add six entries for list indexes 0..5.
        var i = firstCompletelyVisiblePos
        while (i < (lastCompletelyVisiblePos+1)) {
            // position 0 is the header view
            if (i == 0) {
                i++
                continue
            }
            // RecyclerView children cover only the laid-out views, so the child index is the
            // position's offset from the first visible position.
            val itemView = recyclerView_face_detail?.getChildAt(i-firstCompletelyVisiblePos)
            val viewInfo = UserViewInfo(faceDetailList[i - 1].path)
            val bounds = Rect()
            // If no child view is found, the entry keeps an empty Rect, and only the status-bar
            // offset below is applied to it.
            if (itemView != null) {
                val albumDokiViewHolder = recyclerView_face_detail?.getChildViewHolder(itemView) as AlbumDokiViewHolder
                val item = albumDokiViewHolder?.itemView
                val thumbView = item?.findViewById<ImageView>(R.id.albumCoverImg)
                thumbView?.let {
                    thumbView.getGlobalVisibleRect(bounds)
                }
            }
            // Moves both the top and bottom edges down by the status bar height, so the
            // rectangle's height stays the same.
            bounds.top += AppContextHolder.getStatusBarHeight()
            bounds.bottom += AppContextHolder.getStatusBarHeight()
            viewInfo.setBounds(bounds)
            thumbViewInfoList.add(viewInfo)
            i++
        }
    }

    private class AlbumFaceItemClickListener(activity: AlbumFaceActivity) : IAlbumDokiItemClickListener {

        private val activityRef = WeakReference(activity)

        override fun onItemClick(currentIndex: Int) {
            val activity = activityRef.get() ?: return
            //跳转到图片预览界面
            activity.jumpToPhotoPreviewActivity(currentIndex)
        }
    }

    private class FaceBackClickListener(activity: AlbumFaceActivity) : View.OnClickListener {

        private val activityRef = WeakReference(activity)

        override fun onClick(v: View?) {
            val activity = activityRef.get() ?: return
            activity.finish()
        }
    }

    private class FaceDeleteClickListener(activity: AlbumFaceActivity) : View.OnClickListener {

        private val activityRef = WeakReference(activity)

        override fun onClick(v: View?) {
            val activity = activityRef.get() ?: return
            activity.showDeleteDialog()
        }
    }

    private class FocusClearTouchListener(activity: AlbumFaceActivity) : View.OnTouchListener {

        private val activityRef = WeakReference(activity)

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val activity = activityRef.get() ?: return false
            // A touch down anywhere on the container hides the soft keyboard while some view has
            // focus.
            if (event?.action == MotionEvent.ACTION_DOWN && activity.currentFocus != null) {
                activity.inputManager?.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
            }
            // Returning false leaves the event unconsumed, so it is still handled as it would be
            // without this listener.
            return false
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is set elsewhere. When it is true, the screen marks the photos as changed and
        // reloads them on return.
        if (StateManager.Global.instance.inDeleteFacePhoto) {
            StateManager.Global.instance.isChangePhoto = true
            initDatas()
        }
    }

    override fun finish() {
        super.finish()
        // The exit animation also plays when the back button or FaceDeleteConfirmClickListener
        // calls finish.
        overridePendingTransition(0, R.anim.anim_exit)
    }

    override fun getLayoutID(): Int = R.layout.activity_album_face
}
