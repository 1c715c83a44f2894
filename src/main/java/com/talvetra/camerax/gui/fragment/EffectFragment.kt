/*
 * Drives a panel where the user picks a camera effect from a horizontally scrolling gallery and
 * adjusts its options. initViews builds the gallery, the option list and the seek bar, and
 * initEvents then attaches listeners to those objects. show marks the panel visible, registers the
 * tip subscriber, selects the first item and passes it through changeEffect, changeDetailEffectUi
 * and switchCamera. dismiss undoes this by clearing the effect name, sending an empty effect to
 * the listener and switching the camera to position 0. The isShowing flag controls the UI work in
 * changeEffect and the unregistering in onDestroy, and the effect state is written into the
 * StateManager singletons.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.assets.EffectTipVisibilityEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.EffectTipSubscriber
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.gui.beauty.EffectType
import com.talvetra.camerax.gui.view.adapter.DetailEffectAdapter
import com.talvetra.camerax.gui.view.adapter.EffectAdapter
import com.talvetra.camerax.gui.view.adapter.EffectBean
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout
import com.talvetra.camerax.gui.view.effect.GalleryLayoutManager
import com.talvetra.camerax.gui.view.effect.GalleryScaleTransformer
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.event.dispatch.EventDispatcher
import com.talvetra.foundation.gui.fragment.BaseFragment
import com.talvetra.foundation.gui.fragment.BackPressedListener
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import java.io.File

/**
 *
 * 特效面板
 */
class EffectFragment : BaseFragment(), BackPressedListener {
    /**
     * Back press uses the same path as an explicit dismiss, so the listener, the tip and the
     * camera are all reset.
     */
    override fun onBack() {
        dismiss()
    }

    private var layoutManager: GalleryLayoutManager? = null
    /*
    当前滑动的类对应的UI类
     */
    internal var effectAdapter: EffectAdapter? = null
    internal var listener: IEffectFragmentListener? = null
    private var effectResourceGetBean: ResourceGetBean? = null
    // 是否显示特效面板
    var isShowing = false
        private set

    /**
     * Registered in show, and unregistered in dismiss or in onDestroy.
     */
    private val effectTipSubscriber: EffectTipSubscriber = EffectTipEventSubscriber(this)

    /**
     * Determines whether support video.
     * 当前是否支持视频录制，使用支持滑动手势的类判断
     */
    fun isSupportVideo(): Boolean {
        // Needs an adapter from initViews; with a null adapter the !! on the focus index throws.
        val effectBean = effectAdapter?.getEffectBean(effectAdapter?.getFocusIndex()!!)
        val effectExtBean = effectBean?.effectExtBean
        // An effect with no extension data counts as supporting video, while a non-null extension
        // must give a non-null isVideo_support.
        return if (effectExtBean != null) effectExtBean.isVideo_support()!! else true
    }

    override fun getLayoutID(): Int {
        return R.layout.effect_fragment_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only while still showing, because dismiss has already unregistered in the
        // other case.
        if (isShowing) {
            isShowing = false
            effectTipSubscriber.unregister()
        }
    }

    /**
     * initEvents reads the layoutManager and adapters created here; if they are still null, its ?.
     * calls skip the listener setup without any error.
     */
    override fun initViews() {
        initRecyclerView()
        initDetailRecyclerView()
        initCustomSeekbar()
    }

    private fun initCustomSeekbar() {
        val customLinearLayout = requireView().findViewById(R.id.customLinearLayout) as SeekBarLinearLayout
        val seekBar = customLinearLayout.findViewById(R.id.seekBar) as DokiSeekBar
        // The bar starts at 0 until a slider plugin sets its own default in changeDetailEffectUi.
        seekBar.configBuilder.progress(0).build()
    }

    override fun initEvents() {
        layoutManager?.setOnItemSelectedListener(EffectItemSelectedListener(this))
        effectAdapter?.setListener(EffectItemClickListener(this))
        optionAdapter?.setListener(EffectDetailItemClickListener(this))
        val customLinearLayout = requireView().findViewById(R.id.customLinearLayout) as SeekBarLinearLayout
        val seekBar = customLinearLayout.findViewById(R.id.seekBar) as DokiSeekBar
        seekBar.setOnProgressChangedListener(SeekBarProgressListener())
    }


    /*
    前后两张重叠是，距离
     */
    private var distanceTwoItem = AppContextHolder.dpToPx(77.5f)


    // Reads the item distance; the value is not used further.
    private fun updateDistanceTwoItem(itemWidth: Int) {
        val distance = distanceTwoItem
    }

    internal var currentEffectBean: EffectBean? = null
    internal var currentPos = 0

    /**
     * 设置透明度
     */
    internal fun alphaAnim() {
        var nickname = requireView().findViewById(R.id.effectNickNameTv) as TextView
        // Fades the effect name from opaque to transparent over 2000 ms each time an effect is
        // shown.
        var animator = ObjectAnimator.ofFloat(nickname, "alpha", 1.0f, 0.0f)
        animator.setDuration(2000)
        animator.start()
        animator.addListener(EffectAlphaAnimatorListener(this))
    }


    /**
     * 特效开启或结束，切换前后置摄像头
     */
    internal fun switchCamera(cameraPosition: Int?) {
        listener?.switchCamera(cameraPosition)
    }


    // Posts the tip event, then looks up the view holder of every item.
    internal fun setItemBackground(effectBean: EffectBean, index: Int, rv: RecyclerView?) {
        // The tip is shown unless the bean sets hideTip; subscribers such as effectTipSubscriber
        // receive the event.
        EventPoster.post(EffectTipVisibilityEvent(!effectBean.hideTip))
        val itemCount = effectAdapter?.itemCount!!
        for (i in 0 until itemCount) {
            rv?.findViewHolderForItemId(effectAdapter?.getItemId(i)!!)
        }
    }


    private var optionAdapter: DetailEffectAdapter? = null


    /**
     * Change detail effect ui.
     * 切换特效包
     * @param effectBean the effect bean
     */
    internal fun changeDetailEffectUi(effectBean: EffectBean) {
        // Both detail controls are hidden first, so only the plugin types present in the bean make
        // them visible again; a bean with no extension or plugins leaves both hidden.
        var detailRv = requireView().findViewById(R.id.effectDetailRecyclerView) as RecyclerView
        detailRv.visibility = View.GONE
        val customLinearLayout = requireView().findViewById(R.id.customLinearLayout) as SeekBarLinearLayout
        customLinearLayout.visibility = View.GONE

        val effectExt = effectBean.effectExtBean

        if (effectExt != null) {
            val plugginsBeans = effectExt.plugins
            if (plugginsBeans != null && plugginsBeans.size > 0) {
                for (plugginsBean in plugginsBeans) {
                    if (plugginsBean.type.equals(PLUGIN_TYPE_COLLECTION)) {
                        // A collection is shown only when it has more than one option; a single
                        // option leaves the list hidden. The adapter gets the directory of this
                        // effect version.
                        if (plugginsBean.options!!.size > 1) {
                            var detailRv = requireView().findViewById(R.id.effectDetailRecyclerView) as RecyclerView
                            detailRv.visibility = View.VISIBLE
                            var path = getEffectPath(effectBean.id, effectBean.version)

                            optionAdapter?.setData(path, plugginsBean.options)
                        }
                    } else if (plugginsBean.type.equals(PLUGIN_TYPE_SLIDE)) {
                        val customLinearLayout = requireView().findViewById(R.id.customLinearLayout) as SeekBarLinearLayout
                        var tvProgress = customLinearLayout.findViewById(R.id.tv_progress) as TextView
                        tvProgress.visibility = View.GONE
                        val customLinearLayout2 = requireView().findViewById(R.id.customLinearLayout) as SeekBarLinearLayout
                        customLinearLayout2.visibility = View.VISIBLE
                        var defaultProgress = 50f
                        // The default is mapped into 0–100 from the plugin range. For example,
                        // minimum 0, maximum 2 and default 0.5 give 100 * (0.5 / 2) = 25. A
                        // missing or non-Float default keeps 50.
                        if (plugginsBean.defaultValue != null && plugginsBean.defaultValue is Float) {
                            defaultProgress =
                                100f * ((plugginsBean.defaultValue as Float - plugginsBean.minimum) / (plugginsBean.maximum - plugginsBean.minimum))
                        }
                        val customLinearLayout3 = requireView().findViewById(R.id.customLinearLayout) as SeekBarLinearLayout
                        var seekBar = customLinearLayout3.findViewById(R.id.seekBar) as DokiSeekBar
                        seekBar.setProgress(defaultProgress)
                        // The recorder stores a fraction, so 25 becomes 0.25.
                        StateManager.Recorder.instance.effectProgress = defaultProgress / 100
                    }
                }
            }
        }
    }


    private fun initRecyclerView() {
        layoutManager = GalleryLayoutManager(0)
        layoutManager?.attach(requireView().findViewById(R.id.recyclerView) as RecyclerView, 0)
        layoutManager?.setItemTransformer(GalleryScaleTransformer())
        layoutManager?.setFlingCallbackEnabled(false)

        var recyclerView = requireView().findViewById(R.id.recyclerView) as RecyclerView
        // Without an item animator, notifyDataSetChanged in show refreshes without item
        // animations.
        recyclerView.itemAnimator = null
        recyclerView = requireView().findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.onFlingListener = null
        // Uses whatever setEffectData stored before initViews ran; data set later reaches the
        // adapter only through show or setNetEffectData.
        effectAdapter = EffectAdapter(activity!!, requireView().findViewById(R.id.recyclerView) as RecyclerView, effectResourceGetBean)
        // Stable ids let setItemBackground match view holders through findViewHolderForItemId and
        // getItemId.
        effectAdapter?.setHasStableIds(true)
        recyclerView = requireView().findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.adapter = effectAdapter
    }

    private var snapHelper: LinearSnapHelper? = null

    private fun initDetailRecyclerView() {
        var recyclerView = requireView().findViewById(R.id.effectDetailRecyclerView) as RecyclerView
        // A horizontal list of options for collection plugins, filled by changeDetailEffectUi.
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        optionAdapter = DetailEffectAdapter(activity!!)
        recyclerView = requireView().findViewById(R.id.effectDetailRecyclerView) as RecyclerView
        recyclerView.adapter = optionAdapter
        recyclerView = requireView().findViewById(R.id.effectDetailRecyclerView) as RecyclerView
        recyclerView.addItemDecoration(EffectItemDecoration())
    }


    internal fun changeEffect(effectBean: EffectBean) {
        // Degrees and the global effect name are updated even while hidden; only the name label
        // and the listener call need the panel to be showing.
        StateManager.Recorder.instance.degrees = 0
        this.currentEffectBean = effectBean
        StateManager.Global.instance.EFFECT_NAME = effectBean.name
        if (!isShowing) {
            return
        }
        val nameTv = requireView().findViewById(R.id.effectNickNameTv) as TextView
        nameTv.text = effectBean.nickName
        listener?.changeEffect(effectBean)
    }

    /**
     * Show.
     */
    fun show() {
        isShowing = true
        effectTipSubscriber.register()
        // The bean is read before initData runs, so on a first show with an empty list child can
        // be null and the detail controls stay hidden. A null mList takes the notifyDataSetChanged
        // branch.
        layoutManager?.selectPosition(0)
        val child = effectAdapter!!.getEffectBean(layoutManager?.getCurrentPosition()!!)
        effectAdapter?.setFocusIndex(0)
        if (effectAdapter?.mList != null && effectAdapter?.mList!!.size == 0) {
            effectAdapter?.initData(effectResourceGetBean)
        } else {
            effectAdapter?.notifyDataSetChanged()
        }
        if (child == null) {
            requireView().findViewById<RecyclerView>(R.id.effectDetailRecyclerView).visibility = View.GONE
            requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE
        }
        if (child != null) {
            changeEffect(child)
            EventPoster.post(EffectTipVisibilityEvent(!child.hideTip))
            changeDetailEffectUi(child)
            val effectExtBean = child.effectExtBean
            switchCamera(effectExtBean?.camera_position)
            alphaAnim()
        }
    }

    fun dismiss() {
        isShowing = false
        effectTipSubscriber.unregister()
        // Clears dispatched events before the empty effect is sent out.
        EventDispatcher.clear()
        StateManager.Global.instance.EFFECT_NAME = ""
        // An empty bean of the default type tells the listener that no effect is active.
        listener?.changeEffect(EffectBean(null, "", "", "", EffectType.Companion.defaultType(), 0, null, false, null))
        listener?.onDismiss()
        // The tip is made visible again however the last effect set it.
        EventPoster.post(EffectTipVisibilityEvent(true))
        switchCamera(0)
    }


    fun setListener(listener: IEffectFragmentListener) {
        this.listener = listener
    }

    /**
     * Only stored here; it is read when initRecyclerView creates the adapter and when show finds
     * an empty list.
     */
    fun setEffectData(resourceGetBean: ResourceGetBean) {
        this.effectResourceGetBean = resourceGetBean
    }

    fun setNetEffectData(resourceGetBean: ResourceGetBean) {
        // Loads straight into the existing adapter, and does nothing if the views have not been
        // built yet.
        effectAdapter?.initData(resourceGetBean)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    fun getEffectPath(id: String, version: Int): String {
        var customEffectDir: File? =
            FileUtils.getFileDirectory(AppContextHolder.getAppContext())
        var path =
            customEffectDir!!.absolutePath + File.separator + MediaConstants.effectKey + File.separator + id + File.separator + version + File.separator
        return path
    }

    companion object {
        /**
         * Compared with each plugin's type in changeDetailEffectUi; plugins of any other type are
         * ignored.
         */
        val PLUGIN_TYPE_COLLECTION = "collection"
        val PLUGIN_TYPE_SLIDE = "slider"
    }
}
