/*
 * Fills the album face screen on the UI thread after SaveFaceCoroutine has reloaded the data,
 * reading everything through the parent's activity. The photo list goes to the adapter. If a
 * faceBean exists, the header gets the icon, photo count, style name, a clickable export notice
 * and a name field whose listeners drive editing, with edits sent to NameTextWatcher. An empty
 * list shows the empty hint.
 */
package com.talvetra.camerax.gui.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.device.CommonUtil
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.camerax.gui.beauty.BeautyStyleIds
import com.talvetra.camerax.gui.beauty.BeautyStyleMapper
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.util.MoliveKit

internal class RefreshFaceInfoCoroutine (val parent: SaveFaceCoroutine) {

    fun execute() {
        // Stops at once when the activity is destroyed, so no adapter or view call runs after
        // that.
        if (parent.activity.isDestroyed)
            return
        parent.activity.adapter?.setData(parent.activity.faceDetailList)
        val tagHead = parent.activity.headView
        // Without a faceBean the header is left unfilled, but the empty-list check below still
        // runs.
        if (parent.activity.faceBean != null) {
            if (!parent.activity.isDestroyed)
                ImageLoader.loadImage(
                        parent.activity, parent.activity.faceBean?.path!!, tagHead?.findViewById<ImageView>(R.id.iv_face_icon)!!)
            //face style
            val faceParameter = FilterConfigHelper.getInstance().getFaceParameterFromMap(parent.activity.faceBean!!.userId)
            // styleId stays empty when no parameter is stored for this userId. CUSTOM_STYLE maps
            // to BeautyStyleMapper.CUSTOM, and any other style maps to AppConfig's id for that
            // type.
            var styleId = ""
            if (faceParameter != null) {
                styleId = if (faceParameter.style == BeautyStyleIds.StyleTabType.CUSTOM_STYLE)
                    BeautyStyleMapper.CUSTOM
                else
                    AppConfig.getStyleIdByType(faceParameter.style)
            }
            // An empty styleId gives the cax_style_custom text; otherwise the name is looked up by
            // id.
            parent.activity.faceBean?.styleName = if (TextUtils.isEmpty(styleId))
                MoliveKit.getString(R.string.cax_style_custom)
            else
                AppConfig.getStyleNameById(styleId)
            // With 3 photos the text is "(3" followed by the cax_album_face_count string.
            tagHead?.findViewById<TextView>(R.id.tv_face_photo_count)?.text = "(" + parent.activity.faceDetailList.size + parent.activity.resources.getString(R.string.cax_album_face_count)
            val styleName = if (TextUtils.isEmpty(parent.activity.faceBean?.styleName))
                parent.activity.resources.getString(R.string.cax_style_custom)
            else
                parent.activity.faceBean?.styleName
            tagHead?.findViewById<TextView>(R.id.tv_face_style)?.text = parent.activity.resources.getString(R.string.album_face_style) + styleName

            val linkString = SpannableString(parent.activity.resources.getString(R.string.doki_album_face_export_info))
            if (!MoliveKit.isLoggedIn())
                // Logged out, the link covers the 9 characters ending 4 before the end, so a
                // 30-character notice links indices 17 to 26. Logged in, it covers the first 32
                // characters (the literal's length), or the whole string if shorter.
                linkString.setSpan(ExportLinkSpan(this), linkString.length - 4 - 9, linkString.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            else
                linkString.setSpan(ShareLinkSpan(this), 0, minOf("Share this person\u2019s face profile".length, linkString.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tagHead?.findViewById<TextView>(R.id.tv_album_face_export)?.text = linkString
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            tagHead?.findViewById<TextView>(R.id.tv_album_face_export)?.movementMethod = LinkMovementMethod.getInstance()

            // faceName is overwritten only for a non-empty stored userName.
            if (!TextUtils.isEmpty(parent.activity.faceBean?.userName)) {
                tagHead?.findViewById<EditText>(R.id.tv_face_name)?.setText(parent.activity.faceBean?.userName)
                parent.activity.faceName = parent.activity.faceBean?.userName!!
            }
            tagHead?.findViewById<EditText>(R.id.tv_face_name)?.setOnClickListener(NameFocusClickListener(this))
            // Gaining focus, including through NameFocusClickListener's requestFocus, opens the
            // keyboard.
            tagHead?.findViewById<EditText>(R.id.tv_face_name)?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus)
                    CommonUtil.showKeyboard(parent.activity)
            }
            tagHead?.findViewById<EditText>(R.id.tv_face_name)?.setOnEditorActionListener { textView, actionId, _ ->
                when (actionId) {
                    // Done or Search closes the keyboard and turns off focusability and the
                    // cursor. The when's value is unused and the lambda returns false, so the
                    // default editor action handling still runs.
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE -> {
                        CommonUtil.closeKeybord(parent.activity)
                        textView?.setFocusable(false)
                        textView?.setFocusableInTouchMode(false)
                        textView?.setCursorVisible(false)
                    }
                    else  -> false
                }
                false
            }
            // Text changes go to NameTextWatcher, which keeps this instance as its parent.
            tagHead?.findViewById<EditText>(R.id.tv_face_name)?.addTextChangedListener(NameTextWatcher(this))
        }
        //无照片时显示空提示
        if (parent.activity.faceDetailList.size == 0) {
            parent.activity.findViewById<TextView>(R.id.albumEmptyTv).visibility = View.VISIBLE
            tagHead?.findViewById<RelativeLayout>(R.id.rl_face_photo_title)?.visibility = View.GONE
        }
    }
}
