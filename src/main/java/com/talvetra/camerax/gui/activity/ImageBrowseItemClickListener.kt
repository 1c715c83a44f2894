/*
 * On click, asks the activity to delete photos at the index held in the shared IntRef, read at
 * click time.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import kotlin.jvm.internal.Ref

class ImageBrowseItemClickListener(private val activity: ImageBrowseActivity, private val item: Ref.IntRef): View.OnClickListener {

    override fun onClick(v: View?) {
        activity.callDeletePhotos(item.element)
    }
}
