/*
 * Shows phone photos and videos as square cells in a RecyclerView. setData replaces the list
 * contents and triggers a full rebind. Each bind sizes the cell and stores the item's path on the
 * holder. For videos, it also computes the duration text on a background executor and posts it
 * back to the main thread. A click reports the bound position to the registered listener.
 */
package com.talvetra.camerax.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder

/**
 * 相册列表的适配器
 */
class AlbumDokiAdapter: RecyclerView.Adapter<AlbumDokiViewHolder>() {
    /**
     * Ids are just positions, so an id follows the slot, not the photo in it.
     */
    override fun getItemId(position:Int):Long {
        return position.toLong()
    }
    internal var mList:MutableList<PhonePhotoBean> = mutableListOf()
    //普通模式
    private val ALBUM_MODE_NORMAL = 1
    //编辑模式
    private var ALBUM_MODE_EDIT = 0
    //当前的模式
    private var mCurrentMode = ALBUM_MODE_NORMAL
    internal var mListenerDoki:IAlbumDokiItemClickListener? = null

    override fun onBindViewHolder(holder:AlbumDokiViewHolder, position:Int) {
        bindDokiHolder(holder,position)
    }
    override fun onCreateViewHolder(parent:ViewGroup, viewType:Int):AlbumDokiViewHolder {
        return createDokiViewHolder(parent,viewType)
    }

    override fun getItemCount():Int {
        return mList.size
    }

    private fun bindDokiHolder(holderDoki:AlbumDokiViewHolder,i:Int) {
        var layoutParams = holderDoki.itemView?.layoutParams
        // If dpToPx(40f) gives 120, a 1080px-wide screen gives (1080 - 120) / 3 = 320px cells.
        val cellSize = (AppContextHolder.getScreenWidth() - AppContextHolder.dpToPx(40f)) / 3
        layoutParams?.width = cellSize
        layoutParams?.height = cellSize
        holderDoki.itemView?.layoutParams = layoutParams
        var paramsCover = holderDoki.itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.layoutParams
        paramsCover?.width = cellSize
        layoutParams?.height = cellSize
        holderDoki.itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.layoutParams = paramsCover
        // loadVideoThumb later compares the holder's curPath with this item's path, so a duration
        // result is dropped once the holder shows another item.
        holderDoki.bindPath(mList[i].path)
        // Only a path ending in lowercase ".mp4" counts as video. Every other item hides the
        // duration label.
        if(mList[i].path.endsWith(".mp4")) {
            loadVideoThumb(i,holderDoki)
        } else {
            holderDoki.itemView?.findViewById<TextView>(R.id.tv_album_video_time)?.visibility = View.GONE
        }
        // Reports the position i captured at bind time.
        holderDoki.itemView?.setOnClickListener {
            mListenerDoki?.onItemClick(i)
        }
    }

    private fun loadVideoThumb(i:Int,holderDoki:AlbumDokiViewHolder) {
        // The bean is read here, on the calling thread, so the background task keeps working on it
        // even if mList changes later.
        val item = mList[i]
        ThreadPools.rightNowExecutor.execute {
            // curPath is checked once on the worker before computing the duration and again on the
            // main thread before showing it, because the holder can be rebound in between.
            if(holderDoki.curPath == item.path) {
                val duration = HanziNum.getDuration(item.videoDuration)
                val boolean = holderDoki.curPath == item.path
                ThreadPools.mainThread.post {
                    if(holderDoki.curPath == item.path && boolean) {
                        holderDoki.showTime(duration)
                    }
                }
            }
        }
    }

    private fun createDokiViewHolder(parent:ViewGroup,viewType:Int):AlbumDokiViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.cax_album_item_layout, parent, false)
        val holder = AlbumDokiViewHolder(rootView)
        return holder
    }

    /**
     * Clears and refills the same list instance rather than replacing it, then rebinds every item.
     */
    fun setData(list:List<PhonePhotoBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun setCurrentMode(mode:Int) {
        mCurrentMode = mode
    }

    fun setOnItemClickListener(listenerDoki:IAlbumDokiItemClickListener) {
        this.mListenerDoki = listenerDoki
    }
}
