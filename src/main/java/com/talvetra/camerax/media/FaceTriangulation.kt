/*
 * Builds the vertex, position and texture-coordinate arrays for drawing a face as a triangle mesh.
 * It combines detected landmarks with a triangle index list and a reference landmark set, both
 * read from JSON assets. Triangle lists are parsed on a coroutine by load104Path or load137Path
 * and must be loaded before any triangulation, width, center or contour-scaling query reads them.
 * Reference landmarks are parsed synchronously and cached the first time getSourceLandmark needs
 * them. The mesh builders take normalized landmarks as interleaved x,y pairs and write three
 * parallel arrays: clip-space positions, y-flipped normalized points and reference texture
 * coordinates.
 */
package com.talvetra.camerax.media

import android.graphics.PointF
import android.graphics.RectF
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.media.entity.FaceTriangulationEntity
import com.talvetra.camerax.media.entity.LandMarksEntity
import com.talvetra.foundation.util.AppContextHolder
import kotlinx.coroutines.experimental.launch
import java.io.InputStreamReader
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 脸部三角测量
 */
class FaceTriangulation internal constructor() {
    companion object {
        /**
         * Type codes accepted by the lookup methods; any other value falls back to the 104 data.
         */
        val FACE_TRIANGULATION_104 = 1
        val FACE_TRIANGULATION_137 = 2
        val FACE_TRIANGULATION_137_TEETH = 3

        /**
         * The JvmName annotation gives Java callers an instance() getter for the same lazily
         * created object that getInstance() returns.
         */
        @get:JvmName("instance")

        val instance: FaceTriangulation by lazy(FaceTriangulationFactory.instance)


        fun getInstance() = instance
    }

    /**
     * Reference landmark sets, each filled once by its private assert method the first time
     * getSourceLandmark asks for that type, then reused.
     */
    var sourceLandMark137teeth: LandMarksEntity? = null
    var sourceLandMark137: LandMarksEntity? = null
    var sourceLandMark104: LandMarksEntity? = null
    /**
     * Triangle index lists, written from a coroutine started by load137Path or load104Path, so
     * they stay null until that parse finishes; the teeth type shares the 137 list.
     */
    var faceTriangulation137Entity: FaceTriangulationEntity? = null
    var faceTriangulation104Entity: FaceTriangulationEntity? = null

    /** 唇部采样点对应的顶点索引对 */
    val CXFaceLipsSamplePointsIndices: Array<Int> = arrayOf(76, 88, 77, 88, 77, 89, 78, 89, 78, 90, 79, 91, 79, 90, 80, 91, 80, 90, 80, 92, 81, 91, 81, 92, 82,
            92, 83, 93, 83, 92, 84, 94, 84, 93, 85, 93, 85, 94, 85, 95, 86, 95, 86, 94, 86, 88, 87, 95, 87, 88)

    /**
     * 加载104对应索引
     */
    fun load104Path(assetPath: String) {
        // The asset is opened on the calling thread, so a missing path throws here, while parsing
        // and closing the reader happen later on the coroutine.
        val inputPath = AppContextHolder.getAppContext().assets.open(assetPath)
        val topProductJsonAddInputStreamReader = InputStreamReader(inputPath)
        // Returns without waiting, so callers cannot rely on faceTriangulation104Entity being set
        // right after this call.
        launch {
            faceTriangulation104Entity = topProductJsonAddInputStreamReader.use { JsonUtils.fromReader(it, FaceTriangulationEntity::class.java) }
        }
    }

    /**
     * 加载137对应索引
     */
    fun load137Path(assetPath: String) {
        // Same asynchronous load as load104Path, filling the list used by both 137 types.
        val inputPath = AppContextHolder.getAppContext().assets.open(assetPath)
        val topProductJsonAddInputStreamReader = InputStreamReader(inputPath)
        launch {
            faceTriangulation137Entity = topProductJsonAddInputStreamReader.use { JsonUtils.fromReader(it, FaceTriangulationEntity::class.java) }
        }
    }

    /**
     * Blocking first-time parse of the 104 reference landmarks; later calls return at once because
     * the field is no longer null.
     */
    private fun assertSourceLandMark104() {
        if (sourceLandMark104 == null) {
            val inputPath = AppContextHolder.getAppContext().assets.open("triangulation/face_resource_indices_104.json")
            val topProductJsonAddInputStreamReader = InputStreamReader(inputPath)
            sourceLandMark104 = topProductJsonAddInputStreamReader.use { JsonUtils.fromReader(it, LandMarksEntity::class.java) }
        }
    }

    private fun assertSourceLandMark137() {
        if (sourceLandMark137 == null) {
            val inputPath = AppContextHolder.getAppContext().assets.open("triangulation/face_resource_indices_137.json")
            val topProductJsonAddInputStreamReader = InputStreamReader(inputPath)
            sourceLandMark137 = topProductJsonAddInputStreamReader.use { JsonUtils.fromReader(it, LandMarksEntity::class.java) }
        }
    }

    /**
     * The teeth type reads its own reference file but shares the 137 triangle list.
     */
    private fun assertSourceLandMark137teeth() {
        if (sourceLandMark137teeth == null) {
            val inputPath = AppContextHolder.getAppContext().assets.open("triangulation/lip_face_landmarks_teeth.json")
            val topProductJsonAddInputStreamReader = InputStreamReader(inputPath)
            sourceLandMark137teeth = topProductJsonAddInputStreamReader.use { JsonUtils.fromReader(it, LandMarksEntity::class.java) }
        }
    }

    fun getFaceTriangulationResource() {

    }

    /**
     * Does no loading; returns whatever the load calls have stored so far, possibly null.
     */
    fun getFaceTriangulationEntity(type: Int): FaceTriangulationEntity? {
        val entity = when (type) {
            FACE_TRIANGULATION_104 -> {
                faceTriangulation104Entity
            }
            FACE_TRIANGULATION_137 -> {
                faceTriangulation137Entity
            }
            FACE_TRIANGULATION_137_TEETH -> {
                faceTriangulation137Entity
            }
            else -> faceTriangulation104Entity
        }
        return entity
    }

    /**
     * Unlike getFaceTriangulationEntity, this loads the requested reference set on demand, so the
     * first call per type does blocking asset I/O.
     */
    fun getSourceLandmark(type: Int): LandMarksEntity? {
        val source = when (type) {
            FACE_TRIANGULATION_104 -> {
                assertSourceLandMark104()
                sourceLandMark104
            }
            FACE_TRIANGULATION_137 -> {
                assertSourceLandMark137()
                sourceLandMark137
            }
            FACE_TRIANGULATION_137_TEETH -> {
                assertSourceLandMark137teeth()
                sourceLandMark137teeth
            }
            else -> {
                assertSourceLandMark104()
                sourceLandMark104
            }
        }
        return source
    }

    /** 过滤后的三角形 Helper function */
    fun getFaceLocalTriangulationFilter(pointlandmarks: FloatArray, targetArray: IntArray, filterNot: Boolean, type: Int = FACE_TRIANGULATION_104, result: Array<FloatArray>?): Array<FloatArray> {
        // Each run of three entries in entity.indexes is one triangle, so i / 3 is the triangle
        // number of the current vertex; targetArray lists triangle numbers to keep (filterNot
        // false) or to drop (filterNot true). The entity must already be loaded, since it is
        // dereferenced with !!.
        val entity = getFaceTriangulationEntity(type)
        val source = getSourceLandmark(type)
        source ?: return emptyArray()

        // localLen counts kept vertices: with 10 triangles (30 indexes) and targetArray [2, 5],
        // keeping gives 6 and dropping gives 24. Each output array holds two floats per vertex,
        // and the count assumes every number in targetArray is a distinct valid triangle.
        val len = targetArray.size * 3
        val localLen = if (filterNot) {
            entity!!.indexes!!.size - (targetArray.size) * 3
        } else {
            len
        }
        // A supplied result is reused as is, so its three arrays must each be at least localLen *
        // 2 long.
        val writePoints = result ?: arrayOf(FloatArray(localLen * 2), FloatArray(localLen * 2), FloatArray(localLen * 2))
        val indices = writePoints[0]
        val sourceIndex = writePoints[1]
        val tempTextCoord = writePoints[2]

        var index = 0
        var i = 0
        for (indexId in entity!!.indexes!!) {
            // Membership is a linear search of targetArray for every vertex.
            val inTarget = i / 3 in targetArray
            i++
            if (inTarget == filterNot) {
                continue
            }

            // Landmarks are normalized to 0..1; mapping to clip space with y flipped turns (0.25,
            // 0.75) into (-0.5, -0.5).
            indices[index * 2] = pointlandmarks[indexId * 2] * 2.0F - 1.0F
            indices[index * 2 + 1] = -(pointlandmarks[indexId * 2 + 1] * 2.0F - 1.0F)

            // Same point kept in 0..1 but with y measured from the bottom: (0.25, 0.75) becomes
            // (0.25, 0.25).
            sourceIndex[index * 2] = pointlandmarks[indexId * 2]
            sourceIndex[index * 2 + 1] = 1.0F - pointlandmarks[indexId * 2 + 1]

            // Texture coordinates come from the reference landmark set at the same vertex index,
            // not from the live landmarks.
            tempTextCoord[index * 2] = source.landmarks!![indexId * 2]
            tempTextCoord[index * 2 + 1] = source.landmarks!![indexId * 2 + 1]
            ++index
        }
        return writePoints
    }

    /** 局部边距 Helper function */
    fun getFaceLocalBoundingBox(pointlandmarks104: FloatArray, localArray: IntArray, resultTri: Array<FloatArray>?, result: Array<RectF>?): Array<RectF> {
        // Always uses the 104 type and keeps only the triangles in localArray. The loop below runs
        // over the three arrays the filter returns, not over triangles. The result therefore holds
        // three boxes: around the clip-space positions, the flipped normalized points and the
        // texture coordinates.
        val efficientTriangulation = getFaceLocalTriangulationFilter(pointlandmarks104, localArray, false, result = resultTri)
        // A supplied result must have at least three entries; if the filter returned an empty
        // array, result is returned untouched.
        val boundBoxes: Array<RectF> = result ?: Array(efficientTriangulation.size) { RectF() }

        for (triangleIndex in efficientTriangulation.indices) {
            val vectors = efficientTriangulation[triangleIndex].size / 2
            // Starting from 1 and -1 means left and top never exceed 1 and right and bottom never
            // fall below -1, which suits both clip-space and 0..1 inputs; top holds the smallest
            // y.
            var top = 1.0F
            var left = 1.0F
            var bottom = -1.0F
            var right = -1.0F

            for (vectorIndex in 0 until vectors) {
                left = minOf(efficientTriangulation[triangleIndex][vectorIndex * 2], left)
                top = minOf(efficientTriangulation[triangleIndex][vectorIndex * 2 + 1], top)
                right = maxOf(efficientTriangulation[triangleIndex][vectorIndex * 2], right)
                bottom = maxOf(efficientTriangulation[triangleIndex][vectorIndex * 2 + 1], bottom)
            }
            boundBoxes[triangleIndex].set(left, top, right, bottom)
        }
        return boundBoxes
    }

    /**
     * Same three outputs as getFaceLocalTriangulationFilter but for every triangle, with output
     * vertex k matching entity.indexes[k]. Returns an empty array rather than throwing when either
     * data set is missing.
     */
    fun getFaceTriangulation(pointlandmarks104: FloatArray, type: Int, result: Array<FloatArray>?): Array<FloatArray> {
        val entity = getFaceTriangulationEntity(type)
        val source = getSourceLandmark(type)
        if (entity == null || source == null) {
            return emptyArray()
        }
        val redPoints = result ?: arrayOf(FloatArray(entity.indexes!!.size * 2), FloatArray(entity.indexes!!.size * 2), FloatArray(entity.indexes!!.size * 2))
        val trianglePoints = redPoints[0]
        val sourcePoints = redPoints[1]
        val textCoordinate = redPoints[2]
        for (blueIndex in entity.indexes!!.indices) {
            val x = pointlandmarks104[entity.indexes!![blueIndex] * 2]
            val y = pointlandmarks104[entity.indexes!![blueIndex] * 2 + 1]

            val index = entity.indexes!![blueIndex]
            trianglePoints[blueIndex * 2] = x * 2 - 1.0F
            trianglePoints[blueIndex * 2 + 1] = -(y * 2 - 1.0F)

            sourcePoints[blueIndex * 2] = x
            sourcePoints[blueIndex * 2 + 1] = 1 - y

            textCoordinate[blueIndex * 2] = source.landmarks!![index * 2]
            textCoordinate[blueIndex * 2 + 1] = source.landmarks!![index * 2 + 1]
        }
        return redPoints
    }

    /**
     * Expects all x values first and the y values landmarks entries later, so point n is
     * (landmarks104[n], landmarks104[n + landmarks]). With left at (0.2, 0.5), right at (0.8, 0.5)
     * and ratio 1.5, the result is 0.6 * 1.5 = 0.9.
     */
    fun getFaceTriangulationWidth(landmarks104: FloatArray, faceTriangulationEntity: FaceTriangulationEntity?, ratio: Float): Float {
        if (landmarks104.isEmpty() || faceTriangulationEntity == null) throw IllegalArgumentException("104点为空")
        val landmarks = faceTriangulationEntity.landmarks
        val xLeft = landmarks104[faceTriangulationEntity.left]
        val yLeft = landmarks104[faceTriangulationEntity.left + landmarks]

        val xRight = landmarks104[faceTriangulationEntity.right]
        val yRight = landmarks104[faceTriangulationEntity.right + landmarks]

        return (sqrt((xLeft - xRight).toDouble().pow(2.0) + (yLeft - yRight).toDouble().pow(2.0)) * ratio).toFloat()
    }

    /**
     * Uses the same x-then-y layout as getFaceTriangulationWidth and throws
     * IllegalArgumentException while the triangle list for type is not loaded yet.
     */
    fun getFaceCenterPoint(landmarks104: FloatArray?, type: Int = FACE_TRIANGULATION_104): PointF {
        val entity = getFaceTriangulationEntity(type)

        if (landmarks104 == null || landmarks104.isEmpty() || entity == null) throw IllegalArgumentException("104点为空")

        val result = PointF()
        val landmarks = entity.landmarks

        result.x = (landmarks104[entity.left] + landmarks104[entity.right]) / 2

        result.y = (landmarks104[entity.left + landmarks] + landmarks104[entity.right + landmarks]) / 2
        return result
    }

    /**
     * Each array holds pixel coordinates as all x values then all y values. The y offset is taken
     * from the first array, so every array must have that same length. Mins start at the output
     * size and maxes at -1, and the extremes are then divided by width and height.
     */
    fun getFaceTriangulationBoundingBox(landmarks104: Array<FloatArray>, width: Int, height: Int): Array<FloatArray> {
        val boundingBox = arrayOf(FloatArray(8), FloatArray(8))
        val boundingBoxCoordinate = boundingBox[0]
        val boundingBoxTextCoordinate = boundingBox[1]
        if (landmarks104.isEmpty()) throw IllegalArgumentException("104点为空")

        val outputWidth = width.toFloat()
        val outputHeight = height.toFloat()
        var minX = outputWidth
        var minY = outputHeight
        var maxX = -1f
        var maxY = -1f
        // x 坐标在前半段，y 坐标在后半段
        val vectors = landmarks104[0].size / 2
        for (triangleIndex in landmarks104.indices) {
            val triangle = landmarks104[triangleIndex]
            val count = triangle.size / 2
            for (vectorIndex in 0 until count) {
                minX = minOf(triangle[vectorIndex], minX)
                minY = minOf(triangle[vectorIndex + vectors], minY)
                maxX = maxOf(triangle[vectorIndex], maxX)
                maxY = maxOf(triangle[vectorIndex + vectors], maxY)
            }
        }

        // Example: width 100, height 200, x in 20..80 and y in 50..150 give minX 0.2, maxX 0.8,
        // minY 0.25, maxY 0.75.
        minX /= outputWidth
        minY /= outputHeight
        maxX /= outputWidth
        maxY /= outputHeight
        //计算纹理坐标
        boundingBoxTextCoordinate[0] = minX
        // Corners go in the order (minX,minY), (minX,maxY), (maxX,minY), (maxX,maxY) with y
        // flipped; for the example that is (0.2,0.75), (0.2,0.25), (0.8,0.75), (0.8,0.25).
        boundingBoxTextCoordinate[1] = 1.0F - minY
        boundingBoxTextCoordinate[2] = minX
        boundingBoxTextCoordinate[3] = 1.0F - maxY
        boundingBoxTextCoordinate[4] = maxX
        boundingBoxTextCoordinate[5] = 1.0F - minY
        boundingBoxTextCoordinate[6] = maxX
        boundingBoxTextCoordinate[7] = 1.0F - maxY
        //计算顶点坐标
        boundingBoxCoordinate[0] = minX * 2.0F - 1.0F
        // The same corners in clip space give (-0.6,0.5), (-0.6,-0.5), (0.6,0.5), (0.6,-0.5) for
        // the example.
        boundingBoxCoordinate[1] = -(minY * 2.0F - 1.0F)
        boundingBoxCoordinate[2] = minX * 2.0F - 1.0F
        boundingBoxCoordinate[3] = -(maxY * 2.0F - 1.0F)
        boundingBoxCoordinate[4] = maxX * 2.0F - 1.0F
        boundingBoxCoordinate[5] = -(minY * 2.0F - 1.0F)
        boundingBoxCoordinate[6] = maxX * 2.0F - 1.0F
        boundingBoxCoordinate[7] = -(maxY * 2.0F - 1.0F)
        return boundingBox
    }

    /**
     * 获取边界框
     */
    fun getFaceTriangulationBoundingBox(pointlandmarks104s: Array<FloatArray>): Array<FloatArray> {
        // Overload for points already normalized and stored as interleaved x,y pairs, such as the
        // output of getFaceTriangulation, so nothing is divided by an output size. Corner order
        // and coordinate flips match the pixel overload.
        val boundingBox = arrayOf(FloatArray(8), FloatArray(8))
        val boundingBoxCoordinate = boundingBox[0]
        val boundingBoxTextCoordinate = boundingBox[1]
        val count = pointlandmarks104s.size / 2

        if (pointlandmarks104s.isEmpty()) throw IllegalArgumentException("104点为空")

        // width and height collect the smallest x and y, and ratio and ratioWidth the largest.
        // Because of the starting values 1 and -1, the mins never exceed 1 and the maxes never
        // fall below -1.
        var width = 1.0f
        var height = 1.0f
        var ratio = -1f
        var ratioWidth = -1f
        for (triangleIndex in pointlandmarks104s.indices) {
            val triangle = pointlandmarks104s[triangleIndex]
            val length = triangle.size / 2
            for (vectorIndex in 0 until length) {
                width = minOf(triangle[vectorIndex * 2], width)
                height = minOf(triangle[vectorIndex * 2 + 1], height)
                ratio = maxOf(triangle[vectorIndex * 2], ratio)
                ratioWidth = maxOf(triangle[vectorIndex * 2 + 1], ratioWidth)
            }
        }

        boundingBoxTextCoordinate[0] = width
        boundingBoxTextCoordinate[1] = 1.0F - height
        boundingBoxTextCoordinate[2] = width
        boundingBoxTextCoordinate[3] = 1.0F - ratioWidth
        boundingBoxTextCoordinate[4] = ratio
        boundingBoxTextCoordinate[5] = 1.0F - height
        boundingBoxTextCoordinate[6] = ratio
        boundingBoxTextCoordinate[7] = 1.0F - ratioWidth

        boundingBoxCoordinate[0] = width * 2.0F - 1.0F
        boundingBoxCoordinate[1] = -(height * 2.0F - 1.0F)
        boundingBoxCoordinate[2] = width * 2.0F - 1.0F
        boundingBoxCoordinate[3] = -(ratioWidth * 2.0F - 1.0F)
        boundingBoxCoordinate[4] = ratio * 2.0F - 1.0F
        boundingBoxCoordinate[5] = -(height * 2.0F - 1.0F)
        boundingBoxCoordinate[6] = ratio * 2.0F - 1.0F
        boundingBoxCoordinate[7] = -(ratioWidth * 2.0F - 1.0F)
        return boundingBox
    }

    /**
     * Converts pixel landmarks stored as all x then all y into interleaved pairs normalized by
     * width and height: width 100, height 200 and input [10, 30, 20, 40] give [0.1, 0.1, 0.3,
     * 0.2]. Float division makes a zero size yield Infinity or NaN rather than an exception, and
     * an odd trailing element is ignored.
     */
    fun landMarkToPoint(landmarks: FloatArray, width: Int, height: Int, result: FloatArray?): FloatArray {
        val transformPoint = result ?: FloatArray(landmarks.size)
        val dim = landmarks.size / 2
        for (pointIndex in 0 until dim) {
            transformPoint[pointIndex * 2] = landmarks[pointIndex] / width
            transformPoint[pointIndex * 2 + 1] = landmarks[pointIndex + dim] / height
        }
        return transformPoint
    }

    /**
     * 获取索引对所指两个顶点的中点，作为纹理坐标
     */
    fun sampleTextureCoordinatesBetweenVertexIndices(indices: IntArray, pointLandMark: FloatArray): FloatArray {
        // indices is read as pairs of point numbers into interleaved normalized points; each pair
        // yields one midpoint with y flipped, so (0.2, 0.2) and (0.4, 0.4) give (0.3, 0.7). With
        // an odd length the last entry is ignored.
        val indexCount = indices.size / 2
        val pointCount = pointLandMark.size / 2
        val result = FloatArray(indexCount * 2)

        for (indicesIndex in 0 until indexCount) {
            val firstIndice = indices[indicesIndex * 2]
            val secondIndice = indices[indicesIndex * 2 + 1]

            val firstPoint = PointF(pointLandMark[firstIndice * 2], pointLandMark[firstIndice * 2 + 1])
            val secondPoint = PointF(pointLandMark[secondIndice * 2], pointLandMark[secondIndice * 2 + 1])
            val midPoint = PointF((firstPoint.x + secondPoint.x) * 0.5f, (firstPoint.y + secondPoint.y) * 0.5f)

            result[indicesIndex * 2] = midPoint.x
            result[indicesIndex * 2 + 1] = 1 - midPoint.y
        }

        return result
    }

    /**
     * 以第 0 与第 18 个点的中点为中心，按 getRatio 缩放 left 到 right 之间的轮廓点
     */
    fun transformLandMark104Points(landmarks104: FloatArray?, result: FloatArray?): FloatArray? {
        // Returns the input itself, not a copy, when it is null, empty or the 104 triangle list is
        // not loaded yet; result is then left untouched.
        landmarks104 ?: return landmarks104
        if (landmarks104.size == 0) {
            return landmarks104
        }

        if (faceTriangulation104Entity == null) {
            return landmarks104
        }

        val entity = faceTriangulation104Entity!!
        val leftIndex = entity.left
        val landmarksCount = entity.landmarks
        val rightIndex = entity.right
        // Points 0 and 18 are read with a fixed y offset of 104, while the scaling below uses
        // entity.left, entity.right and entity.landmarks. The input is therefore expected as 104
        // points in the x-then-y layout.
        val leftPoint = PointF(landmarks104[0], landmarks104[104])
        val rightPoint = PointF(landmarks104[18], landmarks104[122])
        val midPoint = PointF((leftPoint.x + rightPoint.x) / 2F, (leftPoint.y + rightPoint.y) / 2F)

        val outputSrcPoints = result ?: FloatArray(landmarks104.size)

        // Each contour coordinate becomes mid + ratio * (value - mid), so x = 0.2 with mid 0.5 and
        // ratio 1.12 moves out to 0.164. Entries outside the left..right range, in x or in y, are
        // copied unchanged.
        for (i in landmarks104.indices) {
            var value = landmarks104[i]
            if (leftIndex <= i && rightIndex >= i) {
                val ratio = getRatio(i)
                value = (ratio * value + (1 - ratio) * midPoint.x).toFloat()
            } else if (i <= rightIndex + landmarksCount && i >= leftIndex + landmarksCount) {
                val ratio = getRatio(i - landmarksCount)
                value = (ratio * value + (1 - ratio) * midPoint.y).toFloat()
            }
            outputSrcPoints[i] = value
        }
        return outputSrcPoints
    }

    /**
     * Scale factor by contour point number: 1.12 at points 0 and 18, falling linearly to 1.0 at
     * points 8 through 10, so the ends of the contour move out furthest. Numbers above 18 keep
     * growing past 1.12; for example, 26 gives 1.24.
     */
    private fun getRatio(i: Int): Double {
        if (i < 9) {
            return 1 + (1 - i / 8.0) * 0.12
        } else if (i > 9) {
            return 1 + (1 - ((18 - i) / 8.0)) * 0.12
        }
        return 1.0
    }
}
