/*
 * Runs the camera screen: it sizes the preview to the saved aspect ratio, wires the top bar,
 * setting and filter panels and the mode list, and turns shutter actions into countdowns that end
 * in a RecorderPresenter photo or recording. The presenter is created in onAttach and attached to
 * this view in onResume, and its IRecorderView callbacks may arrive off the main thread, so UI
 * work from them is posted with runOnUiThread. Finished segment paths collect in mRecordVideos;
 * startMerge joins a list of them into one file and addWaterMark processes a file, with a progress
 * dialog when preview is wanted. Face results read from FilterConfigHelper drive per-face overlay
 * animations tracked in mFaceAnimBeanList by user id, added to fl_container and fl_container_label
 * and removed when faces leave or the fragment pauses. The AtomicBooleans isRecording and
 * isCapturing keep a second recording or photo from starting until the first one is finished or
 * reset.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.DokiAppManager
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.CaptureState
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.api.beans.AppInfo
import com.talvetra.camerax.foundation.api.beans.PeopleFeatureBean
import com.talvetra.camerax.foundation.api.beans.PhotoVideoInfo
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.camerax.foundation.frame.lifeholder.gui.CXProgressDialog
import com.talvetra.camerax.foundation.gui.view.LifeControlTextureView
import com.talvetra.camerax.foundation.gui.view.entity.FaceAnimBean
import com.talvetra.camerax.foundation.gui.view.animation.AnimationParams
import com.talvetra.camerax.foundation.statistics.StatisticsHelper
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.foundation.toast.CustomToast
import com.talvetra.camerax.foundation.util.DeviceUtil
import com.talvetra.camerax.foundation.util.ImageLoader
import com.talvetra.camerax.gui.activity.HomeActivity
import com.talvetra.camerax.gui.constant.BeautyStyle
import com.talvetra.camerax.gui.event.ScaleModeChangedEvent
import com.talvetra.camerax.gui.view.adapter.EffectBean
import com.talvetra.camerax.gui.view.adapter.HomeFilterAdapter
import com.talvetra.camerax.gui.view.adapter.SelectAdapter
import com.talvetra.camerax.media.OnOrientationChangedListener.CameraOrientation
import com.talvetra.camerax.media.ProcessHelper
import com.talvetra.camerax.media.RecordConstants
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.filter.preview.FilterManager
import com.talvetra.camerax.media.multimerge.MultiMergeManager
import com.talvetra.camerax.presenter.IRecorderView
import com.talvetra.camerax.presenter.RecorderPresenter
import com.talvetra.foundation.api.base.util.DrawableUtil
import com.talvetra.foundation.core.event.EventBus
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.frame.lifecontrol.LifeController
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider as ILifeHoldable
import com.talvetra.foundation.gui.fragment.BaseFragment
import com.talvetra.foundation.permission.Permission
import com.talvetra.foundation.permission.PermissionType
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.CXCountDownTimer
import com.talvetra.foundation.util.FileUtils
import com.talvetra.foundation.util.MoliveKit
import com.talvetra.foundation.util.ScreenRatio
import com.talvetra.mdlog.MDLog
import kotlinx.android.synthetic.main.fragment_recorder.*
import kotlinx.coroutines.experimental.launch
import kotlin.jvm.internal.Ref
import org.mozilla.javascript.Function
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean

/**
 * As the IRecorderView, the fragment receives the presenter's record, photo and blur callbacks,
 * and it returns itself from getILifeHolder as its lifecycle holder.
 */
class RecordFragment : BaseFragment(), IRecorderView {

  /**
   * albumPath lives in the companion, so all instances share it and it survives this fragment
   * being recreated within the process.
   */
  companion object {
    /**
     * Countdown choices numbered 0 to 3 in the order off, 3 s, 5 s, 7 s. Only the starting values
     * of mWaitTimeType and mWaitTimeMode use these; record, capture and getWaitTime compare
     * against CameraAdjustDialogFragment's constants of the same names.
     */
    val TIME_TYPE_OFF = 0
    val TIME_TYPE_3S = 1
    val TIME_TYPE_5S = 2
    val TIME_TYPE_7S = 3

    /**
     * 相册封面
     */
    internal var albumPath: String? = null
  }

  /**
   * initViews sets it from textureView; because it is lateinit, layoutPlayer, resetCamera, record
   * or any other read before that throws.
   */
  @LifeController
  internal lateinit var mSurfaceView: LifeControlTextureView

  /**
   * Holds the stored countdown choice only so initTimeShooting can pick the icon; the countdown
   * itself runs on mWaitTimeMode.
   */
  internal var mWaitTimeType = TIME_TYPE_OFF
  internal var mTouchShooting = true
  internal var mCameraPreview = false
  internal var mAlbumClickTime: Long = 0
  /**
   * Bubble frames in play order. dealWithImgColor tints each one and startFrameAnim shows them 62
   * ms apart, so one pass of the sixteen frames lasts 16 × 62 = 992 ms.
   */
  private var mFrameImgList: Array<Int> = arrayOf(R.drawable.bubble_000, R.drawable.bubble_001, R.drawable.bubble_002, R.drawable.bubble_003,
      R.drawable.bubble_004, R.drawable.bubble_005, R.drawable.bubble_006, R.drawable.bubble_007,
      R.drawable.bubble_008, R.drawable.bubble_009, R.drawable.bubble_010, R.drawable.bubble_011,
      R.drawable.bubble_012, R.drawable.bubble_013, R.drawable.bubble_014, R.drawable.bubble_015)
  private var mSettingViewAnim: ObjectAnimator? = null
  private var mFilterData: ResourceGetBean? = null
  internal var mFilterAnimator: ObjectAnimator? = null
  var mIsShowFilterView = false
  var mIsShowSettingView = false
  internal var mHomeFilterAdapter: HomeFilterAdapter? = null
  private var mIsShowEffectBtn = false
  var isFirstCreate = false
  @LifeController
  internal lateinit var presenter: RecorderPresenter
  private var isLoginFragment = false
  internal var mSurfaceTexture: SurfaceTexture? = null
  internal var mSelectAdapter: SelectAdapter? = null
  internal var mPagerSnapHelper: LinearSnapHelper? = null
  internal var mListener: IRecordFragmentListener? = null
  internal var logInListener: ILogInFragmentListener? = null
  private var mWaitTimeMode = TIME_TYPE_OFF
  /**
   * Starts from the shared recorder state, then initScaleMode and layoutPlayer reload it from
   * UserPreference. After that only startScaleAnimation moves it to a new mode, and setScaleMode
   * compares against it.
   */
  private var mScaleMode = StateManager.Recorder.instance.scaleType
  private var mCountDownTimer: CXCountDownTimer? = null
  /**
   * onRecordStop appends each finished segment's path in recording order, so the list is the set
   * of parts a later merge works on.
   */
  internal var mRecordVideos: MutableList<String> = ArrayList()
  internal var mRecordVideosDuration: Long = 0
  internal var mProgressDialog: CXProgressDialog? = null
  private var mProcessHelper: ProcessHelper? = null
  internal var mAnimator: ObjectAnimator? = null
  internal var mCurrentSelectAnimator: ObjectAnimator? = null
  private var mLabelAnimator: ObjectAnimator? = null
  private var mSurfaceViewWidth: Int = 0
  private var mSurfaceViewHeight: Int = 0
  /**
   * record() copies mCurOrientation here before its isRecording check.
   */
  var mStartRecordOrientation = CameraOrientation.CLOCK_0
  private var mViewList: MutableList<View> = ArrayList()
  internal var mSelectFaceId: String? = null
  internal var mIsShowCurrentSelect = false
  /**
   * Besides blocking a second record(), it stops the horizontal mode list from scrolling (see the
   * layout manager in initViews), so the mode cannot change mid-recording.
   */
  internal var isRecording = AtomicBoolean(false)
  /**
   * Set by capture and cleared only by resetCaptureState, so a second photo is ignored until that
   * call.
   */
  private var isCapturing = AtomicBoolean(false)
  private var mFirstFrameDataY: Int = 0
  internal var mIsFirstFrame = true
  /**
   * Ratio that changeScaleMode and changeScaleFocus treat as already in effect, so choosing it
   * again does nothing.
   */
  private var mScaleType = StateManager.Recorder.instance.scaleType
  private var mBeforeOrientation = CameraOrientation.CLOCK_0
  /**
   * layoutLabelItem and layoutView take rotation and offsets from it. A value outside the four
   * CLOCK_ cases leaves the overlay views with their previous margins.
   */
  var mCurOrientation = CameraOrientation.CLOCK_0
  /**
   * Keyed by face user id. An entry means that face already has an overlay: startItemAnimSet
   * checks for it before creating another, and the release methods remove the entry together with
   * its views.
   */
  internal var mFaceAnimBeanList = HashMap<String, FaceAnimBean>()
  private var mBlurBitmap: Bitmap? = null
  var isShowBeautyFragmentRunning = false
  var isInitCamera = false
  /**
   * Each subscriber holds this fragment. All eleven are registered in onAttach and unregistered in
   * onDetach, so a new one needs a line in both.
   */
  private var mFaceDetectTimeOutSubscriber = FaceDetectTimeOutSubscriber(this)
  private var mFilterChangedSubscriber = RecordFilterChangedSubscriber(this)
  private var mCopyAssetToAppSubscriber = CopyAssetsSubscriber(this)
  private var mHomeOrientationChangedSubscriber = HomeOrientationChangedSubscriberAdapter(this)
  private val subscriber = VideoSaveSubscriber(this)
  private val mDeletePreviewPhotoSubscriber = DeletePreviewPhotoSubscriber(this)
  private val mResumePreviewSubscriber = ResumePreviewSubscriberAdapter(this)
  private val mAlbumThumbnailSubscriber = AlbumThumbnailSubscriber(this)
  private val mShowCurrentSelectSubscriber = ShowCurrentSelectSubscriberAdapter(this)
  private var mFaceDetectSubscriber = RecordFaceDetectSubscriber(this)
  private var mFilterControlSubscriber = FilterControlEventSubscriberAdapter(this)
  var displayWidth: Int = 0
  var displayHeight: Int = 0
  /**
   * Uptime in ms of the last accepted ratio change; changeScaleMode drops taps that come within
   * 500 ms of it.
   */
  var lastRatioSwitchTime: Long = 0
  /**
   * Set by onRecordFailed and consumed by handleRecordError on the next onResume, so the cleanup
   * still runs if the failure arrives while the fragment is paused.
   */
  private var isRecordFailed = false
  private var mLastClickTime: Long = 0
  private val mFirstFrameFlag = AtomicBoolean(false)
  internal var hasFace = false
  internal var isFaceDetectPaused = false

  /**
   * The presenter, or null before onAttach creates it.
   */
  fun getPresenter(): RecorderPresenter? = if (::presenter.isInitialized) presenter else null

  /**
   * Unlike getPresenter, this reads the lateinit field directly and throws if onAttach has not run
   * yet.
   */
  internal fun getRecorderPresenter() = presenter

  internal fun getSelectAdapter() = mSelectAdapter

  internal fun getLastClickTime() = mLastClickTime

  internal fun setLastClickTime(time: Long) {
    mLastClickTime = time
  }

  internal fun getFirstFrameFlag() = mFirstFrameFlag

  internal fun onPermissionDenied(messageRes: Int) {
    BaseToast.showResourceDefault(messageRes)
  }

  /**
   * End of the shutter's camera permission request for a video: records once the camera is granted,
   * otherwise opens the app settings where it can be granted by hand.
   */
  internal fun openCameraSettings() {
    // activity!! throws if the fragment is no longer attached when the permission request ends.
    if (PermissionType.CAMERA.isGranted) record() else PermissionType.openAppSettings(activity!!)
  }

  /**
   * End of the shutter's permission requests for a photo: takes it once the camera is granted,
   * otherwise opens the app settings.
   */
  internal fun openMicrophoneSettings() {
    if (PermissionType.CAMERA.isGranted) capture() else PermissionType.openAppSettings(activity!!)
  }

  /**
   * A tap on the preview in photo mode takes the photo.
   */
  internal fun takePhoto() = capture()

  fun stopRecord() {
    presenter.stopRecord()
  }

  /**
   * Starts overlays for reported faces that have none yet, and recolours the beauty button to the
   * first completed face's finder colour.
   */
  internal fun onFaceDetected() {
    startFaceSetAnim()
    updateBeautyIcon(true)
  }

  /**
   * Drops the overlays of faces that are no longer reported (all of them when none is) and sets
   * the beauty button back to white.
   */
  internal fun onFaceLost() {
    releaseAnim()
    updateBeautyIcon(false)
  }

  /**
   * Gender of the given face, 0 when there is none.
   */
  internal fun getFaceGender(face: FaceParameter?): Int = face?.gender ?: 0

  /**
   * Only hides the label; the view stays in fl_container_label until releaseAnim or
   * releaseAnimWhenOnPause removes it.
   */
  internal fun finishLabelAnim(faceAnimBean: FaceAnimBean) {
    faceAnimBean.labelView?.visibility = View.GONE
  }

  /**
   * The watermarked video is saved: the progress goes and the next recording may start.
   */
  internal fun onSavePathReady(path: String) {
    // hideProgressDialog posts to the UI thread, so this can be called from any thread.
    // resetRecordState only clears isRecording, which lets the next record() start.
    hideProgressDialog()
    resetRecordState()
  }

  fun resetCamera() {
    if (!isInitCamera) {
      mSurfaceView.reset()
    }
  }

  /**
   * Tears down every face overlay whatever detection last reported, because the preview stops in
   * onPause. The keys are copied into a new list first, since entries are removed from the map
   * inside the loop and iterating the live key set would fail.
   */
  private fun releaseAnimWhenOnPause() {
    for (key in ArrayList(mFaceAnimBeanList.keys)) {
      val faceAnimBean = mFaceAnimBeanList[key]
      faceAnimBean?.isAnimating = false
      (mFaceAnimBeanList as MutableMap<String?, FaceAnimBean>).remove(faceAnimBean?.userID)
      // Clearing both containers' view animations on every pass does nothing extra after the first
      // pass; release() then ends that face's own animation state before its views are detached.
      fl_container_label.clearAnimation()
      fl_container.clearAnimation()
      faceAnimBean?.release()
      // A view is removed only when the container has children and the bean holds that view. A
      // face shown through the label path never gets a bubbleView set in this code.
      if (fl_container.childCount > 0 && faceAnimBean?.bubbleView != null) {
        fl_container.removeView(faceAnimBean?.bubbleView)
      }
      if (fl_container_label.childCount > 0 && faceAnimBean?.labelView != null) {
        fl_container_label.removeView(faceAnimBean?.labelView)
      }
    }
    // Both containers are hidden so nothing stays on screen. startItemAnimSet makes the label
    // container visible again for the next face that gets a label.
    fl_container.visibility = View.GONE
    fl_container_label.visibility = View.GONE
  }

  /**
   * Compares the tracked overlays with the faces FilterConfigHelper reports now. With none
   * reported it clears everything and hides both containers. Otherwise it keeps the overlays whose
   * userID matches a reported face, releases the rest and leaves the containers visible. For
   * example, tracked ids a, b and c with reported a and c release only b.
   */
  private fun releaseAnim() {
    val faceParameters = FilterConfigHelper.getInstance().getFaceParameters()
    MDLog.e("anim999", "releaseAnim faceParameters==" + faceParameters.size)
    if (faceParameters.isEmpty()) {
      for (key in ArrayList(mFaceAnimBeanList.keys)) {
        val faceAnimBean = mFaceAnimBeanList[key]
        faceAnimBean?.isAnimating = false
        (mFaceAnimBeanList as MutableMap<String?, FaceAnimBean>).remove(faceAnimBean?.userID)
        fl_container_label.clearAnimation()
        fl_container.clearAnimation()
        faceAnimBean?.release()
        if (fl_container.childCount > 0 && faceAnimBean?.bubbleView != null) {
          fl_container.removeView(faceAnimBean?.bubbleView)
        }
        if (fl_container_label.childCount > 0 && faceAnimBean?.labelView != null) {
          fl_container_label.removeView(faceAnimBean?.labelView)
        }
      }
      fl_container.visibility = View.GONE
      fl_container_label.visibility = View.GONE
    } else {
      // 只移除已不在画面中的人脸动画
      for (key in ArrayList(mFaceAnimBeanList.keys)) {
        val faceAnimBean = mFaceAnimBeanList[key]
        // lost stays true unless some reported face carries the same userId as this overlay.
        var lost = true
        for (parameter in faceParameters) {
          if (parameter.userId == faceAnimBean?.userID) {
            lost = false
          }
        }
        if (lost) {
          faceAnimBean?.isAnimating = false
          (mFaceAnimBeanList as MutableMap<String?, FaceAnimBean>).remove(faceAnimBean?.userID)
          faceAnimBean?.release()
          if (fl_container.childCount > 0 && faceAnimBean?.bubbleView != null) {
            fl_container.removeView(faceAnimBean?.bubbleView)
          }
          if (fl_container_label.childCount > 0 && faceAnimBean?.labelView != null) {
            fl_container_label.removeView(faceAnimBean?.labelView)
          }
        }
      }
    }
  }

  /**
   * Synchronized on the fragment, so two callers run this loop one after the other and cannot both
   * pass startItemAnimSet's containsKey check for the same face. A new FaceAnimBean is built for
   * every reported face on each call, but startItemAnimSet keeps only the first one per id.
   */
  @Synchronized
  private fun startFaceSetAnim() {
    for (parameter in FilterConfigHelper.getInstance().getFaceParameters()) {
      val finderColor = parameter.finderColor
      startItemAnimSet(FaceAnimBean(parameter.userId, parameter.age, parameter.gender, finderColor, parameter.isApplicationFirstDetect), parameter)
    }
  }

  /**
   * A face gets an overlay only once: its id must be missing from mFaceAnimBeanList and its
   * showAnim still false. Both are set here before any view work. A face first seen by the app
   * within faceLabelShowTime of its createTime and carrying label info gets the guide label; every
   * other new face gets the plain bubble from showFaceInfoAnim.
   */
  private fun startItemAnimSet(faceAnimBean: FaceAnimBean, faceParameter: FaceParameter) {
    if (!mFaceAnimBeanList.containsKey(faceAnimBean.userID) && !faceParameter.showAnim) {
      mFaceAnimBeanList.put(faceAnimBean.userID, faceAnimBean)
      faceParameter.showAnim = true
      val faceInfo = faceParameter.labelInfoBean
      faceAnimBean.labelInfo = faceInfo
      // The check needs 0 <= now - createTime <= faceLabelShowTime, so a createTime in the future
      // also falls to the bubble. With a 5000 ms window, for example, a face created 3000 ms ago
      // qualifies and one created 6000 ms ago does not.
      val currentTimeMillis = System.currentTimeMillis()
      if (currentTimeMillis - faceParameter.createTime <= RecordConstants.faceLabelShowTime
          && currentTimeMillis - faceParameter.createTime >= 0L && faceParameter.isApplicationFirstDetect
          && faceInfo != null) {
        faceAnimBean.animState = FaceAnimBean.STATE_LABEL
        // Inflated with attachToRoot false and added by hand, so the container's
        // FrameLayout.LayoutParams apply. It stays GONE here; layoutLabelItem sets it VISIBLE
        // after placing its three parts.
        val view = LayoutInflater.from(context).inflate(R.layout.cax_guild_face_label_skin_faceshape, fl_container_label, false)
        fl_container_label.addView(view)
        fl_container_label.visibility = View.VISIBLE
        view.visibility = View.GONE
        layoutLabelViewAnim(view, faceAnimBean)
        // The coroutine tints the guide frames, plays them on the UI thread and posts the face
        // shape, skin and label parts to faceAnimBean.handler.
        val item = Ref.ObjectRef<FaceAnimBean>()
        item.element = faceAnimBean
        val info = Ref.ObjectRef<AnimationParams?>()
        info.element = faceInfo
        // With no context argument, the experimental launch runs on the library's default
        // background pool, so runSuspend starts off the main thread.
        launch {
          GuildAnimLaunchCoroutine(this@RecordFragment, item, view, info).run { runSuspend() }
        }
      } else {
        showFaceInfoAnim(faceAnimBean)
      }
    }
  }

  /**
   * The animator moves alpha from 1 to 1 over 4000 ms, so nothing visible changes; it serves as a
   * 4 s clock whose update and end listeners drive the label. The bean is written back only if its
   * id is still tracked, so a face released in the meantime is not added again.
   */
  private fun layoutLabelViewAnim(view: View, faceAnimBean: FaceAnimBean) {
    val objectAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f)
    objectAnim.duration = 4000L
    objectAnim.start()
    faceAnimBean.labelAnimator = objectAnim
    if (mFaceAnimBeanList.containsKey(faceAnimBean.userID)) {
      mFaceAnimBeanList.put(faceAnimBean.userID, faceAnimBean)
    }
    objectAnim.addUpdateListener(LabelAnimUpdateListener(this, faceAnimBean, view))
    objectAnim.addListener(LabelAnimListener(this))
  }

  /**
   * The part tasks are posted on the bean's own handler after 1000 ms (face shape,
   * statFaceInfoAnim), 1200 ms (skin) and 1400 ms (label), so parts scheduled at the same moment
   * appear in that order.
   */
  internal fun startLabelAnim(faceAnimBean: FaceAnimBean, view: View, faceInfo: AnimationParams) {
    faceAnimBean.handler.postDelayed(LabelAnimRunnable(this, faceAnimBean, view, faceInfo), 1400L)
  }

  internal fun startSkinAnim(faceAnimBean: FaceAnimBean, view: View, faceInfo: AnimationParams?) {
    faceAnimBean.handler.postDelayed(SkinAnimTask(this, faceAnimBean, view, faceInfo), 1200L)
  }

  internal fun statFaceInfoAnim(faceAnimBean: FaceAnimBean, view: View, faceInfo: AnimationParams?) {
    faceAnimBean.handler.postDelayed(FaceShapeAnimTask(this, faceAnimBean, view, faceInfo), 1000L)
  }

  /**
   * Fallback overlay: one bubble per face, kept GONE at first and driven by a 3000 ms alpha
   * animator from 1 to 1 used as a timer. The face list read below is the reference given to
   * FaceBubbleUpdateListener.
   */
  private fun showFaceInfoAnim(faceAnimBean: FaceAnimBean) {
    val bubble = LayoutInflater.from(context).inflate(R.layout.cax_guild_recognize_first_face, fl_container, false)
    fl_container.addView(bubble)
    bubble.visibility = View.GONE
    val itemFaceAnim = ObjectAnimator.ofFloat(bubble, "alpha", 1.0f, 1.0f)
    faceAnimBean.bubbleAnimator = itemFaceAnim
    itemFaceAnim.duration = 3000L
    itemFaceAnim!!.start()
    // The bubble view, state and animator are recorded only while the face is still tracked. The
    // release methods rely on bubbleView to remove the view again.
    if (mFaceAnimBeanList.containsKey(faceAnimBean.userID)) {
      faceAnimBean.bubbleAnimator = itemFaceAnim
      faceAnimBean.animState = FaceAnimBean.STATE_BUBBLE
      faceAnimBean.bubbleView = bubble
      mFaceAnimBeanList.put(faceAnimBean.userID, faceAnimBean)
    }
    val faceParameters = FilterConfigHelper.getInstance().getFaceParameters()
    itemFaceAnim?.addUpdateListener(FaceBubbleUpdateListener(this, faceParameters, bubble, faceAnimBean))
    itemFaceAnim?.addListener(FaceInfoAnimEndListener(this, itemFaceAnim, bubble, faceAnimBean))
  }

  /**
   * The drawable is set on the view at once but started only after delay ms through the bean's
   * handler. isOneShot makes it stop on the last frame.
   */
  internal fun startFrameAnim(faceAnimBean: FaceAnimBean, drawableList: ArrayList<Drawable>, view: ImageView, delay: Long) {
    val animationDrawable = AnimationDrawable()
    for (drawable in drawableList) {
      animationDrawable.addFrame(drawable, 62)
    }
    animationDrawable.isOneShot = true
    view.setImageDrawable(animationDrawable)
    faceAnimBean.handler.postDelayed(AnimationStarter(animationDrawable), delay)
  }

  /**
   * Places the face shape, skin and label parts around the face box. The face corners are used as
   * fractions of the preview size, so a margin is fraction × surface size; offset is the preview's
   * top margin from calculateOffset. Example at CLOCK_0: width 1080, topLeft.x 0.3 and left -60
   * give a face shape leftMargin of 324 - 60 = 264.
   */
  internal fun layoutLabelItem(item: FaceParameter, view: View, offset: Int) {
    val faceShapeLayout = view.findViewById<LinearLayout>(R.id.ll_guild_faceShape)
    val faceShapeParams = faceShapeLayout.layoutParams as FrameLayout.LayoutParams
    val skinLayout = view.findViewById<LinearLayout>(R.id.ll_guild_skin)
    val skinParams = skinLayout.layoutParams as FrameLayout.LayoutParams
    val labelLayout = view.findViewById<LinearLayout>(R.id.ll_guild_label)
    val labelParams = labelLayout.layoutParams as FrameLayout.LayoutParams
    // Only a negative left, from a preview shifted by getRealLeftMargin, is added; a preview at x
    // >= 0 adds 0.
    val left = if (mSurfaceView.left < 0) mSurfaceView.left else 0
    // Each orientation rotates all three parts by the same angle and shifts them by their measured
    // sizes, so the rotated parts still sit next to the box.
    when (mCurOrientation) {
      CameraOrientation.CLOCK_0 -> {
        setupRotation(view, 0.0f)
        faceShapeParams.leftMargin = (mSurfaceView.width * item.topLeft.x).toInt() + left
        faceShapeParams.topMargin = (mSurfaceView.height * item.topLeft.y).toInt() - faceShapeLayout.measuredHeight / 2 + offset
        faceShapeLayout.layoutParams = faceShapeParams
        skinParams.leftMargin = (mSurfaceView.width * item.topRight.x).toInt() + left
        // (topRight.y + bottomRight.y) × height / 2 is the midpoint of the box's right edge. For
        // example, 0.2 and 0.6 on a 1440 preview give 1152 / 2 = 576, before half the skin height
        // is subtracted and the offset added.
        skinParams.topMargin = (mSurfaceView.height * (item.topRight.y + item.bottomRight.y)).toInt() / 2 - skinLayout.measuredHeight / 2 + offset
        skinLayout.layoutParams = skinParams
        labelParams.leftMargin = (mSurfaceView.width * item.bottomLeft.x).toInt() - labelLayout.measuredWidth / 2 + left
        labelParams.topMargin = (mSurfaceView.height * item.bottomLeft.y).toInt() - labelLayout.measuredHeight / 2 + offset
        labelLayout.layoutParams = labelParams
      }
      CameraOrientation.CLOCK_6 -> {
        setupRotation(view, 180.0f)
        faceShapeParams.leftMargin = (mSurfaceView.width * item.topLeft.x).toInt() - faceShapeLayout.measuredHeight + left
        faceShapeParams.topMargin = (mSurfaceView.height * item.topLeft.y).toInt() - faceShapeLayout.measuredHeight / 2 + offset
        faceShapeLayout.layoutParams = faceShapeParams
        skinParams.leftMargin = (mSurfaceView.width * item.topRight.x).toInt() - faceShapeLayout.measuredHeight + left
        skinParams.topMargin = (mSurfaceView.height * (item.topRight.y + item.bottomRight.y)).toInt() / 2 - skinLayout.measuredHeight / 2 + offset
        skinLayout.layoutParams = skinParams
        labelParams.leftMargin = (mSurfaceView.width * item.bottomLeft.x).toInt() - labelLayout.measuredWidth / 2 + left
        labelParams.topMargin = (mSurfaceView.height * item.bottomLeft.y).toInt() - labelLayout.measuredHeight / 2 + offset
        labelLayout.layoutParams = labelParams
      }
      CameraOrientation.CLOCK_9 -> {
        setupRotation(view, 90.0f)
        faceShapeParams.leftMargin = (mSurfaceView.width * item.topLeft.x).toInt() - faceShapeLayout.measuredHeight / 2
        faceShapeParams.topMargin = (mSurfaceView.height * item.topLeft.y).toInt() - faceShapeLayout.measuredHeight / 2 + offset + faceShapeLayout.measuredHeight / 2
        faceShapeLayout.layoutParams = faceShapeParams
        skinParams.leftMargin = (mSurfaceView.width * item.topRight.x).toInt() - skinLayout.measuredHeight / 2
        skinParams.topMargin = (mSurfaceView.height * (item.topRight.y + item.bottomRight.y)).toInt() / 2 - skinLayout.measuredHeight / 2 + offset + faceShapeLayout.measuredHeight / 2
        skinLayout.layoutParams = skinParams
        labelParams.leftMargin = (mSurfaceView.width * item.bottomLeft.x).toInt() - labelLayout.measuredWidth / 2
        labelParams.topMargin = (mSurfaceView.height * item.bottomLeft.y).toInt() - labelLayout.measuredHeight / 2 + offset
        labelLayout.layoutParams = labelParams
      }
      CameraOrientation.CLOCK_3 -> {
        setupRotation(view, -90.0f)
        faceShapeParams.leftMargin = (mSurfaceView.width * item.topLeft.x).toInt() - faceShapeLayout.measuredHeight
        faceShapeParams.topMargin = (mSurfaceView.height * item.topLeft.y).toInt() - faceShapeLayout.measuredHeight / 2 + offset
        faceShapeLayout.layoutParams = faceShapeParams
        skinParams.leftMargin = (mSurfaceView.width * item.topRight.x).toInt() - skinLayout.measuredHeight
        skinParams.topMargin = (mSurfaceView.height * (item.topRight.y + item.bottomRight.y)).toInt() / 2 - skinLayout.measuredHeight / 2 + offset
        skinLayout.layoutParams = skinParams
        labelParams.leftMargin = (mSurfaceView.width * item.bottomLeft.x).toInt() - labelLayout.measuredWidth / 2
        labelParams.topMargin = (mSurfaceView.height * item.bottomLeft.y).toInt() - labelLayout.measuredHeight / 2 + offset
        labelLayout.layoutParams = labelParams
      }
      else -> {
      }
    }
    // Shown even when the orientation matched none of the cases; the parts then keep their
    // previous margins and rotation.
    view.visibility = View.VISIBLE
  }

  private fun setupRotation(view: View, degree: Float) {
    view.findViewById<LinearLayout>(R.id.ll_guild_faceShape).rotation = degree
    view.findViewById<LinearLayout>(R.id.ll_guild_skin).rotation = degree
    view.findViewById<LinearLayout>(R.id.ll_guild_label).rotation = degree
  }

  /**
   * A null or empty finderColor falls back to the default colour string resource. Color.parseColor
   * throws IllegalArgumentException on a string it cannot parse, and context!! throws once the
   * fragment is detached. Returns a new list with each bubble frame tinted, in mFrameImgList
   * order.
   */
  internal fun dealWithImgColor(finderColor: String?): ArrayList<Drawable> {
    val colorStateList = ColorStateList.valueOf(Color.parseColor(if (TextUtils.isEmpty(finderColor))
      MoliveKit.getString(R.string.cax_finder_default_color_string) else finderColor))
    val drawables = ArrayList<Drawable>()
    for (resId in mFrameImgList) {
      drawables.add(DrawableUtil.tint(context!!.resources.getDrawable(resId), colorStateList))
    }
    return drawables
  }

  /**
   * Runs "tick" from 1 to 0 over 3000 ms. With repeatCount -1 it repeats until ended, which
   * onDestroyView does after removing its listeners. The list of completed faces read here is the
   * reference handed to CurrentSelectUpdateListener.
   */
  internal fun startAliveAnimator() {
    mCurrentSelectAnimator = ObjectAnimator.ofFloat(fl_guild_current_select, "tick", 1.0f, 0.0f)
    mCurrentSelectAnimator!!.duration = 3000L
    mCurrentSelectAnimator!!.start()
    val faces = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()
    mCurrentSelectAnimator!!.repeatCount = -1
    mCurrentSelectAnimator!!.addUpdateListener(CurrentSelectUpdateListener(this, faces))
    mCurrentSelectAnimator!!.addListener(CurrentSelectAnimListener(this))
  }

  /**
   * Also caches mSurfaceViewWidth and mSurfaceViewHeight. layoutView reads those cached sizes, so
   * calling this first keeps them current. Returns the preview's top margin, or 0 when its params
   * are not FrameLayout ones.
   */
  internal fun calculateOffset(): Int {
    mSurfaceViewWidth = mSurfaceView.width
    mSurfaceViewHeight = mSurfaceView.height
    return if (mSurfaceView.layoutParams is FrameLayout.LayoutParams) {
      (mSurfaceView.layoutParams as FrameLayout.LayoutParams).topMargin
    } else {
      0
    }
  }

  /**
   * Each call resets the first-frame state, starts a new 3000 ms "tick" timer on fl_container and
   * stores in UserPreference that the current-select guide has been shown.
   */
  private fun startAnimator() {
    mFirstFrameDataY = 0
    mAnimator = ObjectAnimator.ofFloat(fl_container, "tick", 1.0f, 0.0f)
    mAnimator!!.duration = 3000L
    mAnimator!!.start()
    UserPreference.setBoolean(AppConfig.currentSelectGuideKey, true)
    mIsFirstFrame = true
    mAnimator?.addUpdateListener(FaceBubblesUpdateListener(this))
    mAnimator?.addListener(HideContainerAnimatorListener(this))
  }

  @Throws(IOException::class)
  private fun getFaceInfo(age: Int, gender: Int) {
    val bean = PeopleFeatureBean(age, gender, 0, 8.0f, AppInfo("en", "inhouse"))
    val rhino = org.mozilla.javascript.Context.enter()
    val args = arrayOf<Any>(bean)
    // Level -1 makes Rhino interpret the script rather than generate JVM classes, which Android's
    // runtime cannot load.
    rhino.optimizationLevel = -1
    val scope = rhino.initStandardObjects()
    val stream = MoliveKit.getResources().assets.open("triangulation/script.js")
    val reader = InputStreamReader(stream)
    rhino.evaluateReader(scope, reader, "JavaScript", 1, null)
    val function = scope.get("cxGetConfiguration", scope)
    if (function is Function) {
      org.mozilla.javascript.Context.toString(function.call(rhino, scope, scope, args))
    }
    // Context.enter and Context.exit are paired per thread, so exit belongs on the same thread
    // that called enter.
    org.mozilla.javascript.Context.exit()
  }

  /**
   * Sizes the view to width × height dp and anchors it at calculateKeyPoint's point above the
   * face. At CLOCK_0 its bottom centre sits on that point: key point (0.5, 0.2) on a 1080 × 1440
   * preview with a 100 × 50 dp view at density 3 gives leftMargin 540 - 150 = 390 and topMargin
   * 288 - 150 = 138, plus offset.
   */
  internal fun layoutView(view: View, item: FaceParameter, offset: Int, width: Int, height: Int) {
    val params = view.layoutParams as FrameLayout.LayoutParams
    val keyPoint = calculateKeyPoint(item, 1.2f)
    var left = 0
    if (mSurfaceView.left < 0) {
      left = mSurfaceView.left
    }
    MDLog.i("tickAnim", "keyPointFY == " + keyPoint.y)
    // In CLOCK_6 the view hangs below the point, turned by 180 degrees. The side orientations
    // shift by half the view height and rotate it ±90 degrees.
    when (mCurOrientation) {
      CameraOrientation.CLOCK_0 -> {
        params.leftMargin = (mSurfaceViewWidth * keyPoint.x).toInt() - dp2px(width) / 2 + left
        params.topMargin = (mSurfaceViewHeight * keyPoint.y).toInt() - dp2px(height) + offset
        view.rotation = 0.0f
        params.width = dp2px(width)
        params.height = dp2px(height)
        view.layoutParams = params
      }
      CameraOrientation.CLOCK_6 -> {
        params.leftMargin = (mSurfaceViewWidth * keyPoint.x).toInt() - dp2px(width) / 2 + left
        params.topMargin = (mSurfaceViewHeight * keyPoint.y).toInt() + offset
        view.rotation = 180.0f
        params.width = dp2px(width)
        params.height = dp2px(height)
        view.layoutParams = params
      }
      CameraOrientation.CLOCK_9 -> {
        params.leftMargin = (mSurfaceViewWidth * keyPoint.x).toInt() - dp2px(width) / 2 + dp2px(height) / 2 + left
        params.topMargin = (mSurfaceViewHeight * keyPoint.y).toInt() - dp2px(height) / 2 + offset
        params.width = dp2px(width)
        params.height = dp2px(height)
        view.layoutParams = params
        view.rotation = 90.0f
      }
      CameraOrientation.CLOCK_3 -> {
        params.leftMargin = (mSurfaceViewWidth * keyPoint.x).toInt() - dp2px(width) / 2 - dp2px(height) / 2 + left
        params.topMargin = (mSurfaceViewHeight * keyPoint.y).toInt() - dp2px(height) + dp2px(height) / 2 + offset
        params.width = dp2px(width)
        params.height = dp2px(height)
        view.layoutParams = params
        view.rotation = -90.0f
      }
      else -> {
      }
    }
  }

  /**
   * Extrapolates along the line from the box centre (midpoint of the topLeft–bottomRight diagonal)
   * through the top-edge midpoint: result = centre × (1 - ratio) + topCenter × ratio. Ratio 1
   * gives the top midpoint; 1.2 goes 20% of that distance beyond it. Example: centre y 0.5, top y
   * 0.3, ratio 1.2 gives 0.5 × -0.2 + 0.3 × 1.2 = -0.1 + 0.36 = 0.26, just above the top edge.
   */
  private fun calculateKeyPoint(item: FaceParameter, ratio: Float): PointF {

    val xPoint = PointF()

    val topCenterPoint = PointF()
    val centerPoint = PointF()

    //确定顶部中点
    topCenterPoint.x = (item.topLeft.x + item.topRight.x) / 2.0f
    topCenterPoint.y = (item.topLeft.y + item.topRight.y) / 2.0f
    centerPoint.x = (item.topLeft.x + item.bottomRight.x) / 2.0f
    centerPoint.y = (item.topLeft.y + item.bottomRight.y) / 2.0f

    val remain = 1 - ratio
    xPoint.x = centerPoint.x * remain + topCenterPoint.x * ratio
    xPoint.y = remain * centerPoint.y + ratio * topCenterPoint.y
    return xPoint
  }

  /**
   * A new presenter is built from the host activity on each attach (activity!! throws when there
   * is none). The presenter must exist before onResume calls attachView.
   */
  override fun onAttach(context: Context?) {
    super.onAttach(context)
    val activity = activity!!
    presenter = RecorderPresenter(activity)
    subscriber.register()
    mFaceDetectSubscriber.register()
    mShowCurrentSelectSubscriber.register()
    mAlbumThumbnailSubscriber.register()
    mDeletePreviewPhotoSubscriber.register()
    mHomeOrientationChangedSubscriber.register()
    mResumePreviewSubscriber.register()
    mFilterControlSubscriber.register()
    mFilterChangedSubscriber.register()
    mFaceDetectTimeOutSubscriber.register()
    mCopyAssetToAppSubscriber.register()
  }

  override fun onDetach() {
    super.onDetach()
    subscriber.unregister()
    mFaceDetectSubscriber.unregister()
    mShowCurrentSelectSubscriber.unregister()
    mAlbumThumbnailSubscriber.unregister()
    mDeletePreviewPhotoSubscriber.unregister()
    mHomeOrientationChangedSubscriber.unregister()
    mResumePreviewSubscriber.unregister()
    mFilterControlSubscriber.unregister()
    mFilterChangedSubscriber.unregister()
    mFaceDetectTimeOutSubscriber.unregister()
    mCopyAssetToAppSubscriber.unregister()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  /**
   * Listeners are removed before end(), so ending the animators does not fire their end callbacks
   * against views being torn down. The countdown is cancelled so its callbacks cannot reach the
   * destroyed views.
   */
  override fun onDestroyView() {
    fl_container.clearAnimation()
    mAnimator?.removeAllListeners()
    mAnimator?.end()
    fl_guild_current_select.clearAnimation()
    mCurrentSelectAnimator?.repeatMode = ValueAnimator.RESTART
    mCurrentSelectAnimator?.removeAllListeners()
    mCurrentSelectAnimator?.end()
    mCountDownTimer?.cancel()
    super.onDestroyView()
  }

  /**
   * The presenter is attached to this view again on every resume. A recording failure that arrived
   * while paused is cleaned up here by handleRecordError.
   */
  override fun onResume() {
    super.onResume()
    presenter.attachView(this)
    mSurfaceTexture = null
    showThumbPhoto()
    getLifeControlHelper().resume()
    handleRecordError()
  }

  /**
   * With no album path nothing changes and the album icon stays as laid out. With one, the card
   * holding the thumbnail replaces the icon.
   */
  private fun showThumbPhoto() {
    if (albumPath != null && !TextUtils.equals(albumPath, "")) {
      cardView.visibility = View.VISIBLE
      iv_top_album_img.visibility = View.GONE
      ImageLoader.load(context!!, albumPath!!, iv_top_album_iv_thumbnail, MoliveKit.getPixels(2.0f))
    }
  }

  /**
   * The preview is paused and then stopped before the life-control helper pauses. Every face
   * overlay is then removed, whatever detection last reported.
   */
  override fun onPause() {
    super.onPause()
    presenter.pausePreview()
    presenter.stopPreview()
    getLifeControlHelper().pause()
    releaseAnimWhenOnPause()
  }

  /**
   * mSurfaceView must be set from textureView before layoutPlayer reads its layout params. The
   * countdown mode is loaded before initWaitTimeTipView, which bases the tip on it.
   */
  override fun initViews() {
    if (isLoginFragment) {
      login_collect.visibility = View.VISIBLE
      filterRecyclerView.visibility = View.GONE
    }
    mWaitTimeMode = UserPreference.getInt(AppConfig.timeShootingKey, CameraAdjustDialogFragment.TIME_TYPE_OFF)
    initWaitTimeTipView()
    mSurfaceView = textureView
    layoutPlayer()
    // Orientation 0 is horizontal. The list refuses horizontal scrolling while a recording runs,
    // so the capture mode cannot change mid-recording.
    val layoutManager = object : LinearLayoutManager(activity, 0, false) {
      override fun canScrollHorizontally(): Boolean {
        return !isRecording.get() && super.canScrollHorizontally()
      }
    }
    recyclerView.layoutManager = layoutManager
    val selectData = resources.getStringArray(R.array.cax_select_mode)
    mSelectAdapter = SelectAdapter(selectData, recyclerView)
    recyclerView.adapter = mSelectAdapter
    mPagerSnapHelper = LinearSnapHelper()
    initScaleMode()
    initFilterView()
    initSettingView()
  }

  private fun initSettingView() {
    initTimeShooting()
    initTouchShooting()
    initCameraPreview()
  }

  //初始化滤镜框
  private fun initFilterView() {
    // Horizontal filter list inside filterContainer. The item decoration is added on each call, so
    // running this twice on the same view would stack decorations.
    val filterRv = filterContainer.findViewById<RecyclerView>(R.id.homeFilterRecyclerView)
    filterRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    mHomeFilterAdapter = HomeFilterAdapter(context, filterContainer.findViewById<RecyclerView>(R.id.homeFilterRecyclerView))
    filterContainer.findViewById<RecyclerView>(R.id.homeFilterRecyclerView).adapter = mHomeFilterAdapter
    filterContainer.findViewById<RecyclerView>(R.id.homeFilterRecyclerView).addItemDecoration(HomeFilterItemDecoration())
  }

  //初始化画面比例
  private fun initScaleMode() {
    mScaleMode = UserPreference.getInt(AppConfig.scaleScreenKey, RecordConstants.defaultScaleMode)
    // Circle mode shares the 1:1 icon. A stored value that matches none of the modes leaves the
    // icon unchanged.
    if (mScaleMode == ScreenRatio.ratio11 || mScaleMode == ScreenRatio.ratioCircle) {
      iv_top_scale_screen.setImageDrawable(resources.getDrawable(R.drawable.cax_home_top_scale_screen_11))
    } else if (mScaleMode == ScreenRatio.ratio43) {
      iv_top_scale_screen.setImageDrawable(resources.getDrawable(R.drawable.cax_home_top_scale_screen_43))
    } else if (mScaleMode == ScreenRatio.ratioFull) {
      iv_top_scale_screen.setImageDrawable(resources.getDrawable(R.drawable.cax_home_top_scale_screen_full))
    }
  }

  //初始化倒计时拍摄设置
  private fun initTimeShooting() {
    // Reads the same preference key that initViews loads into mWaitTimeMode, but into
    // mWaitTimeType, which only chooses the icon.
    mWaitTimeType = UserPreference.getInt(AppConfig.timeShootingKey, CameraAdjustDialogFragment.TIME_TYPE_OFF)
    if (mWaitTimeType == CameraAdjustDialogFragment.TIME_TYPE_OFF) {
      iv_time_shooting.setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_off)
    } else if (mWaitTimeType == CameraAdjustDialogFragment.TIME_TYPE_3S) {
      iv_time_shooting.setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_3s)
    } else if (mWaitTimeType == CameraAdjustDialogFragment.TIME_TYPE_5S) {
      iv_time_shooting.setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_5s)
    }
  }

  //初始化相机预览设置
  private fun initCameraPreview() {
    // Defaults to off. The same flag decides in onTakePhotoOver whether storage permission is
    // requested, and getIsAutoSaveEnabled reports it to statistics.
    mCameraPreview = UserPreference.getBoolean(AppConfig.cameraPreviewKey, false)
    if (mCameraPreview) {
      iv_camera_preview.setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_on)
    } else {
      iv_camera_preview.setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_off)
    }
  }

  private fun initTouchShooting() {
    // Defaults to off; getIsTouchscreenCaptureEnabled reports the same preference as 1 or 0.
    mTouchShooting = UserPreference.getBoolean(AppConfig.touchShootingKey, false)
    if (mTouchShooting) {
      iv_touch_shooting.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_on)
    } else {
      iv_touch_shooting.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_off)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  private fun initBubbleView() {
    for (i in 0..3) {
      val view = LayoutInflater.from(context).inflate(R.layout.cax_guild_recognize_first_face, null)
      mViewList.add(view)
    }
  }

  /**
   * 初始化倒计时提示文案
   */
  private fun initWaitTimeTipView() {
    // While a listener reports its panel showing, the tip stays invisible, but its text is still
    // updated so it is right when showWaitTimeTipView reveals it.
    if (mWaitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_OFF) {
      waitTimeTipView.visibility = View.INVISIBLE
    } else {
      if (mListener != null) {
        if (mListener!!.isPanelShowing()) {
          waitTimeTipView.visibility = View.INVISIBLE
          waitTimeTipView.text = getWaitTime()
          return
        }
      }
      waitTimeTipView.visibility = View.VISIBLE
      waitTimeTipView.text = getWaitTime()
    }
  }

  /**
   * Resolves the saved ratio, rewriting a stored circle mode to 1:1 in preferences, then publishes
   * the scale type and aspect ratio to the shared recorder state. The preview, countdown text and
   * capture overlay then get the same ScreenRatio size and top margin, and
   * displayWidth/displayHeight keep the chosen size.
   */
  private fun layoutPlayer() {
    val layoutParams = mSurfaceView.layoutParams as FrameLayout.LayoutParams
    mScaleMode = UserPreference.getInt(AppConfig.scaleScreenKey, RecordConstants.defaultScaleMode)
    if (mScaleMode == ScreenRatio.ratioCircle) {
      UserPreference.setInt(AppConfig.scaleScreenKey, ScreenRatio.ratio11)
      mScaleMode = UserPreference.getInt(AppConfig.scaleScreenKey, RecordConstants.defaultScaleMode)
    }
    StateManager.Recorder.instance.scaleType = mScaleMode
    if (mScaleMode == ScreenRatio.ratioCircle) {
      StateManager.Recorder.instance.aspectRatio = RecordConstants.aspectRatioCircle
    } else if (mScaleMode == ScreenRatio.ratio11) {
      StateManager.Recorder.instance.aspectRatio = RecordConstants.aspectRatio11
    } else if (mScaleMode == ScreenRatio.ratio43) {
      StateManager.Recorder.instance.aspectRatio = RecordConstants.aspectRatio43
    } else if (mScaleMode == ScreenRatio.ratioFull) {
      StateManager.Recorder.instance.aspectRatio = RecordConstants.aspectRatioFull
    }
    layoutParams.height = ScreenRatio.height(mScaleMode)
    layoutParams.width = ScreenRatio.width(mScaleMode)
    layoutParams.topMargin = ScreenRatio.topMargin(mScaleMode)
    layoutParams.leftMargin = getRealLeftMargin(layoutParams.width)
    mSurfaceView.layoutParams = layoutParams
    val countDownLayoutParams = countDownTv.layoutParams as FrameLayout.LayoutParams
    countDownLayoutParams.height = ScreenRatio.height(mScaleMode)
    countDownLayoutParams.width = ScreenRatio.width(mScaleMode)
    countDownLayoutParams.topMargin = ScreenRatio.topMargin(mScaleMode)
    countDownTv.layoutParams = countDownLayoutParams
    val captureLayoutParams = captureLayout.layoutParams as FrameLayout.LayoutParams
    captureLayoutParams.height = ScreenRatio.height(mScaleMode)
    captureLayoutParams.width = ScreenRatio.width(mScaleMode)
    captureLayoutParams.topMargin = ScreenRatio.topMargin(mScaleMode)
    captureLayout.layoutParams = captureLayoutParams
    displayWidth = layoutParams.width
    displayHeight = layoutParams.height
  }

  /**
   * Centres a preview wider than the screen by shifting it left by half the excess: width 1440 on
   * a 1080 screen gives -(360) / 2 = -180. Equal or narrower widths give 0.
   */
  private fun getRealLeftMargin(width: Int): Int {
    return if (width > MoliveKit.getScreenWidth()) {
      //宽度超过屏幕展示，需要使用负数
      -(width - MoliveKit.getScreenWidth()) / 2
    } else {
      0
    }
  }

  /**
   * type 1 asks for the back camera, so it switches only when the front camera is active. Any
   * other value, null included, asks for the front camera. Either way the !! throws if the
   * presenter has no camera yet.
   */
  fun switchCamera(type: Int?) {
    if (type == null || type != 1) {
      if (!presenter.getCamera()?.isFrontCamera()!!) {
        presenter.switchCamera()
      }
    } else {
      if (presenter.getCamera()?.isFrontCamera()!!) {
        presenter.switchCamera()
      }
    }
  }

  /**
   * Uses mHomeFilterAdapter, mSelectAdapter and mSurfaceView, so initViews must have created them.
   * The empty click listeners on filterContainer, settingContainer and iv_blur_imageview make
   * those views clickable, so taps on them stop there and do not reach the views beneath. The
   * login-fragment flag is also saved to preferences here.
   */
  override fun initEvents() {
    recyclerView.post(AttachSnapHelperRunnable(this))
    filterRecyclerView.setOnFilterSelectedListener(FilterSelectListener(this))
    adjustLightView.setOnFocusListener(RecordFocusListener(this))
    initTopBtnEvent()
    filterContainer.setOnClickListener { }
    initSettingEvent()
    mHomeFilterAdapter?.setListener(RecordFilterListener(this))
    shotEffectImg.setOnClickListener { mListener?.onEffectClick() }
    shotBeautyImg.setOnClickListener { mListener?.onBeautyClick() }
    recordControlView.setRecordControlViewListener(RecordControlListener(this))
    recyclerView.addOnScrollListener(RecordFilterScrollListener(this))
    mSelectAdapter?.setListener(SelectModeListener(this))
    mSurfaceView.setSurfaceTexture(RecordSurfaceListener(this))
    login_collect.findViewById<FrameLayout>(R.id.fl_login_top).setOnClickListener(LoginTopClickListener)
    login_collect.findViewById<FrameLayout>(R.id.fl_login_bottom).setOnClickListener(LoginBottomClickListener)
    login_collect.findViewById<ImageView>(R.id.iv_login_close).setOnClickListener(LoginCloseClickListener { logInListener?.onClose() })
    UserPreference.setBoolean(AppConfig.loginFragmentKey, isLoginFragment)
  }

  private fun changeToVideoMode() {
    mListener?.onChangeToVideoMode()
  }

  fun toRecordVideoStatus() {
    recordControlView.toVideoStatus()
  }

  private fun initSettingEvent() {
    settingContainer.setOnClickListener { }
    //计时拍摄
    rl_time_shooting.setOnClickListener(RecordTimeShootingClickListener(this))
    //点击更多设置
    rl_more_setting.setOnClickListener(RecordSettingClickListener(this))
    //点击相机预览
    rl_camera_preview.setOnClickListener(RecordCameraPreviewClickListener(this))
    rl_touch_shooting.setOnClickListener(RecordTouchShootingClickListener(this))
  }

  /**
   * 初始化顶部按钮事件监听
   */
  private fun initTopBtnEvent() {
    iv_top_more_setting.setOnClickListener(MoreSettingClickListener(this))
    iv_top_scale_screen.setOnClickListener(ScaleScreenClickListener(this))
    iv_top_switch_camera.setOnClickListener { presenter.switchCamera() }
    iv_top_filter.setOnClickListener { showFilterViewAnimator() }
    iv_top_album_img.setOnClickListener(AlbumClickListener(this))
    iv_top_album_iv_thumbnail.setOnClickListener(AlbumClickListener(this))
    iv_blur_imageview.setOnClickListener { }
  }

  /**
   * Works as a toggle: a call while the panel shows dismisses it. Showing keeps the more-setting
   * button at full alpha, dims the other top buttons to 0.6 and fades settingContainer in over 300
   * ms.
   */
  internal fun showSettingView() {
    val showing = mIsShowSettingView
    if (!showing) {
      iv_top_more_setting.alpha = 1.0f
      iv_top_scale_screen.alpha = 0.6f
      iv_top_switch_camera.alpha = 0.6f
      iv_top_filter.alpha = 0.6f
      iv_top_album_img.alpha = 0.6f
      cardView.alpha = 0.6f
      mIsShowSettingView = true
      mSettingViewAnim = ObjectAnimator.ofFloat(settingContainer, "alpha", 0.0f, 1.0f)
      mSettingViewAnim?.duration = 300L
      mSettingViewAnim?.addListener(SettingViewAnimListener(this))
      mSettingViewAnim?.start()
    } else if (showing) {
      dismissSettingView()
    }
  }

  /**
   * Reverses the animator from the last show, so the panel fades out from wherever it is. Before
   * any show it is null, and only the flag and button alphas are reset.
   */
  fun dismissSettingView() {
    mSettingViewAnim?.reverse()
    mIsShowSettingView = false
    iv_top_more_setting.alpha = 1.0f
    iv_top_scale_screen.alpha = 1.0f
    iv_top_switch_camera.alpha = 1.0f
    iv_top_filter.alpha = 1.0f
    iv_top_album_img.alpha = 1.0f
    cardView.alpha = 1.0f
  }

  /**
   * Closes the setting panel first, so at most one panel is open. A call while the filter panel is
   * open dismisses it and returns.
   */
  internal fun showFilterViewAnimator() {
    if (mIsShowSettingView) {
      dismissSettingView()
    }
    if (mIsShowFilterView) {
      dismissFilter()
      return
    }
    iv_top_more_setting.alpha = 0.6f
    iv_top_scale_screen.alpha = 0.6f
    iv_top_switch_camera.alpha = 0.6f
    iv_top_filter.alpha = 1.0f
    iv_top_album_img.alpha = 0.6f
    cardView.alpha = 0.6f
    mIsShowFilterView = true
    mFilterAnimator = ObjectAnimator.ofFloat(filterContainer, "alpha", 0.0f, 1.0f)
    mFilterAnimator?.addListener(FilterViewAnimListener(this))
    mFilterAnimator?.duration = 300L
    mFilterAnimator?.start()
  }

  fun dismissFilter() {
    mIsShowFilterView = false
    mFilterAnimator?.reverse()
    iv_top_more_setting.alpha = 1.0f
    iv_top_scale_screen.alpha = 1.0f
    iv_top_switch_camera.alpha = 1.0f
    iv_top_filter.alpha = 1.0f
    iv_top_album_img.alpha = 1.0f
    cardView.alpha = 1.0f
  }

  fun setNetFilterData(bean: ResourceGetBean?) {
    mHomeFilterAdapter?.initFilterData(bean)
  }

  fun setFilterData(resourceGetBean: ResourceGetBean) {
    mFilterData = resourceGetBean
  }

  /**
   * Cycles the saved ratio 1:1 (or circle) → 4:3 → full → 1:1. Taps within 500 ms of the last
   * accepted one are dropped: taps at 10000 and 10300 ms uptime leave only the first. An unknown
   * stored value changes nothing, but the tap time is still recorded.
   */
  internal fun changeScaleMode() {
    if (SystemClock.uptimeMillis() - lastRatioSwitchTime < 500) {
      return
    }
    lastRatioSwitchTime = SystemClock.uptimeMillis()
    mScaleType = UserPreference.getInt(AppConfig.scaleScreenKey, RecordConstants.defaultScaleMode)
    val current = mScaleType
    if (current == ScreenRatio.ratio11 || current == ScreenRatio.ratioCircle) {
      changeScaleFocus(ScreenRatio.ratio43)
      iv_top_scale_screen.setImageDrawable(resources.getDrawable(R.drawable.cax_home_top_scale_screen_43))
    } else if (current == ScreenRatio.ratio43) {
      changeScaleFocus(ScreenRatio.ratioFull)
      iv_top_scale_screen.setImageDrawable(resources.getDrawable(R.drawable.cax_home_top_scale_screen_full))
    } else if (current == ScreenRatio.ratioFull) {
      changeScaleFocus(ScreenRatio.ratio11)
      iv_top_scale_screen.setImageDrawable(resources.getDrawable(R.drawable.cax_home_top_scale_screen_11))
    }
  }

  internal fun deleteSubVideos() {
    // Runs on the shared ThreadPools.EXECUTOR, so the call returns at once.
    ThreadPools.EXECUTOR.execute(FlushPendingLogsRunnable(this))
  }

  internal fun deleteCacheVideo(path: String) {
    ThreadPools.EXECUTOR.execute(DeleteCacheVideoRunnable(path))
  }

  /** The segments are merged in their order into one file, which then gets the watermark. */
  internal fun startMerge(paths: List<String>, supportPreview: Boolean) {
    // The output is <current millis>_merge.mp4 in the temp video directory. RecordMergeListener is
    // given this path and the preview flag.
    val mergedPath = StoragePaths.getTempVideoDirPath() + java.io.File.separator + System.currentTimeMillis() + "_merge.mp4"
    if (supportPreview) {
      showProgressDialog()
    }
    MultiMergeManager.getInstance().startMerge(paths, mergedPath, RecordMergeListener(this, supportPreview, mergedPath))
  }

  /**
   * Needs a non-empty path to an existing file. Otherwise, or when ProcessHelper cannot prepare
   * the file (the source is then deleted in the background), it only clears isRecording. On
   * success isRecording stays set until resetRecordState, which onSavePathReady calls. One
   * ProcessHelper is created lazily and reused, and each call replaces its listener.
   */
  internal fun addWaterMark(srcPath: String, supportPreview: Boolean) {
    if (!TextUtils.isEmpty(srcPath) && FileUtils.exists(java.io.File(srcPath))) {
      if (mProcessHelper == null) {
        mProcessHelper = ProcessHelper(activity!!)
      }
      if (!mProcessHelper!!.prepare(srcPath)) {
        deleteCacheVideo(srcPath)
        isRecording.set(false)
        return
      }
      if (supportPreview) {
        showProgressDialog()
      }
      mProcessHelper!!.setOnProcessListener(WaterMarkProcessListener(this, supportPreview, srcPath))
      mProcessHelper!!.process(false)
      return
    }
    isRecording.set(false)
  }

  fun setFaceDetectModelPath(paths: MutableList<String>) {
    presenter.setFaceDetectModelPath(paths)
  }

  fun showTopControlView(show: Boolean) {
    // Hidden uses INVISIBLE rather than GONE, so the bar keeps its space and the layout below does
    // not shift; the bottom buttons and the mode list do the same.
    if (show) {
      fl_topContainner.visibility = View.VISIBLE
    } else {
      fl_topContainner.visibility = View.INVISIBLE
    }
  }

  fun showBottomControlView(show: Boolean) {
    if (show) {
      shotEffectImg.visibility = View.VISIBLE
      tv_effect.visibility = View.VISIBLE
      shotBeautyImg.visibility = View.VISIBLE
      tv_beauty.visibility = View.VISIBLE
    } else {
      shotEffectImg.visibility = View.INVISIBLE
      shotBeautyImg.visibility = View.INVISIBLE
      tv_effect.visibility = View.INVISIBLE
      tv_beauty.visibility = View.INVISIBLE
    }
  }

  fun showRecordControlView(show: Boolean) {
    // Unlike the other bars, the record control uses GONE and gives up its space while hidden.
    if (show) {
      recordControlView.visibility = View.VISIBLE
    } else {
      recordControlView.visibility = View.GONE
    }
  }

  fun showSelectControlView(show: Boolean) {
    if (show) {
      recyclerView.visibility = View.VISIBLE
      pointImg.visibility = View.VISIBLE
    } else {
      recyclerView.visibility = View.INVISIBLE
      pointImg.visibility = View.INVISIBLE
    }
  }

  fun showWaitTimeTipView(show: Boolean) {
    // Shown only when a countdown mode is set; with countdown off the tip stays invisible even
    // when show is true.
    if (show && mWaitTimeMode != CameraAdjustDialogFragment.TIME_TYPE_OFF) {
      waitTimeTipView.visibility = View.VISIBLE
    } else {
      waitTimeTipView.visibility = View.INVISIBLE
    }
  }

  override fun onRecordStart() {
    // The presenter may call this off the main thread, so the UI reset is posted with
    // runOnUiThread; activity!! throws if the fragment is detached by then.
    activity!!.runOnUiThread(ResetRecordUiRunnable(this))
  }

  /**
   * May be called off the main thread: UI work goes through runOnUiThread and statistics go to the
   * executor. Each stop appends its path, while the duration replaces the previous value; the
   * segment is over, so the next record() starts another one.
   */
  override fun onRecordStop(videoPath: String, duration: Long) {
    isRecording.set(false)
    mRecordVideos.add(videoPath)
    mRecordVideosDuration = duration
    activity!!.runOnUiThread(PrepareRecordRunnable(this))
    ThreadPools.EXECUTOR.execute(ClearMediaIdRunnable(duration))
  }

  override fun onRecordFailed() {
    // The flag stays set so that, if the fragment pauses first, the next onResume still runs
    // handleRecordError. isRecording is cleared so record() can be tried again.
    isRecordFailed = true
    isRecording.set(false)
    activity!!.runOnUiThread(RecordFailedRunnable(this))
  }

  /**
   * Consumes the failure flag once: it calls deleteSubVideos and restores every control the
   * recording hid, then resets the record button.
   */
  private fun handleRecordError() {
    if (!isRecordFailed) {
      return
    }
    isRecordFailed = false
    deleteSubVideos()
    showTopControlView(true)
    showBottomControlView(true)
    showSelectControlView(true)
    showRecordControlView(true)
    showWaitTimeTipView(true)
    recordControlView.resetState()
  }

  override fun getILifeHolder(): ILifeHoldable {
    return this
  }

  fun changeFilter(position: Int) {
    val filters = FilterManager.instance.getGenerateFilters(MoliveKit.getAppContext())
    // The selected index is pushed 1000 whole rounds of the filter list past the requested one.
    // With 12 filters and position 3 it becomes 12003, and 12003 modulo 12 is still 3, so the
    // position within one round is kept. The !! throws if getGenerateFilters returns null.
    filterRecyclerView.selectFilter(filters!!.size * 1000 + position, true)
    presenter.changeFilter(position, 0.0f)
  }

  /**
   * With auto-save on and a device that needs storage permission, the picture waits for the
   * STORAGE request's answer in ManualGrantCallback. Otherwise it goes straight to the listener
   * with true.
   */
  override fun onTakePhotoOver(picture: MMCVInfo) {
    if (UserPreference.getBoolean(AppConfig.cameraPreviewKey, false) && DeviceUtil.needStoragePermission()) {
      Permission.STORAGE.callback(ManualGrantCallback(this, picture)).request(activity as HomeActivity)
    } else {
      mListener?.onTakePhotoOver(picture, true)
    }
  }

  override fun getBlurBitmap(bitmap: Bitmap?, capture: Boolean) {
    // Only bitmaps from a capture are passed on; all others are dropped.
    if (capture) {
      mListener?.onBlurBitmap(bitmap)
    }
  }

  private fun setBlurImg(bitmap: Bitmap?) {
    MDLog.i("blurLog", "setBlurImg")
    // Both runnables go to the main handler: the blur image is set at once and hidden 300 ms
    // later. With no main handler nothing is posted.
    DokiAppManager.getMainHandler()?.post(BlurBitmapRunnable(this, bitmap))
    DokiAppManager.getMainHandler()?.postDelayed(HideBlurImageRunnable(this), 300L)
  }

  /**
   * isRecording blocks a second start until the segment stops (onRecordStop), resetRecordState,
   * onRecordFailed or addWaterMark clears it. Orientation is captured before this check, so it is
   * updated even when the call returns early.
   */
  fun record() {
    mStartRecordOrientation = mCurOrientation
    if (isRecording.get()) {
      return
    }
    isRecording.set(true)
    // A missing inner TextureView fails the start through onRecordFailed, which also flags
    // handleRecordError for the next resume.
    if (mSurfaceView.textureView == null) {
      isRecording.set(false)
      onRecordFailed()
      return
    }
    val waitTimeMode = mWaitTimeMode
    // Off and unknown modes give 0 ms, so the timer fires at once; 5 s, for example, gives a 5000
    // ms timer ticking every 1000 ms. Recording itself starts from RecordCountDownCallback.
    val delay = if (waitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_3S) 3000L
    else if (waitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_5S) 5000L
    else if (waitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_7S) 7000L else 0L
    mListener?.onCountDownStart()
    mCountDownTimer = CXCountDownTimer(delay, 1000L)
    mCountDownTimer!!.setOnCountDownListener(RecordCountDownCallback(this))
    mCountDownTimer!!.start()
    // Statistics are logged when the countdown starts, before the recording itself has begun.
    StatisticsHelper.onCapture()
    val info = PhotoVideoInfo()
    info.setBlur_amount(0.0f)
    // The capture delay is the stored mode number (0 to 3), not milliseconds.
    info.setCapture_delay(getCaptureDelay())
    info.setCamera_position(getCameraPosition())
    info.setIs_auto_save_enabled(getIsAutoSaveEnabled())
    info.setIs_touchsreen_capture_enabled(getIsTouchscreenCaptureEnabled())
    info.setEffectname(StateManager.Global.instance.EFFECT_NAME)
    info.setAspect(StateManager.Recorder.instance.scaleType.toString())
    info.setFiltername(FilterManager.instance.getFilterName(context!!, StateManager.Recorder.instance.index))
    StatisticsHelper.logPhotoVideoInfo(info)
  }

  fun capture() {
    // Acts only in photo mode and while no capture is pending. The onCountDownStart notice is sent
    // only for a non-zero delay. SaveFaceRunnable runs on the executor while the countdown runs.
    if (getCurrentMode() == SelectAdapter.Mode.photoMode && !isCapturing.get()) {
      isCapturing.set(true)
      val waitTimeMode = mWaitTimeMode
      val delay: Long
      if (waitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_3S) {
        delay = 3000L
      } else if (waitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_5S) {
        delay = 5000L
      } else if (waitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_7S) {
        delay = 7000L
      } else {
        delay = 0L
      }
      if (delay > 0L) {
        mListener?.onCountDownStart()
      }
      mCountDownTimer = CXCountDownTimer(delay, 1000L)
      mCountDownTimer!!.setOnCountDownListener(CaptureCountDownListener(this))
      mCountDownTimer!!.start()
      ThreadPools.EXECUTOR.execute(SaveFaceRunnable(this))
    }
  }

  internal fun getIsTouchscreenCaptureEnabled(): Int {
    return if (UserPreference.getBoolean(AppConfig.touchShootingKey, false)) 1 else 0
  }

  internal fun getIsAutoSaveEnabled(): Int {
    return if (UserPreference.getBoolean(AppConfig.cameraPreviewKey, false)) 1 else 0
  }

  internal fun getCameraPosition(): String? {
    // "1" for the front camera and "2" for the back; throws when the presenter has no camera.
    return if (presenter.getCamera()?.isFrontCamera()!!) "1" else "2"
  }

  internal fun getCaptureDelay(): Int {
    return UserPreference.getInt(AppConfig.timeShootingKey, CameraAdjustDialogFragment.TIME_TYPE_OFF)
  }

  private fun getStyleName(beautyStyle: Int): String {
    // Maps each known BeautyStyle to a fixed display string and any other value to an empty
    // string.
    if (beautyStyle == BeautyStyle.CUSTOM) {
      return "\u81ea\u5b9a\u4e49"
    }
    if (beautyStyle == BeautyStyle.SMART) {
      return "\u667a\u80fd\u4f18\u5316"
    }
    if (beautyStyle == BeautyStyle.DOUKOU) {
      return "\u8c46\u853b"
    }
    if (beautyStyle == BeautyStyle.LOLITA) {
      return "\u841d\u8389"
    }
    if (beautyStyle == BeautyStyle.INTELLECTUAL) {
      return "\u77e5\u6027"
    }
    if (beautyStyle == BeautyStyle.YOUTH) {
      return "\u9752\u6625"
    }
    if (beautyStyle == BeautyStyle.ELF) {
      return "\u7cbe\u7075"
    }
    if (beautyStyle == BeautyStyle.NATURAL) {
      return "\u81ea\u7136"
    }
    return ""
  }

  fun setFragmentType(isLogin: Boolean) {
    isLoginFragment = isLogin
  }

  fun getCurrentMode(): Int {
    // -1 means no mode yet, before initViews creates the adapter.
    if (mSelectAdapter == null) {
      return -1
    }
    return mSelectAdapter!!.getCurrentMode()
  }

  fun setListener(listener: IRecordFragmentListener) {
    mListener = listener
  }

  fun setLogInListener(listener: ILogInFragmentListener) {
    logInListener = listener
  }

  fun setWaitTimeMode(mode: Int) {
    // Only the in-memory mode changes; the tip is refreshed at once, and initViews reads
    // UserPreference again when a new view is built.
    mWaitTimeMode = mode
    initWaitTimeTipView()
  }

  fun getWaitTimeMode(): Int {
    return mWaitTimeMode
  }

  fun setScaleMode(mode: Int) {
    // No-op for the current mode; otherwise animates the preview to the new ratio.
    if (mScaleMode == mode) {
      return
    }
    startScaleAnimation(mode)
  }

  fun getScaleMode(): Int {
    return mScaleMode
  }

  internal fun makeCustomToast(text: String) {
    CustomToast.make(R.layout.cax_camera_adjust_setting_toast, resources.getDrawable(R.drawable.cax_camera_adjust_dialog_title), 55, 0, 0).show(text)
  }

  private fun getWaitTime(): String {
    val waitTimeMode = mWaitTimeMode
    // Fills the tip format with 3, 5 or 7 seconds; off and unknown modes give an empty string.
    return if (waitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_3S) {
      String.format(resources.getString(R.string.cax_wait_time_tip), "3")
    } else if (waitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_5S) {
      String.format(resources.getString(R.string.cax_wait_time_tip), "5")
    } else if (waitTimeMode == CameraAdjustDialogFragment.TIME_TYPE_7S) {
      String.format(resources.getString(R.string.cax_wait_time_tip), "7")
    } else {
      ""
    }
  }

  /**
   * Creates the dialog once and does nothing while it shows, so startMerge and addWaterMark can
   * both call it for one save without stacking dialogs.
   */
  private fun showProgressDialog() {
    if (mProgressDialog == null) {
      mProgressDialog = CXProgressDialog(context!!)
    }
    if (mProgressDialog!!.isShowing) {
      return
    }
    mProgressDialog!!.show()
  }

  internal fun hideProgressDialog() {
    // Posted through runOnUiThread, so any thread may call it; activity!! throws once the fragment
    // is detached.
    activity!!.runOnUiThread(DismissDialogRunnable(this))
  }

  private fun toRecordInitState() {
    recordControlView.resetState()
    showTopControlView(true)
    showBottomControlView(true)
    showWaitTimeTipView(true)
    showSelectControlView(true)
  }

  internal fun updateProgress(progress: String) {
    // Ignored unless the dialog exists and is showing. The percent sign is added after formatting,
    // so progress "42" shows the formatted text followed by %.
    if (mProgressDialog != null) {
      if (mProgressDialog!!.isShowing) {
        val text = String.format(resources.getString(R.string.cax_add_watermark_waiting), progress)
        mProgressDialog!!.setProgressText(text + "%")
      }
    }
  }

  /**
   * Downscales first, so less pixel work is needed and the radius covers more of the image: scale
   * 0.125 turns a 1080 × 1440 frame into 135 × 180. The blurred pixels are copied back into the
   * scaled bitmap, which is returned. ScriptIntrinsicBlur accepts radii above 0 up to 25.
   */
  private fun rsBlur(context: Context, bitmap: Bitmap, radius: Int, scale: Float): Bitmap? {
    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.width * scale),
        Math.round(bitmap.height * scale), false)
    val renderScript = RenderScript.create(context)
    val input = Allocation.createFromBitmap(renderScript, scaledBitmap)
    val output = Allocation.createTyped(renderScript, input.type)
    val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
    blur.setInput(input)
    blur.setRadius(radius.toFloat())
    blur.forEach(output)
    output.copyTo(scaledBitmap)
    renderScript.destroy()
    return scaledBitmap
  }

  /**
   * Covers the preview with a blurred still of the current frame, then publishes the new mode to
   * the shared state and as a ScaleModeChangedEvent before height, top margin and width animate
   * together over 300 ms. The three update listeners share the same params objects, so each frame
   * writes into the preview, countdown and capture layouts.
   */
  private fun startScaleAnimation(mode: Int) {
    val oldHeight = ScreenRatio.height(mScaleMode)
    val oldWidth = ScreenRatio.width(mScaleMode)
    val oldTopMargin = ScreenRatio.topMargin(mScaleMode)
    val newHeight = ScreenRatio.height(mode)
    val newWidth = ScreenRatio.width(mode)
    val newTopMargin = ScreenRatio.topMargin(mode)
    // With no bitmap yet, the blur cover is skipped and only the layout animates.
    val bitmap = mSurfaceView.textureView?.bitmap
    if (bitmap != null) {
      val blurBitmap = rsBlur(context!!, bitmap, 25, 0.125f)
      iv_blur_imageview.visibility = View.VISIBLE
      Glide.with(context!!).load(blurBitmap).into(iv_blur_imageview)
    }
    mScaleMode = mode
    StateManager.Recorder.instance.scaleType = mScaleMode
    EventBus.post(ScaleModeChangedEvent(mScaleMode))
    val params = mSurfaceView.layoutParams as FrameLayout.LayoutParams
    val countDownParams = countDownTv.layoutParams as FrameLayout.LayoutParams
    val captureParams = captureLayout.layoutParams as FrameLayout.LayoutParams
    // Gravity 0 carries no gravity flags, so the animated margins alone set the preview's
    // position.
    params.gravity = 0
    val heightAnimator = ValueAnimator.ofInt(oldHeight, newHeight)
    heightAnimator.addUpdateListener(HeightAnimListener(this, params, countDownParams, captureParams))
    val topMarginAnimator = ValueAnimator.ofInt(oldTopMargin, newTopMargin)
    topMarginAnimator.addUpdateListener(MarginAnimListener(this, params, countDownParams, captureParams))
    val widthAnimator = ValueAnimator.ofInt(oldWidth, newWidth)
    widthAnimator.addUpdateListener(WidthAnimListener(this, params, countDownParams, captureParams))
    val animatorSet = AnimatorSet()
    animatorSet.play(heightAnimator).with(topMarginAnimator).with(widthAnimator)
    animatorSet.duration = 300L
    animatorSet.start()
    animatorSet.addListener(ScaleAnimListener(this))
  }

  /**
   * Copies the current frame into captureLayout and shrinks it to a quarter towards its top-right
   * corner (pivot at the right edge, top), moving it to getPixels(80) from the top and
   * getPixels(18) from the right in 100 ms. The end listener receives the animators and the
   * bitmap. The !! throws if the inner TextureView is missing.
   */
  private fun startCaptureBeginAnimation() {
    val bitmap = mSurfaceView.textureView!!.bitmap
    captureLayout.visibility = View.VISIBLE
    captureImageView.setImageBitmap(bitmap)
    captureLayout.pivotX = captureLayout.width.toFloat()
    captureLayout.pivotY = 0.0f
    val params = captureLayout.layoutParams as FrameLayout.LayoutParams
    val animatorSet = AnimatorSet()
    val scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.25f)
    scaleAnimator.addUpdateListener(CaptureScaleUpdateListener(this))
    val topMarginAnimator = ValueAnimator.ofInt(params.topMargin, MoliveKit.getPixels(80.0f))
    topMarginAnimator.addUpdateListener(CaptureTopMarginUpdateListener(this, params))
    val rightMarginAnimator = ValueAnimator.ofInt(params.rightMargin, MoliveKit.getPixels(18.0f))
    rightMarginAnimator.addUpdateListener(CaptureRightMarginUpdateListener(this, params))
    animatorSet.addListener(CaptureBeginAnimatorEndListener(this, scaleAnimator, topMarginAnimator, rightMarginAnimator, animatorSet, bitmap))
    animatorSet.duration = 100L
    animatorSet.play(scaleAnimator).with(topMarginAnimator).with(rightMarginAnimator)
    animatorSet.start()
  }

  /**
   * Second stage, after a 200 ms start delay: scale 0.25 → 0.1 and top margin to getPixels(38) in
   * 100 ms, with the pivot again at the top-right so the image shrinks into that corner.
   */
  internal fun startCaptureEndAnimation(bitmap: Bitmap) {
    captureLayout.pivotX = captureLayout.width.toFloat()
    captureLayout.pivotY = 0.0f
    val params = captureLayout.layoutParams as FrameLayout.LayoutParams
    val animatorSet = AnimatorSet()
    val scaleAnimator = ValueAnimator.ofFloat(0.25f, 0.1f)
    scaleAnimator.addUpdateListener(CaptureScaleOffsetUpdateListener(this))
    val topMarginAnimator = ValueAnimator.ofInt(params.topMargin, MoliveKit.getPixels(38.0f))
    topMarginAnimator.addUpdateListener(CaptureTopMarginAnimListener(this, params))
    animatorSet.addListener(CaptureEndAnimatorListener(this, scaleAnimator, topMarginAnimator, animatorSet, bitmap))
    animatorSet.duration = 100L
    animatorSet.startDelay = 200L
    animatorSet.play(scaleAnimator).with(topMarginAnimator)
    animatorSet.start()
  }

  internal fun dp2px(dp: Int): Int {
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP with the system display metrics, so 50 dp at density
    // 3.0 gives 150 px; toInt truncates any fraction.
    return TypedValue.applyDimension(1, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
  }

  fun resumePreview() {
    presenter.resumePreview()
  }

  fun pausePreview() {
    presenter.pausePreview()
  }

  fun resetCaptureState() {
    // The only place that clears isCapturing. It also clears the shared CaptureState and resets
    // the presenter's capture state, which lets the next capture() run.
    isCapturing.set(false)
    CaptureState.instance.setCapturing(false)
    presenter.resetCapture()
  }

  fun resetRecordState() {
    isRecording.set(false)
  }

  /**
   * Compares the first completed face's finder colour with the first five entries of the colour
   * array in order (purple, yellow, red, green and blue icons). No completed face, or no match,
   * gives the white icon.
   */
  private fun updateBeautyIcon(detect: Boolean) {
    if (detect) {
      val colors = resources.getStringArray(R.array.cax_finder_color_string)
      val faces = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()
      if (faces.isEmpty()) {
        shotBeautyImg.background = resources.getDrawable(R.drawable.cax_icon_shot_face_white)
      } else {
        val finderColor = faces.elementAt(0).finderColor
        if (finderColor == colors[0]) {
          shotBeautyImg.background = resources.getDrawable(R.drawable.cax_icon_shot_face_purple)
        } else if (finderColor == colors[1]) {
          shotBeautyImg.background = resources.getDrawable(R.drawable.cax_icon_shot_face_yellow)
        } else if (finderColor == colors[2]) {
          shotBeautyImg.background = resources.getDrawable(R.drawable.cax_icon_shot_face_red)
        } else if (finderColor == colors[3]) {
          shotBeautyImg.background = resources.getDrawable(R.drawable.cax_icon_shot_face_green)
        } else if (finderColor == colors[4]) {
          shotBeautyImg.background = resources.getDrawable(R.drawable.cax_icon_shot_face_blue)
        } else {
          shotBeautyImg.background = resources.getDrawable(R.drawable.cax_icon_shot_face_white)
        }
      }
    } else {
      shotBeautyImg.background = resources.getDrawable(R.drawable.cax_icon_shot_face_white)
    }
  }

  fun startCloseAnim() {
    // Animates a value from 0 to getPixels(147.5) over 1 s. The update listener receives the top
    // and bottom login panels' layout params, and CloseAnimatorListener handles the end.
    val va = ValueAnimator.ofInt(0, MoliveKit.getPixels(147.5f))
    val topLayoutParams = login_collect.findViewById<FrameLayout>(R.id.fl_login_top).layoutParams
    val bottomLayoutParams = login_collect.findViewById<FrameLayout>(R.id.fl_login_bottom).layoutParams
    va.addUpdateListener(LoginCollectHeightUpdateListener(this, topLayoutParams, bottomLayoutParams))
    va.addListener(CloseAnimatorListener(this))
    va.duration = 1000L
    va.start()
  }

  fun changeEffect(bean: EffectBean) {
    presenter.changeEffect(bean)
  }

  fun changeEffectDetail(bean: EffectBean?, position: Int) {
    presenter.changeEffectDetail(bean, position)
  }

  fun showEffectButton(b: Boolean) {
    mIsShowEffectBtn = b
    // The synthetic view property is null while no view exists, so the flag is stored either way
    // and the button changes only when it is present.
    if (shotEffectImg != null) {
      if (b) {
        shotEffectImg.visibility = View.VISIBLE
      } else {
        shotEffectImg.visibility = View.GONE
      }
    }
  }

  fun getScollYDistance(): Int {
    // Estimates how far the filter list has scrolled, as if every item were as wide as the first
    // visible one plus a getPixels(10) gap: position × (width + gap) - left. Position 3, width
    // 200, gap 30 and left -50 give 690 + 50 = 740. Throws when no item is visible.
    val layoutManager = filterContainer.findViewById<RecyclerView>(R.id.homeFilterRecyclerView).layoutManager as LinearLayoutManager
    val position = layoutManager.findFirstVisibleItemPosition()
    val firstVisibleChildView = layoutManager.findViewByPosition(position)!!
    return position * (firstVisibleChildView.width + MoliveKit.getPixels(10.0f)) - firstVisibleChildView.left
  }

  private fun changeScaleFocus(type: Int) {
    // The new ratio is saved before setScaleMode animates, so the next changeScaleMode reads the
    // updated value.
    if (mScaleType == type) {
      return
    }
    UserPreference.setInt(AppConfig.scaleScreenKey, type)
    setScaleMode(type)
    mScaleType = type
  }

  fun updateEffectIcon(resourceGetBean: ResourceGetBean) {
    // Only while attached. Loads the first item's icon_2 into the effect button; a null or empty
    // list leaves the button as it is.
    if (isAdded && !isDetached) {
      if (resourceGetBean.data?.list != null) {
        if (resourceGetBean.data?.list!!.size > 0) {
          ImageLoader.load(context!!, resourceGetBean.data?.list!![0].icon_2, shotEffectImg)
        }
      }
    }
  }

  fun closeMoreShot() {
  }

  override fun getLayoutID(): Int {
    return R.layout.fragment_recorder
  }

  override fun onOrientationChanged(newOrientation: CameraOrientation) {
  }

  override fun lockScreenOrientation() {
  }
}
