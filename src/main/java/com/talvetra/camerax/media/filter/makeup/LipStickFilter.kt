/*
 * Draws lipstick over the mouth, with a lookup texture and a tooth texture, through one
 * LipStickProgram. changeImage takes image paths from a makeup layer and from a resource path
 * list. The textures themselves are decoded lazily on each shader pass, and only when a path is
 * set and the texture is missing or flagged as changed. Before each draw, adjustDrawProgram
 * reduces the draw list to the lipstick program. It also tells that program whether the mouth is
 * open, judged from four landmark points. destroy deletes all three textures.
 */
package com.talvetra.camerax.media.filter.makeup

import android.graphics.PointF
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.MakeupConfig2
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.entity.MakeupLayer
import com.talvetra.camerax.media.effect.FilterResourceLoadHelper
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.basic.BasicProgramFilter
import com.talvetra.camerax.media.filter.program.LipStickProgram
import com.talvetra.camerax.media.filter.program.LipStickToothProgram
import com.talvetra.foundation.util.PointUtils
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.input.GLTextureOutputRenderer

class LipStickFilter: BasicProgramFilter() {
    private var mLipStickTexture = 0
    private var mLookupTexture = 0
    private var mToothTexture = 0
    /**
     * Set by changeImage so the next initTexture redecodes the lipstick and lookup images even
     * though textures already exist.
     */
    private var changeLipStick = false
    private var changeLookup = false
    /**
     * Resource paths, loaded once and used by index: 0 and 1 are the two lookup choices and 2 is
     * the tooth image.
     */
    private var mPaths: List<String>? = null

    var faceParameter: FaceParameter? = null
    val key = MakeupConfig2.MakeupLayerKeys.lipStickKey()

    private var mLipStickProgram: LipStickProgram = LipStickProgram()

    init {
        addProgram(mLipStickProgram)
    }

    private var mToothPath = ""
    private var mLipStickPath = ""
    private var mLookupPath = ""

    fun changeImage(makeupLayer:MakeupLayer) {
        if (mPaths == null) {
            mPaths = FilterResourceLoadHelper.loadEyesAreaResource()
        }

        // The lipstick image path is the layer path followed by the first resource name, with no
        // separator added. It requires metaData and resourceNames to be non-null.
        mLipStickPath = makeupLayer.path + makeupLayer.metaData!!.resourceNames!![0]
        val maskType = makeupLayer.metaData!!.parameters!!.maskType
        // A mask type equal to "yc" in any case picks lookup entry 1; any other or empty mask type
        // picks entry 0. With no path list, each path becomes empty, and initTexture then skips
        // that texture.
        mLookupPath = if (!TextUtils.isEmpty(maskType) && maskType!!.toLowerCase() == "yc") {
            if (mPaths != null && !mPaths!!.isEmpty()) mPaths!![1] else ""
        } else {
            if (mPaths != null && !mPaths!!.isEmpty()) mPaths!![0] else ""
        }
        mToothPath = if (mPaths != null && !mPaths!!.isEmpty()) mPaths!![2] else ""

        changeLipStick = true
        // The tooth texture has no change flag, so it is loaded once and kept across later calls.
        changeLookup = true
    }

    /**
     * 改变口红程度
     */
    fun changeLipStickValue(value: Float) {
        mLipStickProgram.setLipStickValue(value)
    }

    override fun isDrawProgram(): Boolean {
        val isShowLipStickAndTooth = faceParameter?.makeUp?.layers?.let {
            // This return, like the ones below, leaves isDrawProgram itself. A missing layer or a
            // null layer map means the filter does not draw.
            val layer = it[key] ?: return false
            if (layer.value <= 0 || TextUtils.isEmpty(layer.id) || TextUtils.isEmpty(layer.path) || layer.metaData == null || layer.metaData!!.resourceNames.isNullOrEmpty()) {
                return false
            }
            return true
        } ?: return false
        return isShowLipStickAndTooth
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        // Called on every pass, but it only decodes images whose texture is missing or flagged as
        // changed.
        initTexture()

        if (program is LipStickProgram) {
            bindLipStickData()
        } else if (program is LipStickToothProgram) {
            bindLipWidthToothData()
        }
    }

    private fun bindLipWidthToothData() {}


    override fun adjustDrawProgram(drawlist: MutableList<BasicProgram>) {
        super.adjustDrawProgram(drawlist)
        // Only the lipstick program stays in the list, whatever the base class added.
        drawlist.clear()
        drawlist.add(mLipStickProgram)

        val landmark = faceParameter?.landMark137
        // Needs landMark137 to be non-null. Each point pairs an index with the index 137 higher.
        val p1 = PointF(landmark!![42], landmark[179])
        val p2 = PointF(landmark[29], landmark[166])
        val p3 = PointF(landmark[60], landmark[197])
        val p4 = PointF(landmark[52], landmark[189])
        val distance1 = PointUtils.distance(p1, p2)
        val distance2 = PointUtils.distance(p3, p4)
        // Open needs the second distance to exceed both a fifth-point-two share of the first
        // distance and 10. For example, with distance1 = 104 the share is 20, so distance2 = 15
        // counts as closed (0) and 25 counts as open (1). With distance1 = 26 the share is 5, so
        // the fixed 10 decides.
        if (distance2 > distance1 / 5.2 && distance2 > 10) {
            mLipStickProgram.changeMouseOpen(1)
        } else {
            mLipStickProgram.changeMouseOpen(0)
        }
    }


    private fun bindLipStickData() {
        val lip = faceParameter!!.lip_with_chin137!!
        val tooth = faceParameter!!.teeth_with_chin137!!
        // Three lip entries and the third tooth entry go with the textures in the order input
        // frame, lookup, lipstick, tooth. Both faceParameter arrays must be non-null.
        mLipStickProgram.passShaderValues(arrayOf(lip[0], lip[1], lip[2], tooth[2]), arrayOf(texture_in, mLookupTexture, mLipStickTexture, mToothTexture))
    }

    private fun initTexture() {
        if (!TextUtils.isEmpty(mLipStickPath) && (mLipStickTexture == 0 || changeLipStick)) {
            val lipStickFrameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(lipStickFrameInfo, mLipStickPath)
            if (mLipStickTexture != 0) {
                TextureHelper.loadDataToTexture(mLipStickTexture, lipStickFrameInfo)
            } else {
                mLipStickTexture = TextureHelper.bitmapToTexture(lipStickFrameInfo)
            }

            // The decoded image size goes to the program each time the lipstick image is reloaded.
            mLipStickProgram.setDrawableData(lipStickFrameInfo.width.toFloat(), lipStickFrameInfo.height.toFloat())
            changeLipStick = false
        }

        if (!TextUtils.isEmpty(mLookupPath) && (mLookupTexture == 0 || changeLookup)) {
            val lookupFrameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(lookupFrameInfo, mLookupPath)
            if (mLookupTexture != 0) {
                TextureHelper.loadDataToTexture(mLookupTexture, lookupFrameInfo)
            } else {
                mLookupTexture = TextureHelper.bitmapToTexture(lookupFrameInfo)
            }
            changeLookup = false
        }

        if (!TextUtils.isEmpty(mToothPath) && mToothTexture == 0) {
            val toothFrameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(toothFrameInfo, mToothPath)
            if (mToothTexture != 0) {
                TextureHelper.loadDataToTexture(mToothTexture, toothFrameInfo)
            } else {
                mToothTexture = TextureHelper.bitmapToTexture(toothFrameInfo)
            }
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        if (mPaths == null) {
            // Loads the resource path list before the first frame is passed on, if changeImage has
            // not loaded it already.
            mPaths = FilterResourceLoadHelper.loadEyesAreaResource()
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (mLipStickTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mLipStickTexture), 0)
            mLipStickTexture = 0
        }

        if (mLookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mLookupTexture), 0)
            mLookupTexture = 0
        }

        if (mToothTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(mToothTexture), 0)
            // Each handle is zeroed after deletion, so a later initTexture would create fresh
            // textures.
            mToothTexture = 0
        }
    }

}
