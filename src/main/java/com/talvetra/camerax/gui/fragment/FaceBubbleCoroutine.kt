/*
 * Builds a short-lived bubble for one detected face on the photo reedit screen. It inflates the
 * bubble into the label container, and fills in a name or recognition text, an icon and a style
 * label from the face table and filter config. It then places the bubble using the fragment's
 * click position and posts its removal after the fragment's show duration.
 */
package com.talvetra.camerax.gui.fragment

import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.util.ImageLoader
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.util.AppContextHolder

private fun showFaceBubble(fragment: PhotoReeditFragment, faceParameter: FaceParameter) {
    // Fetch layout
    val viewParent = fragment.requireView().findViewById<ConstraintLayout>(R.id.fl_label_container)
    // attachToRoot is false, so the view is added to the container explicitly on the next step.
    val faceInfoView = LayoutInflater.from(fragment.context).inflate(R.layout.cax_edit_recognize_face, viewParent, false)
    // Add to parent
    viewParent.addView(faceInfoView)
    faceInfoView.visibility = View.GONE

    // Text, icon and style are filled only when a photo bean is set; positioning and removal below
    // run either way.
    fragment.mPhonePhotoBean?.let {
        val dokiFaceBean = DBHelperFactory.getDokiFaceTable().getFace(faceParameter.userId)

        // There are three cases. An unknown face on first detection gets the new-face text, an
        // unknown face seen before gets the recognized text, and a stored face shows its name and
        // icon.
        if (dokiFaceBean == null && faceParameter.isFirstDetect) {
            faceInfoView.findViewById<TextView>(R.id.tv_reconize_text).text = fragment.context!!.resources.getString(R.string.doki_reedit_new_face)
            fragment.dealWithFindColor(faceParameter, faceInfoView)
        }
        else if (dokiFaceBean == null) {
            faceInfoView.findViewById<TextView>(R.id.tv_reconize_text).text = fragment.context!!.resources.getString(R.string.doki_edit_have_recognized)
            fragment.dealWithFindColor(faceParameter, faceInfoView)
        }
        else {
            val userNameTextView = faceInfoView.findViewById<TextView>(R.id.tv_reconize_text)

            // An empty stored name falls back to the generic recognized text.
            if (TextUtils.isEmpty(dokiFaceBean.userName)) {
                userNameTextView.text = fragment.context!!.resources.getString(R.string.doki_edit_have_recognized)
            } else {
                userNameTextView.text = dokiFaceBean.userName
            }

            val faceIconTextView = faceInfoView.findViewById<ImageView>(R.id.tv_edit_face_icon)
            ImageLoader
                    .loadInto(fragment.context!!, dokiFaceBean.path, faceIconTextView)
        }
        val faceStyleParam = FilterConfigHelper.getInstance().getFaceParameterFromMap(faceParameter.userId)
        val faceStyleTextView = faceInfoView.findViewById<TextView>(R.id.tv_edit_face_style)

        // With no style saved for this user id, the auto style label is shown.
        if (faceStyleParam == null) {
            faceStyleTextView.text = AppContextHolder.getString(R.string.cax_style_auto)
        } else {
            faceStyleTextView.text = AppConfig.getStyleNameByType(faceStyleParam.style)
        }
    }

    val layoutParam = fragment.mClickX
    fragment.layoutView(faceInfoView, faceParameter, layoutParam, 100, 35)
    // Removal looks up the container again when it runs, so requireView throws if the fragment's
    // view is gone by then.
    fragment.mHandler.postDelayed(Runnable {
        faceInfoView.visibility = View.GONE
        fragment.requireView().findViewById<ConstraintLayout>(R.id.fl_label_container).removeView(faceInfoView)
    }, fragment.mFaceInfoShowDuration)
}
