/*
 * A horizontal filter picker adapter that pairs each preview bitmap with a preset filter, a
 * display name and optional extra metadata. At construction, initFilters loads the presets and
 * builds name and metadata lists that line up with them by index. initData then turns the bitmaps
 * into items and reports the starting selection to the listener. Binding draws each item as
 * focused or unfocused based on currentFilterIndex, and the two animation methods move a holder
 * between the same two visual states.
 */
package com.talvetra.camerax.gui.view.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.RoundedCornersTransform
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.media.effect.MMPresetFilter
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.MoliveKit
import com.talvetra.mdlog.MDLog
import kotlinx.android.synthetic.main.cax_photo_edit_item_layout.view.*

class PhotoEditFilterAdapter(recyclerView: RecyclerView) :
    RecyclerView.Adapter<PhotoEditViewHolder>() {
    // Rows shown by the list; position i holds bitmap i with preset filter i.
    internal var items: MutableList<PhotoEditFilterBean> = mutableListOf()
    // Selected position; onBindViewHolder compares it against each position to choose the focused
    // look.
    internal var currentFilterIndex: Int = 0
    internal var filterListener: IPhotoEditFilterAdapterListener? = null
    // Mask heights in pixels, converted from 25dp and 75dp; the animators interpolate between
    // these two values.
    private var unfocusMaskHeight: Int = MoliveKit.dp(25F)
    private var focusMaskHeight: Int = MoliveKit.dp(75F)
    // Holds entries only when saved ids exist; otherwise it stays empty, which is why initData
    // reads it with getOrNull.
    private val filterExtBeans = mutableListOf<FilterExtBean?>()

    private var lookUpFilters: MutableList<MMPresetFilter>? = mutableListOf()
    private var loopUpFilterNicks: MutableList<String>? = mutableListOf()
    internal var recyclerView: RecyclerView? = recyclerView

    init {
        initFilters()
    }

    private fun initFilters() {
        lookUpFilters = PresetFilterManager.getInstance().getPresetFilters(MoliveKit.getAppContext())
        // A null or empty preset list stops setup here, so loopUpFilterNicks keeps its empty
        // initial list and initData later does nothing.
        if (lookUpFilters.isNullOrEmpty()) {
            BaseToast.showTextDefault("初始化滤镜失败")
            return
        }
        val ids = UserPreference.getString(AppConfig.FILTER_IDS_KEY,"")
        // With no saved ids, nicks are the preset names one-to-one. Otherwise nicks and
        // filterExtBeans follow lookUpFilters, each taken from the saved resource whose id
        // matches the preset, so initData can pair all three by index.
        loopUpFilterNicks = if (TextUtils.isEmpty(ids)){
             // Falls back to the presets' own names when no saved resource list exists.
             lookUpFilters!!.map { it.filterName }.toMutableList()
        }else{
            val resource = JsonUtils.parseResourceGet(ids)

            // Origin names of the presets, used to match against resource ids.
            val ids = lookUpFilters!!.map { it.getOriginFilterName() }
            // keep only the resources that belong to a local preset filter
            val filterBeans = resource.data.list.asSequence().filter { ids.contains(it.id) }

            // Produces exactly one name per preset, so nicks stay index-aligned with
            // lookUpFilters.
            lookUpFilters!!.map { preset ->
                val bean = filterBeans.firstOrNull { it.id == preset.getOriginFilterName() }
                // A null placeholder keeps filterExtBeans aligned with presets that have no saved
                // resource.
                if (bean == null) {
                    filterExtBeans.add(null)
                    return@map preset.filterName
                }
                val filterExtBean = JsonUtils.fromJson(bean.ext,FilterExtBean::class.java)
                // The display name follows the app language, using English or simplified Chinese
                // from the parsed ext data.
                val  name = if (MoliveKit.isEnglish()) filterExtBean.lan.en.name else filterExtBean.lan.zhHans.name
                filterExtBeans.add(filterExtBean)
                name
            }.toMutableList()
        }

    }


    // Only bitmaps beyond the current item count are added, so calling this again with a longer
    // list appends items. For example, with 3 items and 5 bitmaps, positions 3 and 4 are inserted
    // and the range (3, 2) is notified.
    fun initData(bitmaps: List<Bitmap>, index: Int) {
        currentFilterIndex = index
        if (lookUpFilters.isNullOrEmpty()) return
        if (loopUpFilterNicks.isNullOrEmpty()) return

        MDLog.i("zhangsanCrash","bitmaps==${bitmaps.size}")
        val startIndex = items.size
        for (i in startIndex until bitmaps.size) {
            // An index with no matching preset or name is skipped, so the item count can end up
            // smaller than the bitmap count.
            if (i < lookUpFilters!!.size && i < loopUpFilterNicks!!.size) {
                items.add(
                    i, PhotoEditFilterBean(
                        bitmaps[i],
                        lookUpFilters!![i],
                        loopUpFilterNicks!!.get(i),
                        filterExtBeans.getOrNull(i)
                    )
                )
            }
            MDLog.i("zhangsanCrash","index==$i")
            MDLog.i("zhangsanCrash","mLookUpFilters==${lookUpFilters?.size}")
            MDLog.i("zhangsanCrash","mLoopUpFilterNicks==${loopUpFilterNicks?.size}")
        }
        // The count is taken from items after the loop, so it covers only rows that were actually
        // added.
        notifyItemRangeInserted(startIndex, items.size - startIndex)
        // Reports the selection given by the caller, passing null metadata when that index has no
        // item.
        filterListener?.onItemClick(
            currentFilterIndex,
            if (currentFilterIndex < items.size) items[currentFilterIndex].extBean else null
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoEditViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.cax_photo_edit_item_layout, null)
        return PhotoEditViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PhotoEditViewHolder, position: Int) {
        val bean = items[position]
        val options = RequestOptions()
        options.transform(
            RoundedCornersTransform(
                holder.itemView.itemCover.context,
                MoliveKit.dp(10f)
            )
        )
        Glide.with(holder.itemView.itemCover.context).load(bean.bitmap)
            .apply(options)
            .into(holder.itemView.itemCover)

        holder.itemView.itemNick.text = bean.nick


        // The cast requires maskView to sit inside a FrameLayout in the item layout.
        val focusParams = holder.itemView.maskView.layoutParams as FrameLayout.LayoutParams
        if (currentFilterIndex == position) {
            focusParams.height = focusMaskHeight
            holder.itemView.maskView.layoutParams = focusParams
            holder.itemView.focusTipView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_focus_background)
            holder.itemView.maskView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_mask_background_pressed)
            // These scale values equal the end values of startAnimation, so rebinding a selected
            // row looks the same as the animated result.
            holder.itemView.itemLayout.scaleX = 0.86f
            holder.itemView.itemLayout.scaleY = 0.9f
        } else {
            focusParams.height = unfocusMaskHeight
            holder.itemView.maskView.layoutParams = focusParams
            holder.itemView.focusTipView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_unfocus_background)
            holder.itemView.maskView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_mask_background_unpressed)

            holder.itemView.itemLayout.scaleX = 1f
            holder.itemView.itemLayout.scaleY = 1f
        }


        // A new listener is created on each bind and captures the position and holder from that
        // bind.
        holder.itemView.setOnClickListener(
            PhotoEditFilterItemClickListener(
                this,
                position,
                holder
            )
        )
    }


    internal fun startAnimation(holder: PhotoEditViewHolder) {
        val animatorSet = AnimatorSet()
        val focusParams = holder.itemView.maskView.layoutParams as FrameLayout.LayoutParams
        // Grows the mask from the unfocused to the focused height; the update listener gets the
        // shared layout params so it can write each new height.
        val maskAnimator = ValueAnimator.ofInt(unfocusMaskHeight, focusMaskHeight)
        maskAnimator.addUpdateListener(MaskExpandUpdateListener(focusParams, holder))
        maskAnimator.addListener(FocusAnimatorListener(maskAnimator, holder))


        val scaleXAnimator = ObjectAnimator.ofFloat(holder.itemView.itemLayout, "scaleX", 1f, 0.86f)
        val scaleYAnimator = ObjectAnimator.ofFloat(holder.itemView.itemLayout, "scaleY", 1f, 0.9f)
        // The mask and both scale animators run together, and the set's 300 ms duration applies to
        // each of them.
        animatorSet.play(maskAnimator)?.with(scaleXAnimator)?.with(scaleYAnimator)
        animatorSet.duration = 300L
        animatorSet.start()
    }

    internal fun startReverseAnimation(holder: PhotoEditViewHolder) {
        val animatorSet = AnimatorSet()
        val focusParams = holder.itemView.maskView.layoutParams as FrameLayout.LayoutParams
        // The mirror of startAnimation: the mask shrinks back to the unfocused height while the
        // item scales back to 1.
        val maskAnimator = ValueAnimator.ofInt(focusMaskHeight, unfocusMaskHeight)
        maskAnimator.addUpdateListener(MaskCollapseUpdateListener(focusParams, holder))
        maskAnimator.addListener(FocusReverseAnimatorListener(holder, maskAnimator))

        val scaleXAnimator = ObjectAnimator.ofFloat(holder.itemView.itemLayout, "scaleX", 0.86f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(holder.itemView.itemLayout, "scaleY", 0.9f, 1f)
        animatorSet.play(maskAnimator)?.with(scaleXAnimator)?.with(scaleYAnimator)
        animatorSet.duration = 300L
        animatorSet.start()
    }


    // Same effect as assigning filterListener directly; initData uses it to report the selection.
    fun setListener(listener: IPhotoEditFilterAdapterListener) {
        filterListener = listener
    }

}
