/*
 * Shows PhonePhotoBean items as square cells a third of the screen wide and loads each path with
 * Glide. setData and setPhotos both replace the list with a copy. Non-photo items get a
 * VideoDurationCoroutine launched on bind, and a tap goes through
 * AlbumPhoneAdapterItemClickListener with the bound position.
 */
package com.talvetra.camerax.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.db.PhonePhotoBean
import kotlinx.coroutines.experimental.launch

/** The phone album grid: square thumbnails, videos with their length; a tap reports the position. */
class AlbumPhoneAdapter : RecyclerView.Adapter<AlbumPhoneViewHolder>() {

    var showItems: MutableList<PhonePhotoBean> = mutableListOf()
        private set
    var onClickListener: IAlbumPhoneItemClickListener? = null
        private set

    fun setOnItemClickListener(listener: IAlbumPhoneItemClickListener) {
        onClickListener = listener
    }

    fun setData(list: List<PhonePhotoBean>) {
        showItems = list.toMutableList()
        notifyDataSetChanged()
    }

    fun setPhotos(list: List<PhonePhotoBean>) = setData(list)

    override fun getItemId(position: Int) = position.toLong()

    override fun getItemCount() = showItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumPhoneViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cax_album_item_layout, parent, false)
        // Width and height are both a third of widthPixels, so a 1080 px screen gives 360 px
        // cells.
        val size = parent.resources.displayMetrics.widthPixels / 3
        view.layoutParams = view.layoutParams.apply { width = size; height = size }
        return AlbumPhoneViewHolder(view)
    }

    override fun onBindViewHolder(holder: AlbumPhoneViewHolder, position: Int) {
        val bean = showItems[position]
        Glide.with(holder.itemView).load(bean.path).into(holder.itemView.findViewById<ImageView>(R.id.albumCoverImg))
        // Hidden on every bind, since a recycled cell may still show the length of a video it held
        // before.
        holder.itemView.findViewById<TextView>(R.id.tv_album_video_time).visibility = View.GONE
        if (!bean.isPhoto) {
            launch { VideoDurationCoroutine(this@AlbumPhoneAdapter, position, holder) }
        }
        // A new listener is made on each bind and carries this position.
        holder.itemView.setOnClickListener(AlbumPhoneAdapterItemClickListener(this, position))
    }
}
