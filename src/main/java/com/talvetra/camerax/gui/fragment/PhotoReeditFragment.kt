/*
 * Shows one stored phone photo for re-editing. It decodes the file into a size-bounded bitmap,
 * sizes the texture view to the screen width at the photo's aspect ratio, and renders the bitmap
 * through an ImageProcessPipeline and a FilterChooser filter group into mSurfaceTexture.
 * buildReeditPhoto needs mOriginBitmap (set in initViews) and a non-null mSurfaceTexture, and
 * reloadMakeupData simply runs it again. Face regions in mPhotoFaces store their corners as
 * fractions of the view size; they drive the bubble labels, the current-selection marker and hit
 * testing of the point in mClickX/mClickY. Work is spread over UI coroutines, runOnUiThread tasks,
 * a main-looper handler and a background executor, and onDestroy releases the pipeline, the filter
 * groups, the subscriber and any pending handler messages.
 */
package com.talvetra.camerax.gui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.album.ImageMetaDataHelper
import com.talvetra.camerax.foundation.api.beans.ImageMetaDataBean
import com.talvetra.camerax.foundation.gui.view.CXSaveButton
import com.talvetra.camerax.foundation.gui.view.LifeControlTextureView
import com.talvetra.camerax.foundation.gui.view.SelectorImageView
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.foundation.toast.CustomToast
import com.talvetra.camerax.gui.event.PhotoDetectCompleteSubscriber
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.view.BubbleLayout
import com.talvetra.camerax.media.MediaConfig
import com.talvetra.camerax.media.RecordManager
import com.talvetra.camerax.media.beauty.SkinChooseFilter
import com.talvetra.camerax.media.effect.CropRegionFilter
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.finder.CXFaceFinderFilter
import com.talvetra.camerax.media.finder.CXWaterMarkFilter
import com.talvetra.camerax.media.filter.finder.CXFaceDetectFilter
import com.talvetra.camerax.media.pipeline.ImageProcessPipeline
import com.talvetra.foundation.frame.lifecontrol.LifeController
import com.talvetra.foundation.gui.fragment.BaseFragment
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.MoliveKit
import com.dorviria.mcamera.mask.NormalFilter
import com.momocv.videoprocessor.VideoInfo
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class PhotoReeditFragment : BaseFragment() {

    /** 图片文件 */
    var mPhonePhotoBean: PhonePhotoBean? = null

    /** 图片数据信息 */
    var mImageMetaDataBean: ImageMetaDataBean? = null
    /**
     * Decoded once and then reused by buildOriginPhoto while it is not recycled; buildReeditPhoto
     * shows a toast and does not render if it is null or recycled.
     */
    internal var mOriginBitmap: Bitmap? = null
    /**
     * Created by buildMMCVInfo on the first build and reused after that; its format is set again
     * on every build.
     */
    internal var mMMCVInfo: MMCVInfo? = null

    /** 显示图片的TextureView */
    @LifeController
    private lateinit var mSurfaceView: LifeControlTextureView
    /**
     * Must be non-null when buildReeditPhoto runs, because it is dereferenced with !! there.
     */
    internal var mSurfaceTexture: SurfaceTexture? = null
    /**
     * Both are replaced with new instances on every buildReeditPhoto call; until the first build
     * they are null, so the filter-switching methods do nothing.
     */
    internal var mImagePipeline: ImageProcessPipeline? = null
    internal var mFilterChooser: FilterChooser? = null

    /**
     * Click point in view pixels, read by calcPointIsInBounds; getClickFaceID is only as current
     * as the last write to these two fields.
     */
    internal var mClickX = 0f
    internal var mClickY = 0f

    /**
     * Plain filters that are swapped into the finder, detect and watermark slots to turn those
     * effects off. Because they are lazy, each one is created once and the same instance is
     * reused.
     */
    internal val mPhotoFinderNormalFilter by lazy {
        NormalFilter()
    }

    internal val mPhotoDetectNormalFilter by lazy {
        NormalFilter()
    }

    private val mWaterMarkNormalFilter by lazy {
        NormalFilter()
    }

    /**
     * Effect filters, created on first use and reused; their resource paths are set again each
     * time they are switched on.
     */
    private val mPhotoFinderFilter by lazy {
        CXFaceFinderFilter()
    }

    private val mPhotoDetectFilter by lazy {
        CXFaceDetectFilter()
    }

    private val mWaterMarkerFilter by lazy {
        CXWaterMarkFilter()
    }

    /**
     * Internal so that the helper listener and handler classes, which receive this fragment, can
     * read them; the durations are in milliseconds.
     */
    internal val PHOTO_SAVE_SUCCESS = 0

    internal val DISS_FINDER_TYPE = 1

    private val FACE_INFO_SHOW_DURATION = 3000L

    internal val FINDER_SHOW_DURATION = 3000L

    private val NO_FACE_TIP_TIME = 6000

    /**
     * An empty string means no face is selected, and it matches what getClickFaceID returns on a
     * miss.
     */
    internal var mCurrentFaceID = ""


    /**
     * Corner points are fractions of the view size. showCurrentSelect acts only when there are two
     * or more faces, and turning the finder off acts only when there is exactly one.
     */
    internal var mPhotoFaces: List<FaceParameter> = mutableListOf()

    internal var mListener: PhotoReeditFragmentListener? = null

    /**
     * Registered in onCreate and unregistered in onDestroy, so detection results arrive only
     * between those two calls.
     */
    private val mPhotoDetectCompleteSubscriber: PhotoDetectCompleteSubscriber = PhotoDetectSubscriber(this)

    /** 主线程handler */
    internal var mHandler = Handler(Looper.getMainLooper(), ReeditMessageHandler(this))

    override fun getLayoutID() = R.layout.cax_photo_reedit_fragment_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPhotoDetectCompleteSubscriber.register()
    }

    override fun initViews() {
        mSurfaceView = requireView().findViewById(R.id.photoImg)
        // If decoding yields null, none of the sizing, showEditView or hideLoading below runs.
        val bitmap = buildOriginPhoto()
        if (bitmap != null) {
            mOriginBitmap = bitmap
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val viewWidth = MoliveKit.getScreenWidth()
            // Keeps the photo's aspect ratio at full screen width. For example, a 3000x4000 bitmap
            // on a 1080 px screen gives 4000*1080/3000 = 1440. Multiplying before dividing keeps
            // integer precision.
            val viewHeight = bitmapHeight * viewWidth / bitmapWidth
            (mSurfaceView.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = viewWidth
                height = viewHeight
            }.run {
                //设置上下margin
                val maxHeight = MoliveKit.getScreenHeight() - MoliveKit.dp2px(120f)
                // Centres the view vertically in the screen height minus 120dp. For example, with
                // a 2340 px screen and 360 px for 120dp, maxHeight is 1980 and a 1440 px view gets
                // a top margin of 270; a view taller than maxHeight is pinned to the top.
                if (viewHeight <= maxHeight) {
                    this.topMargin = (maxHeight - viewHeight) / 2
                } else {
                    this.topMargin = 0
                }
                mSurfaceView.layoutParams = this
            }
            // The selection overlay gets exactly the photo view's size, so overlay positions line
            // up with photo pixels.
            requireView().findViewById<View>(R.id.userSelectView).apply {
                (this.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = viewWidth
                    height = viewHeight
                }.run {
                    requireView().findViewById<View>(R.id.userSelectView).layoutParams = this
                }
            }

            showEditView(false)
            hideLoading()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initEvents() {

        // The listener is given this fragment; buildReeditPhoto renders into the SurfaceTexture it
        // provides.
        mSurfaceView.setSurfaceTexture(PhotoSurfaceTextureListener(this))

        mPhotoDetectFilter.setListener(FaceAnimationCallback(this))

        requireView().findViewById<SelectorImageView>(R.id.editImage).setOnClickListener(SaveClickListener(this))

        requireView().findViewById<CXSaveButton>(R.id.saveButton).setOnClickListener(LoadingClickListener(this))

        requireView().findViewById<SelectorImageView>(R.id.backImage).setOnClickListener(BackImageClickListener(this))

        // Click, long-click and touch listeners are all attached to the same texture view.
        mSurfaceView.setOnClickListener(ReeditFaceSelectClickListener(this))

        mSurfaceView.setOnLongClickListener(PreviewLongClickListener)

        mSurfaceView.setOnTouchListener(PreviewTouchListener(this))
    }

    /**
     * 为人脸框生成对应的标签
     * param faceParameter 人脸框数据封装类
     */
    private fun showFaceLabel(faceParameter: FaceParameter) {
        // Runs on the UI dispatcher, so inflation and addView happen on the main thread whatever
        // thread calls showFaceLabel.
        launch(UI) {
            val offset = calViewOffset()
            //使用bubble label布局，与图片视图放在同一父布局中
            val container = mSurfaceView.parent as ViewGroup
            val bubble: View = LayoutInflater.from(container.context).inflate(R.layout.cax_landmarker_bubble, container, false)
            // The tag ties the bubble to its face's userId.
            bubble.tag = faceParameter.userId
            //修改标签颜色
            dealWithFindColor(faceParameter, bubble)
            //生成label的位置信息
            layoutView(bubble, faceParameter, offset, resources.getInteger(R.integer.bubble_min_width), resources.getInteger(R.integer.bubble_min_height))
            container.addView(bubble)
        }
    }

    /**
     * Compares finderColor against the first five entries of the colour array in order, and any
     * other non-empty value gets the white icon. For a match, the array is indexed only up to the
     * matching entry. An empty or null colour sets the default icon as the image drawable, not as
     * the background.
     */
    internal fun dealWithFindColor(parameter: FaceParameter, bubble: View) {
        if (!TextUtils.isEmpty(parameter.finderColor)) {
            val mAllFinderColorCode = resources.getStringArray(R.array.cax_finder_color_string)
            val finderColor = parameter.finderColor
            when {
                finderColor == mAllFinderColorCode[0] -> {//紫色
                    bubble.findViewById<ImageView>(R.id.tv_edit_face_icon).background = resources.getDrawable(R.drawable.cax_icon_shot_face_purple)
                }
                finderColor == mAllFinderColorCode[1] -> {//黄色
                    bubble.findViewById<ImageView>(R.id.tv_edit_face_icon).background = resources.getDrawable(R.drawable.cax_icon_shot_face_yellow)
                }
                finderColor == mAllFinderColorCode[2] -> {//红色
                    bubble.findViewById<ImageView>(R.id.tv_edit_face_icon).background = resources.getDrawable(R.drawable.cax_icon_shot_face_red)
                }
                finderColor == mAllFinderColorCode[3] -> {//绿色
                    bubble.findViewById<ImageView>(R.id.tv_edit_face_icon).background = resources.getDrawable(R.drawable.cax_icon_shot_face_green)
                }
                finderColor == mAllFinderColorCode[4] -> {//蓝色
                    bubble.findViewById<ImageView>(R.id.tv_edit_face_icon).background = resources.getDrawable(R.drawable.cax_icon_shot_face_blue)
                }
                else -> {//白色
                    bubble.findViewById<ImageView>(R.id.tv_edit_face_icon).background = resources.getDrawable(R.drawable.cax_icon_shot_face_white)
                }
            }
        } else {
            //没有框色时使用默认图标
            bubble.findViewById<ImageView>(R.id.tv_edit_face_icon).setImageDrawable(MoliveKit.getDrawable(R.drawable.cax_beauty_face))
        }
    }

    /**
     * calViewOffset 获取图片视图顶部的偏移
     *
     * @return int 返回类型：  int 图片视图的top
     */
    private fun calViewOffset(): Int {
        // This is the view's top within its parent in pixels, which is 0 before layout has run.
        return mSurfaceView.top
    }

    fun showCurrentSelect(userId: String) {
        // With zero or one face there is nothing to choose between, so no marker is shown.
        if (mPhotoFaces.size <= 1) {
            return
        }
        // Every face whose userId matches moves the marker, so with duplicate ids the last one
        // wins.
        mPhotoFaces.forEach {
            if (it.userId == userId) {
                val offset = calViewOffset()
                layoutView(requireView().findViewById(R.id.fl_guild_current_select), it, offset,
                        context!!.resources.getInteger(R.integer.current_select_width),
                        context!!.resources.getInteger(R.integer.current_select_height))
            }
        }
    }

    /**
     * The first region that contains the click wins, because userID stops changing once it is
     * non-empty; returns "" when no region contains the point.
     */
    internal fun getClickFaceID(regions: Collection<FaceParameter>): String {
        var userID = ""
        regions.forEach {
            if (TextUtils.isEmpty(userID) && calcPointIsInBounds(it)) {
                userID = it.userId
            }
        }
        return userID
    }

    /**
     * Tests whether the point is inside a convex four-corner region: for each pair of opposite
     * edges the two cross products must not have opposite signs. A point exactly on an edge gives
     * 0 and counts as inside.
     */
    private fun calcPointIsInBounds(parameter: FaceParameter): Boolean {
        val pointF = PointF(mClickX, mClickY)
        val calResult1 = getCross(parameter.topLeft, parameter.bottomLeft, pointF) * getCross(parameter.bottomRight, parameter.topRight, pointF)
        val calResult2 = getCross(parameter.bottomLeft, parameter.bottomRight, pointF) * getCross(parameter.topRight, parameter.topLeft, pointF)
        return calResult1 >= 0 && calResult2 >= 0
    }

    /**
     * Cross product (b-a)x(m-a), with a and b scaled from fractions to view pixels and m already
     * in pixels. For example, in a 100x100 view with a=(0,0), b=(0,1) and m=(50,50), the result is
     * 0*50 - 50*1*100 = -5000; the sign shows which side of the edge m lies on.
     */
    private fun getCross(a: PointF, b: PointF, m: PointF): Float {
        return (b.x * mSurfaceView.width - a.x * mSurfaceView.width) * (m.y - a.y * mSurfaceView.height) - (m.x - a.x * mSurfaceView.width) * (b.y - a.y) * mSurfaceView.height
    }

    fun setListener(listener: PhotoReeditFragmentListener) {
        this.mListener = listener
    }

    private fun hideLoading() {
        // Both tasks run only while the fragment is attached to an activity; otherwise the call
        // does nothing.
        activity?.runOnUiThread(ResetViewsRunnable(this))
    }

    private fun showLoading() {
        activity?.runOnUiThread(ShowLoadingTask(this))
    }

    internal fun changePhotoFaceStyle() {
        // StyleRefreshRunnable is passed without this fragment and runs on the background
        // executor.
        ThreadPools.rightNowExecutor.execute(StyleRefreshRunnable)
    }

    /**
     * The first decode pass reads only the bounds. The sample size then limits width to about 1080
     * and height to about 2160. For example, a 4000x3000 photo gets ceil(4000/1080)=4 and decodes
     * to 1000x750.
     */
    private fun buildOriginPhoto(): Bitmap? {
        if (mOriginBitmap != null && !mOriginBitmap!!.isRecycled) {
            return mOriginBitmap!!
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mPhonePhotoBean?.path, options)
        options.inJustDecodeBounds = false
        val bitmapWidth = options.outWidth
        val bitmapHeight = options.outHeight
        if (bitmapWidth > 1080) {
            options.inSampleSize = Math.ceil((bitmapWidth.toFloat() / 1080).toDouble()).toInt()
        } else {
            options.inSampleSize = 1
        }
        // Checked against the width-based sample. If this branch is entered, height/2160 exceeds
        // that sample, so the ceiling replaces it with a larger value and never lowers it. For
        // example, a 1000x5000 photo goes from 1 to ceil(5000/2160)=3.
        if (bitmapHeight / options.inSampleSize > 2160) {
            options.inSampleSize = Math.ceil((bitmapHeight.toFloat() / 2160).toDouble()).toInt()
        }
        return BitmapFactory.decodeFile(mPhonePhotoBean?.path, options)
    }

    internal fun buildReeditPhoto() {
        if (mOriginBitmap == null || mOriginBitmap!!.isRecycled) {
            BaseToast.showTextDefault(MoliveKit.getAppInstance().getString(R.string.cax_build_photo_failed))
            return
        }
        if (mMMCVInfo == null) {
            mMMCVInfo = buildMMCVInfo()
        }
        if (mImageMetaDataBean == null) {
            // Metadata is read once from the photo path, and mPhonePhotoBean must be set by this
            // point.
            mImageMetaDataBean = ImageMetaDataHelper.instance.readImageMetaData(mPhonePhotoBean!!.path)
        }
        mMMCVInfo!!.format = 4
        // The preview flag is false while the pipeline is rebuilt and rendered, and set back to
        // true afterwards.
        StateManager.Recorder.instance.preview = false
        // A new locked chooser with the capture-smooth skin type. It is switched to index 0 below,
        // so a filter chosen earlier through changeLoopUpFilter is not carried over to a rebuild.
        mFilterChooser = FilterChooser(MoliveKit.getAppContext(), SkinChooseFilter.TYPE_CAPTURE_SMOOTH)
        mFilterChooser!!.setLocked(true)
        // Photos for which isDoki() is true get the plain filter in the watermark slot; all others
        // get the watermark.
        if (mPhonePhotoBean?.isDoki() == true) {
            showWaterMarkFilter(false)
        } else {
            showWaterMarkFilter(true)
        }
        mFilterChooser!!.switchFilter(0)
        mImagePipeline = ImageProcessPipeline(MoliveKit.getAppContext())
        // The photo group must implement FaceDetectInterface, or this cast throws.
        mImagePipeline?.setDetectInterface(mFilterChooser!!.getPhotoGroup() as FaceDetectInterface)
        mImagePipeline?.updateFaceDetectModelPath(MediaConfig.ageGenderPaths)
        mFilterChooser!!.replaceShapeMaskFilter(mImagePipeline!!.momoProcessingPipeline)
        /** 在构建图片过程中，不需要裁剪 */
        mFilterChooser!!.setCropFilter(CropRegionFilter(0f, 0f, 1f, 1f))
        //执行流水线渲染到SurfaceView
        mImagePipeline?.renderSurfaceWithMetadata(mSurfaceTexture!!, mOriginBitmap!!, mMMCVInfo!!, mFilterChooser!!.getPhotoGroup(), mFilterChooser!!.cropFilter, mImageMetaDataBean!!)
        StateManager.Recorder.instance.preview = true
    }

    /**
     * Fixed values for a still image: no rotation, not the front camera, and no segmentation.
     */
    private fun buildMMCVInfo(): MMCVInfo {
        val mmcvInfo = MMCVInfo()
        mmcvInfo.restoreDegree = 0
        mmcvInfo.cameraDegree = 0
        mmcvInfo.isFrontCamera = false
        mmcvInfo.videoInfo = VideoInfo()
        mmcvInfo.isSegment = false
        return mmcvInfo
    }

    /**
     * Before the first build mFilterChooser is null and both branches do nothing.
     */
    internal fun showWaterMarkFilter(value: Boolean) {
        if (value) {
            mWaterMarkerFilter.setWaterMarkPath(RecordManager.getInstance().waterMark)
            mFilterChooser?.replaceWaterMarkFilter(mWaterMarkerFilter)
        } else {
            mFilterChooser?.replaceWaterMarkFilter(mWaterMarkNormalFilter)
        }
    }

    internal fun showPhotoFinderFilter(value: Boolean) {
        if (value) {
            mPhotoFinderFilter.setFinderPath(RecordManager.getInstance().blendDefaultDirPath)
            mFilterChooser?.replacePhotoFinderFilter(mPhotoFinderFilter)
        } else {
            // Switching the finder off reverts the slot only when there is exactly one face;
            // otherwise the current filter stays.
            if (mPhotoFaces.size == 1) {
                mFilterChooser?.replacePhotoFinderFilter(mPhotoFinderNormalFilter)
            }
        }
    }

    internal fun showPhotoDetectFilter(value: Boolean) {
        if (value) {
            mPhotoDetectFilter.setFaceDetectAnimDir(RecordManager.getInstance().faceDetectDirPath)
            mFilterChooser?.replacePhotoDetectFilter(mPhotoDetectFilter)
        } else {
            mFilterChooser?.replacePhotoDetectFilter(mPhotoDetectNormalFilter)
        }
    }

    /** The bottom bar is the edit button with its tip; the host hides it while a panel is up. */
    internal fun showBottomBar() = showEditView(true)

    internal fun hideBottomBar() = showEditView(false)

    /** Applied beauty or makeup changes reach the photo by rebuilding it. */
    internal fun reloadMakeupData() = buildReeditPhoto()

    /**
     * Posted to the UI thread, and dropped when no activity is attached.
     */
    private fun showEditView(value: Boolean) {
        activity?.runOnUiThread(EditImageVisibilityTask(this, value))
    }

    /**
     * Saving runs on the background executor, not on the calling thread.
     */
    internal fun savePhoto() {
        ThreadPools.rightNowExecutor.execute(SavePhotoTask(this))
    }

    internal fun showNoFaceTip(noFaceTip: Boolean) {
        // Only shows the tip, for 6000 ms; passing false does not hide a tip that is already
        // showing.
        if (noFaceTip) {
            CustomToast.createWithPosition(R.layout.cax_toast_corner_layout, null, Gravity.CENTER, 0, 0)
                    .showTextFor(MoliveKit.getString(R.string.photo_reedit_no_face_tip), false, NO_FACE_TIP_TIME)
        }
    }

    /**
     * changeLoopUpFilter 根据下方的切换根据下标设置特效
     *
     * @param index 切换的下标
     */
    fun changeLoopUpFilter(index: Int) {
        // Does nothing before the first build; a later rebuild switches back to index 0.
        mFilterChooser?.switchFilter(index, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Rendering is stopped before the pipeline is released, and then the filter groups are
        // released and reset.
        mImagePipeline?.stopRender()
        mImagePipeline?.releasePipeline()
        mFilterChooser?.releaseGroups()
        mFilterChooser?.reset()
        //生命周期销毁
        mPhotoDetectCompleteSubscriber.unregister()
        // Clears every pending message and callback, so none of them reaches the fragment after it
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Anchors the view to the parent's top-left and uses margins to centre it horizontally on the
     * key point, with its bottom edge at the key point plus offset. For example, with a view width
     * of 1080, info.x of 0.5 and a width of 180 px, the left margin is 540-90=450.
     */
    internal fun layoutView(view: View, faceParameter: FaceParameter, offset: Int, width: Int, height: Int) {
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        val info = calculateKeyPoint(faceParameter, 1.2f)

        layoutParams.topToTop = 0
        layoutParams.leftToLeft = 0
        layoutParams.setMargins(
                ((mSurfaceView.width * info.x).toInt() - MoliveKit.dp2px(width.toFloat()) / 2),
                ((mSurfaceView.height * info.y).toInt() - MoliveKit.dp2px(height.toFloat()) + offset),
                0, 0)

        layoutParams.width = MoliveKit.dp2px(width.toFloat())
        layoutParams.height = MoliveKit.dp2px(height.toFloat())
        view.layoutParams = layoutParams
        if (view is BubbleLayout) {
            // Color.parseColor throws on an empty or malformed string, so BubbleLayout views need
            // a valid finderColor.
            view.setCustomBackGroundColor(Color.parseColor(faceParameter.finderColor))
        }
        view.visibility = View.VISIBLE
    }

    /**
     * p1 is the midpoint of the top edge and p2 is the midpoint of the TL-BR diagonal. A weight of
     * 1.2 pushes the point 20% past p1, away from p2. For example, TL(0.4,0.3), TR(0.6,0.3) and
     * BR(0.6,0.5) give a y of 0.36-0.08=0.28, just above the top edge.
     */
    private fun calculateKeyPoint(faceParameter: FaceParameter, weight: Float): PointF {
        val ret = PointF()
        val p1 = PointF()
        val p2 = PointF()
        p1.x = (faceParameter.topLeft.x + faceParameter.topRight.x) / 2
        p1.y = (faceParameter.topLeft.y + faceParameter.topRight.y) / 2
        p2.x = (faceParameter.topLeft.x + faceParameter.bottomRight.x) / 2
        p2.y = (faceParameter.topLeft.y + faceParameter.bottomRight.y) / 2
        ret.x = p1.x * weight + p2.x * (1 - weight)
        ret.y = p1.y * weight + p2.y * (1 - weight)
        return ret
    }

}
