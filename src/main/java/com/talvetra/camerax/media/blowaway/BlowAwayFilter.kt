/*
 * Wraps a pass-through filter that swaps itself for a two-stage sticker chain once effect assets
 * are found on disk, and drives those stickers from face landmarks. Each texture reaches
 * newTextureReady, which keeps trying to load the assets until it succeeds and then rewires the
 * chain. Each setMMCVInfo call first updates per-frame eye flags, then forwards detection data
 * only to stickers that are showing. The blink sticker's looper-start listener hands the blow
 * sticker its model, and the blow sticker's play-status listener tears the sequence down again.
 * changePath clears all of this and forces a reload on the next texture.
 */
package com.talvetra.camerax.media.blowaway

import android.graphics.PointF
import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.R
import com.talvetra.camerax.assets.EffectTipEvent
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.filter.sticker.MaskModel
import com.talvetra.camerax.media.filter.sticker.MaskModelLoader
import com.talvetra.camerax.media.filter.sticker.StickerAdjustFilter
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.FileUtils
import com.talvetra.foundation.util.MoliveKit
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File

class BlowAwayFilter : GroupFilter(), FaceDetectInterface {

    /**
     * Both sticker filters and the normal filter are lazy, but init touches all three, so they are
     * all built during construction.
     */
    private val blinkFilter by lazy {
        StickerAdjustFilter(MoliveKit.getAppContext())
    }

    private val blowFilter by lazy {
        StickerAdjustFilter(MoliveKit.getAppContext())
    }

    private val normalFilter by lazy {
        NormalFilter()
    }

    /**
     * Holds whichever filter heads the chain, so switchToBlowAway can tell whether rewiring is
     * still needed.
     */
    private var currentFilter: BasicFilter? = null

    /**
     * While false, every incoming texture retries loadBlowAwayModels.
     */
    private var initialized: Boolean = false
    private var blinkShown = false
    private var browShown = false

    /**
     * Last holds the previous face's flags as a separate copy, and current is one object that is
     * overwritten for each face.
     */
    private var lastBlowAwayState: BlowAwayState? = null
    private var currentBlowAwayState: BlowAwayState? = null

    private var blinkMaskModel: MaskModel? = null
    private var blowMaskModel: MaskModel? = null

    private var blowPath: String = ""

    init {
        initFilters()
        // State 0 hides a showing blink sticker and clears the tip with empty text and 0. State -1
        // allows the blow stage to start again and shows the blink tip once more.
        blowFilter.setPlayStatusListener { state ->
            if (state == 0) {
                if (blinkShown) {
                    blinkShown = false
                    blinkFilter.reset()
                    EventPoster.post(EffectTipEvent("", 0))
                }
            } else if (state == -1) {
                browShown = false
                EventPoster.post(EffectTipEvent(MoliveKit.getString(R.string.effect_blow_away_blink_tip), EffectTipEvent.INFINITE))
            }
        }
        // The browShown guard makes this fire once per cycle, until state -1 or changePath clears
        // it.
        blinkFilter.setLooperStartListener {
            if (!browShown) {
                EventPoster.post(EffectTipEvent(MoliveKit.getString(R.string.effect_blow_away_blow_tip), EffectTipEvent.INFINITE))
                blowFilter.setMaskModel(blowMaskModel)
                browShown = true
            }
        }
    }

    private fun initFilters() {
        // The normal filter is both the first and the last stage and outputs straight to this
        // group, so frames pass through unchanged.
        currentFilter = normalFilter
        normalFilter.addTarget(this)
        registerInitialFilter(normalFilter)
        registerTerminalFilter(normalFilter)
    }

    private fun removeFilters() {
        normalFilter.removeTarget(this)
        removeInitialFilter(normalFilter)
        removeTerminalFilter(normalFilter)
    }

    private fun switchToBlowAway() {
        // Once the blink chain is wired, later calls only show the tip again instead of
        // registering filters a second time.
        if (currentFilter == blinkFilter) {
            EventPoster.post(EffectTipEvent(MoliveKit.getString(R.string.effect_blow_away_blink_tip), EffectTipEvent.INFINITE))
            return
        }

        if (currentFilter == normalFilter) {
            removeFilters()
        }

        currentFilter = blinkFilter
        blinkFilter.addTarget(blowFilter)
        blowFilter.addTarget(this)
        registerInitialFilter(blinkFilter)
        registerTerminalFilter(blowFilter)
        EventPoster.post(EffectTipEvent(MoliveKit.getString(R.string.effect_blow_away_blink_tip), EffectTipEvent.INFINITE))
    }

    // The 137 landmarks are stored as all x values followed by all y values.
    private fun leftEyeLipDistance(faceParameter: FaceParameter): Float {
        // Returns the eye's height-to-width ratio from points 92/100 (vertical) and 96/88
        // (horizontal). For example, y values 200 and 210 with x values 180 and 230 give 10/50 =
        // 0.2, which is above the 0.1 threshold. Missing landmarks give 0, which counts as closed.
        val land137 = faceParameter.getLandMark137() ?: return 0.0f
        val leftTop = PointF(land137.get(92), land137.get(92 + 137))
        val leftBottom = PointF(land137.get(100), land137.get(100 + 137))

        val leftLeft = PointF(land137.get(96), land137.get(96 + 137))
        val leftRight = PointF(land137.get(88), land137.get(88 + 137))
        return (leftBottom.y - leftTop.y) / (leftRight.x - leftLeft.x)
    }

    private fun rightEyeLipDistance(faceParameter: FaceParameter): Float {
        // Same ratio for the other eye, using points 109/117 (vertical) and 105/113 (horizontal).
        val land137 = faceParameter.getLandMark137() ?: return 0.0f
        val rightTop = PointF(land137.get(109), land137.get(109 + 137))
        val rightBottom = PointF(land137.get(117), land137.get(117 + 137))

        val rightLeft = PointF(land137.get(105), land137.get(105 + 137))
        val rightRight = PointF(land137.get(113), land137.get(113 + 137))
        return (rightBottom.y - rightTop.y) / (rightRight.x - rightLeft.x)
    }

    private fun loadBlowAwayModels() {
        val blowAwayName = UserPreference.getString(AppConfig.blowAwayNameKey, "")
        val blowAwayVersion = UserPreference.getInt(AppConfig.blowAwayVersionKey, -1)

        // Returning here leaves initialized false, so the next frame tries again.
        if (TextUtils.isEmpty(blowAwayName) || blowAwayVersion < 0) {
            return
        }

        val basePath = FileUtils.getFileDirectory(MoliveKit.getAppContext()).absolutePath +
                File.separator + MediaConstants.effectKey + File.separator +
                blowAwayName + File.separator + blowAwayVersion

        if (!FileUtils.exists(basePath)) {
            return
        }

        blinkFilter.setEnabled(false)
        val blinkAssetPath = basePath + File.separator + "blink/"
        blinkMaskModel = MaskModelLoader.getInstance().load(MoliveKit.getAppContext(), blinkAssetPath)

        blowFilter.setEnabled(false)
        // blowPath comes from changePath, so changing it selects a different subfolder under the
        // same base.
        val blowAssetPath = basePath + File.separator + blowPath + "/"
        blowMaskModel = MaskModelLoader.getInstance().load(MoliveKit.getAppContext(), blowAssetPath)

        // initialized is set only after a successful load and switch, which stops further loading.
        switchToBlowAway()
        initialized = true
    }

    private fun updateBlowAwayState() {
        val faceParameters = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()
        // With no faces, the baseline is dropped, so the next face frame only records flags and
        // cannot trigger the sticker.
        if (faceParameters.isEmpty()) {
            blinkShown = false
            browShown = false
            blinkFilter.reset()
            lastBlowAwayState = null
            return
        }
        // With several faces, each face is compared with the one processed just before it.
        for (faceParameter in faceParameters) {
            if (currentBlowAwayState == null) {
                currentBlowAwayState = BlowAwayState(leftEyeLipDistance(faceParameter) < 0.1, rightEyeLipDistance(faceParameter) < 0.1)
            } else {
                currentBlowAwayState?.blink = leftEyeLipDistance(faceParameter) < 0.1
                currentBlowAwayState?.brow = rightEyeLipDistance(faceParameter) < 0.1
            }
            // Copies the first reading as a baseline and returns, so any transition needs at least
            // two frames with faces.
            if (lastBlowAwayState == null) {
                currentBlowAwayState?.let {
                    lastBlowAwayState = BlowAwayState(it.blink, it.brow)
                    return
                }
            }
            // Start the blink sticker when the first flag goes from set to cleared while the second stays cleared.
            if (lastBlowAwayState?.blink == true && currentBlowAwayState?.blink == false
                    && lastBlowAwayState?.brow == false && currentBlowAwayState?.brow == false) {
                // Example: previous blink=true, brow=false and now blink=false, brow=false clears
                // the tip and starts the blink sticker. blinkShown blocks repeats until state 0 or
                // a reset.
                if (!blinkShown) {
                    EventPoster.post(EffectTipEvent("", 0))
                    blinkFilter.setMaskModel(blinkMaskModel)
                    blinkShown = true
                }
            }
            // Copies values rather than the reference, so the next overwrite of current cannot
            // also change last.
            lastBlowAwayState?.blink = currentBlowAwayState?.blink!!
            lastBlowAwayState?.brow = currentBlowAwayState?.brow!!
        }
    }

    override fun setMMCVInfo(cvInfo: MMCVInfo?) {
        // The state is updated first so a sticker started on this frame already gets this frame's
        // detection data.
        updateBlowAwayState()

        if (blinkShown) {
            blinkFilter.setMMCVInfo(cvInfo)
        }

        if (browShown) {
            blowFilter.setMMCVInfo(cvInfo)
        }
    }

    /**
     * Only clears state and marks the filter uninitialized. Models reload from the new path on the
     * next texture, and switchToBlowAway then only shows the tip again, because the chain is
     * already wired.
     */
    fun changePath(path: String) {
        blinkShown = false
        browShown = false

        blinkFilter.reset()
        blowFilter.reset()

        blowPath = path

        initialized = false
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Loading runs before the texture is passed on, so the rewired chain already handles this
        // frame.
        if (!initialized) {
            loadBlowAwayModels()
        }
        super.newTextureReady(texture, source, newData)
    }
}
