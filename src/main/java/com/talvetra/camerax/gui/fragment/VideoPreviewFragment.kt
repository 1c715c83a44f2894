/*
 * Shows a full-screen preview of a recorded video file with back, share and save controls, and
 * keeps the preview fitted to the screen as the device turns. The fragment builds its view, reads
 * the file's size from metadata to size and rotate the TextureView, and then hooks up click
 * handlers and the texture listener. Playback runs on an IjkVodMediaPlayer that points at
 * videoPath. The helper listeners, runnables and the Handler callback all take this fragment and
 * share its player, surface, orientation and isSaving fields. setVideoPath and setFirstOrientation
 * must be called before the view is created, because layoutPlayer reads both.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.gui.view.CXSaveButton
import com.talvetra.camerax.foundation.gui.view.SelectorImageView
import com.talvetra.camerax.media.OnOrientationChangedListener.CameraOrientation
import com.talvetra.foundation.gui.fragment.BasePreviewFragment
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.PreviewLayoutUtils
import com.talvetra.foundation.util.UriUtils
import java.io.File
import tv.danmaku.ijk.media.momoplayer.IjkVodMediaPlayer

class VideoPreviewFragment : BasePreviewFragment() {

    private var listener: VideoPreviewListener? = null

    internal var videoPath: String? = null
    internal var videoDuration: Long = 0

    internal var rootView: View? = null
    internal var player: IjkVodMediaPlayer? = null
    internal var isSaving = false

    internal var toastWhat: Int = 0
    internal val savedWhat = 1

    private var isShowing = false

    internal var surface: Surface? = null
    private var videoWidth: String? = null
    private var videoHeight: String? = null

    /**
     * Messages sent to this handler are processed by VideoPreviewMessageCallback, which holds a
     * reference to this fragment.
     */
    internal var handler = Handler(VideoPreviewMessageCallback(this))

    /**
     * The orientation in effect when the preview opened. layoutPlayer and startRotationAnim use it
     * to choose the base rotation and the scale formulas.
     */
    private var firstOrientation: CameraOrientation = CameraOrientation.CLOCK_0
    internal var curOrientation: CameraOrientation = CameraOrientation.CLOCK_0
    internal var beforeOrientation: CameraOrientation = CameraOrientation.CLOCK_0

    private var homeOrientationSubscriber = VideoPreviewOrientationSubscriber(this)

    private val surfaceTextureListener: TextureView.SurfaceTextureListener = PreviewSurfaceTextureListener(this)

    override fun createView(): View {
        rootView = LayoutInflater.from(context).inflate(R.layout.cax_video_preview_activity_layout, null)

        initViews()
        initEvents()

        return rootView!!
    }

    override fun onResume() {
        super.onResume()
        // The key listener is installed on every resume, so it is always attached to the current
        // dialog.
        dialog.setOnKeyListener(DialogKeyListener(this))
    }

    private fun initViews() {
        // Any player left from an earlier show is released first, so the layout starts with no
        // player in use.
        releasePlayer()
        layoutPlayer()
    }

    /**
     * Reuses the existing player or creates a new one, then plays onto the Surface in the surface
     * field. prepareAsync returns right away, and VideoPreparedListener is called once the file is
     * ready.
     */
    internal fun preparePlayerWithSurface() {

        if (player == null) {
            player = IjkVodMediaPlayer()
        }

        player!!.setOnPreparedListener(VideoPreparedListener(this))

        player!!.setOnErrorListener(PlayerErrorListener(this))

        player!!.setOnCompletionListener(LoopCompletionListener)

        player!!.setSurface(surface)

        player!!.dataSource = videoPath
        player!!.prepareAsync()
    }

    /**
     * Does the same setup as preparePlayerWithSurface, but draws into a SurfaceHolder and uses
     * different prepared and completion listeners.
     */
    private fun initPlayer(holder: SurfaceHolder) {

        if (player == null) {
            player = IjkVodMediaPlayer()
        }

        player!!.setOnPreparedListener(PreviewPreparedListener(this))

        player!!.setOnErrorListener(PlayerErrorListener(this))

        player!!.setOnCompletionListener(LoopCompletionListener2)

        player!!.setDisplay(holder)

        player!!.dataSource = videoPath
        player!!.prepareAsync()
    }

    /**
     * Sizes the TextureView from the video's height/width ratio. Example: a 1920x1080 file gives
     * videoScale 0.5625, so on a 1080-wide screen the view becomes 1080x607. For CLOCK_3 or
     * CLOCK_9 it becomes 1920 wide and 1080 tall, and it is rotated ∓90 or +90 degrees.
     */
    private fun layoutPlayer() {

        readVideoMetadata(videoPath)
        var params = rootView!!.findViewById<TextureView>(R.id.surfaceView)!!.layoutParams as ConstraintLayout.LayoutParams
        params.height = PreviewLayoutUtils.getPreviewHeight(StateManager.Recorder.instance.scaleType)
        params.width = AppContextHolder.getScreenWidth()
        params.topMargin = PreviewLayoutUtils.getPreviewTopMargin(StateManager.Recorder.instance.scaleType)

        // Both metadata strings must be present, or this line throws.
        val videoScale = videoHeight!!.toFloat() / videoWidth!!.toFloat()
        if(videoScale < 1) {
            params.width = AppContextHolder.getScreenWidth()
            params.height = (params.width * videoScale).toInt()
        }

        when (firstOrientation) {
            CameraOrientation.CLOCK_0 -> {
                rootView!!.findViewById<TextureView>(R.id.surfaceView)!!.rotation = 0.0f
            }
            CameraOrientation.CLOCK_3 -> {
                params.height = AppContextHolder.getScreenWidth()
                params.width = (params.height / videoScale).toInt()
                // The view rotates around its centre, so its visual top sits (width −
                // screenWidth)/2 above its layout top. Adding that gap, 420 in the 1920 example,
                // brings the visual top back to the original margin.
                params.topMargin += ((params.width - AppContextHolder.getScreenWidth()) / 2)
                rootView!!.findViewById<TextureView>(R.id.surfaceView)!!.rotation = -90.0f
            }
            CameraOrientation.CLOCK_9 -> {
                params.height = AppContextHolder.getScreenWidth()
                params.width = (params.height / videoScale).toInt()
                params.topMargin += ((params.width - AppContextHolder.getScreenWidth()) / 2)
                rootView!!.findViewById<TextureView>(R.id.surfaceView)!!.rotation = 90.0f
            }
        }

        rootView!!.findViewById<TextureView>(R.id.surfaceView)!!.layoutParams = params
    }

    /**
     * Loads width, height and other metadata into the fields and tells the media store about the
     * file. The retriever is released in finally even when a step throws. Exceptions are
     * swallowed, so the width and height keep their old values.
     */
    private fun readVideoMetadata(path: String?) {
        val retr = MediaMetadataRetriever()
        try {
            if (path != null) {
                retr.setDataSource(path)
            }
            videoWidth = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            videoHeight = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val orientation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            val location = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION)

            UriUtils.notifyMediaUri(context, UriUtils.getVideoContentUri(context, File(path!!)))
        } catch (ignored: Exception) {
        } finally {
            retr.release()
        }
    }

    private fun initEvents() {

        // The subscriber stays registered until dismiss unregisters it.
        homeOrientationSubscriber.register()

        rootView!!.findViewById<SelectorImageView>(R.id.backImage)!!.setOnClickListener(BackClickListener(this))

        rootView!!.findViewById<SelectorImageView>(R.id.shareImage)!!.setOnClickListener(ShareClickListener(this))

        rootView!!.findViewById<CXSaveButton>(R.id.saveButton)!!.setOnClickListener(SaveVideoClickListener(this))

        rootView!!.findViewById<TextureView>(R.id.surfaceView)!!.setOnClickListener(PlayPauseClickListener(this))

        // Playback is tied to the texture's surface lifecycle through this listener.
        rootView!!.findViewById<TextureView>(R.id.surfaceView)!!.surfaceTextureListener = surfaceTextureListener
    }

    /**
     * Animates the TextureView over 300 ms toward the target scale and rotation. Each holder gives
     * only an end value, so the animation starts from the view's current values.
     */
    internal fun startRotationAnim(degree: Float) {
        var scaleX: PropertyValuesHolder? = null
        var scaleY: PropertyValuesHolder? = null
        var rotation: PropertyValuesHolder? = null

        val params = rootView!!.findViewById<TextureView>(R.id.surfaceView)!!.layoutParams as ConstraintLayout.LayoutParams

        when (firstOrientation) {

            CameraOrientation.CLOCK_0 -> {

                // When the preview opened upright and is now turned, scaling by width/height lets
                // the rotated view span the screen. Example: 1080x607 gives 1.78, and 607 × 1.78 ≈
                // 1080.
                val valueX = if (degree == 0f) {
                    1f
                } else {
                    params.width.toFloat() / params.height
                }

                val valueY = if (degree == 0f) {
                    1f
                } else {
                    params.width.toFloat() / params.height
                }

                scaleX = PropertyValuesHolder.ofFloat("scaleX", valueX)
                scaleY = PropertyValuesHolder.ofFloat("scaleY", valueY)
                rotation = PropertyValuesHolder.ofFloat("rotation", degree)
            }

            CameraOrientation.CLOCK_9 -> {

                // When the preview opened sideways and is turned back to 0, the shorter side over
                // the longer one shrinks the unrotated view to fit. Example: 1080/1920 = 0.5625,
                // and 1920 × 0.5625 = 1080. Any other angle returns the scale to 1.
                val value = if (degree == 0f) {
                    if (params.width > params.height) {
                        params.height.toFloat() / params.width
                    } else {
                        params.width.toFloat() / params.height
                    }
                } else {
                    1f
                }
                scaleX = PropertyValuesHolder.ofFloat("scaleX", value)
                scaleY = PropertyValuesHolder.ofFloat("scaleY", value)
                rotation = PropertyValuesHolder.ofFloat("rotation", degree)
            }

            CameraOrientation.CLOCK_3 -> {

                val value = if (degree == 0f) {
                    if (params.width > params.height) {
                        params.height.toFloat() / params.width
                    } else {
                        params.width.toFloat() / params.height
                    }
                } else {
                    1f
                }
                scaleX = PropertyValuesHolder.ofFloat("scaleX", value)
                scaleY = PropertyValuesHolder.ofFloat("scaleY", value)
                rotation = PropertyValuesHolder.ofFloat("rotation", degree)
            }
        }

        val animator = ObjectAnimator.ofPropertyValuesHolder(rootView!!.findViewById<TextureView>(R.id.surfaceView), scaleX, scaleY, rotation)

        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.duration = 300
        animatorSet.start()
    }

    internal fun showShare(url: String?) {
        val file = File(url)
        var uri = Uri.EMPTY
        var intent = android.content.Intent()
        // The ".mp4" suffix alone decides whether a video or an image content URI and MIME type
        // are shared.
        if (url!!.endsWith(".mp4")) {
            uri = UriUtils.getVideoContentUri(activity, file)
            intent.type = "video/*"
        } else {
            uri = UriUtils.getImageContentUri(activity, file)
            intent.type = "image/*"
        }
        intent.action = android.content.Intent.ACTION_SEND

        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri)
        startActivity(android.content.Intent.createChooser(intent, "分享视频"))
    }

    /**
     * isSaving lets only one save run at a time, and it is shared with
     * saveVideoToGalleryBackground. Neither method clears it. This one queues
     * SaveVideoSilentRunnable.
     */
    fun saveVideoToGallery() {
        if (isSaving) {
            return
        }

        isSaving = true
        ThreadPools.rightNowExecutor.execute(SaveVideoSilentRunnable(this))
    }

    /**
     * Uses the same isSaving guard as saveVideoToGallery, but queues SaveVideoRunnable instead.
     */
    internal fun saveVideoToGalleryBackground() {
        if (isSaving) {
            return
        }

        isSaving = true
        ThreadPools.rightNowExecutor.execute(SaveVideoRunnable(this))
    }

    /**
     * isShowing makes repeated calls do nothing while the fragment is already shown. The commit
     * allows state loss, so it does not throw after the activity has saved its state.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        if (isShowing) {
            return
        }
        isShowing = true

        val transaction = manager?.beginTransaction()
        transaction?.add(this, tag)
        transaction?.commitAllowingStateLoss()
    }

    override fun dismiss() {

        // The subscriber is unregistered before the isShowing check, so dismissing an already
        // hidden preview still stops orientation updates.
        if (homeOrientationSubscriber.isRegistered()) {
            homeOrientationSubscriber.unregister()
        }

        if (!isShowing) {
            return
        }
        isShowing = false
        // Hides the controls and frees the player before the dialog goes away. The listener is
        // told only after super.dismiss.
        showBottomLayout(false)
        releasePlayer()
        super.dismiss()

        listener?.dismiss()
    }

    fun setListener(listener: VideoPreviewListener) {
        this.listener = listener
    }

    fun setVideoPath(path: String) {
        this.videoPath = path
    }

    fun setVideoDuration(duration: Long) {
        this.videoDuration = duration
    }

    /**
     * Stops playback if it is running, releases the player and clears the field. The next prepare
     * call then builds a fresh player.
     */
    internal fun releasePlayer() {
        if (player == null) {
            return
        }

        if (player!!.isPlaying) {
            player!!.stop()
        }
        player!!.release()
        player = null
    }

    internal fun showBottomLayout(show: Boolean) {
        // When shown, each control is brought to the front so it draws above the TextureView. When
        // hidden, the controls become INVISIBLE, so they still keep their layout space.
        if (show) {
            rootView!!.findViewById<SelectorImageView>(R.id.backImage)!!.visibility = View.VISIBLE
            rootView!!.findViewById<SelectorImageView>(R.id.backImage)!!.bringToFront()
            rootView!!.findViewById<SelectorImageView>(R.id.shareImage)!!.visibility = View.VISIBLE
            rootView!!.findViewById<SelectorImageView>(R.id.shareImage)!!.bringToFront()
            rootView!!.findViewById<CXSaveButton>(R.id.saveButton)!!.visibility = View.VISIBLE
            rootView!!.findViewById<CXSaveButton>(R.id.saveButton)!!.bringToFront()
        } else {
            rootView!!.findViewById<SelectorImageView>(R.id.backImage)!!.visibility = View.INVISIBLE
            rootView!!.findViewById<SelectorImageView>(R.id.shareImage)!!.visibility = View.INVISIBLE
            rootView!!.findViewById<CXSaveButton>(R.id.saveButton)!!.visibility = View.INVISIBLE
        }
    }

    /**
     * curOrientation is stored here for other code to read, because startRotationAnim takes its
     * angle as a parameter.
     */
    fun setCurOrientation(orientation: CameraOrientation) {
        this.curOrientation = orientation
    }

    fun setFirstOrientation(orientation: CameraOrientation) {
        this.firstOrientation = orientation
    }
}
