/*
 * Handles the cancel tap on the beauty panel. It discards the user's changed filter parameters,
 * reloads face attributes from the given bean and hides the save label. It also removes the
 * adapter's first item unless the adapter reports a custom style.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean

/**
 * # 描述：点击取消后 清除滤镜参数改变的监听
 */
class BeautyCancelClickListener(private val fragment: BeautyFragment, private val adapter: BeautyNetBean?) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        // Passes the click to the GrowingIO agent before any handling.
        VdsAgent.onClick(this, v)

        fragment.filterConfigHelper!!.clearParamsChanged(fragment.userId)
        fragment.loadFaceAttributes(adapter)

        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.INVISIBLE

        val checkCustomStyle = fragment.beautyAdapter?.checkCustomStyle()
        if (!checkCustomStyle!!) {
            fragment.beautyAdapter?.remove(0)
        }
    }
}
