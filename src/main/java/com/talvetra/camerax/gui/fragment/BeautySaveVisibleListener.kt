/*
 * Click handler that removes all makeup from the user's filter config and refills the beauty
 * adapter with the fragment's makeup data. It then shows the save label, which the cancel and
 * reset listeners hide.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R

class BeautySaveVisibleListener(private val fragment: BeautyFragment): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        fragment.filterConfigHelper!!.removeAllMakeUp(fragment.userId)
        fragment.beautyAdapter?.initBeautyDressData(fragment.makeupData)

        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.VISIBLE
    }
}
