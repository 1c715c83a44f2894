/*
 * Runnable that starts one user's skin guide animation, in the same steps as the face-shape task.
 * It checks the user's bean in RecordFragment's mFaceAnimBeanList and updates it there. It then
 * sets up and starts the skin AnimImageView, using the params' confirmText as its button text, and
 * hides the skin guide image.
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
import com.talvetra.foundation.util.AppContextHolder

/**
 * 皮肤引导动画任务
 */
class SkinAnimTask(private val fragment: RecordFragment, private val faceAnimBean: FaceAnimBean, private val view: View?, private val buttonStrings: AnimationParams?) : Runnable {

    override fun run() {
        // Nothing happens unless the user's stored bean exists and is enabled.
        if (fragment.mFaceAnimBeanList[faceAnimBean.userID] == null || !fragment.mFaceAnimBeanList[faceAnimBean.userID]!!.enabled) {
            return
        }
        faceAnimBean.state = ViewAnimationController.STATE_SHOWING_FIRST
        faceAnimBean.firstView = view
        if (fragment.mFaceAnimBeanList.containsKey(faceAnimBean.userID)) {
            fragment.mFaceAnimBeanList[faceAnimBean.userID] = faceAnimBean
        }
        // Color.parseColor below throws on empty text, so an empty message becomes the default
        // color string first.
        if (TextUtils.isEmpty(faceAnimBean.message)) {
            faceAnimBean.message = AppContextHolder.getString(R.string.cax_finder_default_color_string)
        }
        if (view!!.findViewById<AnimImageView>(R.id.animImageView_faceShape) != null) {
            view.findViewById<AnimImageView>(R.id.animImageView_skin).setBg_color(Color.parseColor(faceAnimBean.message))
            view.findViewById<AnimImageView>(R.id.animImageView_skin).setButtonString(buttonStrings!!.confirmText)
            // Size is copied from the skin guide image before that image is set to GONE at the
            // end.
            view.findViewById<AnimImageView>(R.id.animImageView_skin).setHeight(view.findViewById<ImageView>(R.id.iv_guild_skin).height)
            view.findViewById<AnimImageView>(R.id.animImageView_skin).setWidth(view.findViewById<ImageView>(R.id.iv_guild_skin).width)
            view.findViewById<AnimImageView>(R.id.animImageView_skin).startAnim()
            view.findViewById<ImageView>(R.id.iv_guild_skin).visibility = View.GONE
        }
    }

}
