/*
 * Runs the guide animation sequence for one face item. It first asks the fragment to derive views
 * from the item's message. It then switches to the UI dispatcher and starts three frame animations
 * with offsets of 0, 200 and 400, followed by the label, skin and face-info animations. The item
 * and label parameters are read through Ref.ObjectRef holders, so the call uses whatever values
 * the holders contain at that moment.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.animation.AnimationParams
import com.talvetra.camerax.foundation.gui.view.entity.FaceAnimBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/**
 * 引导动画展示协程
 */
class GuildAnimLaunchCoroutine(private val fragment: RecordFragment, private val faceItem: Ref.ObjectRef<FaceAnimBean>, private val rootView: View, private val labelButtonInfo: Ref.ObjectRef<AnimationParams?>) {


    suspend fun CoroutineScope.runSuspend() {
        val views = fragment.dealWithImgColor(faceItem.element.message)
        launch(UI) {
            fragment.startFrameAnim(faceItem.element, views, rootView.findViewById<ImageView>(R.id.iv_guild_faceShape), 0)
            fragment.startFrameAnim(faceItem.element, views, rootView.findViewById<ImageView>(R.id.iv_guild_skin), 200)
            fragment.startFrameAnim(faceItem.element, views, rootView.findViewById<ImageView>(R.id.iv_guild_labe), 400)
            // labelButtonInfo.element must be non-null here, or the !! throws before the skin and
            // face-info animations start.
            fragment.startLabelAnim(faceItem.element, rootView, labelButtonInfo.element!!)
            fragment.startSkinAnim(faceItem.element, rootView, labelButtonInfo.element)
            fragment.statFaceInfoAnim(faceItem.element, rootView, labelButtonInfo.element)
        }
    }
}
