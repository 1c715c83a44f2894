/*
 * Receives a parsed beauty style, stores its info on the fragment and reapplies the user's saved
 * progress for that entry. It then looks up a filter index in the global filterMap, using the
 * style's metadata filter name, or "original_0" when that name is empty. It launches the matching
 * apply class on the UI thread. When the key is missing from filterMap, the filter is left
 * unchanged.
 */
package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.api.beans.StyleInfoBean
import com.talvetra.camerax.foundation.util.IReadJsonFromFileListener
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class BeautyStyleReadListener(val fragment: BeautyFragment) : IReadJsonFromFileListener {
    override fun readFinished(beautyNetBean: BeautyNetBean, styleInfoBean: StyleInfoBean?) {
        fragment.styleInfo = styleInfoBean

        // The stored progress for this user and entry is passed straight back to changeProgress,
        // so the new style opens at the strength saved earlier.
        var progress = fragment.filterConfigHelper!!.getStyleProgress(fragment.userId, beautyNetBean.id)

        fragment.filterConfigHelper!!.changeProgress(fragment.userId, beautyNetBean, styleInfoBean, progress)

        if (!TextUtils.isEmpty(fragment.styleInfo?.metadata?.filter)) {
            if (StateManager.Global.instance.filterMap.containsKey(fragment.styleInfo?.metadata?.filter)) {
                val styleIndex = StateManager.Global.instance.filterMap[fragment.styleInfo?.metadata?.filter]
                // The apply classes do all their work in init, so building one inside launch(UI)
                // is what runs the filter change on the UI thread.
                launch(UI) { ApplyBeautyStyleCoroutine(this@BeautyStyleReadListener, styleIndex) }
            }
        } else {
            if(StateManager.Global.instance.filterMap.containsKey("original_0")){

                val styleIndex = StateManager.Global.instance.filterMap["original_0"]
                launch(UI) { ApplyOriginalStyleCoroutine(this@BeautyStyleReadListener, styleIndex) }
            }
        }
    }


}
