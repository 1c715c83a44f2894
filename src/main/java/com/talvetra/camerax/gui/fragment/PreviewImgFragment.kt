package com.talvetra.camerax.gui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.talvetra.camerax.gui.view.SmoothImageView
import com.talvetra.foundation.api.entity.IThumbViewInfo

/**
 * One photo page of the full-screen viewer: the photo grows from its thumbnail on entry and shrinks
 * back to it on exit.
 */
class PreviewImgFragment : Fragment() {

    private var imageView: SmoothImageView? = null
    private var completeListener: SmoothImageView.TransformCompleteListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = SmoothImageView(inflater.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val info = arguments?.getParcelable<IThumbViewInfo>(KEY_ITEM)
        view.setThumbRect(info?.bounds)
        view.setTransformCompleteListener(completeListener)
        Glide.with(this).load(arguments?.getString(KEY_URL) ?: info?.url).into(view)
        imageView = view
        return view
    }

    /**
     * Grows the photo from its thumbnail.
     */
    fun transformInSpecial() {
        imageView?.transformIn(null)
    }

    /**
     * Takes the photo back to where it started, its thumbnail in the album.
     */
    fun setInitialPosition(position: Int) {
        imageView?.transformOut(null)
    }

    fun setTransformCompleteListener(listener: SmoothImageView.TransformCompleteListener) {
        completeListener = listener
        imageView?.setTransformCompleteListener(listener)
    }

    companion object {
        /** Argument keys the preview pager sets */
        const val KEY_URL = "url"
        const val KEY_ITEM = "key_item"
    }
}
