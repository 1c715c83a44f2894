/*
 * RecyclerView adapter that shows one colored rounded tile per detected face and tracks a single
 * focused tile. initFaces rebuilds the list from FaceParameter colors and focuses the first face.
 * Each bound item gets a FaceItemClickListener that calls back into onItemClick. onItemClick moves
 * the focus, tells the registered IFaceAdapterListener and redraws everything.
 */
package com.talvetra.camerax.gui.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.util.MoliveKit

class FaceAdapter : RecyclerView.Adapter<FaceViewHolder>()
{
    private var mList: MutableList<FaceBean> = mutableListOf()

    /**
     * -1 means no tile has focus, which is the state whenever the list is empty.
     */
    private var mFocusIndex: Int = -1

    private var mListener : IFaceAdapterListener ?= null

    override fun onBindViewHolder(holder: FaceViewHolder, position: Int){
        val face = mList[position]
        val bg = GradientDrawable()
        // The tile keeps its face's color, with corners of 13dp converted to pixels.
        bg.cornerRadius = MoliveKit.getPixels(13f).toFloat()
        bg.setColor(face.color)
        holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.background = bg
        // The focused tile gets the focus background and shrinks to 85%, and all other tiles are
        // reset to full size, because recycled holders may keep the old scale.
        if(mFocusIndex == position){
            holder.itemView?.findViewById<LinearLayout>(R.id.itemLayout)?.background = MoliveKit.getDrawable(R.drawable.cax_beauty_face_focus)
            holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.scaleX = 0.85f
            holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.scaleY = 0.85f
        }else{
            holder.itemView?.findViewById<LinearLayout>(R.id.itemLayout)?.background = MoliveKit.getDrawable(R.drawable.cax_beauty_face_no_focus)
            holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.scaleX = 1.0f
            holder.itemView?.findViewById<FrameLayout>(R.id.faceLayout)?.scaleY = 1.0f
        }

        // Each bind attaches a fresh listener that holds this holder's current position.
        holder.itemView?.setOnClickListener(FaceItemClickListener(this, position))
    }

    internal fun onItemClick(position: Int){
        // A repeated tap on the focused tile is ignored and sends no callback.
        if(mFocusIndex == position){
            return
        }else{
            mFocusIndex = position
            mListener?.onItemClick(mFocusIndex, mList[mFocusIndex])
            // A full refresh redraws both the old and the new focused tile.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cax_beauty_face_item_layout, null)
        return FaceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Replaces the whole list, so earlier faces and focus are discarded.
     */
    fun initFaces(users: Collection<FaceParameter>) {
        mList.clear()
        users.forEach { user ->
            var colorString = user.finderColor
            // An empty finder color falls back to the default color string from resources.
            if (TextUtils.isEmpty(colorString)) {
                colorString = MoliveKit.getString(R.string.cax_finder_default_color_string)
            }
            // Color.parseColor throws IllegalArgumentException if the string is not a color it can
            // parse.
            mList.add(FaceBean(Color.parseColor(colorString), user.userId))
        }
        // The first face is focused and reported at once, so a listener must be set before this
        // call to receive it.
        if (mList.size > 0) {
            mFocusIndex = 0
            mListener?.onItemClick(0, mList[0])
        } else {
            mFocusIndex = -1
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: IFaceAdapterListener) {
        this.mListener = listener
    }

}
