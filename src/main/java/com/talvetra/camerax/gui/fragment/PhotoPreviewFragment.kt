/*
 * Shows a captured photo, renders filtered versions of it, and saves, shares or edits them.
 * loadPictureInfo stores the capture bytes and angles. decodePictureBitmap then builds a rotated,
 * mirrored and downscaled previewBitmap. buildMultiPhotos, buildSinglePhoto or buildResultPhotos
 * each create a fresh FilterChooser and ImageProcessPipeline; the first and last fill photoList,
 * while buildSinglePhoto renders to surfaceTexture. Saving, sharing, loading and cleanup run as
 * task objects on ThreadPools.rightNowExecutor, and the shared state is previewBitmap, photoList,
 * savedPaths and the isSaving and isActive flags. dismiss is the single teardown path: it releases
 * the pipeline, restores snapshotted skin values and recycles every bitmap.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Parcelable
import android.support.v4.math.MathUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.gui.fragment.BasePhotoPreviewFragment
import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.foundation.album.ImageMetaDataHelper
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.media.MediaConfig
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.OnOrientationChangedListener
import com.talvetra.camerax.media.beauty.SkinChooseFilter
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.pipeline.ImageProcessPipeline
import com.talvetra.camerax.gui.beauty.EffectType
import com.talvetra.camerax.gui.beauty.StyleIdHelper
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.MoliveKit
import com.talvetra.foundation.util.UriUtils
import com.talvetra.foundation.util.BitmapUtils
import project.android.imageprocessing.b.a_2
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class PhotoPreviewFragment : BasePhotoPreviewFragment() {

    internal val SAVE_PICTURE_FAIL = 1
    internal val SAVE_PICTURE_SUCCESS = 2
    internal val SHARE_PICTURE_FAIL = 3
    internal val SHOW_PICTURE_FAIL = 4
    internal val SHOW_PICTURE_SUCCESS = 5

    private var listener: PhotoFragmentListener? = null
    // 拍照数据
    internal var pictureData: ByteArray? = null
    // 拍照时相机角度，用作是否要进行旋转处理
    internal var restoreDegree: Int = 0

    /**
     * Clears its queued messages, including the delayed RefreshPreviewTask posted by
     * updateBlurBackground, in both recycleAndDismiss and dismiss.
     */
    internal var handler = Handler(PhotoMessageHandler(this))

    // 保存路径
    internal var savedPaths = mutableMapOf<Bitmap, String>()
    /**
     * Capture info that buildSinglePhoto checks for null, while buildMultiPhotos and
     * showPhotoEditFragment dereference it with !!, so loadPictureInfo must run first.
     */
    internal var picture: MMCVInfo? = null
    // 摄像头的角度
    internal  var cameraDegree: Float = 0f
    // 编辑Fragment
    private val photoEditFragment = PhotoEditFragment()

    /**
     * Maps each face userId to its skin_smooth level at the time editing first opened, so
     * releaseFaceResources can write the levels back.
     */
    private val skinValues = mutableMapOf<String, Float>()
    private var hasInitSkinValue = false
    private var blurBitmap: Bitmap? = null

    override fun bindEditCallbacks() {
        super.bindEditCallbacks()
        photoEditFragment.setListener(PhotoEditListener(this))
    }

    /**
     * 取消模糊背景
     */
    internal fun fadeOutBlur() {
        // Animates the blur ImageView's alpha from 1 to 0 over 300 ms and hands the fragment to
        // BlurAnimatorListener for the end of the fade.
        val fadeOutAnim = ObjectAnimator.ofFloat(mRootView!!.findViewById<ImageView>(R.id.iv_blur_photo), "alpha", 1f, 0f).apply {
            duration = 300
            addListener(BlurAnimatorListener(this@PhotoPreviewFragment))
        }
        fadeOutAnim.start()
    }


    /**
     * 接收拍照信息
     */
    fun loadPictureInfo(picture: MMCVInfo) {
        // decodePictureBitmap later reads pictureData and restoreDegree, and savePhotoToFile reads
        // cameraDegree, so these must be set before either runs.
        this.picture = picture
        this.pictureData = picture.frameData
        // 设置拍照角度
        cameraDegree = picture.cameraDegree.toFloat()
        restoreDegree = picture.restoreDegree
    }

    override fun initPictureInBackground() {
        ThreadPools.rightNowExecutor.execute(CheckSaveStateTask(this@PhotoPreviewFragment))
    }

    /**
     *  设置预览图
     */
    internal fun buildMultiPhotos(): Boolean {
        // Reuses a live previewBitmap and decodes only if none exists or it was recycled.
        previewBitmap = decodePictureBitmap()
        if (previewBitmap != null && !previewBitmap!!.isRecycled) {
            // Releases the previous chooser's groups before the field is replaced, so the old
            // filters are not left holding resources.
            processor?.releaseGroups()
            processor?.reset()

            processor = FilterChooser(MoliveKit.getAppContext(), SkinChooseFilter.TYPE_CAPTURE_SMOOTH)
            processor!!.switchFilter(StateManager.Recorder.instance.index)

            imageProcessor = ImageProcessPipeline(MoliveKit.getAppContext())
            // Links the chooser to the new pipeline's processing pipeline; buildSinglePhoto does
            // the same, but buildResultPhotos does not.
            processor!!.setEffectFilter(imageProcessor!!.momoProcessingPipeline)

            imageProcessor?.setDetectInterface(processor!!.photoGroup as FaceDetectInterface)
            // 更新模型
            imageProcessor?.updateFaceDetectModelPath(MediaConfig.ageGenderPaths)

            // photoList is replaced only when rendering returns a non-empty list; a null pipeline
            // or an empty result leaves it untouched and returns false.
            val results = imageProcessor?.let {
                it.renderPreviewBitmaps(previewBitmap!!, picture!!, processor!!.photoGroup as a_2,
                        processor!!.cropFilter as a_2, processor!!)
            }
            results?.let {
                if (it.isNotEmpty()) {
                    photoList.clear()
                    photoList.addAll(it)
                    return true
                }
            }
        }
        return false
    }

    /**
     * 构建单张图片
     */
    override fun buildSinglePhoto() {
        if (previewBitmap == null || previewBitmap!!.isRecycled) {
            BaseToast.showTextDefault(MoliveKit.getApplication().getString(R.string.cax_build_photo_failed))
            return
        }
        if (picture == null) {
            BaseToast.showTextDefault(MoliveKit.getApplication().getString(R.string.cax_build_photo_failed))
            return
        }
        picture!!.format = 4

        // The Recorder preview flag is false while the chooser and pipeline are rebuilt and
        // becomes true again after renderSurface returns; surfaceTexture must be non-null here.
        StateManager.Recorder.instance.preview = false

        processor = FilterChooser(MoliveKit.getAppContext(), SkinChooseFilter.TYPE_CAPTURE_SMOOTH)
        processor!!.setCaptureMode(true)
        photoEditFragment.setFilterChooser(processor!!)
        processor!!.switchFilter(StateManager.Recorder.instance.index)

        imageProcessor = ImageProcessPipeline(MoliveKit.getAppContext())
        imageProcessor?.setDetectInterface(processor!!.photoGroup as FaceDetectInterface)
        imageProcessor?.updateFaceDetectModelPath(MediaConfig.ageGenderPaths)

        processor!!.setEffectFilter(imageProcessor!!.momoProcessingPipeline)

        imageProcessor?.renderSurface(surfaceTexture!!, previewBitmap!!, picture!!,
                processor!!.photoGroup as a_2,  processor!!.cropFilter as a_2)

        StateManager.Recorder.instance.preview = true
    }


    /**
     * 将拍照数据解码为预览图
     */
    override fun decodePictureBitmap(): Bitmap? {
        if (previewBitmap != null && !previewBitmap!!.isRecycled) {
            return previewBitmap
        }
        if (pictureData != null && pictureData!!.isNotEmpty()) {
            // The requested size is lowPreviewSide tall and lowPreviewSide times the aspect ratio
            // wide; for example, 720 with a ratio of 1.5 asks for 1080 by 720.
            val src = BitmapUtils.decodeByteArray(pictureData,
                    (MediaConstants.lowPreviewSide * StateManager.Recorder.instance.aspectRatio.toFloat()).toInt(),
                    MediaConstants.lowPreviewSide)
            val matrix = android.graphics.Matrix()
            if (StateManager.Recorder.instance.isFront) {
                // 前置摄像头额外做镜像
                matrix.postRotate(((360 - restoreDegree) % 360).toFloat())
                matrix.postScale(-1f, 1f)
            } else {
                matrix.postRotate(restoreDegree.toFloat())
            }
            // 计算缩放比例，最大为 1
            val factor = MathUtils.clamp(MediaConstants.lowPreviewSide / Math.min(src.width, src.height).toFloat(), 0f, 1f)
            if (factor < 1) {
                matrix.postScale(factor, factor)
            }
            // createBitmap can return the source itself when the matrix changes nothing, so src is
            // recycled only when a distinct bitmap came back.
            val dst = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
            return if (dst != null && !dst.isRecycled) {
                if (dst !== src) src.recycle()
                dst
            } else {
                null
            }
        } else {
            return null
        }
    }


    /**
     * 保存照片
     */
    override fun savePictures() {
        // 正在保存
        if (isSaving) return
        // An empty photoList shows a failure toast and leaves isSaving false. Otherwise isSaving
        // is set before the task is queued, and dismiss refuses to run while it stays true.
        if (photoList.isEmpty()) {
            BaseToast.showTextDefault(resources.getString(R.string.cax_save_photo_failed))
            return
        }
        // 标识正在保存
        isSaving = true
        // 子线程保存图片
        savePictureInBackground()
    }

    private fun savePictureInBackground() {
        ThreadPools.rightNowExecutor.execute(SavePhotosTask(this@PhotoPreviewFragment))
    }


    /**
     * 保存照片到文件
     */
    internal fun savePhotoToFile(src: Bitmap, index: Int = 0): String {
        // A recycled source yields an empty path and nothing is written.
        if (src.isRecycled) return ""
        val faceParameters = FilterConfigHelper.getInstance().faceDetectCompleteParameters
        // 对图像进行旋转
        val matrix = Matrix()
        // 根据拍照时设备的角度旋转照片
        val degree = cameraDegree - 90
        matrix.postRotate(degree)
        val bitmap = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)

        // The metadata uses the rotated bitmap's dimensions. The face database entry below instead
        // receives the unrotated src together with the same angle.
        val imageMetaData = ImageMetaDataHelper.instance.buildImageMetaData(faceParameters.toList(), bitmap.width, bitmap.height)

        val savePath: String = AlbumHelper.instance.insertPhotoToGallery(imageMetaData, bitmap, index)

        ImageMetaDataHelper.instance.writeImageMetaData(File(savePath), imageMetaData)
        AlbumHelper.instance.insertFaceToDb(faceParameters.toList(), src, cameraDegree - 90)
        return savePath
    }

    /**
     * 保存每个人脸的风格参数
     */
    internal fun removeFaceParameters() {
        // Calls saveStyle once for each face's userId in the current face parameters.
        val filterConfigHelper = FilterConfigHelper.getInstance()
        filterConfigHelper.faceParameters.forEach {
            filterConfigHelper.saveStyle(it.userId)
        }
    }

    /**
     * 关闭页面
     */
    internal fun recycleAndDismiss() {
        // photoList holds only preview bitmaps, so recycling them here does not affect files
        // already saved.
        photoList.forEach {
            // photoList 里保存的是预览图
            it.recycle()
        }
        blurView.visibility = View.INVISIBLE
        handler.removeCallbacksAndMessages(null)
        dismiss()
    }

    /**
     * 分享前准备
     */
    override fun prepareSharing() {
        ThreadPools.rightNowExecutor.execute(SaveBitmapsRunnable(this@PhotoPreviewFragment))
    }

    /**
     * 分享图片
     */
    internal fun sharePhoto() {
        // 分享的路径
        val photoUris: MutableList<Uri> = ArrayList()
        // Every saved path becomes a content Uri through UriUtils with this fragment's context.
        for (p in savedPaths.values) {
            val file = File(p)
            photoUris.add(UriUtils.getUriForFile(context, file))
        }

        // 分享为文件
        val shareIntent = Intent()
        shareIntent.type = "image/*"
        // One Uri uses ACTION_SEND with a single stream, and several use ACTION_SEND_MULTIPLE.
        // With no saved paths the intent carries no action or stream. The list cast holds because
        // photoUris is created as an ArrayList.
        if (!photoUris.isEmpty()) {
            if (photoUris.size == 1) {
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUris[0] as Parcelable)
            } else {
                shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, photoUris as ArrayList<out Parcelable>)
            }
        }
        // The chooser is started with the new-task flag.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(shareIntent, "分享"))
    }

    /**
     * 展示编辑界面
     */
    override fun showPhotoEditFragment() {
        // The render is paused and the editor is given the bitmap and capture info only when
        // isNothingEdited() is true.
        if(photoEditFragment.isNothingEdited()) {
            // 暂停渲染
            imageProcessor!!.pauseRender()
            photoEditFragment.setBitmapAndPicture(previewBitmap!!, picture!!)
        }
        // Snapshots skin values every time the editor opens, but the guard inside makes only the
        // first call per session take effect.
        initFaceSkinValues()
        photoEditFragment.show(childFragmentManager,photoEditFragment.javaClass.simpleName)
    }

    /**
     * 初始化所有参与编辑的人的默认参数，为了后边恢复用
     */
    private fun initFaceSkinValues() {
        // The flag keeps the first snapshot until releaseFaceResources clears it, so later edits
        // cannot overwrite the values to restore.
        if (hasInitSkinValue) return
        skinValues.clear()
        FilterConfigHelper.getInstance().faceParameters.toMutableList().forEach { skinValues[it.userId] = it.xCameraWarpLevelParams.skin_smooth }
        hasInitSkinValue = true
    }

    /**
     * 处理图片
     */
    fun processPictureAsync(picture: MMCVInfo) {
        ThreadPools.rightNowExecutor.execute(ApplyCameraInfoTask(this@PhotoPreviewFragment, picture))
    }

    /**
     * 异步执行模型
     */
    internal fun buildResultPhotos(b: Bitmap, mmcvInfo: MMCVInfo) {
        // Unlike buildMultiPhotos, this path releases no previous processor and sets no effect
        // filter on the chooser.
        processor = FilterChooser(MoliveKit.getAppContext(), SkinChooseFilter.TYPE_CAPTURE_SMOOTH)
        processor!!.switchFilter(StateManager.Recorder.instance.index)

        imageProcessor = ImageProcessPipeline(MoliveKit.getAppContext())
        imageProcessor?.setDetectInterface(processor!!.photoGroup as FaceDetectInterface)
        imageProcessor?.updateFaceDetectModelPath(MediaConfig.ageGenderPaths)

        // If renderBitmap returns null, the input bitmap b is used instead, so photoList always
        // ends with exactly one bitmap.
        val result = imageProcessor?.let {
            it.renderBitmap(b, mmcvInfo, processor!!.photoGroup as a_2, processor!!.cropFilter as a_2)
        } ?: b
        photoList.clear()
        photoList.add(result)
    }


    /**
     * 隐藏弹框
     */
    override fun dismiss() {
        // Clearing isActive first makes repeated calls no-ops. Teardown then runs in order:
        // messages, render, pipeline, faces, bitmaps, listener, then the base dismiss.
        if (isSaving || !isActive) return
        isActive = false
        // 清除异步消息
        handler.removeCallbacksAndMessages(null)
        // 停止渲染
        imageProcessor?.stopRender()
        imageProcessor?.releasePipeline()
        releaseFaceResources()
        recycleBitmaps()
        listener?.dismiss()
        super.dismiss()
    }

    /**
     * 重置脸部参数
     */
    private fun releaseFaceResources() {
        photoEditFragment.reset()
        // Each snapshotted level is scaled to an integer percentage under the default style id;
        // for example, 0.35 becomes 35.
        skinValues.forEach { FilterConfigHelper.getInstance().changeBeautyParams(StyleIdHelper.getDefaultId(), it.key, (100 * it.value).toInt(), false) }
        skinValues.clear()
        hasInitSkinValue = false
    }

    /**
     * previewBitmap is recycled but not set to null, and decodePictureBitmap's isRecycled check
     * then forces a fresh decode.
     */
    private fun recycleBitmaps() {
        // 回收资源
        previewBitmap?.recycle()
        photoList.forEach {
            it.recycle()
        }
        // 删除缓存文件
        ThreadPools.rightNowExecutor.execute(DeleteTempFilesTask(this))
    }


    /**
     *  进行模糊过度
     */
    override fun updateBlurBackground() {
        super.updateBlurBackground()
        // For a non-default effect type, the stored blur bitmap is shown through Glide and the
        // field is cleared without recycling. RefreshPreviewTask is then posted for 1500 ms later;
        // otherwise the bitmap is recycled.
        if (StateManager.Recorder.instance.effectType != EffectType.getDefault()) {
            mRootView!!.findViewById<ImageView>(R.id.iv_blur_photo).visibility = View.VISIBLE
            Glide.with(context!!).load(blurBitmap).into(mRootView!!.findViewById<ImageView>(R.id.iv_blur_photo))
            blurBitmap = null
            // 延时后取消显示模糊背景
            handler.postDelayed(RefreshPreviewTask(this), 1500)
        } else {
            blurBitmap?.recycle()
            blurBitmap = null
        }
    }

    /**
     * 设置模糊背景
     */
    fun setBlurBitmap(blurBitmap: Bitmap?) {
        // A null argument leaves any previously stored blur bitmap in place.
        if (blurBitmap != null) {
            this.blurBitmap = blurBitmap
        }
    }


    /**
     * 方向变化
     */
    override fun setCurOrientation(orientation: OnOrientationChangedListener.CameraOrientation) {
        // Passes the same orientation to both the general and the camera orientation setters.
        setOrientation(orientation)
        setCameraOrientation(orientation)
    }

    /**
     * 设置回调
     */
    fun setListener(listener: PhotoFragmentListener) {
        this.listener = listener
    }

    /**
     * Created on first lookup and cleared in onDestroyView, so views from a destroyed hierarchy
     * are not returned.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findViewCached(ResId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![ResId]
        if (view == null) {
            // When the fragment has no view, null is returned without caching. A lookup that found
            // nothing is cached as null, which the null check treats as a miss and searches again.
            view = view ?: getView() ?: return null
            view = view.findViewById(ResId)
            viewCache!![ResId] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }

}
