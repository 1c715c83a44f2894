package com.talvetra.camerax.gui.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talvetra.camerax.foundation.api.beans.EffectExtBean
import java.io.File

/**
 * The option row of an effect with several variants: one icon per option, read from the effect's
 * resource folder; the focused option is marked selected, and a tap reports its position.
 */
class DetailEffectAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var basePath = ""
    private var options: List<EffectExtBean.PlugginsBean.OptionsBean> = emptyList()
    private var focusIndex = 0
    private var listener: OnEffectDetailItemClickListener? = null

    /** basePath is the effect's resource folder; each option's path is relative to it. */
    fun setData(basePath: String, options: List<EffectExtBean.PlugginsBean.OptionsBean>?) {
        this.basePath = basePath
        this.options = options ?: emptyList()
        focusIndex = 0
        notifyDataSetChanged()
    }

    fun setListener(listener: OnEffectDetailItemClickListener) {
        this.listener = listener
    }

    fun getItemClickListener(): OnEffectDetailItemClickListener? = listener

    fun setFocusIndex(position: Int) {
        focusIndex = position
    }

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val size = (parent.resources.displayMetrics.density * 48).toInt()
        val icon = ImageView(context)
        icon.layoutParams = RecyclerView.LayoutParams(size, size)
        icon.scaleType = ImageView.ScaleType.CENTER_CROP
        return object : RecyclerView.ViewHolder(icon) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val icon = holder.itemView as ImageView
        Glide.with(icon).load(File(basePath + options[position].path)).into(icon)
        icon.isSelected = position == focusIndex
        icon.alpha = if (position == focusIndex) 1f else 0.6f
        icon.setOnClickListener(ItemClickListener(this, position))
    }
}
