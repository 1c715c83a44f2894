/*
 * Shows the phone's album photos in a three-column grid below a text header, and opens either a
 * preview browser or an editor for a chosen photo. loadData starts loadAlbum in a coroutine, while
 * initViews builds the adapter that initEvents then hooks to AlbumPhoneItemClickListener.
 * showCustomDialog passes the tapped index to a preview listener and an edit listener, which lead
 * to the browse and edit screens. Because the header holds adapter position 0, adapter position n
 * matches photoList[n - 1] throughout. onResume reloads the data whenever StateManager's global
 * inDeleteFacePhoto flag is set.
 */
package com.talvetra.camerax.gui.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.api.beans.UserViewInfo
import com.talvetra.camerax.foundation.gui.fragment.BaseAlbumFragment
import com.talvetra.camerax.gui.activity.AlbumActivity
import com.talvetra.camerax.gui.activity.ImageBrowseActivity
import com.talvetra.camerax.gui.activity.PhotoReeditActivity
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.view.adapter.AlbumPhoneAdapter
import com.talvetra.camerax.gui.view.adapter.AlbumPhoneViewHolder
import com.talvetra.camerax.gui.view.wrapper.HeaderWrapperAdapter
import com.talvetra.foundation.gui.view.dialog.HAlertDialog
import com.talvetra.foundation.util.MoliveKit
import com.talvetra.mdlog.MDLog
import kotlinx.coroutines.experimental.launch

import java.util.ArrayList

/**
 *     The fragment of album photo
 */
class AlbumPhoneFragment : BaseAlbumFragment() {

    /**
     * Holds photos without the header, so it is one shorter than the adapter's item count once the
     * header is added.
     */
    internal var photoList: MutableList<PhonePhotoBean> = ArrayList()
    internal var albumAdapter: AlbumPhoneAdapter? = null
    private var dialog: HAlertDialog? = null
    private var isPause = false
    /**
     * Cleared and refilled on every preview jump, then handed to the browser as a parcelable list
     * holding one entry per visible photo cell.
     */
    private val thumbViewInfoList: ArrayList<UserViewInfo> = arrayListOf()

    override fun onPause() {
        super.onPause()
        isPause = true
        MDLog.i("liuxuX","onPause==AlbumPhoneFragment")
    }

    /**
     *  In the method Load album picture data
     */
    override fun loadData() {
        MDLog.i("liuxuM","AlbumPhoneFragment  loadData")
        // launch returns at once, so loadData finishes before loadAlbum has produced any data.
        launch { loadAlbum(this@AlbumPhoneFragment) }
    }

    /**
     *  Set click listener for item
     */
    override fun initEvents() {
        // Uses the safe call, so if initViews has not yet created albumAdapter, no click listener
        // is attached.
        albumAdapter?.setOnItemClickListener(AlbumPhoneItemClickListener(this@AlbumPhoneFragment))
    }

    internal fun showCustomDialog(i: Int) {
        dialog = HAlertDialog.create(context!!, context!!.resources.getString(R.string.doki_phone_prompt)
                , resources.getString(R.string.doki_only_preview)
                , resources.getString(R.string.cax_camera_album_edit)
                , DialogPreviewListener(this@AlbumPhoneFragment, i), DialogEditListener(this@AlbumPhoneFragment, i))

        // Back press and outside taps cannot close the dialog, so it ends only through the preview
        // or edit button.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * @param i Jump to the photo preview page
     */
    internal fun jumpToPhotoPreviewActivity(i: Int) {
        var recyclerView:RecyclerView = requireView().findViewById(R.id.albumRecyclerView)
        // The cast holds because initRecyclerView installs a GridLayoutManager, which is a
        // subclass of LinearLayoutManager.
        var linearLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        var firstVisibleItemPosition: Int = linearLayoutManager.findFirstVisibleItemPosition()
        var lastVisibleItemPosition: Int = linearLayoutManager.findLastVisibleItemPosition()
        thumbViewInfoList.clear()
        // Must run before the decrements below, since computeItemBounds expects raw adapter
        // positions to match RecyclerView children and to skip the header.
        computeItemBounds(firstVisibleItemPosition, lastVisibleItemPosition)
        // The last bound always shifts down by one to become a photoList index, and the first
        // bound shifts too when the header is out of view. For example, adapter range 4..15 is sent as 3..14.
        if(firstVisibleItemPosition>0){
          firstVisibleItemPosition--//the headView no need te browse ,so here set the index of adapter (very important)
        }
        if(lastVisibleItemPosition>0){
          lastVisibleItemPosition--
        }
        var intent = Intent(context,ImageBrowseActivity::class.java)
        val bundle = Bundle()
        bundle.putInt(AlbumActivity.CURRENT_POS, i)
        bundle.putInt(AlbumActivity.FIRST_VISIBLE_POS, firstVisibleItemPosition)
        bundle.putInt(AlbumActivity.LAST_VISIBLE_POS, lastVisibleItemPosition)
        bundle.putString(AlbumActivity.ORIGIN_TYPE, AlbumActivity.ORIGIN_PHONE)
        bundle.putParcelableArrayList(AlbumActivity.THUMB_LIST, thumbViewInfoList)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * @param position jump to the photo edit page
     */
    internal fun jumpToPhotoEditActivity(position: Int) {
        val intent = Intent(context, PhotoReeditActivity::class.java)
        val bundle = Bundle()
        // Reads photoList directly, so the caller must pass a list index rather than an adapter
        // position, or the wrong photo (or an out-of-range error) follows.
        bundle.putParcelable("photo", photoList[position])
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun initViews() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.albumRecyclerView).setOverScrollMode(View.OVER_SCROLL_NEVER)
        requireView().findViewById<RecyclerView>(R.id.albumRecyclerView).layoutManager =
                GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.albumRecyclerView).addItemDecoration(GridItemDecoration(this@AlbumPhoneFragment))
        requireView().findViewById<RecyclerView>(R.id.albumRecyclerView).setHasFixedSize(true)
        albumAdapter = AlbumPhoneAdapter()
        albumAdapter?.setHasStableIds(true)
        // The wrapper puts the header row ahead of the photo items, which is the offset that
        // isHaveHeader and computeItemBounds rely on.
        val headerWrapperAdapter = HeaderWrapperAdapter(albumAdapter!!)
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_custom_textview, null)
        val textView: TextView = view.findViewById(R.id.tv_custom)
        textView.text = context!!.resources.getString(R.string.album_phone_desc)
        headerWrapperAdapter.addHeaderView(view)
        requireView().findViewById<RecyclerView>(R.id.albumRecyclerView).adapter = headerWrapperAdapter

        //language频道设置字体大小
        if (!TextUtils.isEmpty(MoliveKit.getSystemLanguage())) {
            // Any language other than "zh" gets 18f. For example, "EN" lowercases to "en" and
            // takes the 18f branch, while "zh" and an empty language both get 23f.
            val systemLanguage = MoliveKit.getSystemLanguage().toLowerCase()
            if(!TextUtils.equals(systemLanguage,"zh")){
                requireView().findViewById<TextView>(R.id.tv_album_empty).textSize = 18f

            }else{
                requireView().findViewById<TextView>(R.id.tv_album_empty).textSize = 23f
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_album_empty).textSize = 23f
        }
    }

    override fun onResume() {
        super.onResume()
        MDLog.i("liuxuX","onResume==AlbumPhoneFragment")
        // Without this flag the fragment does not reload on resume and keeps its current list.
        if (StateManager.Global.instance.inDeleteFacePhoto) {
            loadData()
        }
    }

    /**
     * @param firstPos
     * @param lastPos
     * 计算可见item中图片的屏幕区域
     */
    private fun computeItemBounds(firstPos: Int, lastPos: Int) {
        for (i in firstPos..lastPos) {
            // RecyclerView children are numbered from the first attached view, not from the
            // adapter start. With firstPos 4, adapter position 4 is child 0 and position 7 is
            // child 3.
            val child = requireView().findViewById<RecyclerView>(R.id.albumRecyclerView).getChildAt(i - firstPos)
            // Position 0 is the header, so it adds no bounds and the list holds only photo cells.
            if (i != 0) {
                // Subtracts one for the header. Adapter position 5 reads photoList[4].
                val viewInfo = UserViewInfo(photoList[i - 1].path)
                // 计算view的可见区域
                val bounds = Rect()
                // If no child exists at that index, bounds stays an empty Rect at 0,0 and the
                // entry is still added, so the list keeps one entry per photo position.
                child?.let {
                    val viewHolder = requireView().findViewById<RecyclerView>(R.id.albumRecyclerView)
                            .getChildViewHolder(it) as AlbumPhoneViewHolder
                    val parent = viewHolder.itemView
                    val albumCoverImg = parent?.findViewById<ImageView>(R.id.albumCoverImg)
                    albumCoverImg?.getGlobalVisibleRect(bounds)
                }
                // Both edges move by the status bar height and the rect's height stays the same.
                // For example, top 100 and bottom 400 with a 60-pixel bar become 160 and 460.
                bounds.top += MoliveKit.getStatusBarHeight()
                bounds.bottom += MoliveKit.getStatusBarHeight()
                viewInfo.setBounds(bounds)
                thumbViewInfoList.add(viewInfo)
            }
        }
    }

    /**
     * The list starts with a header view
     */
    override fun isHaveHeader(): Boolean {
        // Returning true reports the header at adapter position 0 that initRecyclerView adds
        // through HeaderWrapperAdapter.
        return true
    }

}
