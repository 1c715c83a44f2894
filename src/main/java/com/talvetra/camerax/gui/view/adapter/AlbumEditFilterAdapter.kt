/*
 * Builds and shows a horizontal strip of filter thumbnails for photo editing and animates the
 * change of selection between them. initData joins preset filters, their display names and the
 * sample bitmaps into the list by position, then reports the starting selection to the listener.
 * onBindViewHolder draws each row as selected or unselected. A click animates the old and new rows
 * in place, so the animation end values and the values used in bind have to match.
 */
package com.talvetra.camerax.gui.view.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.RoundedCornersTransform
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.MoliveKit
import kotlinx.android.synthetic.main.cax_album_photo_edit_item_layout.view.*

class AlbumEditFilterAdapter(private var recyclerView: RecyclerView) : RecyclerView.Adapter<AlbumEditViewHolder>() {

    // Mask heights in pixels, shared by bind and both animations. The unselected row uses 25dp and
    // the selected row uses 75dp.
    private val maskStartHeight: Int = MoliveKit.dpToPx(25F)
    private val maskEndHeight: Int = MoliveKit.dpToPx(75F)
    // Rows in display order. Index i holds the i-th preset filter, the i-th name and bitmaps[i].
    private var data: ArrayList<AlbumEditFilterBean> = arrayListOf()
    private var currentFilterIndex: Int = 0
        set(value) {
            field = value
        }

    // Stays null until setListener is called. Until then, every callback is skipped.
    private var listener: IAlbumEditFilterAdapterListener? = null

    // The index is stored before the list is rebuilt, so that the load callback and bind both see
    // the new selection.
    fun initData(bitmaps: List<Bitmap>, index: Int) {
        this.currentFilterIndex = index
        this.data.clear()

        val presetFilterManager = PresetFilterManager.getInstance()
        val mPresetFilterList = presetFilterManager.getPresetFilters(MoliveKit.getAppContext())

        // data has already been cleared here, so the notify empties the strip instead of leaving
        // stale rows before the early return.
        if (mPresetFilterList == null || mPresetFilterList.isEmpty()) {
            BaseToast.showTextDefault("初始化滤镜失败")
            notifyDataSetChanged()
            return
        }

        // When the stored string is empty, names fall back to each preset's filterName and no ext
        // beans are made.
        val filterResStr = UserPreference.getString(AppConfig.FILTER_IDS_KEY, "")

        val extBeans = arrayListOf<FilterExtBean>()
        // 获取滤镜名称
        val filterNames = if (TextUtils.isEmpty(filterResStr)) {
            mPresetFilterList.map { it.filterName }
        } else {
            // The kept entries follow the order of the stored list, not the preset list. Each name
            // is matched to a preset only by its position.
            val source = JsonUtils.parseResourceGet(filterResStr)
            val tempIds = mPresetFilterList.map { it.getOriginFilterName() }
            source.data.list.filter { tempIds.contains(it.id) }.map {
                val extBean = JsonUtils.fromJson(it.ext, FilterExtBean::class.java)
                val name = if (MoliveKit.isEnglishLanguage()) {
                    extBean.lan.en.name
                } else {
                    extBean.lan.zhHans.name
                }
                // extBeans grows in step with the names, so extBeans[i] belongs to filterNames[i].
                extBeans.add(extBean)
                name
            }
        }
        // Rows are added only while a name exists for that index. With 5 presets and 3 matched
        // names, the list holds 3 rows.
        for (i in 0 until mPresetFilterList.size) {
            if (i < mPresetFilterList.size && i < filterNames.size) {
                val name = filterNames[i]
                val ext = if (i < extBeans.size) {
                    extBeans.getOrNull(i)
                } else {
                    null
                }
                // Rows are inserted in increasing order, so add(i, ...) appends.
                data.add(i, AlbumEditFilterBean(bitmaps[i], mPresetFilterList[i], name, ext))
            } else if (i < mPresetFilterList.size && i < filterNames.size) {
                if (i < bitmaps.size) {
                    data.add(i, AlbumEditFilterBean(bitmaps[i], mPresetFilterList[i], filterNames[i], null))
                }
            }
        }

        // 刷新数据
        notifyDataSetChanged()

        // The listener fires only for an index that data holds. On load it fires whatever
        // supportAutoSave is; on a click it fires only when supportAutoSave is set.
        if (currentFilterIndex < data.size) {
            listener?.onItemClick(currentFilterIndex, data[currentFilterIndex].extBean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumEditViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cax_album_photo_edit_item_layout, null)
        return AlbumEditViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // Each item's id is simply its position.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: AlbumEditViewHolder, position: Int) {
        val item = data[position]
        Glide.with(holder.itemView.itemCover.context)
                .load(item.bitmap)
                .apply(RequestOptions().transform(RoundedCornersTransform(holder.itemView.itemCover.context, MoliveKit.dpToPx(10F))))
                .into(holder.itemView.itemCover)
        holder.itemView.itemNick.text = item.name

        // Both branches set the mask height, background and scale, because recycled holders keep
        // whatever the last row left behind. The selected values match the end of startAnimation,
        // and the others match the end of startReverseAnimation.
        val lp = holder.itemView.maskView.layoutParams as FrameLayout.LayoutParams
        if (currentFilterIndex == position) {
            lp.height = maskEndHeight
            holder.itemView.maskView.layoutParams = lp

            holder.itemView.focusTipView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_focus_background)
            holder.itemView.maskView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_mask_background_pressed)
            holder.itemView.itemLayout.scaleX = 0.86F
            holder.itemView.itemLayout.scaleY = 0.9F
        } else {
            lp.height = maskStartHeight
            holder.itemView.maskView.layoutParams = lp

            holder.itemView.focusTipView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_unfocus_background)
            holder.itemView.maskView.background = MoliveKit.getResources().getDrawable(R.drawable.cax_photo_edit_item_mask_background_unpressed)
            holder.itemView.itemLayout.scaleX = 1F
            holder.itemView.itemLayout.scaleY = 1F
        }

        // position is captured when the row is bound. currentFilterIndex is read when the click
        // happens.
        holder.itemView.setOnClickListener {
            // 点击已选中滤镜时非法
            if (currentFilterIndex == position) return@setOnClickListener

            val firstVisiblePos = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastVisiblePos = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // If the old selection is off screen, it is just rebound in its unselected state.
            // Otherwise its child view is animated back.
            if (firstVisiblePos > currentFilterIndex || lastVisiblePos < currentFilterIndex) {
                notifyItemChanged(currentFilterIndex)
            } else {
                // Child views are indexed from the first visible row. With first visible 3 and
                // selection 5, the child at 2 is used.
                val lastFilterView = recyclerView.getChildAt(currentFilterIndex - firstVisiblePos)
                val lastDealHolder = recyclerView.getChildViewHolder(lastFilterView) as AlbumEditViewHolder
                startReverseAnimation(lastDealHolder)
            }

            // The index must change before the listener call, which reads the new row's ext bean.
            currentFilterIndex = position

            if (AppConfig.supportAutoSave) {
                listener?.onItemClick(currentFilterIndex, data[currentFilterIndex].extBean)
            }

            // The clicked row is animated into the selected look instead of being rebound. It
            // reaches the same values that bind would set.
            startAnimation(holder)
        }
    }

    // A 75dp mask and 0.86/0.9 scale mark the selected state. The mask height animation from start
    // to end and both scale animations run together, and the set's 300 ms duration applies to all
    // three.
    private fun startAnimation(holder: AlbumEditViewHolder) {
        val animator = AnimatorSet()
        val lp: FrameLayout.LayoutParams = holder.itemView.maskView.layoutParams as FrameLayout.LayoutParams
        val valueAnim = ValueAnimator.ofInt(maskStartHeight, maskEndHeight)
        valueAnim.addUpdateListener(MaskHeightUpdateListener(lp, holder))
        valueAnim.addListener(AlbumEditFocusAnimatorListener(valueAnim, holder))
        val animatorX = ObjectAnimator.ofFloat(holder.itemView.itemLayout, "scaleX", 1F, 0.86F)
        val animatorY = ObjectAnimator.ofFloat(holder.itemView.itemLayout, "scaleY", 1F, 0.9F)

        animator.play(valueAnim).with(animatorX).with(animatorY)
        animator.duration = 300
        animator.start()
    }

    // Mirror of startAnimation. It runs from the selected values back to a 25dp mask and scale 1.
    private fun startReverseAnimation(holder: AlbumEditViewHolder) {
        val animator = AnimatorSet()
        val lp: FrameLayout.LayoutParams = holder.itemView.maskView.layoutParams as FrameLayout.LayoutParams
        val valueAnim = ValueAnimator.ofInt(maskEndHeight, maskStartHeight)
        valueAnim.addUpdateListener(MaskHeightReverseUpdateListener(lp, holder))
        valueAnim.addListener(UnfocusAnimatorListener(holder, valueAnim))
        val animatorX = ObjectAnimator.ofFloat(holder.itemView.itemLayout, "scaleX", 0.86F, 1F)
        val animatorY = ObjectAnimator.ofFloat(holder.itemView.itemLayout, "scaleY", 0.9F, 1F)

        animator.play(valueAnim).with(animatorX).with(animatorY)
        animator.duration = 300
        animator.start()
    }

    // Set this before initData so that the load-time callback reaches it.
    fun setListener(listener: IAlbumEditFilterAdapterListener) {
        this.listener = listener
    }
}
