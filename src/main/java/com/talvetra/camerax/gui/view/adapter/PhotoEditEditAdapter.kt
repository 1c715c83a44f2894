/*
 * Shows the photo-edit tools in a RecyclerView, each item with an icon and a name, and reports
 * clicks to one optional listener. The item list is built once in the constructor from a string
 * array resource, with each name paired by position to a fixed drawable. Binding reads that list
 * by position, and the click handler passes the bound bean to the listener.
 */
package com.talvetra.camerax.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talvetra.camerax.R
import com.talvetra.foundation.util.MoliveKit

class PhotoEditEditAdapter : RecyclerView.Adapter<PhotoEditEditViewHolder>() {
    private val TYPE_EDIT_SKIN = 0
    private val TYPE_EDIT_BLUR  = 1
    private val TYPE_EDIT_REMOVE = 2
    /**
     * Stays null until setListener is called, and clicks made before then are dropped.
     */
    private var mListener: IPhotoEditEditAdapterListener? = null
    private var mData: MutableList<PhotoEditEditBean> = mutableListOf()

    init {
        initData()
    }

    override fun onBindViewHolder(holder: PhotoEditEditViewHolder, position: Int) {
        var itemIcon = holder.itemView.findViewById<ImageView>(R.id.itemIcon)
        itemIcon.background = mData[position].icon

        var nick = holder.itemView.findViewById<TextView>(R.id.itemNick)
        nick.text = mData[position].nick

        holder.itemView.setOnClickListener {
            mListener?.onItemClick(mData[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoEditEditViewHolder {
        var itemView = LayoutInflater.from(parent.context).inflate(R.layout.cax_photo_edit_edit_item_layout, null)
        var photoEditViewHolder = PhotoEditEditViewHolder(itemView)
        return photoEditViewHolder
    }

    private fun initData() {
        var func = MoliveKit.getResources().getStringArray(R.array.cax_photo_edit_edit_item)
        var buttonFlag = intArrayOf(R.drawable.cax_photo_edit_edit_item_skin, R.drawable.cax_photo_edit_edit_item_blur, R.drawable.cax_photo_edit_edit_item_remove)
        // Builds beans in resource order, so the first name gets the skin drawable and index 0,
        // the second gets blur and 1, and the third gets remove and 2.
        var index = 0;
        func.forEach {
            var d = MoliveKit.getResources().getDrawable(buttonFlag[index])
            var bean = PhotoEditEditBean(d, it, index)
            mData.add(index, bean)
            index++
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setListener(listener: IPhotoEditEditAdapterListener) {
        mListener = listener
    }

}
