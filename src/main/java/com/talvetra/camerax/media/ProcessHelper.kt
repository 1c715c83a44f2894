/*
 * Burns a watermark filter into a copy of a local video. prepare() reads the input's size and
 * duration, builds an MRConfig at that size plus a CXWaterMarkFilter, and creates the MomoProcess.
 * process() then describes the whole input as one timeline segment, sets the filter's text
 * rotation and strength, adds the filter and starts the job. Progress and completion come through
 * mProcessProgressListener, which forwards them to the IProcessVideoListener on the main thread
 * and releases the process and filter once the output has readable dimensions.
 */
package com.talvetra.camerax.media

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.core.glcore.config.MRConfig
import com.core.glcore.config.Size
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.camerax.media.finder.CXWaterMarkFilter
import com.talvetra.foundation.util.FileUtils
import com.talvetra.moment.config.MRecorderActions
import com.talvetra.moment.mediautils.cmds.EffectModel
import com.talvetra.moment.mediautils.cmds.Segment
import com.talvetra.moment.mediautils.cmds.TimelineConfig
import com.talvetra.moment.recorder.MomoProcess
import project.android.imageprocessing.output.BitmapOutput
import java.io.File
import java.util.ArrayList

class ProcessHelper(context: Context) {

    private var renderWidth = 0
    private var renderHeight = 0
    private var isInit = false
    private var mBitmapOutput: BitmapOutput? = null
    private var mProcess: MomoProcess? = null
    private var mWaterMarkFilter: CXWaterMarkFilter? = null
    private var mListener: IProcessVideoListener? = null
    /**
     * Set once the first preview frame is delivered and never reset, so each instance hands out at
     * most one preview bitmap.
     */
    private var hasPreviewBitmap = false

    private var mOutputPath = ""//合成导出 目标文件

    private var mInputPath = ""//输入视频文件

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread the
     * process reports from.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    private var mDuration = "" //输入视频的时长

    private var mContext: Context? = context

    /**
     * Returns true only when both width and height metadata are present. Every call picks a fresh
     * output path from the current time in milliseconds. Exceptions from setDataSource or parseInt
     * propagate to the caller.
     */
    fun prepare(input: String): Boolean {

        mOutputPath = StoragePaths.getTempVideoDirPath() + File.separator + System.currentTimeMillis() + "_watermark.mp4"
        mInputPath = input

        val retriever = MediaMetadataRetriever()
        val width: String?
        val height: String?
        try {
            retriever.setDataSource(mInputPath)
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            mDuration = duration
        } finally {
            // Runs even when reading metadata throws, so the retriever is always released.
            retriever.release()
        }

        // mProcess and mWaterMarkFilter are set only on this branch, so process() and startProcess()
        // need prepare() to have returned true first.
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            val config = MRConfig.obtain()
            config.visualSize = Size(Integer.parseInt(width), Integer.parseInt(height))
            config.targetVideoSize = Size(Integer.parseInt(width), Integer.parseInt(height))
            config.encodeSize = Size(Integer.parseInt(width), Integer.parseInt(height))
            // This is 10,485,760 bits per second. The visual, target and encode sizes all equal
            // the input's own dimensions.
            config.videoEncodeBitRate = 10 * 1024 * 1024
            config.videoFPS = 30
            mWaterMarkFilter = CXWaterMarkFilter()
            // Width is fixed at 1080 and height is 1080 times the recorder's aspectRatio,
            // truncated, so 1.5 gives 1080 x 1620. This size goes only to the filter's MMCVInfo,
            // not to the encoder config.
            val previewSize = android.util.Size(1080, (1080 * StateManager.Recorder.instance.aspectRatio.toFloat()).toInt())
            val mmcvInfo = MMCVInfo()
            mmcvInfo.width = previewSize.width
            mmcvInfo.height = previewSize.height
            mWaterMarkFilter!!.setMMCVInfo(mmcvInfo)
            initProcess(config)
            return true
        }
        return false
    }

    private fun initProcess(config: MRConfig) {
        mProcess = MomoProcess(config)
        isInit = true
        // Without this listener, finish and progress events would never reach this helper or the
        // caller's listener.
        mProcess!!.setOnProcessProgressListener(mProcessProgressListener)
        renderWidth = config.visualSize.width
        renderHeight = config.visualSize.height
    }

    private val mProcessProgressListener = object : MRecorderActions.OnProcessProgressListener {
        override fun onProcessFinished() {
            // If the output file is missing or lacks dimension metadata, nothing is posted and the
            // listener hears no success.
            if (FileUtils.isFileExist(mOutputPath)) {

                val retriever = MediaMetadataRetriever()
                val width: String?
                val height: String?
                try {
                    retriever.setDataSource(mOutputPath)
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                } finally {
                    retriever.release()
                }

                // 输出文件已带有宽高信息时才视为合成完成
                if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    // Teardown happens before success is posted. Afterwards process() throws until
                    // prepare() runs again.
                    destory()
                    mHandler.post { mListener?.onProcessSuccess(mOutputPath) }
                }
            }
        }

        override fun onProcessProgress(progress: Float) {
            mHandler.post {
                // Progress is scaled by 100 and truncated, so 0.456 reports 45.
                mListener?.onProcessProgress((progress * 100).toInt())
            }
        }

    }

    private fun processClip(destPath: String, mute: Boolean) {
        val config = EffectModel()
        val timeline = TimelineConfig()
        // The segment covers the whole input, from 0 to the duration read in prepare().
        val seg = Segment(mInputPath, (0).toLong(), java.lang.Long.parseLong(mDuration))
        timeline.setSegments(ArrayList<Segment>())
        timeline.getSegments().add(seg)
        config.setTimeline(timeline)
        startProcess(config, destPath, mute)
    }

    private fun startProcess(config: EffectModel, destPath: String, mute: Boolean) {
        // Throws unless prepare() returned true. The constructor's context must also be an
        // Activity, or the cast fails.
        mProcess!!.prepare(mContext as Activity, config, destPath, mute)
    }

    fun pause() {
        // Does nothing when no process exists, such as before prepare() or after teardown.
        mProcess?.pauseThread()
    }

    fun resume() {
        if (mProcess != null && mProcess!!.isPrepared) {
            mProcess!!.stopThread()
        }
    }

    /**
     * Needs a successful prepare(). The process is prepared with the output path first, and only
     * then is the filter configured, added and started.
     */
    fun process(mute: Boolean) {

        processClip(mOutputPath, mute)

        // Rotation mapping: index 0 gives 90, 90 stays 90, 270 gives 450, and any other value
        // passes through unchanged.
        if (StateManager.Recorder.instance.effectDetailIndex == 0) {
            mWaterMarkFilter!!.setTextRotation(StateManager.Recorder.instance.effectDetailIndex + 90)

        } else if (StateManager.Recorder.instance.effectDetailIndex == 90) {
            mWaterMarkFilter!!.setTextRotation(StateManager.Recorder.instance.effectDetailIndex)

        } else if (StateManager.Recorder.instance.effectDetailIndex == 270) {
            mWaterMarkFilter!!.setTextRotation(StateManager.Recorder.instance.effectDetailIndex + 180)

        } else {
            mWaterMarkFilter!!.setTextRotation(StateManager.Recorder.instance.effectDetailIndex)

        }

        mWaterMarkFilter!!.setFilterStrength(RecordManager.getInstance().filterStrength())
        mProcess?.addFilter(mWaterMarkFilter)

        mProcess?.start(mute)//合成入口
    }

    //获取水印滤镜输出的第一帧 bitmap
    fun addBitmapCallBack(bitmapOutputCallback: BitmapOutput.BitmapOutputCallback) {

        // The bitmap output is attached only once prepare() has created the filter. If the filter is
        // null, mBitmapOutput stays null and no callback is registered.
        if (mWaterMarkFilter != null) {
            mBitmapOutput = BitmapOutput()
            mWaterMarkFilter!!.addTarget(mBitmapOutput)
        }

        mBitmapOutput?.a(object : BitmapOutput.BitmapOutputCallback {
            override fun bitmapCreated(bitmap: Bitmap?) {
                // Null frames are ignored. The first non-null frame is delivered, and the output
                // is detached from the filter before the caller sees it, so no later frames reach
                // it.
                if (bitmap != null && !hasPreviewBitmap) {
                    hasPreviewBitmap = true
                    mWaterMarkFilter!!.removeTarget(mBitmapOutput)
                    bitmapOutputCallback.bitmapCreated(bitmap)
                }
            }
        })
    }

    private fun destory() {
        // Releases the process and destroys the filter, then clears both fields, so later safe
        // calls such as pause() do nothing.
        mProcess?.setFilterInputSecondary(mWaterMarkFilter)
        mProcess?.release()
        mProcess = null
        mWaterMarkFilter?.destroy()
        mWaterMarkFilter = null
        isInit = false
    }

    //设置合成视频监听事件
    fun setOnProcessListener(listener: IProcessVideoListener) {
        mListener = listener
    }
}
