/*
 * Backs a RecyclerView of effect items. initData clears the list, records the RecyclerView's left
 * margin and hands the adapter to a loader on ThreadPools.rightNowExecutor. The loader is the
 * local one when no ResourceGetBean is given and the resource-based one otherwise. Binding shows
 * each item's drawable, or loads its URL when there is none, and sets an optional two-color
 * gradient and a label on EffectBgView. A tap stores the tapped position as the focus index,
 * rebinds every row and notifies the registered listener. The focus index is shared state:
 * getFocusIndex reads it, and taps, setFocusIndex and notifyChanged write it.
 */
package com.talvetra.camerax.gui.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.api.beans.EffectExtBean
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.camerax.gui.view.EffectBgView
import com.talvetra.foundation.thread.ThreadPools

@SuppressLint("ClickableViewAccessibility")
class EffectAdapter : RecyclerView.Adapter<EffectViewHolder> {
    private var leftMargin: Int = 0

    /**
     * Position of the selected row; it starts at 0 and is not checked against the size of mList.
     */
    private var mFocusIndex: Int = 0
    private var mRecyclerView: RecyclerView? = null
    private var mContext: Context?
    var mList: ArrayList<EffectBean> = ArrayList()
    private var mListener: OnItemClickListener? = null


    companion object {
        val EFFECT_NAME = "effect_ui"
    }

    constructor(context: Context, recyclerView: RecyclerView, effectResourceGetBean: ResourceGetBean?) {
        mContext = context
        mRecyclerView = recyclerView
    }

    fun initData(resourceGetBean: ResourceGetBean?) {
        // Empties the list before the loader starts, so rows from an earlier call are dropped.
        this.reset()
        // The RecyclerView must be set before this call; its margins are read whatever its parent.
        val layoutParams = mRecyclerView!!.getLayoutParams() as android.view.ViewGroup.MarginLayoutParams
        // Margin in pixels, as given by the layout params.
        leftMargin = layoutParams.leftMargin
        if (resourceGetBean == null) {
            //加载本地数据
            ThreadPools.rightNowExecutor.execute(LocalEffectLoader(this))
        } else {
            //加载后台数据
            ThreadPools.rightNowExecutor.execute(ResourceEffectLoader(this, resourceGetBean))
        }
    }


    fun reset() {
        mList.clear()
    }

    fun getFocusIndex(): Int {
        return mFocusIndex
    }

    /**
     * Only stores the position; nothing is rebound by this call.
     */
    fun notifyChanged(position: Int) {
        mFocusIndex = position
    }

    fun setFocusIndex(focus: Int) {
        mFocusIndex = focus
    }

    /**
     * A negative position or an empty list gives null.
     */
    fun getEffectBean(position: Int): EffectBean? {
        if (position < 0) {
            return null
        }
        return if (mList.size > 0) {
            mList[position]
        } else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.cax_effect_item_layout, parent, false)
        return EffectViewHolder(v)
    }

    private val ADAPTER_NORMAL = 2

    /**
     * Every row uses the same view type, so all holders come from the single layout inflated in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return ADAPTER_NORMAL
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: EffectViewHolder, @SuppressLint("RecyclerView") pos: Int) {
        // A drawable that is already set takes precedence; otherwise ImageLoader fetches the image
        // from url into the same ImageView.
        if (mList[pos].drawable != null) {
            holder.itemView?.findViewById<ImageView>(R.id.effectItemImg)?.setImageDrawable(mList[pos].drawable)
        } else {
            ImageLoader.load(
                mContext!!, mList[pos].url,
                holder.itemView?.findViewById<ImageView>(R.id.effectItemImg)!!
            )
        }
        val effectExtBean: EffectExtBean? = mList[pos].extBean
        // The first two gradient entries are read as red, green and blue at indices 0 to 2 and
        // made fully opaque; for example, [[255,0,0],[0,0,255]] gives red then blue.
        if (effectExtBean?.graident_colors != null) {
            var colors = IntArray(2)
            colors[0] = Color.argb(255, effectExtBean.graident_colors!![0][0], effectExtBean.graident_colors!![0][1], effectExtBean.graident_colors!![0][2])
            colors[1] = Color.argb(255, effectExtBean.graident_colors!![1][0], effectExtBean.graident_colors!![1][1], effectExtBean.graident_colors!![1][2])

            holder.itemView?.findViewById<EffectBgView>(R.id.effectBgView)?.setGredientColor(colors)
        }

        holder.itemView?.findViewById<EffectBgView>(R.id.effectBgView)?.setTextString(mList[pos].text)

        // The click lambda captures pos at bind time, and the full notifyDataSetChanged rebinds
        // every row, so both the old and the new focus are redrawn.
        holder.itemView?.setOnClickListener {
            mFocusIndex = pos
            notifyDataSetChanged()
            mListener?.onItemClick()
        }
    }


    fun setListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    /**
     * Ids equal positions, so an item's id changes when its place in the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
