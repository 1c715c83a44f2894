/*
 * Shows album photos and videos full screen in a pager, starting from the item tapped on the album
 * screen. initViews reads the intent extras first, then a coroutine loads either all phone photos
 * or one face's photos and finds the tapped item again by its path. It then posts to the main
 * looper to build the PreviewFragmentAdapter and play the entry animation. Share and delete act on
 * the adapter's current position, which must index the same mList. Leaving runs the current
 * fragment's shrink animation and finishes only when that animation reports STATE_TRANSFORM_OUT,
 * guarded so it starts once.
 */
package com.talvetra.camerax.gui.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.foundation.api.entity.IThumbViewInfo
import com.talvetra.camerax.gui.db.BasePhotoBean
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.fragment.PreviewImgFragment
import com.talvetra.camerax.gui.fragment.PreviewVideoFragment
import com.talvetra.camerax.gui.view.MyViewPager
import com.talvetra.camerax.gui.view.SmoothImageView
import com.talvetra.camerax.gui.view.SmoothTextureView
import com.talvetra.camerax.gui.view.adapter.PreviewFragmentAdapter
import com.talvetra.foundation.gui.activity.BaseActivity
import com.talvetra.foundation.gui.view.dialog.HAlertDialog
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.MoliveKit
import com.talvetra.foundation.util.UriUtils
import kotlinx.coroutines.experimental.launch
import kotlin.jvm.internal.Ref
import java.io.File

class ImageBrowseActivity : BaseActivity() {
    /**
     * Pager item shown first: set from the CURRENT_POS extra, then replaced by the index of
     * mCurrentUrl in the loaded list when that path is found.
     */
    internal var mCurrentIndex = 0
    internal var mCurrentPosition = 0
    /**
     * Filled from the LAST_VISIBLE_POS extra.
     */
    internal var mDeletePosition = 0
    internal var mLastVisiblePos: Int = 0
    private var mOriginType: String = ""
    private val START_PLAY_VIDEO = 0
    /**
     * The only message code the handler callback reacts to; other codes are swallowed, because the
     * callback returns true for every message.
     */
    private var UPDATE_DATA = 1
    private var DELETE_VIDEO_START_PLAY = 2
    /**
     * Replaced whole by loadDataAndShow and cleared in onDestroy; share and delete index it with
     * the adapter's position, so it must stay in step with the adapter's data.
     */
    internal var mList: MutableList<BasePhotoBean> = mutableListOf()
    internal var mFirstVisiblePos: Int = 0

    /**
     * Set by whichever transform-out method runs first and never reset, so a second back tap
     * during the animation does nothing.
     */
    private var isTransformOut = false

    internal var imgUrls: ArrayList<IThumbViewInfo>? = null

    internal var mFaceUserID: String = ""
    private var mCurrentUrl: String = ""

    internal var mAdapter: PreviewFragmentAdapter? = null

    internal var dialog: HAlertDialog? = null

    /**
     * Bound to the main looper so notifyDataSetChanged runs on the UI thread even when the message
     * is sent from a pool thread.
     */
    internal var mHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == UPDATE_DATA) {
            mAdapter?.notifyDataSetChanged()
        }
        true
    })

    override fun initViews() {
        // Cleared on each open; deletePhotos sets it back to true when a delete starts.
        StateManager.Global.instance.inDeleteFacePhoto = false
        // A static setting on SmoothImageView, so the 300 ms duration applies to every such view,
        // not just this screen's.
        SmoothImageView.setDuration(300)
        // Must come before loadDataAndShow, whose coroutine reads mOriginType, mFaceUserID and
        // mCurrentUrl.
        initData()
        loadDataAndShow()
    }

    private fun loadDataAndShow() {
        // The album queries run in a coroutine, off the main thread.
        launch {
            // The album's photos, or one face's photos when opened from the face screen.
            mList = (if (mOriginType == AlbumActivity.ORIGIN_FACE) AlbumHelper.instance.getFacePhotos(mFaceUserID)
                    else AlbumHelper.instance.getPhonePhotos()).toMutableList<BasePhotoBean>()
            // The tapped photo's place in the list as read now: the album's scan may have added rows since.
            mList.indexOfFirst { it is PhonePhotoBean && it.path == mCurrentUrl }.let { if (it >= 0) mCurrentIndex = it }
            // Views and the adapter may only be touched on the UI thread, hence the post back to
            // the main looper.
            mHandler.post {
                val pager = findViewById<MyViewPager>(R.id.imgs_viewpager)
                // The thumbnails start at the album's first visible photo (FIRST_VISIBLE_POS, kept as mCurrentPosition).
                mAdapter = PreviewFragmentAdapter(supportFragmentManager, this@ImageBrowseActivity, mList, imgUrls, mCurrentPosition, mList.size)
                pager.adapter = mAdapter
                pager.currentItem = mCurrentIndex
                // Deferred so the pager can populate and pick its primary fragment first; if
                // primaryFragment is still null or of another type, transformIn does nothing.
                pager.postDelayed({ transformIn() }, 20)
            }
        }
    }

    override fun initEvents() {
        findViewById<ImageView>(R.id.iv_preview_backup).apply {
            setOnClickListener {
                transformOut()
            }
        }

        findViewById<ImageView>(R.id.iv_preview_share).apply {
            setOnClickListener {
                showShare()
            }
        }

        findViewById<ImageView>(R.id.iv_preview_delete).setOnClickListener { showDeleteDialog() }

        findViewById<MyViewPager>(R.id.imgs_viewpager).apply {
            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
        }
    }

    /**
     * Both fragment types expose transformInSpecial, but they share no type, so each is checked
     * separately.
     */
    private fun transformIn() {
        val primaryFragment = mAdapter?.primaryFragment
        if (primaryFragment is PreviewImgFragment)
            primaryFragment.transformInSpecial()
        else if (primaryFragment is PreviewVideoFragment)
            primaryFragment.transformInSpecial()
    }

    /**
     * Same flow as transformOut and shares its isTransformOut guard.
     */
    fun transformOutSpecial() {
        if (isTransformOut) {
            return
        }
        isTransformOut = true
        val vpager = findViewById<MyViewPager>(R.id.imgs_viewpager)!!
        // With no item under the pager (for example an empty list, where size 0 is not greater
        // than item 0), there is no fragment to animate, so the screen closes at once.
        if (vpager.currentItem < mList.size) {
            val primaryFragment = mAdapter?.primaryFragment
            if (primaryFragment is PreviewImgFragment) {
                primaryFragment.setInitialPosition(0)
                primaryFragment.setTransformCompleteListener(object : SmoothImageView.TransformCompleteListener {
                    override fun transformComplete(mode: Int) {
                        // The listener is called for other modes too; only the end of the shrink
                        // animation closes the screen.
                        if (SmoothImageView.STATE_TRANSFORM_OUT == mode) {
                            exit()
                        }
                    }
                })
            } else if (primaryFragment is PreviewVideoFragment) {
                primaryFragment.setInitialPosition(0)
                primaryFragment.setTransformCompleteListener(object : SmoothImageView.TransformCompleteListener {
                    override fun transformComplete(mode: Int) {
                        if (SmoothImageView.STATE_TRANSFORM_OUT == mode) {
                            exit()
                        }
                    }
                })
            }
        } else {
            exit()
        }
    }

    fun transformOut() {
        if (isTransformOut) {
            return
        }
        isTransformOut = true
        val vpager = findViewById<MyViewPager>(R.id.imgs_viewpager)!!
        // Same bound check as in transformOutSpecial; without a fragment to animate, exit runs
        // right away.
        if (vpager.currentItem < mList.size) {
            val primaryFragment = mAdapter?.primaryFragment
            if (primaryFragment is PreviewImgFragment) {
                primaryFragment.setInitialPosition(0)
                primaryFragment.setTransformCompleteListener(object : SmoothImageView.TransformCompleteListener {
                    override fun transformComplete(mode: Int) {
                        if (SmoothImageView.STATE_TRANSFORM_OUT == mode) {
                            exit()
                        }
                    }
                })
            } else if (primaryFragment is PreviewVideoFragment) {
                primaryFragment.setInitialPosition(0)
                // Video fragments report through SmoothTextureView's listener, so its own
                // STATE_TRANSFORM_OUT constant is compared.
                primaryFragment.setTransformCompleteListener(object : SmoothTextureView.TransformCompleteListener {
                    override fun transformComplete(mode: Int) {
                        if (SmoothTextureView.STATE_TRANSFORM_OUT == mode) {
                            exit()
                        }
                    }
                })
            }
        } else {
            exit()
        }
    }

    /**
     * With a null or empty path the intent is sent as text/plain. With a path to an existing
     * regular file, it is sent as image/jpg with a file Uri. With a path that does not exist, no
     * type is set. The subject and text are added in every case.
     */
    fun shareMsg(activityTitle: String, msgTitle: String, msgText: String, imgPath: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        if (imgPath == null || imgPath == "") {
            intent.type = "text/plain" // 纯文本
        } else {
            val f = File(imgPath)
            if (f.exists() && f.isFile) {
                intent.type = "image/jpg"
                val uri = Uri.fromFile(f)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle)
        intent.putExtra(Intent.EXTRA_TEXT, msgText)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(intent, activityTitle))
    }


    private fun showShare() {
        // The adapter's position indexes mList directly, so the two must hold the same items in
        // the same order.
        val position = mAdapter!!.currentPosition
        val data = mList[position]
        val filePath = when (data) {
            is PhonePhotoBean -> data.path
            else -> ""
        }
        // Only PhonePhotoBean items carry a path; any other item ends up empty here and nothing is
        // shared.
        if (TextUtils.isEmpty(filePath)) return
        val file = File(filePath)
        var uri: Uri? = Uri.EMPTY
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        if (filePath.endsWith(".mp4")) {
            uri = UriUtils.getVideoUri(this, file)
            shareIntent.type = "video/*"
        } else {
            uri = UriUtils.getImageUri(this, file)
            shareIntent.type = "image/*"
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(shareIntent, "分享图片"))
    }


    //图片删除弹出框
    private fun showDeleteDialog() {
        // The position is captured when the dialog opens, and the confirm listener deletes that
        // position without asking the adapter again.
        val currPosition = Ref.IntRef()
        currPosition.element = mAdapter!!.currentPosition
        val photoBean = mList[currPosition.element]
        val path = when (photoBean) {
            is PhonePhotoBean -> photoBean.path
            else -> ""
        }
        // Uses the same .mp4 suffix test as showShare to pick the video or photo wording.
        val dialogTitle = if (path.endsWith(".mp4")) {
            MoliveKit.getString(R.string.doki_back_tips_video)
        } else {
            MoliveKit.getString(R.string.doki_back_tips_photo)
        }
        dialog = HAlertDialog.create(this@ImageBrowseActivity,
                dialogTitle,
                resources.getString(R.string.photos_delete_not_allow),
                resources.getString(R.string.photos_delete_allow),
                View.OnClickListener { dialog?.dismiss() }
                , View.OnClickListener {
            dialog?.dismiss()
            deletePhotos(currPosition.element)
        })
        // The dialog cannot be dismissed by back or an outside touch, so only its two buttons
        // close it.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * 获取传入数据
     */
    private fun initData() {
        // Every extra is read only if present; with no intent or no extras all fields keep their
        // defaults, and an empty mOriginType selects the phone-photo list.
        if (intent == null) {
            return
        }

        var extras = intent.extras ?: return

        if (intent.hasExtra(AlbumActivity.CURRENT_POS)) {
            mCurrentIndex = extras.getInt(AlbumActivity.CURRENT_POS)
        }

        if (intent.hasExtra(AlbumActivity.FIRST_VISIBLE_POS)) {
            mCurrentPosition = extras.getInt(AlbumActivity.FIRST_VISIBLE_POS)
        }

        if (intent.hasExtra(AlbumActivity.LAST_VISIBLE_POS)) {
            mDeletePosition = extras.getInt(AlbumActivity.LAST_VISIBLE_POS)
        }

        if (intent.hasExtra(AlbumActivity.ORIGIN_TYPE)) {
            mOriginType = extras.getString(AlbumActivity.ORIGIN_TYPE)
        }

        if (intent.hasExtra(AlbumActivity.THUMB_LIST)) {
            imgUrls = extras.getParcelableArrayList(AlbumActivity.THUMB_LIST)
        }

        if (intent.hasExtra(AlbumActivity.FACE_USER_ID)) {
            mFaceUserID = extras.getString(AlbumActivity.FACE_USER_ID)
        }

        if (intent.hasExtra(AlbumActivity.CURRENT_POS_URL)) {
            mCurrentUrl = extras.getString(AlbumActivity.CURRENT_POS_URL)
        }

    }

    /**
     * compose删除的图片处理
     */
    private fun deletePhotos(position: Int) {
        // With nothing loaded there is no row to delete, and the delete flag stays untouched.
        if (mList.isEmpty()) {
            return
        }
        // Raised before the background delete starts; initViews lowers it again on the next open.
        StateManager.Global.instance.inDeleteFacePhoto = true
        // The file, its rows and its faces go on the pool; the task changes the pager's lists on the UI thread.
        ThreadPools.rightNowExecutor.execute(DeletePhotoTask(this, position))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Tears down in an order that keeps late work off a dead screen. The adapter is detached from
     * the pager, the list is emptied, and every pending handler message and posted runnable is
     * dropped. This includes the adapter set-up posted by loadDataAndShow if it has not run yet.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.clearContext()

        findViewById<MyViewPager>(R.id.imgs_viewpager)?.apply {
            adapter = null
            clearOnPageChangeListeners()
            removeAllViews()
        }
        mList.clear()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun exit() {
        this.finish()
        // Turns off the window animation, because the fragment has already played its own shrink
        // animation.
        overridePendingTransition(0, 0)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_image_browse
    }

}
