/*
 * Shows DokiFaceBean items as 60 dp square ImageViews that Glide loads with a circle crop, and
 * setNewData replaces the whole list. Each bound cell gets one click handler. It first runs a
 * FilterItemClickListener for this adapter and position, then calls the OnAlbumItemClickListener
 * with the view and position.
 */
package com.talvetra.camerax.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvetra.camerax.gui.db.DokiFaceBean

/** The row of saved faces above the album: round face crops; a tap reports the position. */
class AlbumFaceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var faces: List<DokiFaceBean> = emptyList()
    var itemClickListener: IAlbumFaceItemClickListener? = null
        private set
    private var albumItemClickListener: OnAlbumItemClickListener? = null

    fun setOnItemClickListener(listener: IAlbumFaceItemClickListener) {
        itemClickListener = listener
    }

    /**
     * This overload has the same name as the one above; the argument's type decides which listener
     * is stored.
     */
    fun setOnItemClickListener(listener: OnAlbumItemClickListener) {
        albumItemClickListener = listener
    }

    fun setNewData(list: List<DokiFaceBean>) {
        // The list is copied, so later changes to the caller's list don't reach the shown data.
        faces = list.toList()
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int) = position.toLong()

    override fun getItemCount() = faces.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val size = (parent.resources.displayMetrics.density * 60).toInt()
        val image = ImageView(parent.context)
        image.layoutParams = RecyclerView.LayoutParams(size, size)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Glide.with(holder.itemView).load(faces[position].path).apply(RequestOptions.circleCropTransform())
                .into(holder.itemView as ImageView)
        val click = FilterItemClickListener(this, position)
        holder.itemView.setOnClickListener { v ->
            click.onClick(v)
            albumItemClickListener?.onItemClick(v, position)
        }
    }
}
