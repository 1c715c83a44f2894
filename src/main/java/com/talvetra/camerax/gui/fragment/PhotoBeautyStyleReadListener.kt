/*
 * Receives a parsed beauty item and its optional style info, and reapplies the saved strength for
 * the selected face.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.foundation.util.IReadJsonFromFileListener
import com.talvetra.camerax.foundation.api.beans.StyleInfoBean
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean

internal class PhotoBeautyStyleReadListener(val fragment: PhotoBeautyFragment) : IReadJsonFromFileListener {
    override fun readFinished(beautyNetBean: BeautyNetBean, styleInfoBean: StyleInfoBean?) {
        // Stored before changeProgress runs, so the fragment already holds the new style info,
        // which may be null.
        fragment.mStyleInfoBean = styleInfoBean
        // Throws if the fragment's config helper has not been set yet.
        val filterConfigHelper = fragment.mFilterConfigHelper!!
        // The saved progress is keyed by both the selected face id and this item's id.
        val styleProgress = filterConfigHelper.getStyleProgress(fragment.mSelectFaceId, beautyNetBean.id)
        filterConfigHelper.changeProgress(fragment.mSelectFaceId, beautyNetBean, styleInfoBean, styleProgress)
    }
}
