/*
 * Runs once, after the pager's first layout pass, and then calls transformOutSpecial on the
 * browser.
 */
package com.talvetra.camerax.gui.activity

import android.view.ViewTreeObserver
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.MyViewPager

class ViewPagerLayoutListener(private val parent: SetupViewPagerCoroutine) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        parent.parent.apply {
            activity.apply {
                // The listener removes itself first, so later layout passes do not call it again.
                findViewById<MyViewPager>(R.id.imgs_viewpager).viewTreeObserver.removeOnGlobalLayoutListener(this@ViewPagerLayoutListener)
                transformOutSpecial()
            }
        }
    }
}
