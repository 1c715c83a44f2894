/*
 * On click, saves the face config of the fragment's selected face, reaching the fragment through
 * owner, then starts the fragment's save animation.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class ApplyClickListener(private val owner: PhotoBeautySaveClickListener) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        owner.fragment.mFilterConfigHelper!!.saveFaceConfig(owner.fragment.mSelectFaceId)
        owner.fragment.startSaveAnimation()
    }
}
