/*
 * Starts the label animation for one face item, and returns early if the fragment's map has no
 * entry for the item's key or that entry is disabled. Otherwise it marks the item as showing its
 * first view and stores it back in the map. If the message is empty, it fills in a default colour
 * string. It then sets up the label AnimImageView with that colour, the button's cancel text and
 * the placeholder's size, and hides the placeholder. When the animation finishes, the enabled flag
 * is checked again before the item is handed to finishLabelAnim.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.entity.FaceAnimBean
import com.talvetra.foundation.gui.view.AnimImageView
import com.talvetra.camerax.foundation.gui.view.animation.AnimationParams
import com.talvetra.camerax.foundation.gui.view.animation.ViewAnimationController
import com.talvetra.foundation.util.ResourceUtils

/**
 * 执行labelAnimation的Runnable
 */
class LabelAnimRunnable(
        private val fragment: RecordFragment,
        private val item: FaceAnimBean,
        private val rootView: View,
        private val buttonInfo: AnimationParams) : Runnable {
    override fun run() {
        if (fragment.mFaceAnimBeanList[item.key]?.enabled != true) {
            return
        }

        item.state = ViewAnimationController.STATE_SHOWING_FIRST
        item.firstView = rootView
        // This only replaces an existing entry, so a key removed in the meantime is not added
        // back.
        if (fragment.mFaceAnimBeanList.containsKey(item.key)) {
            fragment.mFaceAnimBeanList.put(item.key, item)
        }
        if (TextUtils.isEmpty(item.message)) {
            item.message = ResourceUtils.getString(R.string.cax_finder_default_color_string)
        }
        // The setup runs only when the face-shape view is present, even though it is the label
        // view that gets configured.
        rootView.findViewById<AnimImageView>(R.id.animImageView_faceShape)?.let {
            // Color.parseColor throws IllegalArgumentException when the message is not a parseable
            // colour string.
            rootView.findViewById<AnimImageView>(R.id.animImageView_label).bg_color = Color.parseColor(item.message)
            rootView.findViewById<AnimImageView>(R.id.animImageView_label).setButtonString(buttonInfo.cancelText)

            // The placeholder's size is copied so the animation covers the same area. A
            // placeholder that has not been laid out yet reports a size of 0.
            rootView.findViewById<AnimImageView>(R.id.animImageView_label).setHeight(rootView.findViewById<ImageView>(R.id.iv_guild_labe).getHeight())
            rootView.findViewById<AnimImageView>(R.id.animImageView_label).setWidth(rootView.findViewById<ImageView>(R.id.iv_guild_labe).getWidth());

            rootView.findViewById<AnimImageView>(R.id.animImageView_label).startAnimation()
            rootView.findViewById<ImageView>(R.id.iv_guild_labe).setVisibility(View.GONE);

            rootView.findViewById<AnimImageView>(R.id.animImageView_label).setAnimationButtonListener(object : AnimImageView.AnimationButtonListener {
                override fun animationFinish() {
                    // This is checked again because the item can be disabled while the animation
                    // is running.
                    if (fragment.mFaceAnimBeanList[item.key]?.enabled != true)
                        return
                    fragment.finishLabelAnim(item)
                }
            })
        }
    }
}
