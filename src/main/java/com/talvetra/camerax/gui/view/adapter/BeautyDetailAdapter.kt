/*
 * Shows the detail items of one makeup style as a RecyclerView list for a single face, with a
 * fixed "none" entry first. `updateDetailData` resets state and finds the style's `manifest.json`
 * under the app file directory. It parses the manifest on a worker thread and posts a message to
 * `mHandler`. `initDetailData` then builds the beans, re-focuses the entry matching the layer
 * already applied through `FilterConfigHelper`, and rebinds. A click sets `mFocusIndex` and
 * launches a coroutine that applies the filter or overlay; `onBindViewHolder` draws the focused
 * row enlarged and tinted.
 */
package com.talvetra.camerax.gui.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.api.beans.DetailManifestBean
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.camerax.media.MakeupConfigHolder
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.FileUtils
import com.talvetra.foundation.util.MoliveKit
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.experimental.launch

class BeautyDetailAdapter(context: Context, faceId: String) : RecyclerView.Adapter<BeautyDetailViewHolder>() {
    /**
     * Index 0 is always the "none" entry added by `initDetailData`, so manifest entry k sits at
     * index k + 1.
     */
    var mList: ArrayList<BeautyDetailBean> = ArrayList()

    private lateinit var mSelectFaceId: String//保存adapter所属的faceId
    /**
     * Assigned only at the end of `updateDetailData`; its id is used to look up the applied makeup
     * layer and is passed on as the detail bean id on clicks.
     */
    var currentBean: BeautyNetBean? = null
        private set

    private var mOnItemClickListener: IOnItemClickListener? = null

    private var mContext: Context? = null
    internal var mFilterConfigHelper: FilterConfigHelper? = null
    private var mFocusIndex = 0     //当前选中的按钮,全局
    /**
     * Position last sent to `startItemClickAnim` on the overlay path; -1 means nothing has been
     * selected since the last `reset`.
     */
    private var mBeforeSelectedPosition = -1
    // Message sent to mHandler once the manifest has been parsed
    private var UPDATE_DETAIL_DATA = 0
    /**
     * The callback-only `Handler` constructor binds to the Looper of the constructing thread, so
     * the adapter must be built on a Looper thread, and parsed-manifest messages run there.
     */
    private var mHandler: Handler = Handler(DetailHandlerCallback(this))
    /**
     * Written by the worker thread in `updateDetailData` and read by `initDetailData`, which
     * assumes it is non-null.
     */
    private var mManifestBean: DetailManifestBean? = null

    /**
     * Set as a side effect of `getManifestPath` and later prefixed to each item's icon file name,
     * so it must be computed before `initDetailData` runs.
     */
    private var mBasePath: String? = null
    private var makeupEnName: String? = null
    private var noneType: String? = null
    internal var mListener: IBeautyDetailAdapterListener? = null

    init {
        mFilterConfigHelper = FilterConfigHelper.getInstance()
        mSelectFaceId = faceId
        mContext = context
    }

    fun setListener(listener: IBeautyDetailAdapterListener) {
        mListener = listener
    }

    fun updateFaceId(faceId: String) {
        mSelectFaceId = faceId
    }

    fun setOnItemClickListener(onItemClickListener: IOnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    fun getFocusIndex(): Int {
        return mFocusIndex
    }


    /**
     * Clears data and focus but does not notify the RecyclerView; callers rebind later.
     */
    private fun reset() {
        mList.clear()
        mFocusIndex = 0
        mBeforeSelectedPosition = -1
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Ids are plain positions, so an item's id changes whenever the list is rebuilt.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Rebinding is total: every view property touched for the focused state is reset in the
     * unfocused branch, so recycled holders never keep stale highlight.
     */
    override fun onBindViewHolder(holder: BeautyDetailViewHolder, position: Int) {
        val bean = mList[position]
        with(holder.itemView) {
            // Built-in entries carry a drawable and an empty URL; manifest entries carry a file
            // path and no drawable.
            if (TextUtils.isEmpty(bean.iconUrl)) {
                findViewById<ImageView>(R.id.effectImg)?.setImageDrawable(bean.iconDrawable)
            } else {
                ImageLoader.loadImage(mContext!!, bean.iconUrl, findViewById<ImageView>(R.id.effectImg)!!,
                        MoliveKit.dpToPx(10f))
            }
            // Row 0, or any row of the two detail styles named by `MakeupConfigHolder`, uses the
            // makeup frame drawables; others use the generic effect ones.
            if (position == 0 || makeupEnName == MakeupConfigHolder.getFirstDetailStyleId() || makeupEnName == MakeupConfigHolder.getSecondDetailStyleId()) {
                findViewById<FrameLayout>(R.id.effectImgLayout)?.background = mContext?.resources?.getDrawable(
                        R.drawable.cax_makeup_detail_item_selector)
                findViewById<FrameLayout>(R.id.flEffectImg)?.background = mContext?.resources?.getDrawable(
                        R.drawable.cax_makeup_detail_item_no_focus)
            } else {
                findViewById<FrameLayout>(R.id.effectImgLayout)?.background = mContext?.resources?.getDrawable(
                        R.drawable.cax_effect_item_selector)
                findViewById<FrameLayout>(R.id.flEffectImg)?.background = mContext?.resources?.getDrawable(
                        R.drawable.cax_effect_item_no_focus)
            }
            // This overrides the frame just set, but only for row 0.
            if (position == 0 && noneType == "light") {
                findViewById<FrameLayout>(R.id.flEffectImg)?.background = mContext?.resources?.getDrawable(
                        R.drawable.cax_makeup_none_item_bg1)
            } else if (position == 0) {
                findViewById<FrameLayout>(R.id.flEffectImg)?.background = mContext?.resources?.getDrawable(
                        R.drawable.cax_makeup_none_item_bg2)
            }

            findViewById<TextView>(R.id.effectName)?.text = bean.name
            findViewById<ImageView>(R.id.effectImg)?.layoutParams?.width = MoliveKit.dpToPx(55f)
            findViewById<ImageView>(R.id.effectImg)?.layoutParams?.height = MoliveKit.dpToPx(75f)
            findViewById<TextView>(R.id.effectName)?.setTextColor(bean.titleColor)
            findViewById<ImageView>(R.id.effectImg)?.background = mContext?.resources?.getDrawable(R.drawable.cax_effect_item_no_focus)
            // The focused row shrinks its frame to about 82% by 87% and stretches the colour view
            // to the full 75dp icon height. Other rows show a 25dp strip.
            if (position == mFocusIndex) {//高亮按钮
                findViewById<FrameLayout>(R.id.effectImgLayout)?.isSelected = true
                findViewById<FrameLayout>(R.id.flEffectImg)?.scaleX = 0.8181818f
                findViewById<FrameLayout>(R.id.flEffectImg)?.scaleY = 0.8666667f
                // `mutate()` gives this view its own drawable state, so `setColor` below does not
                // recolour other views sharing the same resource. The cast requires the resource
                // to be a `GradientDrawable` shape.
                findViewById<View>(R.id.effectbottomColorView)?.background = mContext?.resources?.getDrawable(R.drawable.cax_makeup_corner_background)?.mutate()
                val drawable = findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
                drawable.setColor(bean.overlayColor)
                // 204 of 255 is 80% opacity, applied only to the focused row's colour view.
                drawable.alpha = 204
                findViewById<View>(R.id.effectbottomColorView)?.background = drawable
                val lp = findViewById<View>(R.id.effectbottomColorView).layoutParams
                lp.height = MoliveKit.dpToPx(75f)
                findViewById<View>(R.id.effectbottomColorView).layoutParams = lp
                if (TextUtils.isEmpty(bean.iconUrl)) {
                    findViewById<ImageView>(R.id.effectImg)?.setImageDrawable(bean.iconDrawable)
                } else {
                    ImageLoader.loadImage(mContext!!, bean.iconUrl, findViewById<ImageView>(R.id.effectImg)!!,
                            MoliveKit.dpToPx(10f))
                }
            } else {//取消高亮
                findViewById<FrameLayout>(R.id.effectImgLayout)?.isSelected = false
                findViewById<FrameLayout>(R.id.flEffectImg)?.scaleX = 1f
                findViewById<FrameLayout>(R.id.flEffectImg)?.scaleY = 1f
                findViewById<View>(R.id.effectbottomColorView)?.background = mContext?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
                val drawable = findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
                drawable.setColor(bean.overlayColor)
                findViewById<View>(R.id.effectbottomColorView)?.background = drawable
                val lp = findViewById<View>(R.id.effectbottomColorView).layoutParams
                lp.height = MoliveKit.dpToPx(25f)
                findViewById<View>(R.id.effectbottomColorView).layoutParams = lp
            }
            findViewById<View>(R.id.effectbottomColorView)?.visibility = View.VISIBLE
            // A new listener per bind captures this row's bean and position.
            setOnClickListener(BeautyItemClickListener(this@BeautyDetailAdapter, bean, position))
        }
    }

    /**
     * With `isOverlay` false, the focus moves, every row rebinds, and the filter is applied
     * asynchronously. With it true, the call is ignored when no layers are applied yet or the row
     * is already focused.
     */
    internal fun onItemClick(key: String, detailBeanId: String?, position: Int,
                            layerValue: Float, isOverlay: Boolean) {
        if (!isOverlay) {
            mFocusIndex = position
            notifyDataSetChanged()
            launch { applyFilterCoroutine(this@BeautyDetailAdapter, key, detailBeanId, position, layerValue) }
        } else {
            if (mFilterConfigHelper!!.getAppliedLayers().isEmpty()) {
                return
            }
            if (position == mFocusIndex) {
                return
            }
            mFocusIndex = position
            launch { applyOverlayCoroutine(this@BeautyDetailAdapter, key, detailBeanId, position, layerValue) }
            // This path does not rebind the list; it only reports the previous and new positions
            // to `mListener`.
            mListener?.startItemClickAnim(mBeforeSelectedPosition, position)
            mBeforeSelectedPosition = position
        }
    }





    /** The manifest has been read: builds the list from it and shows it. */
    fun refreshItems() = initDetailData()

    /**
     * Needs `mContext` and `mManifestBean` non-null. Style "dark" gets one "none" appearance; any
     * other value, including null, gets the other.
     */
    private fun initDetailData() {
        mList.clear()
        if ("dark" == noneType) {
            mList.add(BeautyDetailBean(mContext!!.resources.getDrawable(R.drawable.cax_beauty_null),
                    "", mContext!!.resources.getStringArray(R.array.cax_beauty_dress_eye_brow)[0], "",
                    mContext!!.resources.getColor(R.color.color_ccffffff), mContext!!.resources.getColor(R.color.color_000000),
                    mContext!!.resources.getDrawable(R.drawable.cax_makeup_none_item_bg1), "none"))
        } else {
            mList.add(BeautyDetailBean(mContext!!.resources.getDrawable(R.drawable.cax_beauty_null_special),
                    "", mContext!!.resources.getStringArray(R.array.cax_beauty_dress_eye_brow)[0], "",
                    mContext!!.resources.getColor(R.color.color_ccff9e9e), mContext!!.resources.getColor(R.color.color_ffffff),
                    mContext!!.resources.getDrawable(R.drawable.cax_makeup_none_item_bg2), "none"))
        }
        // Colour arrays are read as r, g, b in 0–255 plus alpha as a fraction. For example, [255,
        // 128, 0, 0.8] gives `argb(204, 255, 128, 0)`.
        val detailList = mManifestBean!!.list.map { m ->
            val resources = m.overlay
            val colors = m.title_color
            BeautyDetailBean(null, mBasePath + m.icon_v6,
                    if (isNonChineseLanguage()) m.name.en else m.name.zhHans,
                    m.layers[0], Color.argb((resources[3] * 255).toInt(),
                    resources[0].toInt(), resources[1].toInt(), resources[2].toInt()),
                    Color.argb((colors[3] * 255).toInt(),
                            colors[0].toInt(), colors[1].toInt(), colors[2].toInt()), null, m.name.zhHans)
        }
        detailList.forEach { detailBean -> mList.add(detailBean) }

        //获取下层已应用的选中的内容
        val layerValue = mFilterConfigHelper!!.getMakeupLayer(currentBean?.id, mSelectFaceId)
        val layerId = layerValue.id
        val layerIntensity = layerValue.value
        // Skips the "none" row and compares `mList[i]` against manifest entry i - 1 by its first
        // layer. The first match is focused and re-applied with the stored intensity; with no
        // match, focus stays at 0.
        for (i in 0 until mList.size) {
            if (i == 0) continue
            if (layerId == mManifestBean!!.list[i - 1].layers[0]) {
                val key = mList[i].key
                onItemClick(key, currentBean?.id, i, layerIntensity, false)
                break
            }
        }
        notifyDataSetChanged()
    }

    /**
     * For id "x" and version "3" this gives `<files dir>/makeup/x/3/manifest.json`, and
     * `mBasePath` ends with the separator after "3".
     */
    private fun getManifestPath(detailId: String?, version: String?): String {
        val dir = FileUtils.getFileDirectory(MoliveKit.getAppContext())
        mBasePath = dir.absolutePath + File.separator + "makeup" + File.separator + detailId + File.separator +
                version + File.separator
        return mBasePath + "manifest.json"
    }

    /**
     * Passing null or a bean with an empty id leaves the list empty and `currentBean` unchanged.
     */
    fun updateDetailData(bean: BeautyNetBean?) {
        reset()
        makeupEnName = bean?.id
        noneType = bean?.none_type
        if (TextUtils.isEmpty(makeupEnName)) {
            return
        }

        // The stored version string selects the folder; "0" is used when none is saved for this
        // id.
        val version = UserPreference.getString(bean?.id, "0")
        val path = getManifestPath(makeupEnName, version)
        val manifestFile = File(path)
        // If the manifest is absent, no message is sent and the list stays empty.
        if (manifestFile.exists()) {
            ThreadPools.rightNowExecutor.execute(Runnable {
                var inputStream: FileInputStream? = null
                try {
                    inputStream = FileInputStream(manifestFile)
                    val br = BufferedReader(InputStreamReader(inputStream))
                    var str: String? = br.readLine()

                    // An empty or blank first line skips parsing and sends no message.
                    if (!TextUtils.isEmpty(str)) {
                        var sb: StringBuilder = StringBuilder()
                        // Lines are joined without separators before Gson parses the whole text.
                        while (null != str) {
                            sb.append(str)
                            str = br.readLine()
                        }
                        mManifestBean = Gson().fromJson(sb.toString(), DetailManifestBean::class.java)
                        mHandler.sendEmptyMessage(UPDATE_DETAIL_DATA)
                    }
                } catch (e: Exception) {

                } finally {
                    // The stream is closed on every path; close errors are ignored.
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                }
            })
        }
        currentBean = bean
    }

    private fun isNonChineseLanguage(): Boolean {
        // Chinese names are used when the system language is "zh" in any case, or when the
        // language is empty.
        return !TextUtils.isEmpty(MoliveKit.getSystemLanguage()) && "zh" != MoliveKit.getSystemLanguage().toLowerCase()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyDetailViewHolder {
        // `attachToRoot` is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.effect_item_layout, parent, false)
        return BeautyDetailViewHolder(view)
    }


}
