/*
 * Shows a list of filters, each with a name, a tinted overlay and an image, and keeps one focused
 * row that is drawn selected and scaled down. initFilterData clears the adapter and restores the
 * focus from Recorder. It then turns the resource list into BeautyFilterBean items in a coroutine
 * and, back on the UI thread, keeps those whose id matches a preset filter on this device. A tap
 * moves the focus and either tells the listener or stores the index in Recorder. filterList and
 * focusIndex are shared by loading, reset, taps and changeFocusIndex, and every change rebinds all
 * rows.
 */
package com.talvetra.camerax.gui.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager.Recorder
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/**
 * context may be null in the constructor, but binding and loading dereference it with !!, so it
 * must be set before either runs.
 */
class HomeFilterAdapter(private val context: Context?, private val recyclerView: RecyclerView) : RecyclerView.Adapter<HomeFilterViewHolder>() {

    private var listener: IHomeFilterAdapterListener? = null

    /**
     * reset replaces this list rather than clearing it, so a pending load keeps adding to the list
     * it captured.
     */
    internal var filterList = ArrayList<BeautyFilterBean>()
    /**
     * -1 means no row is focused; any index outside the list also highlights nothing.
     */
    private var focusIndex: Int = -1

    override fun onBindViewHolder(holder: HomeFilterViewHolder, position: Int) {
        val filter = filterList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_filter_name).text= filter.name
        val overlayView = holder.itemView.findViewById<View>(R.id.overlay_view)
        // mutate gives this row its own drawable state, so tinting it does not recolour other rows
        // inflated from the same background.
        val gradientDrawable = overlayView.background.mutate() as GradientDrawable
        gradientDrawable.setColor(filter.overlayColor)
        holder.itemView.findViewById<View>(R.id.overlay_view).background = gradientDrawable
        // The focused row is scaled to 20/24 wide and 26/30 tall, about 0.83 and 0.87, and its
        // image is loaded with 5.5dp instead of 10dp.
        if (position == focusIndex) {
            holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_layout).isSelected = true
            holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_item_layout)?.scaleX = 20f/24f
            holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_item_layout)?.scaleY = 26f/30f
            ImageLoader.loadImage(context!!, filter.url, holder.itemView.findViewById<ImageView>(R.id.iv_filter_img), AppContextHolder.dpToPx(5.5f))
        } else {
            holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_layout).isSelected = false
            holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_item_layout)?.scaleX = 1f
            holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_item_layout)?.scaleY = 1f
            ImageLoader.loadImage(context!!, filter.url, holder.itemView.findViewById<ImageView>(R.id.iv_filter_img), AppContextHolder.dpToPx(10f))
        }
        // The click lambda keeps the position from this bind.
        holder.itemView.setOnClickListener { onItemClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFilterViewHolder {
        // With a null root, layout_ attributes on the item's root view are not applied against the
        // parent.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.filter_item_layout, null)
        return HomeFilterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    private fun onItemClick(position: Int) {
        // Taps on the focused row are ignored, so the listener is not called again and no rows are
        // redrawn.
        if (position < 0 || position == focusIndex) return
        // With auto-save support the listener applies the effect; otherwise only Recorder's index
        // is updated.
        if (AppConfig.isSupportAutoSave) {
            listener?.changeFilterEffect(position)
        } else {
            Recorder.instance.index = position
        }
        this.focusIndex = position
        notifyDataSetChanged()

    }

    fun initFilterData(filterData: ResourceGetBean?) {
        reset()

        focusIndex = Recorder.instance.index

        // The preset list must be non-null or this throws.
        val presetFilters = PresetFilterManager.getInstance().getPresetFilters(context!!)!!
        // Server bean ids are matched against these origin names.
        var cameraFilters = presetFilters.map { it -> it.getOriginFilterName() }
        // the list this load fills (reset gives a later load a new one)
        val loaded = filterList
        if (filterData != null) {
            // Parsing runs on the default background dispatcher, not the UI thread.
            launch {
                val temp = mutableListOf<BeautyFilterBean>()
                for (i in 0 until filterData.data.list.size) {
                    val bean = filterData.data.list[i]
                    val ext = JsonUtils.fromJson(bean.ext, FilterExtBean::class.java)
                    val icon = bean.icon_2
                    // The name comes from the Simplified Chinese entry when the device language is
                    // Chinese, and from the English entry otherwise.
                    val name = if(AppContextHolder.isChineseLanguage()){
                        ext.lan.zhHans.name
                    }else{
                        ext.lan.en.name
                    }
                    // The alpha is overlay[3] scaled by 255 and truncated to an int, so a value of 1
                    // makes the colour opaque and a value such as 0.5 makes it partly transparent. For
                    // example, overlay [10, 20, 30, 1] gives argb(255, 10, 20, 30).
                    val color = Color.argb((255 * ext.overlay[3].toDouble()).toInt(),ext.overlay[0].toInt(),ext.overlay[1].toInt(),ext.overlay[2].toInt())
                    val beautyFilterBean = BeautyFilterBean(icon, name,0, 0f, bean.id, bean.version, "", "", overlayColor = color)
                    temp.add(beautyFilterBean)
                }
                // Adapter data is changed and notified only on the UI thread.
                launch(UI) {
                    // Only keep filters that have a preset on this device, unless there are none
                    temp.forEach {
                        if (cameraFilters.isEmpty() || cameraFilters.contains(it.id)) {
                            loaded.add(it)
                        }
                    }
                    notifyDataSetChanged()
                    notifyItemChanged(loaded.size)
                }
            }
        } else {
            // With no resource data, the current list is filtered on a pool thread, replaced, and
            // then redrawn on the UI thread.
            ThreadPools.rightNowExecutor.execute {
                filterList = ArrayList(filterList.filter { cameraFilters.isEmpty() || cameraFilters.contains(it.id) })
                launch(UI) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    /** The filter list the server sent. */
    fun setResourceData(filterData: ResourceGetBean?) = initFilterData(filterData)

    fun reset() {
        notifyDataSetChanged()
        filterList = ArrayList()
        focusIndex = -1
    }

    fun setListener(listener: IHomeFilterAdapterListener) {
        this.listener = listener
    }

    /**
     * Unlike a tap, this does no range check and updates neither the listener nor Recorder.
     */
    fun changeFocusIndex(position: Int) {
        this.focusIndex = position
        notifyDataSetChanged()
    }


}
