/*
 * Shows the saved doki faces in a three-column grid under a text header, loading them from
 * DokiFaceDao off the main thread and handing them to the adapter and the optional
 * IAlbumFaceListener on the UI thread. initViews builds the RecyclerView, the header-wrapped
 * adapter and the bottom popup, and initEvents then attaches item and popup click handlers to
 * them. An item click records clickedPos and opens the popup, whose first entry opens a confirm
 * dialog that deletes the face at clickedPos and reloads on success. The StateManager.Global flags
 * are shared state: item clicks clear inDeleteFacePhoto, and onResume reloads only while it is
 * set.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.gui.fragment.BaseAlbumFragment
import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.camerax.gui.db.DokiFaceDao
import com.talvetra.camerax.gui.view.CustomPopupWindow
import com.talvetra.camerax.gui.view.adapter.AlbumFaceAdapter
import com.talvetra.camerax.gui.view.adapter.OnAlbumItemClickListener
import com.talvetra.camerax.gui.view.wrapper.HeaderWrapperAdapter
import com.talvetra.foundation.gui.view.dialog.HAlertDialog
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.MoliveKit
import com.talvetra.mdlog.MDLog
import kotlinx.coroutines.experimental.launch

class AlbumSaveFaceFragment : BaseAlbumFragment() {

    private var isPaused = false

    internal var adapter: AlbumFaceAdapter? = null//相册Adapter
    private var popupWindow: CustomPopupWindow? = null//底部弹窗
    private var dialog: HAlertDialog? = null//删除弹窗
    /**
     * Position reported by the item click listener, later used to index faceList when deleting.
     */
    internal var clickedPos: Int = 0
    private var listener: IAlbumFaceListener? = null


    /**
     * Replaced by a new list on every load, so the adapter, the listener and clickedPos lookups
     * all see the most recent query result.
     */
    internal var faceList: MutableList<DokiFaceBean> = ArrayList()


    override fun isHaveHeader(): Boolean {
        return true
    }

    override fun loadData() {
        //读取所有保存下来的doki表情
        launch {
            // The query runs in the coroutine, off the UI thread; only the view and listener
            // updates are posted back to the UI thread.
            faceList = DokiFaceDao.getInstance().queryAll()
            activity?.runOnUiThread {
                adapter?.setNewData(faceList)
                listener?.finishLoadDokiFaces(faceList)
            }
        }
    }


    /**
     * adapter and popupWindow stay null until initViews runs, so if this runs before it the safe
     * calls register no handlers.
     */
    override fun initEvents() {

        //相册Item的点击事件
        adapter?.setOnItemClickListener(object : OnAlbumItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Item clicks clear the delete flag, so a later onResume skips reloading unless
                // something sets inDeleteFacePhoto back to true.
                StateManager.Global.instance.inSavedFacePhoto = true
                StateManager.Global.instance.inDeleteFacePhoto = false
                clickedPos = position
                showPopUpWindow()
            }

        })

        //PopUpWindow的点击事件
        popupWindow?.setOnItemClickListener(object : CustomPopupWindow.OnItemClickListener {
            override fun onItemClick(tag: Int) {
                when (tag) {
                    // Tag 0 is the popup entry that leads to deletion.
                    0 -> {
                        showDeleteDialog()
                    }
                    1 -> {

                    }

                }
            }

        })
    }

    /**
     * The cancel button does nothing; only the confirm button triggers the delete, and
     * setCancelable(false) stops back or outside taps from dismissing the dialog.
     */
    internal fun showDeleteDialog() {
        dialog = HAlertDialog.makeConfirm(context!!, context!!.resources.getString(R.string.doki_face_delete_title),
                resources.getString(R.string.cancle), resources.getString(R.string.album_face_delete),
                View.OnClickListener { }, View.OnClickListener { deleteHisPhoto() })
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    private fun deleteHisPhoto() {

        // The delete runs on a pool thread; if deleteById returns false, nothing is reloaded and
        // the grid keeps the old entry.
        ThreadPools.rightNowExecutor.execute {
            val result = DokiFaceDao.getInstance().deleteById(faceList[clickedPos].resid)
            if (result) {
                //回到主线程刷新UI
                activity?.runOnUiThread {
                    // loadData launches its own coroutine, so the refreshed list arrives
                    // asynchronously after this call.
                    loadData()
                }
            }
        }
    }


    internal fun showPopUpWindow() {
        if (popupWindow != null) {
            val view = view
            val max = MoliveKit.dipToPx(10f)
            // The popup is anchored to the bottom centre of the fragment's view and lifted 10dp
            // above the bottom edge.
            popupWindow!!.showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, max)
        }
    }


    override fun initViews() {
        init_rv()
        initPopUpWindow()
    }

    //底部弹窗
    private fun initPopUpWindow() {
        popupWindow = CustomPopupWindow(context)
    }

    override fun onResume() {
        super.onResume()
        MDLog.i("liuxuX", "onResume==AlbumSaveFaceFragment")
        //是否删除doki表情
        if (!StateManager.Global.instance.inDeleteFacePhoto) {
            return
        }
        //加载所有保存下来的doki表情
        loadData()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        MDLog.i("liuxuX", "onPause==AlbumSaveFaceFragment")
    }

    private fun init_rv() {
        val albumRecyclerView = view!!.findViewById<RecyclerView>(R.id.albumRecyclerView)
        albumRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        albumRecyclerView.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        albumRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                //第一个是Header，不设置间距
                if (position == 0) {
                    return
                }
                // Each cell gets half the spacing on each side and the full spacing on top; for
                // example, 18px gives 9px left, 9px right and 18px top, and an odd 15px gives 7px
                // per side because of integer division.
                val spacing = MoliveKit.dipToPx(6f)
                outRect.left = spacing / 2
                outRect.right = spacing / 2
                outRect.top = spacing
            }
        })
        albumRecyclerView.setHasFixedSize(true)
        adapter = AlbumFaceAdapter()
        adapter?.setHasStableIds(true)
        // The RecyclerView uses the wrapper, so its positions include the header row, while the
        // inner adapter holds only the faces.
        val actualAdapter = HeaderWrapperAdapter(adapter!!)

        // add header
        val headView = LayoutInflater.from(context).inflate(R.layout.item_custom_textview, null)
        val tv_custom = headView.findViewById<TextView>(R.id.tv_custom)
        tv_custom.text = context!!.resources.getString(R.string.album_save_face_desc)

        actualAdapter.addHeaderView(headView)

        albumRecyclerView.adapter = actualAdapter

        val tv_album_empty = view!!.findViewById<TextView>(R.id.tv_album_empty)
        // Uses 23sp when the system language is empty or "zh" and 18sp for any other language.
        tv_album_empty.textSize=if (MoliveKit.getSystemLanguage().isNullOrEmpty() ||
                MoliveKit.getSystemLanguage().toLowerCase()=="zh"){23f}else{18f}
    }

    /**
     * The listener is called with each loaded list from loadData.
     */
    fun setListener(listener: IAlbumFaceListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
