/*
 * Click handler for one effect item. Tapping the item that already has focus forwards the click to
 * the adapter's listener. Tapping any other item scrolls the RecyclerView sideways toward it and
 * moves the focus there.
 */
package com.talvetra.camerax.gui.view.adapter

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.foundation.util.MoliveKit

internal class EffectAdapterItemClickListener(private val owner: EffectAdapter, private val position: Int) : View.OnClickListener
{

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        if (position == owner.getFocusIndex())
        {
            if (owner.getListener() != null)
            {
                owner.getListener()?.onItemClick()
            }
        }
        else
        {
            // Scroll by one item width (78dp) per position of distance
            val offset = MoliveKit.getPixels(78f) * (position - owner.getFocusIndex())
            // For example, with focus 2 and item 5 tapped, the view scrolls three item widths
            // right; tapping 0 gives a negative offset and scrolls left.
            owner.getRecyclerView()?.smoothScrollBy(offset, 0)
            // Focus moves only after the offset is computed, because the offset uses the old focus
            // index.
            owner.setFocusIndex(position)
        }
    }
}
