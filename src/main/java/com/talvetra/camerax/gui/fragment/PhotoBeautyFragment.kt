/*
 * Runs the photo editing panel for beauty styles, makeup and filters. Two tab bars decide what the
 * shared horizontal list shows, a second detail list shows a chosen style's items, and one seek
 * bar sets the strength of the current item. initEvents gives this fragment to each listener
 * object, and the internal methods here (tab selection, seek bar handling, value changes, item
 * animations) are the entry points for those callbacks. Values are written to FilterConfigHelper
 * under the selected face id, and the adapters are then refreshed. The global
 * StyleTabState.currentMode chooses which branch runs, and initViews must run first because later
 * paths use its adapters and helper with !!.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.support.design.widget.TabLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.activity.AlbumFaceActivity.DismissClickListener
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.eventcenter.events.LookupIntensityEvent
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.api.beans.StyleInfoBean
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.gui.beauty.BeautyStyleMapper
import com.talvetra.camerax.gui.beauty.FilterStyleMapper
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.camerax.gui.view.TabView
import com.talvetra.camerax.gui.view.adapter.AlbumEditFilterAdapter
import com.talvetra.camerax.gui.view.adapter.BeautyDetailAdapter
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean
import com.talvetra.camerax.gui.view.adapter.PhotoBeautyAdapter
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout
import com.talvetra.camerax.manager.RecyclerViewNoBugLinearLayoutManager
import com.talvetra.camerax.media.MakeupConfigHolder
import com.talvetra.camerax.media.OnOrientationChangedListener
import com.talvetra.camerax.media.entity.MakeupLayer
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.pipeline.ImageProcessPipeline
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.gui.fragment.BackPressedListener
import com.talvetra.foundation.gui.fragment.BaseFragment
import com.talvetra.foundation.gui.view.dialog.HAlertDialog
import com.talvetra.foundation.util.AppContextHolder

/**
 *  美妆，美型，滤镜Fragment
 */
class PhotoBeautyFragment : BaseFragment(), BackPressedListener {

    /**
     * Positions in topTabLayout, the beauty and makeup bar. They are compared with its
     * selectedTabPosition and with the position given to onTopTabSelected.
     */
    private val tabBeauty = 0
    internal val tabMakeup = 1


    /**
     * Positions in the bottom tabLayout. They have the same numbers as tabBeauty and tabMakeup but
     * belong to the other tab bar, so the two pairs must not be mixed.
     */
    private val tabStyle = 0
    internal val tabFilter = 1


    /**
     * Only onDismiss is called on it, from dismiss.
     */
    private var mListener: PhotoBeautyFragmentListener? = null
    /**
     * The beauty adapter and the filter adapter take turns as the adapter of recyclerView:
     * onMainTabSelected swaps them. mDetailAdapter always backs detailRecyclerView. All three are
     * created in initRecyclerView.
     */
    internal var mBeautyAdapter: PhotoBeautyAdapter? = null
    internal var mFilterAdapter: AlbumEditFilterAdapter? = null
    internal var mDetailAdapter: BeautyDetailAdapter? = null

    /**
     * mBeautyFaceID is read from this bean, so while it is null every beauty value lookup uses
     * BeautyStyleMapper.NONE as the style key.
     */
    internal var mBeautyStyleNetBean: BeautyNetBean? = null
    /**
     * changeBeautyDressValue writes the seek value into this layer, scaled from 0-100 to 0-1, and
     * stores it for the selected face.
     */
    internal var mMakeUpLayer: MakeupLayer? = null
    /**
     * Created the first time changeBeautyMakeupValue runs, then reused and posted again on every
     * later change.
     */
    internal var mBeautyDressLayer: LookupIntensityEvent? = null

    /**
     * Set in initViews to the shared FilterConfigHelper.instance. Every path that uses it with !!
     * needs initViews to have run first.
     */
    internal var mFilterConfigHelper: FilterConfigHelper? = null
    private var mBeforePosition = 0
    internal var mCurrentPosition = 0

    internal var mStyleInfoBean: StyleInfoBean? = null


    //缓存的默认美颜列表设置
    internal var mBeautyFaceData: ResourceGetBean? = null
    //缓存的默认美妆列表设置
    internal var mBeautyMakeupData: ResourceGetBean? = null
    //缓存的默认风格列表设置
    internal var mStyleData: ResourceGetBean? = null
    private var mStyleNetBean: ResourceGetBean? = null

    /**
     * buildLoopUpFilterCover does nothing while this is null, so it must be set before filter
     * covers can be rendered.
     */
    var mPhonePhotoBean: PhonePhotoBean? = null

    /**
     * Replaced on every buildLoopUpFilterCover call that has a photo bean, even when covers
     * already exist.
     */
    internal var mFilterChooser: FilterChooser? = null

    private var mBeforeOrientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0
    /**
     * showPanel registers it and unregister removes it. The isShowing checks in showPanel and
     * dismiss keep registration to one per show.
     */
    private var mFaceDetectSubscriber = FaceDetectEventHandler(this)
    //保存的美颜效果图
    internal var mBitmaps = ArrayList<Bitmap>()
    internal val mLookupFilterMap: MutableMap<Int, Float> = LinkedHashMap()
    //保存的选中的人脸ID
    var mSelectFaceId: String = ""

    /** The style picked in the list (its bean is kept when it is chosen). */
    internal val mBeautyFaceID: String
        get() = mBeautyStyleNetBean?.id ?: BeautyStyleMapper.NONE

    /**
     * Read once from MakeupConfigHolder when the fragment is built. Together with mSelectFaceId it
     * is the key for the makeup layer stored in the helper.
     */
    internal var mBeautyMakeUpId: String = MakeupConfigHolder.beautyId


    /**
     * showPanel sets this to true, and dismiss and destroy set it to false. While it is false,
     * onFaceSelect skips the list refresh and setNetStyleData drops its data.
     */
    internal var isShowing: Boolean = false

    fun setListener(listener: PhotoBeautyFragmentListener) {
        this.mListener = listener
    }

    /**
     * 自定义设置默认美颜列表数据
     */
    fun setBeautyFaceData(resourceGetBean: ResourceGetBean) {
        // onTopTabSelected reloads this list every time the beauty tab is chosen.
        // changeFilterValue reloads it when the custom item appears or disappears.
        this.mBeautyFaceData = resourceGetBean
    }

    /**
     * 自定义设置默认美妆列表数据
     */
    fun setBeautyMakeupData(resourceGetBean: ResourceGetBean) {
        // onTopTabSelected reloads this list every time the makeup tab is chosen.
        this.mBeautyMakeupData = resourceGetBean
    }

    /**
     * 自定义设置风格列表数据
     */
    fun setStyleData(resourceGetBean: ResourceGetBean) {
        // onMainTabSelected reloads this list each time the style tab opens and a face has been
        // recognized.
        this.mStyleData = resourceGetBean
    }

    /**
     * 设置网络美颜数据
     */
    fun setNetBeautyFace(bean: ResourceGetBean?) {
        // The bean is used only in beauty mode, with a view present and the beauty top tab
        // selected. In every other case it is dropped, not cached. After the update the selected
        // item is scrolled into view.
        if (StyleTabState.currentMode == StyleTabState.BEAUTY_MODE && getView()?.findViewById<TabLayout>(R.id.topTabLayout) != null) {
            val layout = getView()!!.findViewById<TabLayout>(R.id.topTabLayout)
            if (layout.selectedTabPosition == tabBeauty) {
                mBeautyAdapter?.updateBeautyList(bean!!)
                scrollToInitial()
            }
        }

    }

    /**
     * 设置网络美妆数据
     */
    fun setNetMakeupData(bean: ResourceGetBean?) {
        // Same gating as setNetBeautyFace, but for the makeup top tab. The bean goes to the
        // adapter unchanged, even when it is null.
        if (StyleTabState.currentMode == StyleTabState.BEAUTY_MODE && getView()?.findViewById<TabLayout>(R.id.topTabLayout) != null) {
            val layout = getView()!!.findViewById<TabLayout>(R.id.topTabLayout)
            if (layout.selectedTabPosition == tabMakeup) {
                mBeautyAdapter?.updateMakeupList(bean)
                scrollToInitial()
            }
        }
    }

    /**
     * 设置网络风格数据
     */
    fun setNetStyleData(bean: ResourceGetBean?) {
        // Unlike the two setters above, this one needs only style mode and a showing panel. It
        // does not look at the view and does not scroll.
        if (StyleTabState.currentMode == StyleTabState.STYLE_MODE && isShowing) {
            mBeautyAdapter?.updateStyleList(bean)
        }
    }


    /**
     * The guards run in a fixed order. With no photo bean nothing happens. The chooser is stored
     * next, so the latest one is kept. If mBitmaps already has items, the covers count as built
     * and no new render task starts.
     */
    fun buildLoopUpFilterCover(
        bitmap: Bitmap,
        mmcvInfo: MMCVInfo,
        pipeline: ImageProcessPipeline,
        mFilterChooser: FilterChooser
    ) {
        if (mPhonePhotoBean == null) {
            return
        }

        this.mFilterChooser = mFilterChooser

        if (mBitmaps.isNotEmpty()) {
            return
        }

        // The render task runs on ThreadPools.rightNowExecutor, not on the calling thread. It
        // receives this fragment, the pipeline, the source bitmap and the face info.
        ThreadPools.rightNowExecutor
            .execute(PhotoBeautyRenderTask(this, pipeline, bitmap, mmcvInfo))
    }

    /**
     * 人脸选择回调
     *
     * @param id 切换的人脸标识id
     */
    fun onFaceSelect(id: String) {

        // The face id reaches the helper and both adapters before the isShowing check, so a hidden
        // panel still opens with the new face's values.
        this.mSelectFaceId = id
        // mFilterConfigHelper is assigned in initViews, so calling this earlier throws.
        mFilterConfigHelper!!.currentSelectedID = id

        mBeautyAdapter?.updateSelectedFaceId(id)

        mDetailAdapter?.updateFaceId(id)

        if (!isShowing) return

        // Only one of the two lists is visible at a time (see showStyleView). The main list is
        // refreshed only while the beauty top tab is selected, when its current selection is
        // applied again for the new face. Otherwise the detail list is refreshed.
        if (getView()!!.findViewById<RecyclerView>(R.id.recyclerView).visibility == View.VISIBLE) {
            val current = mBeautyAdapter!!.selectedPosition
            if (getView()!!.findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == tabBeauty) {
                mBeautyAdapter?.apply {
                    updateList(current, false)
                }
            }

        } else if (getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).visibility == View.VISIBLE) {
            mDetailAdapter?.refreshItems()
        }

    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_photo_beauty_layout
    }

    /**
     * 保存按钮沿曲线移动到顶部Tab的动画
     */
    internal fun startSaveAnimation() {
        // Moves the save button along a quadratic curve. It starts at the button, bends toward a
        // control point one third across the screen and above the top, and ends with the button
        // centred at three quarters of the top tab bar. For example, a 1080 px bar and a 120 px
        // button give an end x of 810 - 60 = 750. A button at y = 800 gives a control y of -400.
        val styleSaveTv = getView()!!.findViewById<TextView>(R.id.styleSaveTv)
        val startPoint = PointF(styleSaveTv.x, styleSaveTv.y)
        val controlPoint = PointF(AppContextHolder.getScreenWidth() / 3f, -styleSaveTv.y / 2f)
        val topTabLayout = getView()!!.findViewById<TabLayout>(R.id.topTabLayout)
        val beautyLayout = getView()!!.findViewById<FrameLayout>(R.id.beautyLayout)
        val endPoint = PointF(
            topTabLayout.width * 3 / 4f - styleSaveTv.width / 2f,
            beautyLayout.y + AppContextHolder.dp2px(10f)
        )
        // A buffer reused on every frame: getPosTan writes the x and y of the current point into
        // it.
        val position = FloatArray(2)
        val path = Path()
        path.moveTo(startPoint.x, startPoint.y)
        path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y)
        val pathMeasure = PathMeasure(path, false)
        // The animation runs over distance along the path, from 0 to its length, not over time
        // fractions. That keeps the speed even along the curve for the 300 ms.
        val animator = ValueAnimator.ofFloat(0f, pathMeasure.length)
        animator.duration = 300
        animator.addUpdateListener { valueAnimator ->
            pathMeasure.getPosTan(valueAnimator.animatedValue as Float, position, null)
            // The view is looked up again on each frame, so frames that arrive after the view is
            // gone do nothing.
            getView()?.findViewById<TextView>(R.id.styleSaveTv)?.apply {
                x = position[0]
                y = position[1]
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // When the animation ends, the button jumps back to its start point, so the flight
                // is only visual. Removing the update listeners first stops later frames from
                // moving it again.
                animator.removeAllUpdateListeners()
                getView()?.findViewById<TextView>(R.id.styleSaveTv)?.apply {
                    x = startPoint.x
                    y = startPoint.y
                }
            }
        })
        animator.start()
    }

    override fun initEvents() {
        // Needs the adapters from initRecyclerView: mBeautyAdapter and mDetailAdapter are used
        // with !!, while a missing mFilterAdapter is skipped through ?.
        getView()!!.findViewById<TextView>(R.id.styleSaveTv).setOnClickListener(
            PhotoBeautySaveClickListener(
                this
            )
        )
        getView()!!.findViewById<ImageView>(R.id.closeBeautyImg).setOnClickListener(
            ModeSwitchClickListener(
                this
            )
        )
        getView()!!.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(
            TopTabSelectionListener(
                this
            )
        )
        getView()!!.findViewById<TabLayout>(R.id.topTabLayout).addOnTabSelectedListener(
            TabSelectionListener(
                this
            )
        )

        val customLinearLayout = getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
        val seekBar = customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar)
        // This single seek bar serves every mode. setSeekBarProgress reconfigures its range and
        // seek mode each time before it is shown.
        seekBar.setOnProgressChangedListener(SeekBarChangeListener(this))

        mBeautyAdapter!!.setOnItemSelectListener(PhotoBeautyAdapterListener(this))

        mFilterAdapter?.setListener(FilterItemClickListener(this))

        mDetailAdapter!!.setListener(DetailAdapterListener(this))

        getView()!!.findViewById<FrameLayout>(R.id.beautyBackImg).setOnClickListener(
            ConfirmClickListener(
                this
            )
        )
    }


    /**
     * Switches the panel to the top tab bar in beauty mode. The mode is set before
     * onTopTabSelected(0), which is called directly so the beauty list loads even when tab 0 is
     * already selected and select() would only report a reselection. The seek bar stays hidden
     * until an item is chosen.
     */
    internal fun showTopTabs() {
        getView()!!.findViewById<TabLayout>(R.id.topTabLayout).visibility = View.VISIBLE

        getView()!!.findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        StyleTabState.currentMode = StyleTabState.BEAUTY_MODE
        onTopTabSelected(0)

        getView()!!.findViewById<TabLayout>(R.id.topTabLayout).getTabAt(0)!!.select()

        val customLinearLayout = getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
        customLinearLayout.visibility = View.GONE


    }


    private fun startBeautyDetailItemAnim(oldPosition: Int, newPosition: Int) {
        if (oldPosition == newPosition) {
            return
        }
        if (oldPosition == -1) {
            mDetailAdapter?.notifyDataSetChanged()
            return
        }
        val oldViewHolder =
            getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForItemId(
                mDetailAdapter?.getItemId(oldPosition)!!
            )
        val newViewHolder =
            getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForItemId(
                mDetailAdapter?.getItemId(newPosition)!!
            )

        oldViewHolder?.apply {
            val effectbottomColorView = oldViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)
            effectbottomColorView?.let {
                val backgroundIds =
                    getContext()?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
                it.background = backgroundIds
            }

            val gradientDrawable =
                oldViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
            gradientDrawable.setColor(mDetailAdapter!!.mList[oldPosition].overlayColor)
            oldViewHolder.itemView?.apply {
                val effectbottomColorView = findViewById<View>(R.id.effectbottomColorView)
                effectbottomColorView?.background = gradientDrawable
            }

            val layoutParams = oldViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
            val valueAnim1 = ValueAnimator.ofInt(AppContextHolder.dp2px(0f), AppContextHolder.dp2px(50f))
            valueAnim1.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                layoutParams?.apply {
                    width = value
                    height = value
                }
                oldViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
            }
            valueAnim1.addListener(object : AnimatorListenerAdapter() {})
            valueAnim1.duration = 100
            valueAnim1.start()
        }


        newViewHolder?.apply {
            val layoutParams = newViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
            val valueAnim2 = ValueAnimator.ofInt(AppContextHolder.dp2px(0f), AppContextHolder.dp2px(50f))
            valueAnim2.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                layoutParams?.apply {
                    width = value
                    height = value
                }
                newViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
            }
            valueAnim2.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    mDetailAdapter?.notifyDataSetChanged()
                }
            })
            valueAnim2.duration = 100
            valueAnim2.start()
        }
    }



    /**
     * Animates the selection marker between two items of the main list. A position of -1 means
     * there was no previous selection, so only a full refresh runs. The holders are found by item
     * id, which works only because initRecyclerView turned on stable ids. A holder that is off
     * screen comes back null and is skipped.
     */
    internal fun startBeautyItemAnim(oldPosition: Int, newPosition: Int) {
        if (oldPosition == newPosition) {
            return
        }
        if (oldPosition == -1) {
            mBeautyAdapter?.notifyDataSetChanged()
            return
        }
        val oldViewHolder =
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForItemId(
                mBeautyAdapter?.getItemId(oldPosition)!!
            )
        val newViewHolder =
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForItemId(
                mBeautyAdapter?.getItemId(newPosition)!!
            )

        oldViewHolder?.apply {
            // The old item's marker gets a mutate()d copy of the shared background first.
            // Recolouring it then changes only this view and not other items that use the same
            // drawable. The cast below requires that drawable resource to be a GradientDrawable.
            val effectbottomColorView = oldViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)
            effectbottomColorView?.let {
                val backgroundIds =
                    getContext()?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
                it.background = backgroundIds
            }

            val gradientDrawable =
                oldViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
            gradientDrawable.setColor(mBeautyAdapter?.dataList?.get(oldPosition)?.color!!)

            oldViewHolder.itemView?.apply {
                findViewById<View>(R.id.effectbottomColorView)?.background = gradientDrawable
            }
            val layoutParams = oldViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
            // Both holders grow their marker from 0 to 50 dp (converted by dp2px) over 100 ms. The
            // same LayoutParams object is changed and set again on each frame so that a new layout
            // is requested.
            val valueAnim1 = ValueAnimator.ofInt(AppContextHolder.dp2px(0f), AppContextHolder.dp2px(50f))
            valueAnim1.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int

                layoutParams?.apply {
                    width = value
                    height = value
                }

                oldViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
            }
            valueAnim1.addListener(object : AnimatorListenerAdapter() {})
            valueAnim1.duration = 100
            valueAnim1.start()
        }

        newViewHolder?.apply {
            val layoutParams = newViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
            val valueAnim2 = ValueAnimator.ofInt(AppContextHolder.dp2px(0f), AppContextHolder.dp2px(50f))
            valueAnim2.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int

                layoutParams?.apply {
                    width = value
                    height = value
                }

                newViewHolder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = layoutParams
            }

            // The full refresh at the end of the new item's animation lets the adapter rebind
            // every item to its final selected or unselected look.
            valueAnim2.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    mBeautyAdapter?.notifyDataSetChanged()
                }
            })
            valueAnim2.duration = 100
            valueAnim2.start()
        }

    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateRecyclerIn() {
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).layoutAnimation =
            AnimationUtils.loadLayoutAnimation(
                getContext(),
                R.anim.anim_recyclerview_right
            )
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).scheduleLayoutAnimation()
    }

    @SuppressLint("ObjectAnimatorBinding")
    internal fun animateDetailList(focusPosition: Int) {
        // Nothing happens for the first item of a face that already has a style applied. Otherwise
        // the list gets the left-slide layout animation, rebinds, and then schedules that
        // animation. The layout animation must be set before scheduling, because it plays on the
        // next layout pass.
        if (FilterConfigHelper.instance.isStyleApplied(mSelectFaceId) && focusPosition == 0) {
            return
        }
        getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutAnimation =
            AnimationUtils.loadLayoutAnimation(
                getContext(),
                R.anim.anim_recyclerview_left
            )
        getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter!!.notifyDataSetChanged()
        getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).scheduleLayoutAnimation()

    }

    /**
     * Repeated calls do nothing until dismiss or destroy clears the flag, which keeps the
     * face-detect subscriber registered only once.
     */
    fun showPanel() {
        if (isShowing) {
            return
        }
        isShowing = true

        mFaceDetectSubscriber.register()

        showNotRecognizeView()
    }


    /**
     * 未识别到人脸时显示提示
     */
    private fun showNotRecognizeView() {


        // An empty faceParameters list means no face was found. The hint is then shown and the
        // seek bar is made INVISIBLE, which keeps its space in the layout. When faces exist, only
        // the hint is hidden: the seek bar's visibility is left to showSeekBar.
        if (FilterConfigHelper.instance
                .faceParameters.isEmpty()
        ) {
            getView()!!.findViewById<TextView>(R.id.tv_not_recognize_face).visibility = View.VISIBLE
            val customLinearLayout = getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
            customLinearLayout?.visibility = View.INVISIBLE
        } else {
            getView()!!.findViewById<TextView>(R.id.tv_not_recognize_face).visibility = View.INVISIBLE
        }
    }

    /**
     * 初始化RecycleView和适配器
     */
    private fun initRecyclerView() {
        // Both the beauty adapter and the filter adapter are built for this one RecyclerView, and
        // onMainTabSelected switches between them. The adapters receive mSelectFaceId as it is at
        // this moment, and onFaceSelect pushes later changes to them.
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).overScrollMode = View.OVER_SCROLL_NEVER
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            RecyclerViewNoBugLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
        mBeautyAdapter = PhotoBeautyAdapter(activity!!, mSelectFaceId)
        mFilterAdapter = AlbumEditFilterAdapter(
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView)
        )
        // Stable ids are needed because startBeautyItemAnim finds view holders with
        // findViewHolderForItemId.
        mFilterAdapter?.setHasStableIds(true)
        mBeautyAdapter?.setHasStableIds(true)
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mBeautyAdapter
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            BeautyItemDecoration()
        )
        getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
        getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager =
            RecyclerViewNoBugLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
        mDetailAdapter = BeautyDetailAdapter(activity!!, mSelectFaceId)
        mDetailAdapter?.setHasStableIds(true)
        getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = mDetailAdapter
        getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).addItemDecoration(
            DetailItemDecoration()
        )
        getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).apply {
            // The detail list uses its own item animator: 120 ms for additions and 250 ms for
            // changes.
            itemAnimator = DefaultItemAnimator()
            itemAnimator!!.addDuration = 120
            itemAnimator!!.changeDuration = 250
        }
    }

    /**
     * 底部Tab和顶部Tab初始化
     */
    internal fun initTabLayout() {

        // the tabs are made once: a later call (the shade list's confirm) keeps them and their selection
        if (getView()!!.findViewById<TabLayout>(R.id.tabLayout).tabCount > 0) return
        // Bottom tabs come from a string array, and only the first tab shows its icon.
        val photoTab = resources.getStringArray(R.array.cax_photo_beauty_mode)
        photoTab.forEachIndexed { index, title ->
            getView()!!.findViewById<TabLayout>(R.id.tabLayout).newTab().also {
                it.setCustomView(TabView(activity!!).apply {
                    setTabTitle(title)
                    setTabIconVisible(index == 0)
                    // The title is 10 when the system language is non-empty and, lowercased, not
                    // equal to "zh". Otherwise it is 15. For example, "en" gives 10, "ZH" gives
                    // 15, an empty value gives 15, and "zh-CN" is not equal to "zh" and gives 10.
                    setTabTitleSize(
                        if (!TextUtils.isEmpty(AppContextHolder.getSystemLanguage())) {
                            if (!TextUtils.equals(
                                    AppContextHolder.getSystemLanguage().toLowerCase(),
                                    "zh"
                                )
                            ) {
                                10f
                            } else {
                                15f
                            }
                        } else {
                            15f
                        }
                    )
                })
                getView()!!.findViewById<TabLayout>(R.id.tabLayout).addTab(it)
            }
        }

        // The top tabs are built the same way from their own array, with the same icon and
        // title-size rules.
        val beautyTab = resources.getStringArray(R.array.cax_beauty_mode)
        beautyTab.forEachIndexed { index, title ->
            getView()!!.findViewById<TabLayout>(R.id.topTabLayout).newTab().also {
                it.setCustomView(TabView(activity!!).apply {
                    setTabTitle(title)
                    setTabIconVisible(index == 0)
                    setTabTitleSize(
                        if (!TextUtils.isEmpty(AppContextHolder.getSystemLanguage())) {
                            if (!TextUtils.equals(
                                    AppContextHolder.getSystemLanguage().toLowerCase(),
                                    "zh"
                                )
                            ) {
                                10f
                            } else {
                                15f
                            }
                        } else {
                            15f
                        }
                    )
                })
                getView()!!.findViewById<TabLayout>(R.id.topTabLayout).addTab(it)
            }
        }
    }


    /**
     * 美颜参数改变
     */
    internal fun changeFilterValue(progress: Int) {
        // hasCustomItem is checked before and after the change to see whether the custom item
        // appeared or disappeared. The value shown in the list is read back from the helper rather
        // than taken from progress.
        val lastVisible = mFilterConfigHelper!!.hasCustomItem(mSelectFaceId)
        mFilterConfigHelper!!.changeBeautyParams(mBeautyFaceID, mSelectFaceId, progress)
        val curVisible = mFilterConfigHelper!!.hasCustomItem(mSelectFaceId)

        mBeautyAdapter?.apply {
            updateFilterUI(mBeautyFaceID, mFilterConfigHelper!!.getBeautyValue(mBeautyFaceID, mSelectFaceId))
        }
        // The list shifts by one when the custom item appears or disappears. For example, a
        // current position of 3 becomes 4 when the item appears and 2 when it goes away. The
        // position is computed every time but used only when visibility changed.
        val position = if (curVisible) {
            mBeautyAdapter!!.currentPosition + 1
        } else {
            mBeautyAdapter!!.currentPosition - 1
        }
        if (lastVisible != curVisible) {
            mBeautyAdapter?.apply {
                updateBeautyList(mBeautyFaceData, position)
            }
        }

        // The save button appears after any beauty change. reset hides it again.
        getView()!!.findViewById<TextView>(R.id.styleSaveTv).visibility = View.VISIBLE
    }


    /**
     * 美妆参数改变
     */
    internal fun changeBeautyDressValue(progress: Int) {
        // Seek values from 0 to 100 become a fraction: 35 becomes 0.35. The list shows the value
        // read back from the helper for this makeup id and face.
        mMakeUpLayer?.value = progress.toFloat()/100f
        mFilterConfigHelper!!.setMakeupLayer(mBeautyMakeUpId, mSelectFaceId, mMakeUpLayer)
        mBeautyAdapter?.apply {
            updateFilterUI(mBeautyMakeUpId, mFilterConfigHelper!!.getMakeupLayer(mBeautyMakeUpId, mSelectFaceId).value)
        }
        getView()!!.findViewById<TextView>(R.id.styleSaveTv).visibility = View.VISIBLE
    }

    /**
     * 滤镜强度变化
     */
    internal fun changeBeautyMakeupValue(progress: Int) {
        // Filter strength is not stored here. It is sent as an event that carries the fraction
        // (for example 60 becomes 0.6) and the filter index from StateManager.Recorder. Unlike the
        // two methods above, it leaves the save button alone.
        if (mBeautyDressLayer == null) {
            mBeautyDressLayer = LookupIntensityEvent(0, 0f)
        }
        mBeautyDressLayer!!.intensity = progress.toFloat()/100f
        mBeautyDressLayer!!.setFilterIndex(StateManager.Recorder.instance.index)
        EventPoster.post(mBeautyDressLayer)
    }

    private fun setSeekBarProgress(netBean: BeautyNetBean?) {
        // The special flag is cleared first, so that only the CUSTOM branch below turns it on.
        getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
            .setSpecial(false)

        if (StyleTabState.currentMode == StyleTabState.BEAUTY_MODE && getView()!!.findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == tabBeauty) {
            // Seek mode comes from the bean's valueType prefix: "normal" gives 0, "dual" gives 1,
            // anything else gives -1. On the beauty tab, netBean and its valueType must be
            // non-null, or the !! throws.
            val normal: Int = if (netBean?.valueType!!.startsWith(
                    "normal"
                ) == true
            ) {
                0
            } else if (netBean?.valueType!!.startsWith("dual") == true) {
                1
            } else {
                -1
            }
            // An unknown prefix (-1) falls back to mode 0 for CUSTOM and the first group, and to
            // mode 1 for the second group. For example, valueType "range" gives 0 for AUTO but 1
            // for GIRLY, while "dual..." gives 1 for both. Ids not listed here keep the seek mode
            // from the last build.
            when (mBeautyFaceID) {
                BeautyStyleMapper.CUSTOM -> {
                    getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).setSpecial(true)
                    getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
                        .findViewById<DokiSeekBar>(R.id.seekBar)
                        .configBuilder.setSeekMode(if (normal == -1) 0 else normal).build()
                }
                BeautyStyleMapper.AUTO, BeautyStyleMapper.LOLI, BeautyStyleMapper.YOUTH,
                BeautyStyleMapper.SWEET, BeautyStyleMapper.COOL, BeautyStyleMapper.FRESH,
                BeautyStyleMapper.CLASSIC, BeautyStyleMapper.SOFT -> {
                    getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
                        .findViewById<DokiSeekBar>(R.id.seekBar)
                        .configBuilder.setSeekMode(if (normal == -1) 0 else normal).build()
                }

                BeautyStyleMapper.GIRLY, BeautyStyleMapper.ELF, BeautyStyleMapper.NATURAL, BeautyStyleMapper.ELEGANT,
                BeautyStyleMapper.CUTE, BeautyStyleMapper.VIVID, BeautyStyleMapper.MATURE, BeautyStyleMapper.DELICATE,
                BeautyStyleMapper.BRIGHT, BeautyStyleMapper.GENTLE, BeautyStyleMapper.CHARM, BeautyStyleMapper.GLAMOUR -> {
                    getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
                        .findViewById<DokiSeekBar>(R.id.seekBar)
                        .configBuilder.setSeekMode(if (normal == -1) 1 else normal).build()
                }
            }

            getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
                .findViewById<DokiSeekBar>(R.id.seekBar)
                .setProgress(
                    mFilterConfigHelper!!.getBeautyValue(mBeautyFaceID, mSelectFaceId)
                )
        } else if (StyleTabState.currentMode == StyleTabState.BEAUTY_MODE && getView()!!.findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == tabMakeup) {
            // On the makeup tab the bar is set to 0 to 100 in mode 0.
            getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).configBuilder
                .setMin(0f)
                .setMax(100f)
                .setSeekMode(0)
                .build()
            val makeupLayer = mFilterConfigHelper!!.getMakeupLayer(
                mBeautyMakeUpId, mSelectFaceId
            )
            //默认为50
            val progress = if (TextUtils.isEmpty(makeupLayer.id))
                50f
            else
                makeupLayer.value * 100


            getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
                .findViewById<DokiSeekBar>(R.id.seekBar)
                .setProgress(
                    progress
                )
        } else if (StyleTabState.currentMode == StyleTabState.STYLE_MODE) {
            // In style mode the range is the same. The stored filter intensity is shown scaled by
            // 100 only when both the helper and the bean exist. Otherwise the bar keeps its
            // previous progress.
            getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).configBuilder
                .setMin(0f)
                .setMax(100f)
                .setSeekMode(0)
                .build()
            if (mFilterConfigHelper != null && netBean != null) {
                getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
                    .findViewById<DokiSeekBar>(R.id.seekBar)
                    .setProgress(
                        mFilterConfigHelper!!.getFilterIntensity(
                            mSelectFaceId, netBean.id
                        ) * 100
                    )
            }

        }


        // The label copies whatever progress the seek bar now holds, so it follows whichever
        // branch above set it.
        getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<TextView>(R.id.tv_progress).text = getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar)
            .progress.toString()
    }

    internal fun showSeekBar(isShow: Boolean, netBean: BeautyNetBean?) {
        if (isShow) {
            // In style mode, "original" or a bean without an id hides the bar and returns before
            // showNotRecognizeView. In beauty mode these cases go on to setSeekBarProgress.
            if (TextUtils.equals(netBean?.id, FilterStyleMapper.ORIGINAL) || netBean?.id == null) {

                if (StyleTabState.currentMode == StyleTabState.STYLE_MODE) {
                    getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE
                    return
                }
            }
            setSeekBarProgress(netBean)
            getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.VISIBLE
        } else {
            getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE
        }
        // This runs last, so with no face detected a bar that was just made visible becomes
        // INVISIBLE again.
        showNotRecognizeView()
    }

    /**
     * Exactly one of the two lists is visible after each call, and the back button goes with the
     * detail list. onFaceSelect depends on this to choose which list to refresh.
     */
    internal fun showStyleView(isShow: Boolean) {
        if (isShow) {
            getView()!!.findViewById<FrameLayout>(R.id.beautyBackImg).visibility = View.VISIBLE
            getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).visibility = View.VISIBLE
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            getView()!!.findViewById<FrameLayout>(R.id.beautyBackImg).visibility = View.GONE
            getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).visibility = View.GONE
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }
    }

    /**
     * 顶部tab点击回调
     */
    internal fun onTopTabSelected(position: Int) {
        // Each switch reloads the cached default list for that tab, so network data shown before
        // is replaced. Positions other than the two tabs only refresh the hint.
        showNotRecognizeView()
        if (position == tabBeauty) {
            mBeautyAdapter?.apply {
                updateBeautyList(mBeautyFaceData)
            }
        } else if (position == tabMakeup) {
            mBeautyAdapter?.apply {
                updateMakeupList(mBeautyMakeupData)
            }
        }
    }


    /**
     * Tab 主选项卡回调
     */

    internal fun onMainTabSelected(position: Int) {
        // The style tab always puts the beauty adapter back first. With no recognized face the
        // list is hidden behind the no-face text and the style list is not loaded.
        if (position == tabStyle) {
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mBeautyAdapter
            val isNotFaceRecognized = FilterConfigHelper.instance
                .faceParameters.isEmpty()

            showNotRecognizeView()

            if (isNotFaceRecognized) {
                getView()!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.tv_beauty_style_no_face).visibility = View.VISIBLE
            } else {
                getView()!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.tv_beauty_style_no_face).visibility = View.GONE
                mBeautyAdapter?.apply {
                    updateStyleList(mStyleData)
                }
            }

        } else if (position == tabFilter) {
            getView()!!.findViewById<TextView>(R.id.tv_not_recognize_face).visibility = View.INVISIBLE
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tv_beauty_style_no_face).visibility = View.GONE
            // Covers are not ready yet: a loading toast is shown and the style tab is selected
            // again. The adapter is not switched, so the list keeps the beauty adapter.
            if (mBitmaps.isEmpty()) {
                BaseToast.showTextDefault("正在加载数据...")
                getView()!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
                return
            }
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mFilterAdapter
            // mBeforePosition is the filter row to mark as selected when the covers are shown.
            mFilterAdapter?.initData(mBitmaps, mBeforePosition)
        }
    }

    //已调整过美颜且当前不在第一项时先提示保存，否则直接进入二级页面
    internal fun checkBeautyStyle(netBean: BeautyNetBean?) {
        // The save prompt appears only when the face's beauty values were adjusted and the
        // selection is not the first item, or when there is no adapter. In all other cases the
        // second page opens directly.
        if (mFilterConfigHelper!!.isBeautyAdjusted(mSelectFaceId)) {
            if (mBeautyAdapter == null || mBeautyAdapter!!.selectedPosition != 0
            ) {
                showSaveDialog(netBean)
                return
            }
        }
        jumpToGradeTwo(netBean)

    }

    //直接进入二级页面
    internal fun jumpToGradeTwo(netBean: BeautyNetBean?) {
        // Age and gender stay 0 when no face matches mSelectFaceId. If several entries share that
        // id, the last one wins. netBean must not be null here.
        var age = 0
        var gender = 0
        mFilterConfigHelper!!.faceParameters.forEach {
            if (mSelectFaceId ==
                it.userId
            ) {
                age = it.age
                gender = it.gender
            }
        }

        StyleInfoManager.loadStyle(netBean!!, age, gender, PhotoBeautyStyleReadListener(this))
    }

    /**
     * 显示提示dialog
     */
    private fun showSaveDialog(netBean: BeautyNetBean?) {
        // Both dialog buttons receive netBean, so either choice can go on with the style that was
        // tapped. Touching outside the dialog does not close it.
        val dialog = HAlertDialog.create(
            getContext()!!,
            resources.getString(R.string.cax_beauty_save_tip),
            resources.getString(R.string.cax_beauty_save_negative),
            resources.getString(R.string.cax_beauty_save_positive),
            PhotoBeautyResetClickListener(this, netBean),
            BeautyNotifyClickListener(this, netBean)
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 显示提示dialog
     */
    private fun showRemoveBeautyFaceDialog() {
        val dialog = HAlertDialog.create(
            getContext()!!,
            resources.getString(R.string.cax_beauty_face_clear_tip_content),
            resources.getString(R.string.cax_beauty_remove_negative),
            resources.getString(R.string.cax_beauty_remove_positive),
            DismissClickListener,
            PhotoBeautyStyleSaveClickListener(this)
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 显示提示dialog
     */
    private fun showRemoveMakeUpDialog() {
        val dialog = HAlertDialog.create(
            getContext()!!,
            resources.getString(R.string.cax_beauty_remove_tip),
            resources.getString(R.string.cax_beauty_remove_negative),
            resources.getString(R.string.cax_beauty_remove_positive),
            DismissClickListener,
            BeautyApplyClickListener(this)
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * The mode is set to STYLE_MODE first, so showSeekBar(false) and the later tab logic act in
     * style mode. onMainTabSelected(0) is called directly as well as selecting tab 0, so the style
     * list reloads even if that tab was already selected. The save button becomes INVISIBLE, which
     * keeps its space.
     */
    fun reset() {
        StyleTabState.currentMode = StyleTabState.STYLE_MODE
        showSeekBar(false, null)
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
        onMainTabSelected(0)
        getView()!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()

        showBeautyTabs2(true)

        getView()!!.findViewById<TextView>(R.id.styleSaveTv).visibility = View.INVISIBLE
    }

    /**
     * true restores the bottom bar with the main list and hides the top bar, the detail list and
     * the back button. false only swaps the two tab bars and leaves both lists as they are.
     */
    private fun showBeautyTabs2(isShow: Boolean) {

        if (isShow) {

            getView()!!.findViewById<TabLayout>(R.id.topTabLayout).visibility = View.GONE
            getView()!!.findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE

            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            getView()!!.findViewById<RecyclerView>(R.id.detailRecyclerView).visibility = View.GONE

            getView()!!.findViewById<FrameLayout>(R.id.beautyBackImg).visibility = View.GONE
        } else {
            getView()!!.findViewById<TabLayout>(R.id.topTabLayout).visibility = View.VISIBLE

            getView()!!.findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        }
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    /**
     * Runs once per show. The flag is cleared, the listener is told, the face-detect subscriber is
     * removed, and the mode goes back to STYLE_MODE.
     */
    fun dismiss() {
        if (!isShowing) {
            return
        }

        isShowing = false
        mListener?.onDismiss()
        unregister()

        StyleTabState.currentMode = StyleTabState.STYLE_MODE
    }

    /**
     * Unlike dismiss, this does not notify the listener or reset StyleTabState.currentMode.
     */
    fun destroy() {
        isShowing = false
        unregister()
    }

    internal fun unregister() {
        mFaceDetectSubscriber.unregister()
    }


    override fun onBack() {
        dismiss()
    }

    /**
     * Scrolls to the adapter's selected item, or to the start when there is no selection: an index
     * of -1 scrolls to 0.
     */
    private fun scrollToInitial() {
        if (mBeautyAdapter == null) {
            return
        }

        val index = mBeautyAdapter!!.selectedPosition
        if (index >= 0)
        {
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(index)
        }
        else
        {
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }

    }

    /**
     * 获取列表横向滚动的距离
     */
    fun getScollYDistance(): Int {
        // Despite its name, this gives the horizontal scroll offset. It assumes every item is as
        // wide as the first visible one, plus 15 dp of spacing. For example, position 2, a width
        // of 200 px, a spacing of 45 px and left = -30 give 2 * 245 + 30 = 520. It needs at least
        // one visible item.
        val linearLayoutManager =
            getView()!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager
        val position = linearLayoutManager.findFirstVisibleItemPosition()
        val firstVisibleChildView = linearLayoutManager.findViewByPosition(position)
        val viewWidth = firstVisibleChildView!!.width
        return position * (viewWidth + AppContextHolder.dp2px(15f)) - firstVisibleChildView.left
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only a panel that is still showing needs destroy here, because dismiss has already
     * unregistered in the other case.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isShowing) {
            destroy()
        }
    }


    /**
     * The lists are built before the tabs, the seek bar gets a maximum of 100, and the helper is
     * assigned last. Nothing in initRecyclerView or initTabLayout may rely on mFilterConfigHelper.
     */
    override fun initViews() {
        initRecyclerView()
        initTabLayout()
        val customLinearLayout = getView()!!.findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
        val seekBar = customLinearLayout.findViewById<DokiSeekBar>(R.id.seekBar)
        seekBar.configBuilder.setMax(100f)
            .build()
        mFilterConfigHelper = FilterConfigHelper.instance
    }
}
