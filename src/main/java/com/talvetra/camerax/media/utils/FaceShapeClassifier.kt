/*
 * Classifies a face into a FaceShapeType from a landmark array, and maps types to display labels
 * or ordinal numbers. getFaceShape derives three widths, two length ratios and three angles from
 * fixed landmark indices, then walks a fixed decision tree on them. getPointF and getDistance read
 * each landmark's x at its index and its y 137 places later.
 */
package com.talvetra.camerax.media.utils

import android.graphics.PointF
import com.talvetra.foundation.util.GeometryUtils
import kotlin.math.acos

object FaceShapeClassifier {

    fun getFaceShapeDescription(faceShapeType : FaceShapeType): String {
        return when(faceShapeType) {
            FaceShapeType.CXFaceShapeRound -> "圆形"
            FaceShapeType.CXFaceShapeSquare -> "长方形"
            FaceShapeType.CXFaceShapeOblong -> "长形"
            FaceShapeType.CXFaceShapeDiamond -> "钻石"
            FaceShapeType.CXFaceShapePear -> "梨"
            FaceShapeType.CXFaceShapeEgg -> "鹅蛋"
            FaceShapeType.CXFaceShapeHeart -> "心形"
            else -> "N/A"
        }
    }
    /**
     * Returns the result's ordinal, so the number follows the declaration order of FaceShapeType.
     */
    fun getFaceShapeNum(fs: FloatArray?): Int {
        return getFaceShape(fs).ordinal
    }
    fun getFaceShape(fs: FloatArray?): FaceShapeType {

        // Null or empty input gives Unknown. Any other array must hold at least 209 floats, since
        // landmark 71's y sits at index 208, or indexing throws.
        if (fs == null || fs.isEmpty()) {
            return FaceShapeType.CXFaceShapeUnknown
        }
        val r15_7 = getDistance(fs, 15, 7)
        val r13_9 = getDistance(fs, 13, 9)
        val r19_3 = getDistance(fs, 19, 3)

        val r11_0 = getDistance(fs, 0, 11)
        val r0_71 = getDistance(fs, 71, 0)
        // headScale compares the 0–11 length with the 15–7 width, and faceScale compares the 71–0
        // length with the 0–11 length. Both feed the 1.4 and 0.35 thresholds below.
        val headScale: Float = r11_0 / r15_7
        val faceScale: Float = r0_71 / r11_0

        val pos1 = getPointF(fs, 13)
        val pos2 = getPointF(fs, 15)
        val pos3 = getPointF(fs, 19)
        val angle = Vector2(pos1.x - pos2.x, pos1.y - pos2.y).normalized().dot(
            Vector2(pos3.x - pos2.x, pos3.y - pos2.y).normalized()
        )

        // Angle at landmark 15 between the directions to 13 and 19, in degrees. acos returns
        // radians, and dividing by 2π then multiplying by 360 converts it.
        val angle15 =
            (acos(angle) / (2 * Math.PI) * 360).toFloat()

        val pos1_b = getPointF(fs, 0)

        val pos2_b = getPointF(fs, 71)
        val v1 = Vector2(pos2.x - pos1_b.x, pos2.y - pos1_b.y)
        val v2 = Vector2(pos2_b.x - pos1_b.x, pos2_b.y - pos1_b.y)
        // 90 minus the angle at landmark 0 between the directions to 15 and 71. Below 45, it leans
        // the result toward Heart.
        val angle1_b = (90 - acos(v1.normalized().dot(v2.normalized())) / (2 * Math.PI) * 360).toFloat()

        // 下巴
        val XiaBaPointA = getPointF(fs, 20)
        val XiaBaPointB = getPointF(fs, 2)
        val XiaBaV1 = Vector2(XiaBaPointA.x - pos1_b.x, XiaBaPointA.y - pos1_b.y)
        val XiaBaV2 = Vector2(XiaBaPointB.x - pos1_b.x, XiaBaPointB.y - pos1_b.y)
        val XiaBaAngle = (acos(XiaBaV1.normalized().dot(XiaBaV2.normalized())) / (2 * Math.PI) * 360).toFloat()
        // Angle at landmark 0 between 20 and 2. Above 145, it forces Square in every branch under
        // angle15 > 150, and below that it gives Diamond unless headScale already gave Oblong.
        val XiaBaJianLiaoIsBig = XiaBaAngle > 145

        // Example: an angle15 of 160, with r13_9 the widest of the three widths, XiaBaAngle 140
        // and angle1_b 40, gives Heart. With angle1_b at 50, it gives Egg.
        if (angle15 > 150) {
            if (r13_9 > r15_7 && r13_9 > r19_3) {// 心形
                // 大部分判为心形还是鹅蛋都是在角度上，角度倾斜度比较大的是心形，正常一点的是鹅蛋
                //正方形
                if (XiaBaJianLiaoIsBig)
                {
                    return FaceShapeType.CXFaceShapeSquare
                }else
                {
                    if (angle1_b < 45)
                    {
                        return FaceShapeType.CXFaceShapeHeart

                    }else
                    {
                        return FaceShapeType.CXFaceShapeEgg

                    }
                }
            } else if (r19_3 > r15_7 && r19_3 > r13_9) {// 梨形
                if (XiaBaJianLiaoIsBig)
                {
                    return FaceShapeType.CXFaceShapeSquare
                }else
                {
                    return FaceShapeType.CXFaceShapePear
                }
            } else if (headScale >= 1.4) {//长方形

                if (faceScale > 0.35)
                {
                    if (XiaBaJianLiaoIsBig)
                    {
                        return FaceShapeType.CXFaceShapeSquare
                    }else
                    {
                        return FaceShapeType.CXFaceShapeOblong
                    }
                }else
                {
                    //正方形
                    if (XiaBaJianLiaoIsBig)
                    {
                        return FaceShapeType.CXFaceShapeSquare
                    }else
                    {
                        return FaceShapeType.CXFaceShapeEgg
                    }
                }
            } else { //圆形

                //正方形
                if (XiaBaJianLiaoIsBig)
                {
                    return FaceShapeType.CXFaceShapeSquare
                }else if (angle1_b < 45)
                {
                    return FaceShapeType.CXFaceShapeHeart
                }else
                {
                    return FaceShapeType.CXFaceShapeRound
                }
            }
        } else { // 钻石 也有可能是瓜子
            // At 150 degrees or less, only headScale and the angle flag are used. A NaN angle15
            // also lands here, since comparisons with NaN are false.
            if (headScale >= 1.4) {
                return FaceShapeType.CXFaceShapeOblong
            } else if (XiaBaJianLiaoIsBig)
            {
                return FaceShapeType.CXFaceShapeDiamond
            }
            return FaceShapeType.CXFaceShapeEgg
        }
    }

    // fs holds 137 x coordinates followed by 137 y coordinates
    private fun getPointF(fs: FloatArray, index: Int): PointF {
        return PointF(fs[index], fs[index + 137])
    }

    private fun getDistance(fs: FloatArray, index_a: Int, index_b: Int): Float {
        return GeometryUtils.distance(
            fs[index_a],
            fs[index_a + 137],
            fs[index_b],
            fs[index_b + 137]
        )
    }
}
