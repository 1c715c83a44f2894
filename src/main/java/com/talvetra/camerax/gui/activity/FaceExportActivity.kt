/*
 * A screen that shows face photos in a three-column grid under a text header and lets the user
 * share them through the system chooser. initViews builds the grid and the adapter, initDatas
 * hands loading to LoadExportDataCoroutine on a coroutine, and initEvents attaches listeners to
 * that adapter, so it must run after initViews. shareImgFile copies a photo to external storage
 * under a title built from userName, keeps the copy's path in tmpImgUrl and opens the chooser, and
 * onDestroy schedules the temporary file's removal on a thread pool.
 */
package com.talvetra.camerax.gui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.view.adapter.AlbumDokiAdapter
import com.talvetra.camerax.gui.view.wrapper.HeaderWrapperAdapter
import com.talvetra.foundation.gui.activity.BaseActivity
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.FileUtils
import com.talvetra.foundation.util.UriUtils
import kotlinx.android.synthetic.main.activity_face_export.*
import kotlinx.coroutines.experimental.launch
import java.io.File

class FaceExportActivity : BaseActivity() {

    internal var userID: String? = null
    internal var userName: String? = null
    internal var adapter: AlbumDokiAdapter? = null
    /**
     * Path of the latest copy made by shareImgFile; each share overwrites it, so only the most
     * recent copy's path is kept.
     */
    internal var tmpImgUrl: String? = null
    /**
     * showShare indexes this list directly by the clicked position.
     */
    internal var faceDetailList: MutableList<PhonePhotoBean> = arrayListOf()

    override fun getLayoutID(): Int {
        return R.layout.activity_face_export
    }

    /**
     * 初始化View
     */
    override fun initViews() {
        initRecyclerView()
    }

    /**
     * 初始化数据
     */
    override fun initDatas() {
        launch { with(LoadExportDataCoroutine(this@FaceExportActivity)) { invoke() } }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        recyclerView_face_export.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // Three columns, vertical scrolling, not reversed.
        recyclerView_face_export.layoutManager = GridLayoutManager(this@FaceExportActivity, 3, GridLayoutManager.VERTICAL, false)
        recyclerView_face_export.addItemDecoration(FaceExportItemDecoration(this@FaceExportActivity))
        recyclerView_face_export.setHasFixedSize(true)
        adapter = AlbumDokiAdapter()
        adapter?.setHasStableIds(true)
        // The adapter was assigned two lines above, so the !! cannot throw here; positions seen
        // through the wrapper include the header.
        val dokiWrapperAdapter = HeaderWrapperAdapter(adapter!!)
        // Inflated with a null parent, so the root's XML layout params are not applied.
        val headerView = LayoutInflater.from(this@FaceExportActivity).inflate(R.layout.item_custom_textview, null)
        val tvCustom = headerView.findViewById<TextView>(R.id.tv_custom)
        tvCustom.text = resources.getString(R.string.album_face_export_desc)
        dokiWrapperAdapter.addHeaderView(headerView)
        recyclerView_face_export.adapter = dokiWrapperAdapter
    }

    /**
     * 初始化点击事件
     */
    override fun initEvents() {
        iv_album_face_export_back.setOnClickListener(BackClickListener(this@FaceExportActivity))
        // Uses the adapter created in initViews; if it were still null, the ?. would skip the
        // listener with no error.
        adapter?.setOnItemClickListener(FaceExportItemClickListener(this@FaceExportActivity))
    }

    /**
     * 分享单个动态
     */
    private fun showShare(position: Int) {

        // An out-of-range position throws IndexOutOfBoundsException.
        val photoPath = faceDetailList[position].path
        val file = File(photoPath)
        var uri1 = Uri.EMPTY
        val share = Intent()

        // The suffix test is case-sensitive: "a.mp4" gets a video content URI, while "a.MP4" or
        // "a.jpg" gets an image one.
        uri1 = if (photoPath.endsWith(".mp4")) {
            UriUtils.getVideoContentUri(this@FaceExportActivity, file)
        } else {
            UriUtils.getImageContentUri(this@FaceExportActivity, file)
        }

        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_STREAM, uri1)
        // The same suffix test sets the MIME type, so the stream and the type agree.
        if (photoPath.endsWith(".mp4")) {
            share.type = "video/*"
        } else {
            share.type = "image/*"
        }

        startActivity(Intent.createChooser(share, "分享图片"))
    }

    /**
     * 分享图片
     */
    internal fun shareImgFile(context: Context, path: String) {

        val file = File(path)
        if (!file.exists()) {
            BaseToast.showTextDefault(resources.getString(R.string.cax_share_photo_failed))
            return
        }
        val title: String
        // A null or empty userName gives the fixed title; otherwise the name is formatted into the
        // title string.
        title = if (TextUtils.isEmpty(userName)) {
            resources.getString(R.string.face_export_his_style)
        } else {
            String.format(resources.getString(R.string.face_export_style_title), userName)
        }
        // For example, the title "X" gives a copy at the external storage root named "X.jpg", so
        // shares with the same title reuse one file.
        tmpImgUrl = Environment.getExternalStorageDirectory().absolutePath + File.separator + title + ".jpg"
        val temp = File(tmpImgUrl)
        FileUtils.Copier.copyFile(file, temp)
        val uri = UriUtils.getImageContentUri(context, temp)
        shareFile(context, uri, title)
    }

    /**
     * 调起分享系统分享
     */
    private fun shareFile(context: Context, uri: Uri, title: String) {
        val i = Intent(Intent.ACTION_SEND)
        // Needed because the passed context may not be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addCategory(Intent.CATEGORY_DEFAULT)
        i.putExtra(Intent.EXTRA_SUBJECT, title)
        i.putExtra(Intent.EXTRA_TITLE, title)
        i.putExtra("body", title)
        i.putExtra(Intent.EXTRA_STREAM, uri)
        // The URI's string suffix gives ".gz" and ".txt" specific types; anything else takes the
        // content resolver's type, or application/octet-stream when it has none.
        if (uri.toString().endsWith(".gz")) {
            i.type = "application/x-gzip"
        } else if (uri.toString().endsWith(".txt")) {
            i.type = "text/plain"
        } else {
            i.type = context.contentResolver.getType(uri) ?: "application/octet-stream"
        }
        context.startActivity(Intent.createChooser(i, title))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The temporary copy is only removed when the screen is destroyed, not right after
        // sharing.
        deleteTmpFile()
    }

    /**
     * 删除临时文件
     */
    private fun deleteTmpFile() {
        // Runs the deletion off the main thread through the shared executor.
        ThreadPools.rightNowExecutor.execute(DeleteExportFileRunnable(this@FaceExportActivity))
    }

    override fun finish() {
        super.finish()
        // No enter animation for the screen below; this screen leaves with anim_exit.
        overridePendingTransition(0, R.anim.anim_exit)
    }
}
