/*
 * Handles the reset tap. The adapter reverts to its previously selected position and the face
 * config is saved for the current user. Attributes are then reloaded from the given bean, the save
 * label is hidden and item 0 is rebound.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean

class BeautyResetClickListener(private val fragment: BeautyFragment, private val adapter: BeautyNetBean?): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)

        fragment.beautyAdapter?.restoreBeforeSelectedPosition()

        fragment.filterConfigHelper!!.saveFaceConfig(fragment.userId)
        fragment.loadFaceAttributes(adapter)

        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.INVISIBLE
        fragment.beautyAdapter?.notifyItemChanged(0)

    }
}
