package com.talvetra.camerax.foundation.device

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Loads pictures (url, path, file, bitmap, drawable or resource id) into image views through
 * Glide: as they are, with rounded corners (radius in px), or as a circle (avatars).
 */
object ImageLoader {

    /** The loader itself, for callers that hold it as an instance. */
    @JvmStatic
    val instance: ImageLoader
        get() = this

    @JvmStatic
    fun display(context: Context, model: Any?, view: ImageView) {
        Glide.with(context).load(model).into(view)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context, model: Any?, view: ImageView, radius: Int = 0) {
        if (radius > 0) loadRounded(context, model, view, radius) else display(context, model, view)
    }

    @JvmStatic
    @JvmOverloads
    fun load(context: Context, model: Any?, view: ImageView, radius: Int = 0) = loadImage(context, model, view, radius)

    @JvmStatic
    fun loadRounded(context: Context, model: Any?, view: ImageView, radius: Int) {
        Glide.with(context).load(model).apply(RequestOptions.bitmapTransform(RoundedCorners(radius))).into(view)
    }

    @JvmStatic
    fun loadRoundImage(context: Context, model: Any?, view: ImageView, radius: Int) = loadRounded(context, model, view, radius)

    @JvmStatic
    fun loadRoundedImage(context: Context, model: Any?, view: ImageView, radius: Int) = loadRounded(context, model, view, radius)

    @JvmStatic
    fun loadAvatar(context: Context, model: Any?, view: ImageView) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(view)
    }
}
