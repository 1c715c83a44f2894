package com.talvetra.camerax.foundation.gui.fragment

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.gui.beauty.EffectType
import com.talvetra.camerax.gui.view.CXIndicateView
import com.talvetra.camerax.gui.view.adapter.IItemSelectListener
import com.talvetra.camerax.media.OnOrientationChangedListener.CameraOrientation
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.pipeline.ImageProcessPipeline
import com.talvetra.foundation.gui.fragment.BasePreviewFragment

/**
 * Review screen of a shot: the built photos in a paged list (or, with an effect, the single photo
 * rendered on a texture), with back, edit, save and share.
 */
abstract class BasePhotoPreviewFragment : BasePreviewFragment() {

    internal var mRootView: View? = null
    internal var previewBitmap: Bitmap? = null
    internal var processor: FilterChooser? = null
    internal var imageProcessor: ImageProcessPipeline? = null
    internal val photoList: MutableList<Bitmap> = ArrayList()
    internal var surfaceTexture: SurfaceTexture? = null
    internal var isSaving = false
    internal var isActive = false
    /** True while the photos are a built list; false for the single photo rendered with an effect */
    internal var isSharing = false
    internal var photoAdapter: PreviewAdapter? = null
    internal val blurView: View get() = mRootView!!.findViewById(R.id.iv_blur_photo)

    private var curOrientation: CameraOrientation? = CameraOrientation.CLOCK_0
    private var cameraOrientation: CameraOrientation? = CameraOrientation.CLOCK_0
    private var lastOrientation: CameraOrientation? = CameraOrientation.CLOCK_0
    private val snapHelper = PagerSnapHelper()
    private val orientationSubscriber = PreviewOrientationSubscriber(this)

    abstract fun initPictureInBackground()

    abstract fun buildSinglePhoto()

    abstract fun decodePictureBitmap(): Bitmap?

    abstract fun savePictures()

    abstract fun prepareSharing()

    abstract fun showPhotoEditFragment()

    abstract fun clearViewCache()

    abstract fun findViewCached(ResId: Int): View?

    abstract fun setCurOrientation(orientation: CameraOrientation)

    override fun createView(): View {
        val root = LayoutInflater.from(context).inflate(R.layout.cax_photo_preview_fragment_layout, null)
        mRootView = root
        val list = root.findViewById<RecyclerView>(R.id.multiImageView)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        photoAdapter = PreviewAdapter(PreviewItemSelectListener(this))
        list.adapter = photoAdapter
        list.addItemDecoration(PreviewItemDecoration(this))
        snapHelper.attachToRecyclerView(list)
        list.addOnScrollListener(PreviewScrollListener(this))
        root.findViewById<View>(R.id.backImage).setOnClickListener { dismiss() }
        root.findViewById<View>(R.id.editImage).setOnClickListener { showPhotoEditFragment() }
        root.findViewById<View>(R.id.saveButton).setOnClickListener { saveShownPhotos() }
        root.findViewById<View>(R.id.shareImage).setOnClickListener { prepareSharing() }
        bindEditCallbacks()
        isActive = true
        setShareMode(isMultiImage())
        orientationSubscriber.register()
        if (isMultiImage()) {
            initPictureInBackground()
        } else {
            val textureView = root.findViewById<TextureView>(R.id.textureView)
            textureView.visibility = View.VISIBLE
            textureView.surfaceTextureListener = SingleSurfaceListener()
        }
        updateBlurBackground()
        return root
    }

    override fun onResume() {
        super.onResume()
        // The back key does what the back button does.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) dismiss()
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * Hook for the subclass to hand its listeners to the edit panel.
     */
    open fun bindEditCallbacks() {
    }

    /**
     * Shows the blur layer that covers the photo while it is being built.
     */
    open fun updateBlurBackground() {
        blurView.visibility = View.GONE
    }

    /**
     * Photos with the default effect are built as a list; an effect is rendered live as one photo.
     */
    fun isMultiImage(): Boolean = StateManager.Recorder.instance.effectType == EffectType.getDefault()

    override fun dismiss() {
        orientationSubscriber.unregister()
        photoList.clear()
        previewBitmap = null
        photoAdapter?.setData(emptyList())
        if (isAdded) super.dismiss()
    }

    /** The filter icons of the edit panel are ready: the photos are shown again. */
    fun updateUi() {
        photoAdapter?.setData(photoList.toMutableList())
    }

    /** The edit panel marks a face: the render stops so the photo under the mark stays still. */
    fun handleResult(color: String, x: Int, y: Int) {
        imageProcessor?.pauseRender()
    }

    /** The edit panel closed: back, edit, save and share take clicks again. */
    fun setBooleanState(enabled: Boolean) {
        val root = mRootView ?: return
        intArrayOf(R.id.backImage, R.id.editImage, R.id.saveButton, R.id.shareImage).forEach { root.findViewById<View>(it).isEnabled = enabled }
    }

    /**
     * Save button: the single effect photo is first rendered through the filters into the list.
     */
    private fun saveShownPhotos() {
        if (!isMultiImage()) {
            val bitmap = getFilterProcessor()?.processFilterBitmap(getPhotoFilter()!!.getPhotoGroup(), true)
            if (bitmap == null || bitmap.isRecycled) {
                BaseToast.showTextDefault(resources.getString(R.string.cax_save_photo_failed))
                return
            }
            getBitmapList().clear()
            getBitmapList().add(bitmap)
        }
        processBitmapList()
    }

    /** Saves the photos of the list. */
    fun processBitmapList() {
        savePictures()
    }

    fun getFilterProcessor(): ImageProcessPipeline? = imageProcessor

    fun getPhotoFilter(): FilterChooser? = processor

    fun getBitmapList(): MutableList<Bitmap> = photoList

    fun setShareMode(sharing: Boolean) {
        isSharing = sharing
    }

    fun setOrientation(orientation: CameraOrientation?) {
        curOrientation = orientation
    }

    fun setCameraOrientation(orientation: CameraOrientation?) {
        cameraOrientation = orientation
    }

    fun getLastOrientation(): CameraOrientation? = lastOrientation

    fun setLastOrientation(orientation: CameraOrientation?) {
        lastOrientation = orientation
    }

    /**
     * Turns the buttons to the given angle, so they stand upright for the way the phone is held.
     */
    fun rotateTo(degree: Float) {
        val root = mRootView ?: return
        intArrayOf(R.id.backImage, R.id.editImage, R.id.shareImage).forEach {
            ObjectAnimator.ofFloat(root.findViewById<View>(it), "rotation", degree).setDuration(300).start()
        }
    }

    fun getRootView(): View? = mRootView

    fun getSnapHelper(): PagerSnapHelper? = snapHelper

    fun getPreviewAdapter(): PreviewAdapter? = photoAdapter

    fun getItemMargin(): Int = (resources.displayMetrics.density * 4).toInt()

    fun getEdgeMargin(): Int = (resources.displayMetrics.density * 24).toInt()

    private inner class SingleSurfaceListener : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            surfaceTexture = surface
            previewBitmap = decodePictureBitmap()
            buildSinglePhoto()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            surfaceTexture = null
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    /**
     * The built photos, one page each; the selected page is told to the page dots.
     */
    class PreviewAdapter(private val selectListener: IItemSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val photos = ArrayList<Bitmap>()
        private var selected = 0

        fun setData(list: List<Bitmap>) {
            photos.clear()
            photos.addAll(list)
            notifyDataSetChanged()
        }

        fun selectItem(position: Int) {
            if (position < 0 || position == selected) return
            selected = position
            selectListener.onItemSelect(position)
        }

        /** The list is moving; the page nearest the snap point is picked once it stops. */
        fun onScrollMove(toRight: Boolean, edgeMargin: Int, gap: Int) {
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(parent.width - 2 * (parent.resources.displayMetrics.density * 24).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bitmap = photos[position]
            if (!bitmap.isRecycled) (holder.itemView as ImageView).setImageBitmap(bitmap)
        }

        override fun getItemCount(): Int = photos.size
    }
}
