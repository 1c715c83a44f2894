/*
 * Combines per-region makeup filters into one group filter whose inner chain is rebuilt when the
 * set of makeup layers changes. Setting faceParameter drives the work in a fixed order:
 * applyMakeup pushes images, blend modes and intensities into the sub-filters, the face data is
 * handed to each sub-filter, rebuildFilterChain swaps in a new FaceDetectFilterChain if the layers
 * differ from makeupCache, and cacheLayerIds then records the ids just applied. Replaced chains
 * wait in destroyList under destroyLock and are destroyed at the start of the next newTextureReady
 * call. The renderer setters forward shared textures and mask filters to the sub-filters that use
 * them.
 */
package com.talvetra.camerax.media.filter.makeup

import android.text.TextUtils
import com.talvetra.camerax.media.MakeupConfig2
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.entity.MakeUp
import com.talvetra.camerax.media.entity.MakeupLayer
import com.talvetra.camerax.media.effect.FaceDetectFilterChain
import com.talvetra.camerax.media.makeup.GlowMaskFilter
import com.talvetra.camerax.media.makeup.LipGlossMaskFilter
import com.talvetra.camerax.media.makeup.MakeupDefaults
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File
import java.util.LinkedList

class FaceMakeupFilter : GroupFilter() {

    /**
     * Each sub-filter is a single instance reused by every chain that createLayerFilter builds; a
     * rebuild replaces only the FaceDetectFilterChain around them.
     */
    val normalFilter by lazy {
        NormalFilter()
    }
    /**
     * Blush, shadow and eyebrow are separate FaceBlendFilter instances, told apart by the key each
     * is given in init.
     */
    val blushFilter by lazy {
        FaceBlendFilter()
    }
    val lipsFilter by lazy {
        LipsFilter()
    }

    val shadowFilter by lazy {
        FaceBlendFilter()
    }

    val eyeBrowFilter by lazy {
        FaceBlendFilter()
    }

    val eyeSparkleFilter by lazy {
        EyeSparkleFilter()
    }

    val lipStickFilter by lazy {
        LipStickFilter()
    }

    val pupilFilter by lazy {
        PupilFilter()
    }

    val eyesAreaBlendFilter by lazy {
        EyesAreaBlendFilter()
    }

    val eyesAreaBlendGroupFilter by lazy {
        EyesAreaBlendGroupFilter()
    }

    /**
     * The current inner chain, registered as both initial and terminal filter of this group and
     * with this group as its target; replaced by rebuildFilterChain.
     */
    private var processFilter: FaceDetectFilterChain
    /**
     * The same list instance is cleared and refilled on each rebuild before it is handed to the
     * new chain.
     */
    private var filtersList = LinkedList<BasicFilter>()
    /**
     * Shared by rebuildFilterChain and newTextureReady, so both touch it only inside destroyLock.
     */
    private val destroyList = LinkedList<BasicFilter>()
    private val destroyLock = Any()
    /**
     * applyMakeup runs before cacheLayerIds, so isSameLayerId and hasLayerChanged compare against
     * the ids from the previous call. Assigning null stores null and changes nothing else.
     */
    var faceParameter : FaceParameter? = null
        set(value) {
            field = value
            value?.let {
                applyMakeup(value.makeUp)
                blushFilter.faceParameter = value
                lipsFilter.faceParameter = value
                shadowFilter.faceParameter = value
                eyeBrowFilter.faceParameter = value
                eyeSparkleFilter.faceParameter = value
                lipStickFilter.faceParameter = value
                pupilFilter.faceParameter = value
                eyesAreaBlendFilter.faceParameter = value
                eyesAreaBlendGroupFilter.faceParameter = value
                rebuildFilterChain(value.makeUp)
                cacheLayerIds(value.makeUp)
            }
        }
    /**
     * Layer key to the layer id last applied. Filled only from layers with a key and an id.
     */
    var makeupCache = HashMap<String, String>()

    var capturing: Boolean = false
    /**
     * The lips layer's intensity is sent to this filter, which is also lipsFilter's glow mask.
     */
    var colorFilter: LipGlossMaskFilter? = null
        set(value) {
            field = value
            lipsFilter.glowMaskFilter = value
        }
    /**
     * One renderer is shared by the eye sparkle and pupil filters.
     */
    var eyeBlurFilter: GLTextureOutputRenderer? = null
        set(value) {
            field = value
            eyeSparkleFilter.eyeBlurFilter = value
            pupilFilter.eyeBlurFilter = value
        }
    /**
     * Feeds the eye sparkle overlay and the pupil filter's pupilValue from the same renderer.
     */
    var overlayTexture: GLTextureOutputRenderer? = null
        set(value) {
            field = value
            eyeSparkleFilter.overlayTexture = value
            pupilFilter.pupilValue = value
        }
    var glowMaskFilter: GlowMaskFilter? = null
        set(value) {
            field = value
            eyeSparkleFilter.glowMaskFilter = value
        }

    var currentFilter: BasicFilter? = null

    /**
     * The first chain holds only normalFilter, so frames pass through before any makeup is set.
     */
    init {
        blushFilter.key = MakeupConfig2.MakeupLayerKeys.blushKey()
        shadowFilter.key = MakeupConfig2.MakeupLayerKeys.eyeShadowKey()
        eyeBrowFilter.key = MakeupConfig2.MakeupLayerKeys.eyebrowKey()
        filtersList.clear()
        filtersList.add(normalFilter)
        processFilter = FaceDetectFilterChain(filtersList)
        processFilter.addTarget(this)
        registerInitialFilter(processFilter)
        registerTerminalFilter(processFilter)
    }


    /**
     * For example, layers {blush, lips} with valid ids give the chain [blushFilter, lipsFilter]. A
     * layer map that only passes hasLayerChanged as unchanged keeps the old chain.
     */
    private fun rebuildFilterChain(makeUp: MakeUp) {
        if (!hasLayerChanged(makeUp.layers)) {
            return
        }

        // The old chain is detached from the group before it is queued, and it is destroyed later
        // in newTextureReady rather than here.
        processFilter.removeTarget(this)
        removeInitialFilter(processFilter)
        removeTerminalFilter(processFilter)

        synchronized(destroyLock) {
            destroyList.add(processFilter)
        }


        filtersList.clear()

        // A map whose only layer has an empty id counts as zero valid layers and gets a chain
        // holding only normalFilter.
        if (countValidLayers(makeUp.layers) == 0) {
            filtersList.add(normalFilter)
        }else {
            // Filters are appended in the map's iteration order, which becomes the chain's order.
            // Layers with an empty key or id are included here too.
            val iterator = makeUp.layers.iterator()

            while (iterator.hasNext()) {
                val set = iterator.next()
                filtersList.add(createLayerFilter(set.key, set.value))
            }
        }

        processFilter = FaceDetectFilterChain(filtersList)
        processFilter.addTarget(this)
        registerInitialFilter(processFilter)
        registerTerminalFilter(processFilter)
    }

    /**
     * Reports a change when the count of valid layers differs from the cache size, when a valid
     * key is not cached, or when the eyes-area id differs. Ids of other keys are not compared,
     * since their filter does not depend on the id. Example: cache {blush:a, lips:b} and new
     * {blush:c, lips:b} gives false, so the chain is kept and applyMakeup swaps the blush image.
     */
    private fun hasLayerChanged(it: Map<String, MakeupLayer>): Boolean {
        val validCount = countValidLayers(it)
        var isDiff = false
        if (makeupCache.size != validCount) {
            return true
        }
        val iterator = it.iterator()

        while(iterator.hasNext()) {
            val preLayer = iterator.next()
            if (TextUtils.isEmpty(preLayer.key) || TextUtils.isEmpty(preLayer.value.id)) {
                continue
            }
            if (!makeupCache.containsKey(preLayer.key) || (TextUtils.equals(preLayer.key, MakeupConfig2.MakeupLayerKeys.getEyesAreaKey())
                        && !TextUtils.equals(preLayer.value.id, makeupCache[preLayer.key]))) { // 只有眼部区域有多层素材，眼部区域特殊处理
                isDiff = true
            }
        }
        return isDiff
    }

    /**
     * Starts from the map size and subtracts each entry whose key or id is null or empty; three
     * layers with one null id give 2.
     */
    private fun countValidLayers(it: Map<String, MakeupLayer>): Int {
        var count = it.size

        val iterator = it.iterator()

        while (iterator.hasNext()) {
            val next = iterator.next()

            if (TextUtils.isEmpty(next.key) || TextUtils.isEmpty(next.value.id)) {
                count--
            }
        }
        return count
    }

    /**
     * Maps a layer key to its shared filter instance, falling back to normalFilter for unknown
     * keys. The eyes-area choice uses the same split as applyMakeup's setDraw calls: more than one
     * resource name selects the group filter, otherwise the single filter.
     */
    private fun createLayerFilter(key: String, makeupLayer: MakeupLayer): BasicFilter {
        return when {
            key == MakeupConfig2.MakeupLayerKeys.blushKey() -> {
                blushFilter
            }
            key == MakeupConfig2.MakeupLayerKeys.eyeKey() -> {
                eyeSparkleFilter
            }
            key == MakeupConfig2.MakeupLayerKeys.lipsKey() -> {
                lipsFilter
            }
            key == MakeupConfig2.MakeupLayerKeys.eyeShadowKey() -> {
                shadowFilter
            }
            key == MakeupConfig2.MakeupLayerKeys.getEyesAreaKey() -> {
                val resourceNames = makeupLayer.metaData?.resourceNames
                if (resourceNames != null && resourceNames.size > 1) {
                    eyesAreaBlendGroupFilter
                } else {
                    eyesAreaBlendFilter
                }
            }
            key == MakeupConfig2.MakeupLayerKeys.eyebrowKey() -> {
                eyeBrowFilter
            }
            key == MakeupConfig2.MakeupLayerKeys.lipStickKey() -> {
                lipStickFilter
            }
            key == MakeupConfig2.MakeupLayerKeys.pupilKey() -> {
                pupilFilter
            }
            else -> {
                normalFilter
            }
        }
    }

    /**
     * Layers with null metadata are skipped entirely, including their intensity, and keys not
     * listed are ignored. When a layer's id differs from the cache, the image is reloaded, which
     * needs resourceNames and, for most keys, parameters; if they are null, the !! operator throws
     * NullPointerException. The intensity value is pushed on every call.
     */
    private fun applyMakeup(makeUp: MakeUp) {
        val iterator = makeUp.layers.iterator()

        layers@ while (iterator.hasNext()) {
            val layer = iterator.next()

            when (layer.key) {
                MakeupConfig2.MakeupLayerKeys.getEyesAreaKey() -> {
                    if (hasNoMetaData(layer)) {
                        continue@layers
                    }

                    // Exactly one resource draws with the single filter and hides the group
                    // filter. More than one loads each index into the group filter, so blendModes
                    // and blendParameters need at least as many entries. An empty list skips the
                    // layer, intensity included.
                    if (!isSameLayerId(makeupCache, layer.key, layer.value.id)) {
                        // 如果是多层素材
                        if (layer.value.metaData!!.resourceNames.isNullOrEmpty()) {
                            continue@layers
                        } else if (layer.value.metaData?.resourceNames!!.size == 1) {
                            eyesAreaBlendFilter.setDraw(true)
                            eyesAreaBlendGroupFilter.setDraw(false)
                            // A null blendMode hits continue@layers, leaving this layer with no
                            // image change and no intensity update.
                            eyesAreaBlendFilter.changeImage(layer.value.path + layer.value.metaData!!.resourceNames!![0], layer.value.metaData!!.parameters!!.blendMode ?: continue@layers)
                        }else {
                            eyesAreaBlendFilter.setDraw(false)
                            eyesAreaBlendGroupFilter.setDraw(true)
                            for (i in layer.value.metaData!!.resourceNames!!.indices) {
                                eyesAreaBlendGroupFilter.changeImage(i, layer.value.path + layer.value.metaData!!.resourceNames!![i], layer.value.metaData!!.parameters!!.blendModes!![i], layer.value.metaData!!.parameters!!.blendParameters!![i].type)
                            }
                        }
                    }
                    // The intensity goes to both eyes-area filters whichever one draws, so a later
                    // switch keeps the value.
                    eyesAreaBlendFilter.changeEyesAreaValue(layer.value.value)
                    eyesAreaBlendGroupFilter.changeEyesAreaValue(layer.value.value)
                }
                MakeupConfig2.MakeupLayerKeys.pupilKey() -> {
                    if (hasNoMetaData(layer)) {
                        continue@layers
                    }
                    if (!isSameLayerId(makeupCache, layer.key, layer.value.id)) {
                        // The path and the first resource name are joined with no separator added.
                        pupilFilter.changeImage(layer.value.path + layer.value.metaData!!.resourceNames!![0])
                    }
                    pupilFilter.changePupilValue(layer.value.value)
                }
                MakeupConfig2.MakeupLayerKeys.lipStickKey() -> {
                    if (hasNoMetaData(layer)) {
                        continue@layers
                    }
                    if (!isSameLayerId(makeupCache, layer.key, layer.value.id)) {
                        lipStickFilter.changeImage(layer.value)
                    }
                    lipStickFilter.changeLipStickValue(layer.value.value)
                }
                MakeupConfig2.MakeupLayerKeys.lipsKey() -> {
                    if (hasNoMetaData(layer)) {
                        continue@layers
                    }
                    if (!isSameLayerId(makeupCache, layer.key, layer.value.id)) {
                        lipsFilter.changeImage(layer.value.path + File.separator + layer.value.metaData!!.resourceNames!![0])
                    }
                    // If colorFilter is null, the lips intensity is not applied.
                    colorFilter?.changeValue(layer.value.value)
                }
                MakeupConfig2.MakeupLayerKeys.blushKey() -> {
                    if (hasNoMetaData(layer)) {
                        continue@layers
                    }
                    if (!isSameLayerId(makeupCache, layer.key, layer.value.id)) {
                        blushFilter.setImageUrl(layer.value.path + File.separator + layer.value.metaData!!.resourceNames!![0])
                        // An empty or null blend mode falls back to the default from
                        // MakeupDefaults.
                        blushFilter.setBlendType(
                            if (TextUtils.isEmpty(layer.value.metaData!!.parameters!!.blendMode)) MakeupDefaults.BlendModeDefaults.defaultBlendMode() else layer.value.metaData!!.parameters!!.blendMode!!
                        )
                    }
                    val value = layer.value.value
                    blushFilter.setIntensity(value)

                }
                MakeupConfig2.MakeupLayerKeys.eyeKey() -> {
                    if (hasNoMetaData(layer)) {
                        continue@layers
                    }
                    if (!isSameLayerId(makeupCache, layer.key, layer.value.id)) {
                        eyeSparkleFilter.changeImage(layer.value.path + File.separator + layer.value.metaData!!.resourceNames!![0])
                        // A changed eye layer needs a non-null maskRegion. Its intensity below is
                        // dropped while glowMaskFilter is null.
                        eyeSparkleFilter.setMaskRegion(layer.value.metaData!!.parameters!!.maskRegion!!)
                    }
                    val value = layer.value.value
                    glowMaskFilter?.changeValue(value)
                }
                MakeupConfig2.MakeupLayerKeys.eyeShadowKey() -> {
                    if (hasNoMetaData(layer)) {
                        continue@layers
                    }
                    if (!isSameLayerId(makeupCache, layer.key, layer.value.id)) {
                        shadowFilter.setImageUrl(layer.value.path + File.separator + layer.value.metaData!!.resourceNames!![0])
                        shadowFilter.setBlendType(
                            if (TextUtils.isEmpty(layer.value.metaData!!.parameters!!.blendMode)) MakeupDefaults.BlendModeDefaults.defaultBlendMode() else layer.value.metaData!!.parameters!!.blendMode!!
                        )

                    }
                    val value = layer.value.value
                    shadowFilter.setIntensity(value)
                }
                MakeupConfig2.MakeupLayerKeys.eyebrowKey() -> {
                    if (hasNoMetaData(layer)) {
                        continue@layers
                    }
                    if (!isSameLayerId(makeupCache, layer.key, layer.value.id)) {
                        eyeBrowFilter.setImageUrl(layer.value.path + File.separator + layer.value.metaData!!.resourceNames!![0])
                        eyeBrowFilter.setBlendType(
                            if (TextUtils.isEmpty(layer.value.metaData!!.parameters!!.blendMode)) MakeupDefaults.BlendModeDefaults.defaultBlendMode() else layer.value.metaData!!.parameters!!.blendMode!!
                        )
                    }
                    val value = layer.value.value
                    eyeBrowFilter.setIntensity(value)
                }
            }
        }

    }

    /**
     * Queued chains are destroyed on the thread calling this method, before the frame is
     * forwarded, so each frame is passed on only after pending chains are destroyed.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        synchronized(destroyLock) {
            val iterator = destroyList.iterator()
            while (iterator.hasNext()) {
                val destroyFilter = iterator.next()
                destroyFilter.destroy()
            }
            destroyList.clear()
        }

        super.newTextureReady(texture, source, newData)
    }

    private fun hasNoMetaData(it: Map.Entry<String, MakeupLayer>) =
        it.value.metaData == null

    /**
     * True only when the key is cached with an equal id. For example, with cache {lips:"a"}, id
     * "a" gives true and skips the image reload, while "b" or a missing key gives false.
     */
    private fun isSameLayerId(relations: HashMap<String, String>, key: String, value: String?): Boolean {
        return relations.containsKey(key) && relations[key].equals(value)
    }

    /**
     * Replaces the whole cache with the ids of valid layers, so layers that were removed drop out.
     * orEmpty never changes a value here, because empty ids are skipped first.
     */
    private fun cacheLayerIds(makeUp: MakeUp) {
        makeupCache.clear()
        val iterator = makeUp.layers.iterator()

        while (iterator.hasNext()) {
            val layer = iterator.next()

            if (TextUtils.isEmpty(layer.key) || TextUtils.isEmpty(layer.value.id)) {
                continue
            }
            makeupCache[layer.key] = layer.value.id.orEmpty()
        }
    }
}
