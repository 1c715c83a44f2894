package com.talvetra.camerax.gui.view.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.MoliveKit
import kotlinx.coroutines.experimental.launch

/**
 * The list of the photo beauty panel: the styles, the beauty items, the makeup items or the
 * filters, one kind at a time, each loaded off the main thread for the selected face. A tap
 * focuses an item and tells the panel what to open for it.
 */
class PhotoBeautyAdapter(context: Context, faceId: String) : RecyclerView.Adapter<BeautyViewHolder>() {

    private enum class Kind { NONE, STYLE, BEAUTY, MAKEUP, FILTER }

    val mContext: Context? = context
    val context: Context?
        get() = mContext
    var faceId: String = faceId
        private set
    val mList = ArrayList<BeautyNetBean>()
    val dataList: List<BeautyNetBean>
        get() = mList
    var mFocusIndex = -1
    var listener: IBeautyAdapterListener? = null
        private set
    /** The style row that was applied last; syncFocusIndex moves the focus back to it. */
    var clickedStylePos = -1
    private var kind = Kind.NONE

    val selectedPosition: Int
        get() = mFocusIndex
    val currentPosition: Int
        get() = mFocusIndex

    fun setOnItemSelectListener(listener: IBeautyAdapterListener) {
        this.listener = listener
    }

    /** As in BeautyDetailAdapter: true when the names are shown in English (a non-Chinese system). */
    fun isNonChineseLanguage(): Boolean {
        val language = MoliveKit.getSystemLanguage()
        return !TextUtils.isEmpty(language) && "zh" != language.toLowerCase()
    }

    /** The face has its own beauty settings, so the style list starts with the custom entry. */
    fun hasBeautyFace() = FilterConfigHelper.getInstance().hasCustomItem(faceId)

    fun updateSelectedFaceId(id: String) {
        faceId = id
    }

    fun updateBeautyList(bean: ResourceGetBean?, position: Int = -1) =
            load(Kind.BEAUTY, position, BeautyFaceLoadTask(this, true, FilterConfigHelper.getInstance()))

    fun initBeautyFaceData(bean: ResourceGetBean?) = updateBeautyList(bean)

    fun updateMakeupList(bean: ResourceGetBean?, position: Int = -1) =
            load(Kind.MAKEUP, position, MakeupListLoader(this, true, FilterConfigHelper.getInstance()))

    fun initBeautyDressData(bean: ResourceGetBean?) = updateMakeupList(bean)

    fun updateStyleList(bean: ResourceGetBean?, position: Int = mFocusIndex) =
            load(Kind.STYLE, position, InitStyleDataRunnable(this))

    /** A fetched filter list is used as it is; without one the bundled filters are read. */
    fun initFilterData(bean: ResourceGetBean?) {
        if (bean == null) {
            load(Kind.FILTER, -1, FilterLoadTask(this))
            return
        }
        load(Kind.FILTER, -1, null)
        launch { FilterDataCoroutine(this@PhotoBeautyAdapter, bean, this).runInScope() }
    }

    /** Reloads the shown kind for the current face, keeping position focused. */
    fun updateList(position: Int, isUserClicked: Boolean) {
        // The click is handled on the shown list, before a reload clears it.
        if (isUserClicked && position in mList.indices) onItemClick(position)
        when (kind) {
            Kind.BEAUTY -> updateBeautyList(null, position)
            Kind.MAKEUP -> updateMakeupList(null, position)
            Kind.STYLE -> updateStyleList(null, position)
            else -> notifyDataSetChanged()
        }
    }

    private fun load(kind: Kind, focus: Int, task: Runnable?) {
        mList.clear()
        this.kind = kind
        mFocusIndex = focus
        notifyDataSetChanged()
        // Each loader replaces the list on the main thread, in the order the loads ran, so two
        // loads queued together list each item once.
        task?.let { ThreadPools.rightNowExecutor.execute { synchronized(mList) { it.run() } } }
    }

    /** The value of item id changed on the slider. */
    fun updateFilterUI(id: String, value: Float) {
        val position = mList.indexOfFirst { it.id == id }
        if (position < 0) return
        mList[position].value = value
        notifyItemChanged(position)
    }

    fun syncFocusIndex() {
        if (clickedStylePos >= 0) mFocusIndex = clickedStylePos
        notifyDataSetChanged()
    }

    /** Focuses the item with this id and returns its position, -1 when it is not listed. */
    fun getFocusIndexForID(id: String?): Int {
        mFocusIndex = mList.indexOfFirst { it.id == id }
        notifyDataSetChanged()
        return mFocusIndex
    }

    fun removeItem(position: Int) {
        if (position !in mList.indices) return
        mList.removeAt(position)
        if (mFocusIndex >= position) mFocusIndex--
        notifyDataSetChanged()
    }

    private fun onItemClick(position: Int) {
        val bean = mList[position]
        val before = mFocusIndex
        listener?.startItemClickAnim(before, position)
        mFocusIndex = position
        when (kind) {
            Kind.BEAUTY -> listener?.showSeekBar(bean)
            Kind.MAKEUP -> listener?.showDressDetail(position, bean)
            // A second tap on the focused style opens its fine-tuning.
            Kind.STYLE -> if (before == position) listener?.showGradeTwo(position) else listener?.changeStyle(bean, position)
            Kind.FILTER -> listener?.changeFilter(position)
            Kind.NONE -> Unit
        }
    }

    override fun getItemCount() = mList.size

    /** Ids are positions, so the panel finds the rows of an animation by position. */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BeautyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.effect_item_layout, parent, false))

    override fun onBindViewHolder(holder: BeautyViewHolder, position: Int) {
        val bean = mList[position]
        val view = holder.itemView
        val image = view.findViewById<ImageView>(R.id.effectImg)
        when {
            bean.drawable != null -> image.setImageDrawable(bean.drawable)
            TextUtils.isEmpty(bean.url) -> ImageLoader.instance.loadRounded(view.context, R.drawable.cax_beauty_style_custom, image, MoliveKit.getPixels(10f))
            else -> ImageLoader.instance.loadRounded(view.context, bean.url, image, MoliveKit.getPixels(10f))
        }
        view.findViewById<TextView>(R.id.effectName).text = bean.name
        // The focused row shows its overlay colour, the others their own colour.
        view.findViewById<View>(R.id.effectbottomColorView).background = GradientDrawable().apply {
            cornerRadius = MoliveKit.getPixels(10f).toFloat()
            setColor(if (position == mFocusIndex) bean.overlayColor else bean.color)
        }
        // The dot marks items in use.
        view.findViewById<View>(R.id.pointView).visibility = if (bean.value == 0f) View.GONE else View.VISIBLE
        view.isSelected = position == mFocusIndex
        view.setOnClickListener { if (holder.adapterPosition != RecyclerView.NO_POSITION) onItemClick(holder.adapterPosition) }
    }
}
