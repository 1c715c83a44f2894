package com.talvetra.camerax.media.filter.video

import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.effect.FilterUtil
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter

/**

 *
 * @Package:        com.talvetra.camerax.media.filter.video
 * @ClassName:      VideoGroupFilter
 * @Description:    视频时脸型效果
 *
 */
class VideoGroupFilter : GroupFilter() {

    /**
     * The filter is picked once, from the recorder mode at construction; a later mode change does
     * not swap it.
     */
    private val shapeMaskFilter: BasicFilter = FilterUtil.getShapeFilterByScaleType(StateManager.Recorder.instance.scaleType)

    init {

        // One filter is both the group's entry and exit, so input reaches it and its output leaves
        // the group.
        shapeMaskFilter.addTarget(this)
        registerInitialFilter(shapeMaskFilter)
        registerTerminalFilter(shapeMaskFilter)
    }

}
