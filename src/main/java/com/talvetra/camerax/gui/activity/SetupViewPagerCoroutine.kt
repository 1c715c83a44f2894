/*
 * Builds the image browser's pager on the UI thread. It makes the fragment adapter from the loaded
 * lists and positions, shows the starting page and schedules the first-frame work.
 */
package com.talvetra.camerax.gui.activity

import android.os.Message
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.MyViewPager
import com.talvetra.camerax.gui.view.adapter.PreviewFragmentAdapter
import kotlinx.coroutines.experimental.CoroutineScope

class SetupViewPagerCoroutine(val parent: LoadDataCoroutine) {

    suspend operator fun CoroutineScope.invoke() {
        parent.apply {
            activity.apply {
                mAdapter = PreviewFragmentAdapter(supportFragmentManager, this, list, imgUrls, mCurrentPosition, mDeletePosition)
                // Keeps one page on each side of the current page alive.
                findViewById<MyViewPager>(R.id.imgs_viewpager).offscreenPageLimit = 1
                findViewById<MyViewPager>(R.id.imgs_viewpager).adapter = mAdapter
                findViewById<MyViewPager>(R.id.imgs_viewpager).currentItem = mCurrentIndex
                //第一帧滑动
                findViewById<MyViewPager>(R.id.imgs_viewpager).viewTreeObserver.addOnGlobalLayoutListener(ViewPagerLayoutListener(this@SetupViewPagerCoroutine))
                // After 300 ms the handler receives a message whose what field carries
                // mFirstVisiblePos.
                var msg = Message.obtain()
                msg.what = mFirstVisiblePos
                mHandler.sendMessageDelayed(msg, 300)
            }
        }
    }

}
