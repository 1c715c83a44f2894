package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.Surface
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.gui.view.LifeControlTextureView
import com.talvetra.camerax.media.CXProcessingPipline
import com.talvetra.camerax.media.CXSurfaceRender
import com.talvetra.camerax.media.MediaConfig
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.input.CXImageResourceInput
import com.talvetra.foundation.frame.lifecontrol.LifeController
import com.talvetra.foundation.gui.fragment.BaseFragment
import com.talvetra.foundation.util.MoliveKit
import kotlinx.android.synthetic.main.activity_test.*
import project.android.imageprocessing.ext.GLOnScreenEndpoint

class TestFragment : BaseFragment() {
    
    @LifeController
    internal lateinit var mSurfaceView: LifeControlTextureView
    var imageResourceInput: CXImageResourceInput? = null
    private var render: CXSurfaceRender? = null
    
    var mSurface: Surface? = null
    var filterChooser = FilterChooser(MoliveKit.getAppContext())
    var momoPipeline: CXProcessingPipline = CXProcessingPipline()
    private var renderFilter: GLOnScreenEndpoint? = null
    
    override fun getLayoutID(): Int {
        return R.layout.activity_test
    }
    
    override fun initViews() {
        mSurfaceView = testTextureView
    }

    override fun initDatas() {
        super.initDatas()
        renderFilter = GLOnScreenEndpoint()
        renderFilter?.a(true)
        renderFilter?.setRenderSize(720, 1280)
        // This throws if the fragment is not attached to a context.
        imageResourceInput = CXImageResourceInput(context!!)
        // This replaces the pipeline built at field initialisation, so the consumer, input and
        // render are attached to this new instance.
        momoPipeline = CXProcessingPipline()
        momoPipeline.addFrameConsumer(FaceDataListener)
        momoPipeline.setInput(imageResourceInput)
        // The render is created after setInput. The cast throws ClassCastException if the render
        // is not a CXSurfaceRender.
        render = momoPipeline!!.createRender(imageResourceInput) as CXSurfaceRender

        imageResourceInput?.setPipeline(render!!)
        // The filter is switched before photoGroup is read below for the detector and the target
        // chain.
        filterChooser.switchFilter(StateManager.Recorder.instance.index)
        // This throws ClassCastException if photoGroup does not implement FaceDetectInterface.
        momoPipeline.setFaceDetector(filterChooser.photoGroup as FaceDetectInterface)
        imageResourceInput?.addTarget(filterChooser.photoGroup)
        // The chain runs from the image input through photoGroup to the on-screen endpoint at
        // 720x1280.
        filterChooser.photoGroup.addTarget(renderFilter)
    }

    fun setImage(picture: MMCVInfo) {
        val frameData = picture.frameData
        val restoreDegree = picture.restoreDegree

        val bitmap = BitmapFactory.decodeByteArray(frameData, 0, frameData.size)
        val matrix = Matrix()

        if (StateManager.Recorder.instance.isFront) {
            matrix.postRotate(((360 - restoreDegree) % 360).toFloat())
            // The mirror is applied after the rotation. For restoreDegree 90 the image turns 270
            // and is then flipped. For 0, the modulo keeps the angle at 0 instead of 360.
            matrix.postScale(-1f, 1f)
        } else {
            matrix.postRotate(restoreDegree.toFloat())
        }
        // The matrix is applied with filtering on. The result is then copied into a mutable
        // ARGB_8888 bitmap before it is handed to the input.
        val copy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).copy(Bitmap.Config.ARGB_8888, true)
        imageResourceInput?.setFaceDetectModelPath(MediaConfig.ageGenderPaths)
        imageResourceInput?.setImage(copy)
        imageResourceInput?.setMmcvInfo(picture)
    }
    
    override fun initEvents() {
        mSurfaceView.setSurfaceTexture(TestSurfaceTextureListener(this))
    }
}
