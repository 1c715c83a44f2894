/*
 * Drives the beauty panel: one horizontal item list (beautyAdapter) shows style, face, makeup or
 * filter entries, with a detail list, a vertical face picker, a top TabLayout and one seekbar
 * whose meaning changes with the active tab and grade. StyleTabState.currentState holds the grade:
 * FIRST_GRADE shows the plain style list under tv_doki_style, and SECOND_GRADE shows the tabs for
 * fine tuning. The listener objects wired in initEvents are built with `this`, so clicks, seekbar
 * moves and adapter callbacks come back into the internal methods here. Those methods read
 * beautyType, makeupType and userId to choose which FilterConfigHelper parameter to edit.
 * initViews must run before initEvents, which dereferences the adapters with `!!`. initData
 * registers four subscribers, and destroy or reset unregisters them.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.activity.AlbumFaceActivity.DismissClickListener
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.eventcenter.events.LookupIntensityEvent
import com.talvetra.camerax.assets.StateEvent
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.api.beans.StyleInfoBean
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.gui.activity.FaceItemDecoration
import com.talvetra.camerax.gui.beauty.BeautyStyleMapper
import com.talvetra.camerax.gui.beauty.BeautyTypeMapper
import com.talvetra.camerax.gui.view.BubbleLayout
import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.camerax.gui.view.TabView
import com.talvetra.camerax.gui.view.adapter.BeautyAdapter
import com.talvetra.camerax.gui.view.adapter.BeautyDetailAdapter
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean
import com.talvetra.camerax.gui.view.adapter.FaceAdapter
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout
import com.talvetra.camerax.media.MakeupConfigHolder
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.OnOrientationChangedListener
import com.talvetra.camerax.media.entity.MakeupLayer
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.gui.fragment.BaseFragment
import com.talvetra.foundation.gui.fragment.BackPressedListener
import com.talvetra.foundation.gui.view.dialog.HAlertDialog
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.FileUtils
import com.talvetra.foundation.util.MoliveKit
import com.talvetra.mdlog.MDLog
import java.io.File

/**
 * Implementing BackPressedListener lets a back press go through onBack to destroy. Most state is
 * internal so the helper listener classes, which get this fragment as a constructor argument, can
 * read and change it.
 */
class BeautyFragment : BaseFragment(), BackPressedListener {

  /**
   * Told through onDismiss when destroy closes a panel that is showing.
   */
  internal var listener: IBeautyFragment? = null

  /**
   * Main item list. initRecyclerView turns on stable ids, and the lookups that call
   * findViewHolderForItemId(getItemId(position)) depend on them.
   */
  internal var beautyAdapter: BeautyAdapter? = null

  /**
   * Adapter for detailRecyclerView, which has stable ids for the same holder lookups as
   * beautyAdapter.
   */
  internal var detailAdapter: BeautyDetailAdapter? = null

  /**
   * Filled from faceDetectCompleteParameters in initFaces, and only when that list is not empty.
   */
  private var faceAdapter: FaceAdapter? = null

  internal var selectedBean: BeautyNetBean? = null

  /**
   * Its value is set to the seekbar progress divided by 100 in changeBeautyDressValue and then
   * passed to changeMakeUp for makeupType.
   */
  internal var makeupLayer: MakeupLayer? = null

  /**
   * Created lazily once and then reused. Every filter seekbar change changes and posts this same
   * object instead of a new event.
   */
  private var lookupEvent: LookupIntensityEvent? = null

  /**
   * Assigned in initViews. Every method that uses it with `!!` throws if called before then.
   */
  internal var filterConfigHelper: FilterConfigHelper? = null

  internal var currentPos: Int = 0

  /**
   * TabLayout position of the face shaping tab. Together with tabMakeup (1) and tabFilter (3) it
   * decides which data onBottomTabSelected loads and which branch setSeekBarProgress takes.
   */
  internal var tabStyle: Int = 0

  internal var styleInfo: StyleInfoBean? = null

  /**
   * 美颜脸型，服装，风格数据
   */
  internal var faceData: ResourceGetBean? = null
  /**
   * Stored by setBeatyMakeupData and shown when onBottomTabSelected reaches tabMakeup.
   */
  internal var makeupData: ResourceGetBean? = null
  /**
   * Stored by setStyleData and reloaded into beautyAdapter by dismiss when the panel returns to
   * the first grade.
   */
  internal var styleData: ResourceGetBean? = null

  private var beautyResource: ResourceGetBean? = null

  /**
   * Position in the item list where the fine tuning guide points. showGuildFineTurning stores it,
   * and showNotRecognizeView reuses it.
   */
  internal var faceIndex: Int = 0

  internal var cameraOrientation: OnOrientationChangedListener.CameraOrientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0

  /**
   * Key of the beauty parameter that the seekbar edits. setSeekBarProgress maps it to a seek mode,
   * and changeBeautyFaceValue passes it to FilterConfigHelper.
   */
  internal var beautyType: String = BeautyTypeMapper.DEFAULT_TYPE

  private var filterType: String = BeautyStyleMapper.NONE

  /**
   * Makeup id whose layer the seekbar edits on the makeup tab.
   */
  internal var makeupType: String = MakeupConfigHolder.DEFAULT_MAKEUP_ID

  /**
   * Face whose parameters are edited. It is passed to both adapter constructors in
   * initRecyclerView and matched against face.userId in loadFaceAttributes.
   */
  internal var userId: String = ""

  internal val tabMakeup: Int = 1

  private val tabBeauty: Int = 2

  internal val tabFilter: Int = 3

  /**
   * Stops initData from registering the subscribers twice. destroy and reset clear it.
   */
  private var isShowing: Boolean = false

  /**
   * Set when the fine tuning guide is positioned, and cleared again by dismiss.
   */
  internal var isShowGuildStyle: Boolean = false

  /**
   * Bound to the main looper. onDestroy removes all of its pending callbacks and messages.
   */
  internal var handler: Handler = Handler(Looper.getMainLooper(), BeautyHandlerCallback)

  /**
   * initData registers all four subscribers together and unregister releases them together. Each
   * one gets this fragment so it can call back into it.
   */
  private var faceDetectSubscriber: BeautyOrientationSubscriber = BeautyOrientationSubscriber(this)

  private var filterChangedSubscriber: BeautyFaceDetectSubscriber = BeautyFaceDetectSubscriber(this)

  private var homeOrientationSubscriber: BeautyFilterChangedSubscriber = BeautyFilterChangedSubscriber(this)

  private val subscriber: FaceDetectSubscriber = FaceDetectSubscriber(this)

  override fun getLayoutID(): Int {
    return R.layout.beauty_fragment_layout
  }

  /**
   * The adapter gets the new orientation first. Only children attached to recyclerView at this
   * moment have their effectImg animated. All the rotations play together over 300 ms toward the
   * absolute angle given, so an icon already at 90 that is asked for 90 does not move.
   */
  internal fun rotateFaceItems(angle: Float, orientation: OnOrientationChangedListener.CameraOrientation) {
    beautyAdapter?.setCurOrientation(orientation)
    val animators = AnimatorSet()
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    for (i in 0 until recyclerView.childCount) {
      val childView = recyclerView.getChildAt(i)
      val childViewHolder = recyclerView.getChildViewHolder(childView)
      if (childViewHolder != null) {
        val holderView = childViewHolder.itemView
        val scaleAnimator = ObjectAnimator.ofFloat(holderView.findViewById<ImageView>(R.id.effectImg), "rotation", angle)
        animators.play(scaleAnimator)
      }
    }
    animators.duration = 300
    animators.start()
  }

  internal fun animateSaveButton() {

    // The button flies along a quadratic curve. It starts at its own position, bends toward a
    // control point a third of the way across the screen and above the top edge, and ends centred
    // under three quarters of topTabLayout's width.
    val startPoint = PointF(requireView().findViewById<TextView>(R.id.styleSaveTv).x, requireView().findViewById<TextView>(R.id.styleSaveTv).y)
    val controlPoint = PointF(MoliveKit.getScreenWidth() / 3f, (-requireView().findViewById<TextView>(R.id.styleSaveTv).y / 2).toFloat())
    // Example: a tab layout 1080 wide and a button 200 wide give endX = 1080*3/4 - 100 = 710. endY
    // is beautyLayout.y plus getPixels(10f).
    val endPoint = PointF((requireView().findViewById<TabLayout>(R.id.topTabLayout).width * 3 / 4f - requireView().findViewById<TextView>(R.id.styleSaveTv).width / 2f),
        requireView().findViewById<FrameLayout>(R.id.beautyLayout).y + (MoliveKit.getPixels(10f)))

    val pos = FloatArray(2)
    val path = Path()
    path.moveTo(startPoint.x, startPoint.y)
    path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y)
    val pathMeasure = PathMeasure(path, false)
    // The animator runs over the distance along the path, from 0 to its length. The update
    // listener gets pathMeasure and the shared pos array so it can turn each distance into a
    // point. The end listener gets startPoint.
    val animator = ValueAnimator.ofFloat(0f, pathMeasure.length)
    animator.duration = 300
    animator.addUpdateListener(StyleSaveUpdateListener(this, pathMeasure, pos))
    animator.addListener(StyleSaveAnimatorListener(this, animator, startPoint))
    animator.start()
  }

  override fun initEvents() {
    // Requires initViews to have run, because the adapters are dereferenced with `!!` below.
    // interruptView and beautyLayout each get their own BeautyLayoutClickListener.
    requireView().findViewById<FrameLayout>(R.id.beautyControlLayout).setOnClickListener(BeautyOutsideClickListener(this))
    requireView().findViewById<View>(R.id.interruptView).setOnClickListener(BeautyLayoutClickListener(this))
    requireView().findViewById<TextView>(R.id.tv_not_recognize_face).setOnClickListener(NotRecognizeClickListener)
    requireView().findViewById<RecyclerView>(R.id.faceRecyclerView).setOnClickListener(FaceRecyclerClickListener)
    requireView().findViewById<FrameLayout>(R.id.beautyLayout).setOnClickListener(BeautyLayoutClickListener(this))
    requireView().findViewById<TextView>(R.id.styleSaveTv).setOnClickListener(SaveStyleClickListener(this))
    requireView().findViewById<ImageView>(R.id.closeBeautyImg).setOnClickListener(ResetStyleClickListener(this))
    requireView().findViewById<TabLayout>(R.id.topTabLayout).addOnTabSelectedListener(BeautyTabSelectedListener(this))
    val linearLayout = requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
    linearLayout.findViewById<DokiSeekBar>(R.id.seekBar).setOnProgressChangedListener(BeautyProgressListener(this))
    requireView().findViewById<ImageView>(R.id.switchContrast).setOnTouchListener(ButtonTouchListener)
    beautyAdapter!!.setListener(BeautyAdapterListener(this))
    detailAdapter!!.setListener(BeautyDetailAdapterListener(this))
    faceAdapter!!.setListener(FaceItemClickListener(this))
    requireView().findViewById<FrameLayout>(R.id.beautyBackImg).setOnClickListener(BeautyFragmentClickListener(this))
    requireView().findViewById<RecyclerView>(R.id.recyclerView).setOnScrollListener(BeautyScrollListener(this))
  }

  /**
   * 显示保存效果按钮动画
   */
  internal fun expandSaveButton() {
    // The animation only plays when the button is not visible yet. dismiss leaves the button
    // INVISIBLE, and an INVISIBLE view is still laid out, so its width is the width this animation
    // grows to from 0 over 100 ms.
    if (requireView().findViewById<TextView>(R.id.styleSaveTv).visibility != View.VISIBLE) {
      requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.VISIBLE
      val itemWidth: Int = requireView().findViewById<TextView>(R.id.styleSaveTv).width
      val saveBtnAnimator: ValueAnimator = ValueAnimator.ofInt(0, itemWidth)
      val saveParams = requireView().findViewById<TextView>(R.id.styleSaveTv).layoutParams as FrameLayout.LayoutParams
      saveBtnAnimator.duration = 100
      saveBtnAnimator.addUpdateListener(SaveButtonWidthAnimator(this, saveParams, itemWidth))
      saveBtnAnimator.start()
    }
  }

  /**
   *  显示进入细调的引导
   */
  internal fun showGuildFineTurning(faceIndex: Int) {
    // faceIndex is stored before the early returns. A later showNotRecognizeView then aims at the
    // same item even when the guide is suppressed now.
    this.faceIndex = faceIndex
    // jumpToGradeTwo writes this preference, so after the user has entered fine tuning once the
    // guide never shows again.
    if (UserPreference.getBoolean(AppConfig.KEY_GUIDE_FINE_TUNING, false)) {
      return
    }
    // Returns without doing anything when the fragment is not attached or its view has no item
    // list yet.
    if (!isAdded || isDetached || view?.findViewById<RecyclerView>(R.id.recyclerView) == null) {
      return
    }
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
    val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
    val firstViewHolder = recyclerView.findViewHolderForItemId(beautyAdapter!!.getItemId(firstVisibleItem))
    // Returns when the first visible position has no bound holder, for example while the list is
    // not laid out.
    firstViewHolder ?: return
    // The first visible item's centre is moved by one getPixels(65f) step for each position
    // between it and faceIndex. Example: first visible 2, item spanning 10..130, recyclerView.left
    // 0, faceIndex 4 and a step of 195 give 70 + 2*195 = 460. Subtracting getPixels(34f), say 102,
    // gives leftMargin 358.
    val leftMargin = (firstViewHolder.itemView.left + firstViewHolder.itemView.right) / 2 + recyclerView.left + (faceIndex - firstVisibleItem) * MoliveKit.getPixels(65f)
    val fineTurnParams = requireView().findViewById<View>(R.id.fl_guild_click_enter_fine_turning).layoutParams as FrameLayout.LayoutParams
    fineTurnParams.leftMargin = leftMargin - MoliveKit.getPixels(34f)
    fineTurnParams.bottomMargin = MoliveKit.getPixels(170f)
    fineTurnParams.gravity = Gravity.BOTTOM
    requireView().findViewById<View>(R.id.fl_guild_click_enter_fine_turning).layoutParams = fineTurnParams
    // Set even when the guide was already visible, so repeated calls keep it true.
    isShowGuildStyle = true
    if (requireView().findViewById<View>(R.id.fl_guild_click_enter_fine_turning).visibility == View.GONE) {
      requireView().findViewById<View>(R.id.fl_guild_click_enter_fine_turning).visibility = View.VISIBLE
      MDLog.i("zhangsanGuild", "showGuildFineTurning")
    }

  }

  /**
   *  隐藏进入细调的引导
   */
  internal fun hideGuildFineTurning() {
    // Unlike hideGuildCustomStyle, this stores no preference. The fine tuning guide is only marked
    // as seen in jumpToGradeTwo.
    if (requireView().findViewById<View>(R.id.fl_guild_click_enter_fine_turning).visibility == View.VISIBLE) {
      requireView().findViewById<View>(R.id.fl_guild_click_enter_fine_turning).visibility = View.GONE
      MDLog.i("zhangsanGuild", "hideGuildFineTurning")
    }
  }

  /**
   *  隐藏自定义风格的引导
   */
  internal fun hideGuildCustomStyle() {
    // Hiding the guide stores KEY_GUIDE_CUSTOM_STYLE, so every later showGuildCustomStyle returns
    // at once.
    if (requireView().findViewById<View>(R.id.fl_guild_custom_style_refer).visibility == View.VISIBLE) {
      requireView().findViewById<View>(R.id.fl_guild_custom_style_refer).visibility = View.GONE
      UserPreference.setBoolean(AppConfig.KEY_GUIDE_CUSTOM_STYLE, true)
    }
  }

  /**
   *  显示自定义风格的引导
   */
  internal fun showGuildCustomStyle() {
    // Returns at once when the custom style guide was already hidden once. Otherwise it points the
    // bubble at item 0, which is the first visible item when the list is unscrolled.
    if (UserPreference.getBoolean(AppConfig.KEY_GUIDE_CUSTOM_STYLE, false)) {
      return
    }
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
    val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
    val firstViewHolder = recyclerView.findViewHolderForItemId(beautyAdapter!!.getItemId(firstVisibleItem))
    firstViewHolder ?: return
    // Aims at item 0. It steps back one getPixels(65f) per position scrolled past and subtracts a
    // further getPixels(15f) when scrolled at all. Example: first visible 0 gives just the centre
    // of item 0 plus recyclerView.left. First visible 2 with steps of 195 and 45 gives centre -
    // 390 - 45.
    val leftMargin = (firstViewHolder.itemView.left + firstViewHolder.itemView.right) / 2 + recyclerView.left + (0 - firstVisibleItem) * MoliveKit.getPixels(65f) - if (firstVisibleItem > 0) MoliveKit.getPixels(15f) else 0
    val bubbleRefer = requireView().findViewById<BubbleLayout>(R.id.fl_guild_custom_style_refer)
    val params = bubbleRefer.layoutParams as FrameLayout.LayoutParams
    params.leftMargin = leftMargin - MoliveKit.getPixels(30f)
    params.bottomMargin = MoliveKit.getPixels(170f)
    params.gravity = Gravity.BOTTOM
    bubbleRefer.layoutParams = params  //显示气泡弹窗在元素上
    if (requireView().findViewById<View>(R.id.fl_guild_custom_style_refer).visibility == View.GONE) {
      requireView().findViewById<View>(R.id.fl_guild_custom_style_refer).visibility = View.VISIBLE
      MDLog.i("zhangsanGuild", "showGuildCustomStyle")
    }


  }

  internal fun jumpToGradeTwo() {
    // Switches the panel to the tabbed second grade. The steps swap the close icon, mark the fine
    // tuning guide as seen, show the tabs and hide the title.
    requireView().findViewById<ImageView>(R.id.closeBeautyImg).setImageDrawable(resources.getDrawable(R.drawable.cax_beauty_second_grade_close_icon))
    hideGuildFineTurning()
    UserPreference.setBoolean(AppConfig.KEY_GUIDE_FINE_TUNING, true)
    requireView().findViewById<TabLayout>(R.id.topTabLayout).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.tv_doki_style).visibility = View.GONE
    // The grade is set before the tab selection below, so any code that the selection triggers
    // already sees SECOND_GRADE.
    StyleTabState.currentState = StyleTabState.SECOND_GRADE
    onBottomTabSelected(0)
    requireView().findViewById<TabLayout>(R.id.topTabLayout).getTabAt(0)!!.select()
    requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE
  }

  internal fun updateMakeupItemColors(lastPosition: Int, position: Int) {
    // Does nothing when the selection has not moved.
    if (lastPosition == position) {
      return
    }
    // With no earlier selection (-1) the whole detail list is rebound. Otherwise only the two
    // affected holders are animated. A holder that is not on screen is null and is skipped.
    if (lastPosition != -1) {
      val preHolder = requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForItemId(detailAdapter!!.getItemId(lastPosition))
      val currHolder = requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForItemId(detailAdapter!!.getItemId(position))
      if (preHolder != null) {
        val preColorView = preHolder.itemView.findViewById<View>(R.id.effectbottomColorView)
        // The drawable is loaded fresh and mutated, so setColor below changes only this view's
        // copy and not the drawable state shared with other views.
        preColorView?.background = context?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
        val preBackground = preHolder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
        val preItem = detailAdapter?.mList?.get(lastPosition)
        // Uses the overlayColor of the item that was selected before. Throws if that item or its
        // colour is null.
        preBackground.setColor(preItem?.overlayColor!!)
        preHolder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background = preBackground
        val params = preHolder.itemView.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
        // Both animators run from 0 to getPixels(50f) over 100 ms. The update listeners change the
        // effectbottomColorView layout params of their holder.
        val animator = ValueAnimator.ofInt(MoliveKit.getPixels(0f), MoliveKit.getPixels(50f))
        animator.addUpdateListener(BeautyItemCollapseListener(params, preHolder))
        animator.addListener(BeautyDetailAnimNoopListener())
        animator.duration = 100
        animator.start()
      }
      if (currHolder != null) {
        val currParams = currHolder.itemView.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
        val animator = ValueAnimator.ofInt(MoliveKit.getPixels(0f), MoliveKit.getPixels(50f))
        animator.addUpdateListener(BeautyItemExpandListener(currParams, currHolder))
        animator.addListener(BeautyDetailAnimEndListener(this))
        animator.duration = 100
        animator.start()
      }
    } else {
      detailAdapter?.notifyDataSetChanged()
    }
  }

  /**
   * Same flow as updateMakeupItemColors, but it applies to the main list and beautyAdapter's
   * items.
   */
  internal fun updateBeautyItemColors(lastPosition: Int, position: Int) {
    if (lastPosition == position) {
      return
    }
    if (lastPosition != -1) {
      val preHolder = requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForItemId(beautyAdapter!!.getItemId(lastPosition))
      val currHolder = requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForItemId(beautyAdapter!!.getItemId(position))
      if (preHolder != null) {
        val preColorView = preHolder.itemView.findViewById<View>(R.id.effectbottomColorView)
        preColorView?.background = context?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
        val preBackground = preHolder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
        val item = beautyAdapter?.mList?.get(lastPosition)
        // Throws if the item that was selected before, or its overlayColor, is null.
        preBackground.setColor(item?.overlayColor!!)
        preHolder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background = preBackground
        val params = preHolder.itemView.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
        val animator = ValueAnimator.ofInt(MoliveKit.getPixels(0f), MoliveKit.getPixels(50f))
        animator.addUpdateListener(BeautyDetailCollapseListener(params, preHolder))
        animator.addListener(BeautyItemAnimNoopListener())
        animator.duration = 100
        animator.start()
      }
      if (currHolder != null) {
        val currParams = currHolder.itemView.findViewById<View>(R.id.effectbottomColorView)?.layoutParams
        val animator = ValueAnimator.ofInt(MoliveKit.getPixels(0f), MoliveKit.getPixels(50f))
        animator.addUpdateListener(BeautyDetailExpandListener(currParams, currHolder))
        animator.addListener(BeautyItemAnimEndListener(this))
        animator.duration = 100
        animator.start()
      }
    } else {
      beautyAdapter?.notifyDataSetChanged()
    }
  }

  /**
   * The layout animation is set before the rebind, and scheduleLayoutAnimation runs it on the
   * children that notifyDataSetChanged lays out again. Without the schedule call the new children
   * would appear without animating.
   */
  @SuppressLint("ObjectAnimatorBinding")
  internal fun startBeautyItemAnim() {
    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutAnimation =
        AnimationUtils.loadLayoutAnimation(context, R.anim.anim_recyclerview_right)
    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
    requireView().findViewById<RecyclerView>(R.id.recyclerView).scheduleLayoutAnimation()
  }

  @SuppressLint("ObjectAnimatorBinding")
  internal fun startBeautyDetailItemAnim(type: Int) {
    // 已有美妆且 type 为 0 时不播放刷新动画
    if (FilterConfigHelper.instance.hasMakeUp(userId) && type == 0) {
      return
    }
    // Same order as startBeautyItemAnim: set the layout animation, rebind, then schedule it.
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).layoutAnimation =
        AnimationUtils.loadLayoutAnimation(context, R.anim.anim_recyclerview_left)
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).adapter!!.notifyDataSetChanged()
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).scheduleLayoutAnimation()
  }

  override fun initViews() {
    // The lists and tabs are built first. filterConfigHelper is only assigned afterwards, so
    // nothing run from initRecyclerView or initTabLayout can rely on it.
    initRecyclerView()
    initTabLayout()
    // Caps the seekbar at 100, which matches the progress/100 scaling in the change methods.
    requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.setMax(100f).build()
    filterConfigHelper = FilterConfigHelper.instance
  }

  fun initData() {
    // 已显示时直接返回
    if (isShowing) {
      return
    }
    isShowing = true
    // Faces are loaded before showNotRecognizeView, which checks the same face list.
    initFaces()
    filterChangedSubscriber.register()
    subscriber.register()
    homeOrientationSubscriber.register()
    faceDetectSubscriber.register()
    showNotRecognizeView()
  }

  internal fun showNotRecognizeView() {
    // With no detected face, the hint is shown and the guide hidden. The seekbar becomes INVISIBLE
    // and keeps its space. Otherwise the hint is hidden and the fine tuning guide is tried again
    // at the stored faceIndex.
    if (FilterConfigHelper.instance.faceDetectCompleteParameters.isEmpty()) {
      hideGuildFineTurning()
      requireView().findViewById<TextView>(R.id.tv_not_recognize_face).visibility = View.VISIBLE
      requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)?.visibility = View.INVISIBLE
    } else {
      requireView().findViewById<TextView>(R.id.tv_not_recognize_face).visibility = View.INVISIBLE
      showGuildFineTurning(faceIndex)
    }
  }

  internal fun initFaces() {
    val faces = filterConfigHelper!!.faceDetectCompleteParameters
    // The face picker appears only for two or more faces. With one face or none, a
    // StateEvent(false, "") is posted.
    if (faces.size > 1) {
      requireView().findViewById<RecyclerView>(R.id.faceRecyclerView).visibility = View.VISIBLE
    } else {
      requireView().findViewById<RecyclerView>(R.id.faceRecyclerView).visibility = View.GONE
      EventPoster.post(StateEvent(false, ""))
    }
    // An empty list leaves faceAdapter with whatever faces it was given before.
    if (faces.isNotEmpty()) {
      faceAdapter!!.initFaces(faces)
    }
  }

  private fun initRecyclerView() {
    // 脸型RV
    requireView().findViewById<RecyclerView>(R.id.recyclerView).overScrollMode = View.OVER_SCROLL_NEVER
    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    // activity!! throws if the fragment is not attached.
    beautyAdapter = BeautyAdapter(activity!!, userId)
    // Stable ids let findViewHolderForItemId match holders to positions in the colour and guide
    // methods.
    beautyAdapter?.setHasStableIds(true)
    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = beautyAdapter
    requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(BeautyItemDecoration(this))

    // 子项RV
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    detailAdapter = BeautyDetailAdapter(activity!!, userId)
    detailAdapter?.setHasStableIds(true)
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = detailAdapter
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).addItemDecoration(DetailItemDecoration())
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).itemAnimator = DefaultItemAnimator()
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).itemAnimator!!.addDuration = 120
    requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).itemAnimator!!.changeDuration = 250

    // 人脸RV
    requireView().findViewById<RecyclerView>(R.id.faceRecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
    requireView().findViewById<RecyclerView>(R.id.faceRecyclerView).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
    faceAdapter = FaceAdapter()
    requireView().findViewById<RecyclerView>(R.id.faceRecyclerView).adapter = faceAdapter
    requireView().findViewById<RecyclerView>(R.id.faceRecyclerView).addItemDecoration(FaceItemDecoration())

    // A global layout listener is added here and not removed in this method.
    requireView().findViewById<RecyclerView>(R.id.recyclerView).
      viewTreeObserver.addOnGlobalLayoutListener(BeautyGlobalLayoutListener(this))

  }

  /**
   * 初始化顶部tab，只有第一个显示图标
   */
  private fun initTabLayout() {
    // Adds one custom TabView per string in cax_beauty_mode. Only the first tab shows an icon.
    val tabTitles = resources.getStringArray(R.array.cax_beauty_mode)
    for (index in tabTitles.indices) {
      val tab = requireView().findViewById<TabLayout>(R.id.topTabLayout).newTab()
      val tabView = TabView(activity!!)
      tabView.setTabTitle(tabTitles[index])
      tabView.setTabIconVisible(index == 0)
      // Any non-empty language other than "zh", after lower-casing, gets 10f titles. "zh" and an
      // empty language get 15f. Example: "EN" becomes "en", which is not "zh", so the size is 10f.
      if (!TextUtils.isEmpty(MoliveKit.getSystemLanguage()) && !TextUtils.equals(MoliveKit.getSystemLanguage().toLowerCase(), "zh")) {
        tabView.setTabTitleSize(10f)
      } else {
        tabView.setTabTitleSize(15f)
      }
      tab.customView = tabView
      requireView().findViewById<TabLayout>(R.id.topTabLayout).addTab(tab)
    }
  }

  /**
   * 改变美颜透明度后，只有超出范围，才改变选中效果
   */
  internal fun changeBeautyFaceValue(progress: Int) {
    // The changed flag is read before and after applying progress. The list is only rebuilt when
    // that flag flips.
    val isAlreadyOutRange = filterConfigHelper!!.isBeautyChanged(userId)
    filterConfigHelper!!.changeBeautyParams(beautyType, userId, progress)
    val isOutRange = filterConfigHelper!!.isBeautyChanged(userId)
    beautyAdapter?.notifyItemChanged(beautyType, filterConfigHelper!!.getBeautyValue(beautyType, userId))
    // The focus moves by one when the flag flips. Example: focus 3 becomes 4 when the parameters
    // first count as changed, and focus 4 becomes 3 when they return to the unchanged state.
    val position = if (isOutRange) beautyAdapter!!.getFocusIndex() + 1 else beautyAdapter!!.getFocusIndex() - 1
    if (isAlreadyOutRange != isOutRange) {
      beautyAdapter?.initBeautyFaceData(faceData, position)
    }
  }

  /**
   * 改变美妆强度
   */
  internal fun changeBeautyDressValue(progress: Int) {
    // Maps seekbar progress 0..100 to a layer value from 0 to 1. Example: 75 becomes 0.75.
    makeupLayer?.value = progress / 100f
    filterConfigHelper!!.changeMakeUp(makeupType, userId, makeupLayer)
    beautyAdapter?.notifyItemChanged(makeupType, filterConfigHelper!!.getMakeupLayer(makeupType, userId).value)
  }

  /**
   * 改变滤镜效果
   */
  internal fun changeFilterValue(progress: Int) {
    if (lookupEvent == null) {
      lookupEvent = LookupIntensityEvent(0, 0f)
    }
    // Example: progress 60 gives intensity 0.6 for the filter index that StateManager.Recorder
    // currently holds.
    lookupEvent!!.intensity = progress / 100.0f
    lookupEvent!!.setFilterIndex(StateManager.Recorder.instance.index)
    EventPoster.post(lookupEvent)
  }

  /**
   *  设置seekBar的进度
   */
  private fun setSeekBarProgress(bean: BeautyNetBean?) {
    // setSpecial is cleared first, so only the SPECIAL_TYPE branch below turns it back on.
    requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).setSpecial(false)
    // Style tab in the second grade. A valueType starting with "normal" forces seek mode 0 and one
    // starting with "dual" forces 1. Otherwise SPECIAL and NORMAL types use 0 and DUAL types use
    // 1. Example: DUAL_TYPE_3 with a null valueType gives mode 1. A beautyType outside these lists
    // keeps the current mode. This branch does not rebuild min or max, so the range stays as last
    // built.
    if (StyleTabState.currentState == StyleTabState.SECOND_GRADE && requireView().findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == tabStyle) {
      val valueType = bean?.valueType
      val defPos = when {
        valueType?.startsWith("normal") == true -> 0
        valueType?.startsWith("dual") == true -> 1
        else -> -1
      }
      when (beautyType) {
        BeautyTypeMapper.SPECIAL_TYPE -> {
          requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).setSpecial(true)
          requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).
              findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.setSeekMode(if (defPos == -1) 0 else defPos).build()
        }
        BeautyTypeMapper.NORMAL_TYPE_1,
        BeautyTypeMapper.NORMAL_TYPE_2,
        BeautyTypeMapper.NORMAL_TYPE_3,
        BeautyTypeMapper.NORMAL_TYPE_4,
        BeautyTypeMapper.NORMAL_TYPE_5,
        BeautyTypeMapper.NORMAL_TYPE_6,
        BeautyTypeMapper.NORMAL_TYPE_7,
        BeautyTypeMapper.NORMAL_TYPE_8,
        BeautyTypeMapper.NORMAL_TYPE_9,
        BeautyTypeMapper.NORMAL_TYPE_10 ->
          requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).
              findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.setSeekMode(if (defPos == -1) 0 else defPos).build()
        BeautyTypeMapper.DUAL_TYPE_1,
        BeautyTypeMapper.DUAL_TYPE_2,
        BeautyTypeMapper.DUAL_TYPE_3,
        BeautyTypeMapper.DUAL_TYPE_4,
        BeautyTypeMapper.DUAL_TYPE_5,
        BeautyTypeMapper.DUAL_TYPE_6,
        BeautyTypeMapper.DUAL_TYPE_7,
        BeautyTypeMapper.DUAL_TYPE_8,
        BeautyTypeMapper.DUAL_TYPE_9,
        BeautyTypeMapper.DUAL_TYPE_10,
        BeautyTypeMapper.DUAL_TYPE_11,
        BeautyTypeMapper.DUAL_TYPE_12 ->
          requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).
              findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.setSeekMode(if (defPos == -1) 1 else defPos).build()
      }
      requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).setProgress(filterConfigHelper!!.getBeautyValue(beautyType, userId))

    } else if (StyleTabState.currentState == StyleTabState.SECOND_GRADE && requireView().findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == tabMakeup) {
      // Makeup tab in the second grade. The range is 0..100 in mode 0, and progress is the layer
      // value times 100. A layer with an empty id starts at 50 instead.
      requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.setMin(0f).setMax(100F).setSeekMode(0).build()
      val makeLayer = filterConfigHelper!!.getMakeupLayer(makeupType, userId)
      var seekBarProgress = makeLayer.value * 100
      if (TextUtils.isEmpty(makeLayer.id)) {
        seekBarProgress = 50f
      }
      requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).setProgress(
          seekBarProgress)
    } else if (requireView().findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == tabFilter) {
      var defFilterProgress: Float = MediaConstants.defaultFilterStrength
      val currFilterId = StateManager.Recorder.instance.index
      if (PresetFilterManager.instance.getLookupFilterMap().containsKey(currFilterId)) {
        defFilterProgress = PresetFilterManager.instance.getLookupFilterMap()[currFilterId]!!
      }
      requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.setMin(0f).setMax(100F).setSeekMode(0).build()
      requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).setProgress(
          defFilterProgress * 100)
    } else if (StyleTabState.currentState == StyleTabState.FIRST_GRADE) {
      requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).configBuilder.setMin(0f).setMax(100F).setSeekMode(0).build()
      if (filterConfigHelper != null && bean != null) {
        requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).setProgress(
            filterConfigHelper!!.getStyleProgress(userId, bean.id) * 100)
      }
    }
    // The label copies whatever progress the seekbar holds after the branch above.
    requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<TextView>(R.id.tv_progress).text = requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).findViewById<DokiSeekBar>(R.id.seekBar).progress.toString()
  }

  /**
   * seekBar 展示与隐藏
   */
  internal fun showSeekBar(show: Boolean, bean: BeautyNetBean?) {
    if (show) {
      // In the first grade, the custom entry or a bean without an id hides the seekbar. It returns
      // early and skips showNotRecognizeView.
      if ((TextUtils.equals(bean?.id, BeautyStyleMapper.CUSTOM) || (bean?.id == null))
          && StyleTabState.currentState == StyleTabState.FIRST_GRADE) {
        requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE
        return
      }
      // Progress is set before the bar becomes visible. showNotRecognizeView below can still make
      // it INVISIBLE when no face is detected.
      setSeekBarProgress(bean)
      requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.VISIBLE
    } else {
      requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout).visibility = View.GONE
    }
    showNotRecognizeView()
  }

  internal fun showBeautyDetail(show: Boolean) {
    // Shows either the detail list with its back button or the main list, never both.
    if (show) {
      requireView().findViewById<FrameLayout>(R.id.beautyBackImg).visibility = View.VISIBLE
      requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).visibility = View.VISIBLE
      requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
    } else {
      requireView().findViewById<FrameLayout>(R.id.beautyBackImg).visibility = View.GONE
      requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).visibility = View.GONE
      requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
    }
  }

  /**
   * 底部选项卡点击效果变换
   */
  internal fun onBottomTabSelected(position: Int) {
    showNotRecognizeView()
    // With the current tab values, position 2 matches no branch and leaves the adapter unchanged.
    // The face hint is refreshed in every case.
    if (position == tabStyle) {
      beautyAdapter?.initBeautyFaceData(faceData)
    } else if (position == tabMakeup) {
      beautyAdapter?.initBeautyDressData(makeupData)
    } else if (position == tabFilter) {
      beautyAdapter?.initFilterData(StateManager.Recorder.instance.index)
    }
  }

  /**
   * 选中美型
   */
  internal fun checkBeautyStyle(bean: BeautyNetBean?) {
    // When custom parameters were edited and the focus is not on item 0, or there is no adapter,
    // the save dialog opens and the style is not loaded yet.
    if (filterConfigHelper!!.isCustomParamsChanged(userId)) {
      if (beautyAdapter == null || beautyAdapter!!.getFocusIndex() != 0) {
        showSaveDialog(bean)
        return
      }
    }
    loadFaceAttributes(bean)
  }

  /**
   * 加载美型
   */
  internal fun loadFaceAttributes(netBean: BeautyNetBean?) {
    // Age and gender come from the detected face whose userId matches. When several match, the
    // last one wins. With no match both stay 0.
    var age = 0
    var gender = 0
    for (face in filterConfigHelper!!.faceDetectCompleteParameters) {
      if (userId == face.userId) {
        age = face.age
        gender = face.gender
      }
    }

    // netBean!! throws when there is no bean.
    StyleInfoManager.loadStyle(netBean!!, age, gender,
        BeautyStyleReadListener(this))
  }


  /**
   * 保存美型提示弹窗
   */
  private fun showSaveDialog(bean: BeautyNetBean?) {
    // The dialog stays open on an outside touch, so only its two buttons close it. Both listeners
    // get the bean that the user tried to select.
    val dialog = HAlertDialog.create(context!!, getString(R.string.cax_beauty_save_tip),
        getString(R.string.cax_beauty_save_negative), getString(R.string.cax_beauty_save_positive),
        BeautyCancelClickListener(this, bean),
        BeautyResetClickListener(this, bean)
    )
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
  }

  internal fun shareFile(file: File?) {
    // Returns without doing anything for a null or missing file.
    if (file == null || !file.exists())
      return
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context!!, file))
    shareIntent.type = "text/plain"
    // The assignment replaces any existing flags, and read permission for the file URI is then
    // added on top.
    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(shareIntent, "分享文件"))
  }

  /**
   * 清除美型弹窗
   */
  private fun showRemoveBeautyFaceDialog() {
    val dialog = HAlertDialog.create(context!!,
        getString(R.string.cax_beauty_face_clear_tip_content),
        getString(R.string.cax_beauty_remove_negative),
        getString(R.string.cax_beauty_remove_positive),
        DismissClickListener,
        StyleSaveClickListener(this)
        )
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
  }

  private fun showRemoveMakeUpDialog() {
    val dialog = HAlertDialog.create(context!!,
        getString(R.string.cax_beauty_remove_tip),
        getString(R.string.cax_beauty_remove_negative),
        getString(R.string.cax_beauty_remove_positive),
        DismissClickListener,
        BeautySaveVisibleListener(this)
    )
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
  }

  fun setListener(listener: IBeautyFragment) {
    this.listener = listener
  }

  fun dismiss() {
    // Returns the panel to the first grade. Hiding the seekbar also runs showNotRecognizeView. The
    // subscribers stay registered and isShowing is not changed; destroy handles both.
    isShowGuildStyle = false
    showSeekBar(false, null)
    view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
    beautyAdapter?.initStyleData(styleData, true)
    StyleTabState.currentState = StyleTabState.FIRST_GRADE
    setTopBarVisible(true)
    requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.INVISIBLE
    requireView().findViewById<ImageView>(R.id.closeBeautyImg).setImageDrawable(resources.getDrawable(R.drawable.cax_beauty_first_grade_close_icon))
  }

  private fun setTopBarVisible(show: Boolean) {
    // true hides the TabLayout and shows tv_doki_style, the main list, and no detail list or back
    // button. false swaps only the two title views and leaves the lists as they are.
    if (show) {
      requireView().findViewById<TabLayout>(R.id.topTabLayout).visibility = View.GONE
      requireView().findViewById<TextView>(R.id.tv_doki_style).visibility = View.VISIBLE
      requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
      requireView().findViewById<RecyclerView>(R.id.detailRecyclerView).visibility = View.GONE
      requireView().findViewById<FrameLayout>(R.id.beautyBackImg).visibility = View.GONE
    } else {
      requireView().findViewById<TabLayout>(R.id.topTabLayout).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.tv_doki_style).visibility = View.GONE
    }
  }

  fun isShowing(): Boolean {
    return isShowing
  }

  fun destroy() {
    // 这里添加销毁时进行状态重置
    hideGuildCustomStyle()
    if (!isShowing) {
      return
    }
    // isShowing is cleared before the listener runs, so a callback into initData would register
    // the subscribers again.
    isShowing = false
    listener?.onDismiss()
    unregister()
    StyleTabState.currentState = StyleTabState.FIRST_GRADE
  }

  fun reset() {
    // Like destroy, but without the listener callback or the grade reset.
    isShowing = false
    unregister()
  }

  private fun unregister() {
    // Mirrors the four register calls in initData.
    subscriber.unregister()
    homeOrientationSubscriber.unregister()
    filterChangedSubscriber.unregister()
    faceDetectSubscriber.unregister()
  }

  override fun onBack() {
    destroy()
  }

  fun setBeautyFaceData(beautyResource: ResourceGetBean) {
    // Only stored. The list shows this data the next time onBottomTabSelected reaches tabStyle.
    faceData = beautyResource
  }

  fun setBeatyMakeupData(bean: ResourceGetBean) {
    makeupData = bean
  }

  fun setStyleData(bean: ResourceGetBean) {
    styleData = bean
  }

  /**
   * 获得美颜数据
   */
  fun setNetBeautyFace(bean: ResourceGetBean?) {
    // Applied only while the second grade shows the style tab and the view exists. The data is not
    // kept anywhere, so it is dropped in every other state. In that state a null bean throws at
    // bean!!.
    if (StyleTabState.currentState == StyleTabState.SECOND_GRADE &&
        view?.findViewById<TabLayout>(R.id.topTabLayout) != null &&
        requireView().findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == tabStyle) {
      beautyAdapter?.initBeautyFaceData(bean!!)
      scrollToInitial()
    }
  }

  /**
   * 获得服装数据
   */
  fun setNetMakeupData(bean: ResourceGetBean?) {
    // Same rule as setNetBeautyFace for the makeup tab, except that a null bean is passed on to
    // the adapter.
    if (StyleTabState.currentState == StyleTabState.SECOND_GRADE && view?.findViewById<TabLayout>(R.id.topTabLayout) != null && requireView().findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == tabMakeup) {
      beautyAdapter?.initBeautyDressData(bean)
      scrollToInitial()
    }
  }

  /**
   * 获得风格数据
   */
  fun setNetStyleData(bean: ResourceGetBean?) {
    // Style data reaches the list only while the first grade is showing. At other times the
    // caller's data is ignored.
    if (StyleTabState.currentState == StyleTabState.FIRST_GRADE && isShowing) {
      beautyAdapter?.initStyleData(bean, true)
    }
  }

  /**
   * 适配器刷新后，定位初始位置
   */
  private fun scrollToInitial() {
    val beautyAdapter = beautyAdapter ?: return
    val focusIndex = beautyAdapter.getFocusIndex()
    // A negative focus index, meaning nothing is focused, scrolls to the start instead.
    if (focusIndex >= 0) {
      requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(focusIndex)
    } else {
      requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
    }
  }

  fun getScollYDistance(): Int {
    // Despite its name, it measures the horizontal scroll of the main list.
    val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager
    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
    val firstVisibleChildView = layoutManager.findViewByPosition(firstVisibleItem)
    val itemWidth = firstVisibleChildView?.width
    val itemLeft = firstVisibleChildView?.left
    // Assumes every item has the same width plus a getPixels(15f) gap. Example: first visible 2,
    // width 180, gap 45 and left -30 give 2*225 + 30 = 480. Requires a laid-out first child,
    // because both values are forced with `!!`.
    return firstVisibleItem * (itemWidth!! + MoliveKit.getPixels(15f)) - itemLeft!!
  }

  override fun onDestroy() {
    super.onDestroy()
    // Unregisters the subscribers only if the panel was still showing.
    if (isShowing) {
      reset()
    }
    // A null token clears every pending callback and message on the handler.
    handler.removeCallbacksAndMessages(null)
  }
}
