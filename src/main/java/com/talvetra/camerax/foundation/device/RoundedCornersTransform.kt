/*
 * A Glide bitmap transformation that rounds corners by radius; the cache key, equals and hashCode
 * all depend on radius alone, so two instances with the same radius share cached results.
 */
package com.talvetra.camerax.foundation.device

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds a picture's corners with the given radius in px (filter thumbnails). */
class RoundedCornersTransform(context: Context, private val radius: Int) : BitmapTransformation() {

    /**
     * outWidth and outHeight are ignored, so the picture keeps its size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
            TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius 8 gives the key text "RoundedCornersTransform8"; each radius gets its own disk
        // cache entry.
        messageDigest.update("RoundedCornersTransform$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.radius == radius

    override fun hashCode() = javaClass.name.hashCode() * 31 + radius
}
