/*
 * Drives the horizontal item strip of a camera beauty panel. One RecyclerView adapter serves four
 * tabs: face beauty, makeup ("dress"), style and filter. Each init method first calls reset, then
 * sets adapterType and the focus. It then either builds BeautyNetBean rows from a ResourceGetBean
 * it was given or hands the work to a loader on ThreadPools.rightNowExecutor. onBindViewHolder
 * draws each row from its bean, from mFocusIndex and from the shared StyleTabState.currentTab.
 * Taps go through onItemClick, which branches on adapterType and reports to the
 * IBeautyAdapterListener. In the style tab, an extra custom-style row can sit at index 0 and shift
 * every other index by one.
 */
package com.talvetra.camerax.gui.view.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.common.cache.LoadingCache
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StyleConfigManager
import com.talvetra.camerax.foundation.api.beans.LocalResourceBean
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.api.beans.StyleInfoBean
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.gui.beauty.BeautyStyleIds
import com.talvetra.camerax.gui.beauty.BeautyStyleMapper
import com.talvetra.camerax.gui.db.FaceConfigBean
import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.camerax.media.MakeupConfigHolder
import com.talvetra.camerax.media.OnOrientationChangedListener
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.MoliveKit

/**
 * faceId is the key passed to FilterConfigHelper and to the face config table to read the saved
 * beauty, makeup and style values. updateFaceId swaps it without reloading the rows.
 */
class BeautyAdapter(context: Context, faceId: String) : RecyclerView.Adapter<BeautyViewHolder>() {

    /**
     * Rows currently shown. reset replaces this with a new list instead of clearing it, so code
     * holding the old list cannot change the new one.
     */
    var mList = ArrayList<BeautyNetBean>()
    /**
     * Index of the focused row, or -1 when none. Binding, click handling and the style-tab index
     * offset all read it.
     */
    var mFocusIndex = -1

    fun getFocusIndex() = mFocusIndex

    internal var listener: IBeautyAdapterListener? = null

    init {
        // Item ids come from getItemId, which returns the position itself, so an id follows the
        // slot rather than the item.
        setHasStableIds(true)
    }

    /**
     * Last row tapped in the makeup tab. reset leaves it alone, so initBeautyDressData can restore
     * that focus when the tab is rebuilt.
     */
    private var customStylePos = -1

    /**
     * Previous tapped row, passed to startItemClickAnim together with the new one so the listener
     * can animate from one to the other.
     */
    private var lastClickedPosition = -1
    private var adapterType = AdapterType.TYPE_BEAUTY_NONE
    internal var context: Context? = context
    internal var faceId: String = faceId
    private var localBeautyFaceResource: LocalResourceBean? = null
    private var cache: LoadingCache<String, ResourceGetBean>? = null
    private var styleCache: LoadingCache<String, StyleInfoBean>? = null
    /**
     * Style row to return to after the style's fine-tuning is closed. onItemClick sets it from the
     * focused position, one lower when the custom row occupies index 0.
     */
    private var beforeSelectedPosition = 0
    /**
     * Name of the style row last handled in the style tab. On a second tap it is passed to
     * StyleConfigManager as the current style name.
     */
    private var customStyleOriginalName = ""
    private var itemViewList = ArrayList<View>()

    private var currentOrientation: OnOrientationChangedListener.CameraOrientation =
        OnOrientationChangedListener.CameraOrientation.CLOCK_0

    fun setListener(listener: IBeautyAdapterListener) {
        this.listener = listener
    }

    fun updateFaceId(faceId: String) {
        this.faceId = faceId
    }

    fun setCurOrientation(curOrientation: OnOrientationChangedListener.CameraOrientation) {
        this@BeautyAdapter.currentOrientation = curOrientation
    }

    /**
     * TYPE_BEAUTY_* values say which tab the rows belong to and select the branch in onItemClick.
     * TYPE_HOLDER_* values are RecyclerView view types for getItemViewType. The two groups are
     * never compared with each other, so TYPE_HOLDER_CUSTOM and TYPE_BEAUTY_DRESS can share the
     * value 1.
     */
    object AdapterType {
        val TYPE_BEAUTY_NONE = -1
        val TYPE_BEAUTY_FACE = 0
        val TYPE_BEAUTY_DRESS = 1
        val TYPE_BEAUTY_STYLE = 2
        val TYPE_BEAUTY_FILTER = 3
        val TYPE_HOLDER_CUSTOM = 1
        val TYPE_HOLDER_NORMAL = 0
    }

    /**
     * Rebinds every visual part on each call, because recycled views still carry the previous
     * row's state. Each part (size, color block, image, value dot, name, focus frame, bottom bar)
     * is set in both its on and off case for the same reason.
     */
    override fun onBindViewHolder(holder: BeautyViewHolder, position: Int) {
        val bean = mList[position]
        holder.itemView?.let {
            it.findViewById<ImageView?>(R.id.effectImg)?.let {
                it.layoutParams?.let {
                    it.width = MoliveKit.getPixels(55f)
                }

            }
        }
        holder.itemView?.let {
            it.findViewById<ImageView?>(R.id.effectImg)?.let {
                it.layoutParams?.let {
                    it.height = MoliveKit.getPixels(75f)
                }

            }
        }
        // A color of 0 marks rows with no color block, as every style row built by loadStyleItems
        // has. Otherwise the block gets a new rounded rectangle filled with the row's color.
        if (bean.color == 0) {
            holder.itemView?.let {
                it.findViewById<View?>(R.id.effectColorView)?.let {
                    it.visibility = View.GONE
                }
            }
        } else {
            val drawable = GradientDrawable().apply {
                setSize(MoliveKit.getPixels(55f), MoliveKit.getPixels(75f))//设置图形的大小
                cornerRadius = MoliveKit.getPixels(10f).toFloat()//设置图形的圆角大小cornerRadius = dp10
                setColor(bean.color)//设置图形的颜色
            }
            holder.itemView?.let {
                it.findViewById<View?>(R.id.effectColorView)?.let {
                    it.background = drawable
                }
            }
            holder.itemView?.let {
                it.findViewById<View?>(R.id.effectColorView)?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
        when {
            // Image source, in order of precedence: a ready drawable (the remove row), then the
            // bundled custom-style picture when the url is empty (the custom style row), then the
            // url.
            bean.drawable != null -> holder.itemView?.let {
                it.findViewById<ImageView?>(R.id.effectImg)?.let {
                    it.setImageDrawable(bean.drawable)
                }
            }
            TextUtils.isEmpty(bean.url) -> ImageLoader.instance.loadRounded(
                context!!,
                R.drawable.cax_beauty_style_custom,
                holder.itemView.findViewById<ImageView>(R.id.effectImg)!!,
                MoliveKit.getPixels(10f)
            )
            else -> ImageLoader.instance.loadRounded(
                context!!,
                bean.url,
                holder.itemView.findViewById<ImageView>(R.id.effectImg)!!,
                MoliveKit.getPixels(10f)
            )
        }
        // The small dot appears only for a non-zero value. notifyItemChanged(id, value) relies on
        // this and rebinds a row only when its value crosses zero.
        if (bean.value == 0f) {
            holder.itemView?.let {
                it.findViewById<View?>(R.id.pointView)?.let {
                    it.visibility = View.GONE
                }
            }
        } else {
            val drawable = GradientDrawable().apply {
                setSize(MoliveKit.getPixels(6f), MoliveKit.getPixels(6f))//设置图形的大小
                cornerRadius = MoliveKit.getPixels(3f).toFloat()//设置图形的圆角大小
                setColor(bean.color)//设置图形的颜色
            }
            holder.itemView?.let {
                it.findViewById<View?>(R.id.pointView)?.let {
                    it.background = drawable
                }
            }
            holder.itemView?.let {
                it.findViewById<View?>(R.id.pointView)?.let {
                    it.visibility = View.VISIBLE
                }
            }
        }
        // The focused row in the style tab shows the "click to adjust" text in place of its name.
        // Its name moves to the top label over the cover. The !! on both lookups requires that
        // both item layouts contain these two views.
        if (position == mFocusIndex && StyleTabState.currentTab == StyleTabState.styleTab) {
            holder.itemView?.let {
                it.findViewById<TextView?>(R.id.effectName)?.let {
                    it.text = context?.resources?.let {
                        context?.resources?.getString(R.string.click_to_adjustment)
                    }
                }
            }
            val ivCover = holder.itemView?.findViewById<ImageView>(R.id.iv_style_item_cover)
            ivCover!!.visibility = View.VISIBLE
            val tvTopName = holder.itemView?.findViewById<TextView>(R.id.tv_top_selected_name)
            tvTopName!!.visibility = View.VISIBLE
            tvTopName.text = bean.name
        } else {
            holder.itemView?.let {
                it.findViewById<TextView?>(R.id.effectName)?.let {
                    it.text = bean.name
                }
            }
            val ivCover = holder.itemView?.findViewById<ImageView>(R.id.iv_style_item_cover)
            ivCover!!.visibility = View.GONE
            val tvTopName = holder.itemView?.findViewById<TextView>(R.id.tv_top_selected_name)
            tvTopName!!.visibility = View.GONE
        }

        // The focused row is marked selected and its image frame is shrunk on both axes.
        if (position == mFocusIndex) {
            holder.itemView?.let {
                it.findViewById<FrameLayout?>(R.id.effectImgLayout)?.let {
                    it.isSelected = true
                }
            }
            holder.itemView?.let {
                it.findViewById<FrameLayout?>(R.id.flEffectImg)?.let {
                    it.scaleX = 0.818181818f
                }
            }
            holder.itemView?.let {
                it.findViewById<FrameLayout?>(R.id.flEffectImg)?.let {
                    it.scaleY = 0.866666667f
                }
            }
            // mutate() gives this view its own copy of the drawable, so the setColor below does
            // not recolor other views loaded from the same resource. The cast on the next
            // statement requires the resource to be a GradientDrawable.
            holder.itemView?.let {
                it.findViewById<View?>(R.id.effectbottomColorView)?.let {
                    it.background = context?.resources?.let {
                        context?.resources?.getDrawable(R.drawable.cax_makeup_corner_background)?.mutate()
                    }
                }
            }
            val mDrawable =
                holder.itemView?.findViewById<View?>(
                    R.id.effectbottomColorView
                )?.background as GradientDrawable
            // Both tabs tint with the overlay color. Outside the style tab the drawable's alpha,
            // in the 0–255 range, is also lowered to 204.
            if (StyleTabState.currentTab == StyleTabState.styleTab) {
                mDrawable.setColor(bean.overlayColor)// 设置颜色
            } else {
                mDrawable.setColor(bean.overlayColor)// 设置颜色
                mDrawable.alpha = 204
            }
            holder.itemView?.let {
                it.findViewById<View?>(R.id.effectbottomColorView)?.let {
                    it.background = mDrawable
                }
            }
            // The focused bar is 75 high and unfocused bars are 25, so the overlay covers the
            // whole focused tile but only a strip of the others.
            val params = holder.itemView?.findViewById<View>(R.id.effectbottomColorView) as View
            val lp = params.layoutParams
            lp.height = MoliveKit.getPixels(75f)
            holder.itemView?.let {
                it.findViewById<View?>(R.id.effectbottomColorView)?.let {
                    it.layoutParams = lp
                }
            }
            // The image is loaded again here with the smaller corner radius (5.5 instead of 10),
            // replacing the load made earlier in this method for the focused row. The source order
            // is the same.
            if (TextUtils.isEmpty(bean.url) && bean.drawable == null) {
                ImageLoader.instance.loadRounded(
                    context!!,
                    context!!.resources.getDrawable(R.drawable.cax_beauty_style_custom),
                    holder.itemView.findViewById<ImageView>(R.id.effectImg)!!,
                    MoliveKit.getPixels(5.5f)
                )
            } else {
                if (bean.drawable == null) {
                    ImageLoader.instance.loadRounded(
                        context!!,
                        bean.url,
                        holder.itemView.findViewById<ImageView>(R.id.effectImg)!!,
                        MoliveKit.getPixels(5.5f)
                    )
                } else {
                    ImageLoader.instance.loadRounded(
                        context!!,
                        bean.drawable!!,
                        holder.itemView.findViewById<ImageView>(R.id.effectImg)!!,
                        MoliveKit.getPixels(5.5f)
                    )
                }
            }
            FilterConfigHelper.getInstance().hasMakeUp(faceId)
        } else {
            // In the style tab, unfocused rows take the style bottom background untinted, so no
            // mutate is needed. Other tabs mutate and tint theirs with the overlay color.
            if (StyleTabState.currentTab == StyleTabState.styleTab) {
                holder.itemView?.let {
                    it.findViewById<FrameLayout?>(R.id.effectImgLayout)?.let {
                        it.isSelected = false
                    }
                }
                holder.itemView?.let {
                    it.findViewById<FrameLayout?>(R.id.flEffectImg)?.let {
                        it.scaleX = 1f
                    }
                }
                holder.itemView?.let {
                    it.findViewById<FrameLayout?>(R.id.flEffectImg)?.let {
                        it.scaleY = 1f
                    }
                }
                holder.itemView?.let {
                    it.findViewById<View?>(R.id.effectbottomColorView)?.let {
                        it.background = context?.resources?.let {
                            context?.resources?.getDrawable(R.drawable.cax_style_bottom_over_background)
                        }
                    }
                }
                val params = holder.itemView?.findViewById<View>(R.id.effectbottomColorView) as View
                val lp = params.layoutParams
                lp.height = MoliveKit.getPixels(25f)
                holder.itemView?.let {
                    it.findViewById<View?>(R.id.effectbottomColorView)?.let {
                        it.layoutParams = lp
                    }
                }
            } else {
                holder.itemView?.let {
                    it.findViewById<FrameLayout?>(R.id.effectImgLayout)?.let {
                        it.isSelected = false
                    }
                }
                holder.itemView?.let {
                    it.findViewById<FrameLayout?>(R.id.flEffectImg)?.let {
                        it.scaleX = 1f
                    }
                }
                holder.itemView?.let {
                    it.findViewById<FrameLayout?>(R.id.flEffectImg)?.let {
                        it.scaleY = 1f
                    }
                }
                holder.itemView?.let {
                    it.findViewById<View?>(R.id.effectbottomColorView)?.let {
                        it.background = context?.resources?.let {
                            context?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
                        }
                    }
                }
                val mDrawable =
                    holder.itemView?.findViewById<View?>(R.id.effectbottomColorView)?.background as GradientDrawable
                mDrawable.setColor(bean.overlayColor)// 设置颜色
                holder.itemView?.let {
                    it.findViewById<View?>(R.id.effectbottomColorView)?.let {
                        it.background = mDrawable
                    }
                }
                val params = holder.itemView?.findViewById<View>(R.id.effectbottomColorView) as View
                val lp = params.layoutParams
                lp.height = MoliveKit.getPixels(25f)
                holder.itemView?.let {
                    it.findViewById<View?>(R.id.effectbottomColorView)?.let {
                        it.layoutParams = lp
                    }
                }
            }
        }
        // The listener captures the position as it was bound. It stays correct only while rows are
        // rebound after list changes, as remove and the init methods do through
        // notifyDataSetChanged.
        holder.itemView?.let {
            it.findViewById<View?>(R.id.effectbottomColorView)?.let {
                it.visibility = View.VISIBLE
            }
        }
        holder.itemView?.let {
            it.setOnClickListener { onItemClick(position, true) }
        }
    }

    /**
     * Does nothing for a negative position, or while FilterConfigHelper holds no face detection
     * parameters. No notify method is called here, so the focus highlight changes only when rows
     * are next rebound, for example through changeFocusIndex.
     */
    fun onItemClick(position: Int, isUserClicked: Boolean) {
        if (position < 0) return
        if (FilterConfigHelper.getInstance().faceDetectCompleteParameters.isEmpty()) {
            return
        }
        listener?.startItemClickAnim(lastClickedPosition, position)
        lastClickedPosition = position
        // Face tab: opens the slider for the row and moves focus. Makeup tab: opens the detail and
        // also stores the row in customStylePos.
        if (adapterType == AdapterType.TYPE_BEAUTY_FACE) {
            listener?.showSeekBar(mList[position])
            mFocusIndex = position
        } else {
            if (adapterType == AdapterType.TYPE_BEAUTY_DRESS) {
                listener?.showDressDetail(position, mList[position])
                customStylePos = position
                mFocusIndex = position
            } else {
                // Style tab, three cases. A user tap on the already focused row opens the second
                // level. A user tap on another row switches style and moves focus. A call with
                // isUserClicked false only shows the slider and the guide, keeping focus as it is.
                if (adapterType == AdapterType.TYPE_BEAUTY_STYLE) {
                    customStyleOriginalName = if (mList.size == 0) "" else mList[position].styleName
                    if (isUserClicked && mFocusIndex == position) {
                        listener?.showGradeTwo(position)
                        if (!TextUtils.isEmpty(
                                customStyleOriginalName
                            )
                        ) {
                            StyleConfigManager.Holder.getInstance().setCurrentStyleName(customStyleOriginalName)
                        }
                        // With the custom row at index 0, tapping it returns before
                        // beforeSelectedPosition is updated. For other rows the offset is removed.
                        // Example: custom row present and focused row 3 tapped again gives
                        // beforeSelectedPosition = 2; without a custom row it would be 3.
                        if (checkCustomStyle()) {
                            if (position == 0) {
                                return
                            }
                            beforeSelectedPosition = position - 1
                        } else {
                            beforeSelectedPosition = position
                        }
                    } else if (isUserClicked && mFocusIndex != position) {
                        mFocusIndex = position
                        listener?.changeStyle(mList[position], position)

                        listener?.showFineTurningGuildView()
                    } else {
                        listener?.showSeekBar(mList[position])
                        listener?.showFineTurningGuildView()
                    }
                } else if (adapterType == AdapterType.TYPE_BEAUTY_FILTER) {
                    mFocusIndex = position
                    listener?.changeFilter(position)
                }
            }
        }
    }

    /**
     * View type TYPE_HOLDER_NORMAL inflates the normal item layout. Any other view type inflates
     * the custom-style layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyViewHolder {
        val itemView: View
        if (viewType == AdapterType.TYPE_HOLDER_NORMAL) {
            itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.effect_item_layout, parent, false)
            return BeautyViewHolder(itemView)
        } else {
            itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.effect_item_layout_custom_style, parent, false)
            return BeautyViewHolder(itemView)
        }
    }

    override fun getItemCount() = mList.size

    /**
     * Only row 0 can use the custom layout, and only in the style tab when checkCustomStyle is
     * true. checkCustomStyle reads the face config table each time this runs.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && checkCustomStyle() && StyleTabState.currentTab == StyleTabState.styleTab) AdapterType.TYPE_HOLDER_CUSTOM else AdapterType.TYPE_HOLDER_NORMAL
    }

    fun reset() {
        mList = ArrayList() // a new list: a load still running for the one before fills that one, not this
        mFocusIndex = -1
        lastClickedPosition = -1
        adapterType = AdapterType.TYPE_BEAUTY_NONE
    }

    /**
     * Calls notifyDataSetChanged instead of a single-item notify, because both the old and the new
     * focused row change appearance.
     */
    fun changeFocusIndex(position: Int) {
        this.mFocusIndex = position
        notifyDataSetChanged()
    }

    /** The filter tab: the bundled filters (a row's position is its filter index), the one in use focused. */
    fun initFilterData(focusIndex: Int) {
        // reset runs first, so the task receives the new empty list and fills that instance.
        reset()
        mFocusIndex = focusIndex
        adapterType = AdapterType.TYPE_BEAUTY_FILTER
        ThreadPools.rightNowExecutor.execute(FilterLoadTask(this, mList))
    }

    /**
     * focusIndex defaults to -1, meaning nothing focused. When data is given, rows are built here
     * on the caller's thread. Otherwise BeautyFaceLoader is run on the executor with the current
     * "beauty changed" flag.
     */
    fun initBeautyFaceData(mBeautyFaceData: ResourceGetBean?, focusIndex: Int = -1) {
        reset()
        mFocusIndex = focusIndex
        adapterType = AdapterType.TYPE_BEAUTY_FACE
        val filterConfigHelper = FilterConfigHelper.getInstance()
        val hasBeauty = filterConfigHelper.isBeautyChanged(faceId)
        if (mBeautyFaceData != null && mBeautyFaceData.data.list.size > 0) {
            //重置
            if (hasBeauty) {
                val removeBeautyFace = MoliveKit.getString(R.string.cax_beauty_face_clear)
                mList.add(
                    BeautyNetBean(
                        context!!.resources.getDrawable(R.drawable.cax_beauty_remove_icon),
                        "",
                        removeBeautyFace,
                        MoliveKit.getColor(R.color.color_3d3d3d),
                        0f,
                        MakeupConfigHolder.removeItemId,
                        0, "", "", context?.resources?.getColor(
                            R.color.color_33000000
                        )!!, "", ""
                    )
                )
            }
            val list1 = ArrayList<BeautyNetBean>().apply {
                for (i in 0 until mBeautyFaceData.data.list.size) {
                    val ext = JsonUtils.parseBeautyFaceExtBean(mBeautyFaceData.data.list[i].ext)
                    val url = mBeautyFaceData.data.list[i].icon_2
                    // Names use the simplified Chinese entry unless isNonChineseLanguage is true;
                    // then they use the English one.
                    val name = if (!isNonChineseLanguage()) ext.lan.zhHans.name else ext.lan.en.name
                    // ext.color holds red, green and blue at indices 0–2 and alpha as a fraction
                    // at index 3. Example: [255, 128, 0, 0.5] gives argb(127, 255, 128, 0), since
                    // 0.5 × 255 = 127.5 truncates to 127. overlayColor is built from ext.overlay
                    // the same way.
                    val color = Color.argb(
                        ((ext.color[3] as Number).toFloat() * 255).toInt(), (ext.color[0] as Number).toInt(),
                        (ext.color[1] as Number).toInt(), (ext.color[2] as Number).toInt()
                    )
                    // The row's value is the strength currently stored for this face. A non-zero
                    // value shows the dot in onBindViewHolder.
                    val progress = filterConfigHelper.getBeautyValue(
                        mBeautyFaceData.data.list[i].id, faceId
                    )
                    val id = mBeautyFaceData.data.list[i].id
                    val version = mBeautyFaceData.data.list[i].version
                    val type = ext.value.type
                    val overlayColor = Color.argb(
                        ((ext.overlay[3] as Number).toFloat() * 255).toInt(), (ext.overlay[0] as Number).toFloat().toInt(),
                        (ext.overlay[1] as Number).toFloat().toInt(), (ext.overlay[2] as Number).toFloat().toInt()
                    )
                    add(BeautyNetBean(null, url, name, color, progress, id, version, type, "", overlayColor, "", ""))
                }
            }

            list1.forEach {
                mList.add(it)
            }

            notifyDataSetChanged()
            notifyItemChanged(mList.size)
        } else {
            ThreadPools.rightNowExecutor.execute(BeautyFaceLoader(this, hasBeauty, filterConfigHelper))
        }
    }

    /**
     * Focus and lastClickedPosition come from customStylePos, the last makeup row tapped, which
     * survives reset. A null bean moves loading to MakeupLoader on the executor.
     */
    fun initBeautyDressData(bean: ResourceGetBean?) {
        reset()

        adapterType = AdapterType.TYPE_BEAUTY_DRESS
        mFocusIndex = customStylePos
        lastClickedPosition = mFocusIndex
        val filterConfigHelper = FilterConfigHelper.getInstance()
        val hasMakeup = filterConfigHelper.hasMakeUp(faceId)
        if (bean != null) {
            // Remove row first, only when this face has makeup applied. It has the same shape as
            // the face tab's remove row.
            if (hasMakeup) {
                val removeMakeup = context?.resources?.getStringArray(R.array.cax_beauty_item1)!![0]
                mList.add(
                    BeautyNetBean(
                        context!!.resources.getDrawable(R.drawable.cax_beauty_remove_icon),
                        "",
                        removeMakeup,
                        MoliveKit.getColor(R.color.color_3d3d3d),
                        0f,
                        MakeupConfigHolder.removeItemId,
                        0, "", "",
                        context?.resources?.getColor(R.color.color_33000000)!!, "", ""
                    )
                )
            }

            val list1 = ArrayList<BeautyNetBean>().apply {
                for (i in 0 until bean.data.list.size) {
                    val listBean = bean.data.list[i]
                    val ext = JsonUtils.parseExtMakeupBean(listBean.ext)
                    val url = listBean.icon_2
                    val name = if (!isNonChineseLanguage()) ext.lan.zhHans.name else ext.lan.en.name

                    val color = Color.argb(
                        ((ext.color[3] as Number).toFloat() * 255).toInt(),
                        (ext.color[0] as Number).toInt(),
                        (ext.color[1] as Number).toInt(),
                        (ext.color[2] as Number).toInt()
                    )
                    // The value is the stored makeup layer's value for this item and face.
                    // noneType is copied from the item's ext into the bean.
                    val progress = filterConfigHelper.getMakeupLayer(
                        listBean.id, faceId
                    ).value
                    val id = listBean.id
                    val version = listBean.version
                    val overlayColor = Color.argb(
                        ((ext.overlay[3] as Number).toFloat() * 255).toInt(),
                        (ext.overlay[0] as Number).toFloat().toInt(),
                        (ext.overlay[1] as Number).toFloat().toInt(),
                        (ext.overlay[2] as Number).toFloat().toInt()
                    )
                    val noneType = ext.none_type
                    add(
                        BeautyNetBean(
                            null,
                            url,
                            name,
                            color,
                            progress,
                            id,
                            version,
                            "",
                            "",
                            overlayColor,
                            noneType,
                            ""
                        )
                    )
                }
            }

            list1.forEach {
                mList.add(it)
            }

            notifyDataSetChanged()
            notifyItemChanged(mList.size)
        } else {
            ThreadPools.rightNowExecutor.execute(MakeupLoader(this, hasMakeup, filterConfigHelper))
        }
    }

    fun initStyleData(mStyleData: ResourceGetBean?, isChangeStyle: Boolean) {
        reset()
        adapterType = AdapterType.TYPE_BEAUTY_STYLE
        // The stored style index counts only server styles. It is raised by one when
        // loadStyleItems will put the custom row at index 0. Example: stored 2 with a custom
        // config saved gives focus 3.
        mFocusIndex = FilterConfigHelper.getInstance().getStyle2(faceId)
        if (checkCustomStyle()) {
            mFocusIndex++
        }
        lastClickedPosition = mFocusIndex
        if (mStyleData != null) {
            loadStyleItems(mStyleData, isChangeStyle)
        } else {
            // A null mStyleData moves loading to BeautyStyleLoadRunnable on the executor, passing
            // isChangeStyle along.
            ThreadPools.rightNowExecutor.execute(BeautyStyleLoadRunnable(this, isChangeStyle))
        }
    }

    /**
     * Turns a BeautyStyleMapper id into its BeautyStyleIds.StyleTabType value. NONE, null and any
     * unknown id give -1.
     */
    private fun getFocusIndexForID(id: String?): Int {
        return if (BeautyStyleMapper.NONE == id) {
            -1
        } else if (BeautyStyleMapper.AUTO == id) {
            BeautyStyleIds.StyleTabType.AUTO
        } else if (BeautyStyleMapper.CUSTOM == id) {
            BeautyStyleIds.StyleTabType.CUSTOM
        } else if (BeautyStyleMapper.GIRLY == id) {
            BeautyStyleIds.StyleTabType.GIRLY
        } else if (BeautyStyleMapper.LOLI == id) {
            BeautyStyleIds.StyleTabType.LOLI
        } else if (BeautyStyleMapper.POWER == id) {
            BeautyStyleIds.StyleTabType.POWER
        } else if (BeautyStyleMapper.YOUTH == id) {
            BeautyStyleIds.StyleTabType.YOUTH
        } else if (BeautyStyleMapper.ELF == id) {
            BeautyStyleIds.StyleTabType.ELF
        } else if (BeautyStyleMapper.NATURAL == id) {
            BeautyStyleIds.StyleTabType.NATURAL
        } else -1
    }

    // 存有自定义美颜或美妆（值不为字符串 "null"）时，列表首位显示自定义风格
    fun checkCustomStyle(): Boolean {
        // A face flagged by hasErrorFace counts as custom before the record is checked. A missing
        // record, or one with both fields empty, gives false.
        val faceConfigBean: FaceConfigBean? = DBHelperFactory.getFaceConfigTable().getFaceConfigById(faceId)
        if (FilterConfigHelper.getInstance().hasErrorFace(faceId)) {
            return true
        }
        if (faceConfigBean != null && (!TextUtils.isEmpty(faceConfigBean.beauty) || !TextUtils.isEmpty(
                faceConfigBean.makeup))
        ) {
            // True unless both fields are exactly "null". Example: beauty "null" and makeup ""
            // passes the non-empty test through beauty, and makeup differs from "null", so the
            // result is true.
            return !TextUtils.equals(faceConfigBean.beauty, "null") || !TextUtils.equals(
                faceConfigBean.makeup, "null")
        }
        return false
    }

    /**
     * Style rows have color 0 and value 0, so they show neither a color block nor a dot. Each
     * keeps its simplified Chinese name in the last field whatever the display language.
     */
    private fun loadStyleItems(bean: ResourceGetBean, hasStyle: Boolean) {
        val list1 = ArrayList<BeautyNetBean>().apply {
            for (i in 0 until bean.data.list.size) {
                val ext = JsonUtils.parseExtBean(bean.data.list[i].ext)
                val url = bean.data.list[i].icon_2
                val name = if (!isNonChineseLanguage()) ext.lan.zhHans.name else ext.lan.en.name
                val styleId = bean.data.list[i].id
                val styleVersion = bean.data.list[i].version
                val noneType = ext.type
                add(
                    BeautyNetBean(
                        null,
                        url,
                        name,
                        0,
                        0f,
                        styleId,
                        styleVersion, "",
                        noneType,
                        context?.resources?.getColor(
                            R.color.color_B3504EFF
                        )!!,
                        "", ext.lan.zhHans.name
                    )
                )
            }
        }

        list1.forEach {
            mList.add(it)
        }

        // The custom row is inserted after the server rows are added, at index 0, so every server
        // row moves down one place. This matches the +1 made to mFocusIndex in initStyleData.
        if (checkCustomStyle()) {
            mList.add(
                0,
                BeautyNetBean(
                    null,
                    "",
                    context!!.resources.getString(R.string.beauty_style_custom),
                    0,
                    0f,
                    BeautyStyleMapper.CUSTOM,
                    -1, "",
                    "",
                    context?.resources?.getColor(R.color.color_B3504EFF)!!,
                    "", ""
                )
            )
        }
        notifyDataSetChanged()
        notifyItemChanged(mList.size)

        // A focus outside the built list (for example -1, or a stored index past the end) skips
        // the listener calls that follow.
        if (mFocusIndex < 0 || mFocusIndex >= mList.size) {
            return
        }

        // A focused custom row opens the custom beauty view instead of applying a style. Otherwise
        // changeStyle runs only when the caller asked for a style change.
        if (checkCustomStyle()) {
            if (mFocusIndex == 0) {
                listener?.showBeautyStyle()
                return
            }
        }

        if (hasStyle) {
            listener?.changeStyle(mList[mFocusIndex], mFocusIndex)
        }

    }

    //loadStyleItems 需要调用
    internal fun isNonChineseLanguage(): Boolean {
        // Only an empty language, or exactly "zh" in any letter case, counts as Chinese. Example:
        // "ZH" gives false and "en" gives true.
        return if (TextUtils.isEmpty(MoliveKit.getSystemLanguage()) || TextUtils.equals(
                MoliveKit.getSystemLanguage().toLowerCase(), "zh"
            )
        ) {
            false
        } else true
    }

    /**
     * LoadingCache.get throws when its loader fails. The failure comes back as null, which is also
     * the result when no cache is set.
     */
    private fun getCachedResource(lan: String): ResourceGetBean? {
        return try {
            cache?.get(lan)
        } catch (e: Exception) {
            null
        }
    }

    //更新条目的值，值在零与非零之间切换时刷新该条目
    fun notifyItemChanged(id: String, value: Float) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        var index = -1
        var item: BeautyNetBean? = null
        // The loop does not stop at the first match, so with duplicate ids the last matching row
        // is updated.
        mList.forEachIndexed { i, it ->
            if (TextUtils.equals(id, it.id)) {
                index = i
                item = it
            }
        }
        if (index != -1 && item != null) {
            // Only a change between zero and non-zero alters the bound view (the dot). Example:
            // 0.3 to 0.5 does not rebind; 0.3 to 0 rebinds and hides the dot. The rebind runs on a
            // later layout pass, so it sees the value stored on the next line.
            if (value == 0f && item!!.value != 0f || value != 0f && item!!.value == 0f) {
                notifyItemChanged(index)
            }
            item!!.value = value
        }
    }

    /**
     * Stretches the bitmap to exactly width × height without keeping its aspect ratio, then rounds
     * the corners. Example: a 110×150 bitmap with width 55 and height 75 scales by 0.5 on both
     * axes. A null bitmap throws.
     */
    private fun roundBitmap(bitmap: Bitmap?, width: Int, height: Int, radius: Int): Drawable {
        val bm = bitmap ?: throw NullPointerException("Bitmap can't be null")
        val scaleWidth = width * 1.0f / bm.width
        val scaleHeight = height * 1.0f / bm.height
        val matrix = Matrix()
        matrix.setScale(scaleWidth, scaleHeight)
        val showBm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        val ra = RoundedBitmapDrawableFactory.create(context!!.resources, showBm)
        ra.cornerRadius = radius.toFloat()
        ra.setAntiAlias(true)
        return ra
    }

    /**
     * Compares the list, context, focus, listener, tab type, faceId and cache. hashCode mixes the
     * same fields, so two adapters that are equal hash alike. Because these fields change over
     * time, an adapter's hash changes as its rows or focus change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BeautyAdapter

        if (mList != other.mList) return false
        if (context != other.context) return false
        if (mFocusIndex != other.mFocusIndex) return false
        if (listener != other.listener) return false
        if (adapterType != other.adapterType) return false
        if (faceId != other.faceId) return false
        if (cache != other.cache) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mList.hashCode()
        result = 31 * result + (context?.hashCode() ?: 0)
        result = 31 * result + mFocusIndex
        result = 31 * result + (listener?.hashCode() ?: 0)
        result = 31 * result + adapterType
        result = 31 * result + faceId.hashCode()
        result = 31 * result + (cache?.hashCode() ?: 0)
        return result
    }


    /** Focus goes back to the style that was focused before its fine-tuning opened. */
    fun restoreBeforeSelectedPosition() {
        // A full rebind is needed because both the previous and the restored focus rows change
        // appearance.
        mFocusIndex = beforeSelectedPosition
        notifyDataSetChanged()
    }

    fun updateSelectedStylePos() {
        // Copies the position saved by the last second tap on a style row.
        clickedStylePos = beforeSelectedPosition
    }

    private var clickedStylePos = -1

    fun remove(position: Int) {
        mList.removeAt(position)
        // Both indices move down by one when the removed row lies at or before them: they keep
        // pointing at the same items, and a removed focused row 0 leaves nothing focused (-1).
        if (position <= mFocusIndex) mFocusIndex--
        if (position <= lastClickedPosition) lastClickedPosition--
        notifyDataSetChanged()
    }

    /**
     * The position itself serves as the stable id, as required by setHasStableIds(true) in init.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
