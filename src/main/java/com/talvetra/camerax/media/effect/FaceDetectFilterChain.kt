/*
 * Builds a linear chain of image filters inside one group filter and lets callers edit it while it
 * runs. In the ordered filters list, each filter targets the next one. The first filter is
 * registered as the initial filter, inner ones go through registerFilter, and the last one is
 * registered as terminal and targets the group itself. The insert, replace, remove and end-filter
 * methods relink the neighbours and update that registration alongside the list. Filters
 * implementing FaceDetectInterface are tracked separately so that face data from setMMCVInfo
 * reaches only them. Filters taken out by remove, resetFilter and resetEndFilter are queued under
 * destroyLock and destroyed at the start of the next newTextureReady.
 */
package com.talvetra.camerax.media.effect

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.CameraXConstants
import com.talvetra.mdlog.MDLog
import com.dorviria.mcamera.mask.FaceDetectGroupFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.inter.IVideoTrackTime
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 负责创建滤镜链和关联关系
 * 维护filters队列
 */
class FaceDetectFilterChain constructor(filters: List<BasicFilter>) : FaceDetectGroupFilter(), IVideoTrackTime {

    /**
     * Subset of the chain whose members implement FaceDetectInterface. Every add or removal of
     * such a filter in the chain must be mirrored here, or setMMCVInfo would miss it or keep
     * feeding it.
     */
    private val faceDetectFilters = ArrayList<FaceDetectInterface>()
    /**
     * Chain order: index 0 is the initial filter and the last index is the filter linked to the
     * group. The edit methods find neighbours by index, so this list must match the actual target
     * links.
     */
    private val filters = ArrayList<BasicFilter>()
    /**
     * Filters taken out of the chain and waiting for newTextureReady to destroy them. It is read
     * and written only under destroyLock.
     */
    private val destroyFilters = ArrayList<BasicFilter>()
    /**
     * Guards destroyFilters alone, separately from lockObject, so newTextureReady drains the queue
     * without taking the chain lock.
     */
    private val destroyLock = Object()

    /**
     * The end set by construction, insertAfter, resetFilter, addEndFilter or remove.
     * resetEndFilter leaves it unchanged, which lets changeModeToSwitch link it back after a
     * still-mode swap.
     */
    private var terminalFilter: BasicFilter? = null

    init {
        // An empty list builds nothing. Example with [A, B, C, D]: A is registered as initial, B
        // and C through registerFilter, and D as terminal, giving the links A to B to C to D to
        // this group. A one-filter list registers that filter as both initial and terminal.
        if (!filters.isEmpty()) {
            val startFilter = filters[0]
            val endFilter = filters[filters.size - 1]

            // 注册开始Filter
            registerInitialFilter(startFilter)
            // 需要处理FaceDetectInterface的filter
            var preFilter: BasicFilter? = null
            for (i in filters.indices) {
                val filter = filters[i]
                if (filter is FaceDetectInterface) {
                    faceDetectFilters.add(filter)
                }
                // Each filter's old targets are cleared right after it is added, before the
                // previous filter links to it, so only links made here remain.
                this.filters.add(filter)
                // 内部的Filter为渲染链关系，需要去除内部的targetfilter
                filter.clearTarget()
                // 前一个滤镜关联当前滤镜
                if (preFilter != null) {
                    preFilter.addTarget(filters[i])
                }
                // 需要注册所有的中间过渡的filter
                if (i > 0 && i < filters.size - 1) {
                    registerFilter(filter)
                }
                preFilter = filters[i]
            }
            // 从新关联原先结束滤镜和group
            endFilter.addTarget(this)
            terminalFilter = endFilter
            // 注册需要输出的滤镜
            registerTerminalFilter(endFilter)
        }
    }

    /**
     * Links the stored terminalFilter back as the end in place of whatever changeModeToStill put
     * there. That replaced still filter is queued for destruction because it is not
     * terminalFilter.
     */
    fun changeModeToSwitch() {
        resetEndFilter(terminalFilter)
    }

    /**
     * Swaps the current end for filter without changing terminalFilter. If the replaced end is
     * terminalFilter, it is not queued for destruction.
     */
    fun changeModeToStill(filter: BasicFilter) {
        resetEndFilter(filter)
    }

    /**
     * 在某个滤镜之前插入某个滤镜
     * 情况1：在头部滤镜之前
     * 情况2：在中间滤镜之前
     * 注意：非线程安全
     */
    fun insertBefore(newFilter: BasicFilter?, targetFilter: BasicFilter?) {
        // A null filter, or one already in the chain, is ignored, so the list never holds a filter
        // twice.
        if (null == newFilter || filters.contains(newFilter)) {
            return
        }
        // A target outside the chain, including null, makes the call a no-op.
        if (filters.contains(targetFilter) && filters.size != 0 && null != targetFilter) {
            val targetFilterPos = filters.indexOf(targetFilter)
            // At index 0 the new filter takes over the initial registration. Elsewhere it is
            // spliced in after the target's predecessor and registered as an inner filter, even
            // before the end. Example: [A, B, C] with insertBefore(N, C) links B to N to C and
            // gives [A, B, N, C].
            if (targetFilterPos == 0) {
                //情况1
                removeInitialFilter(targetFilter)
                registerInitialFilter(newFilter)
                newFilter.addTarget(targetFilter)
            } else {
                //情况2
                val beforeFilter = filters[targetFilterPos - 1]
                beforeFilter.removeTarget(targetFilter)
                beforeFilter.addTarget(newFilter)
                newFilter.addTarget(targetFilter)
                registerFilter(newFilter)
            }
            // Inserting at the target's old index shifts the target one place right, so list order
            // keeps matching link order.
            filters.add(targetFilterPos, newFilter)

            if (newFilter is FaceDetectInterface) {
                faceDetectFilters.add(newFilter)
            }
        }
    }

    /**
     * 在某个滤镜之后插入某个滤镜
     * 情况1：在尾部滤镜之后
     * 情况2：在中间滤镜之后
     * 注意：非线程安全
     */
    fun insertAfter(newFilter: BasicFilter?, targetFilter: BasicFilter?) {
        //无效的参数
        if (null == newFilter || null == targetFilter) {
            return
        }

        //不存在的Filter或者已经存在的Filter均不执行插入操作
        if (filters.contains(newFilter) || !filters.contains(targetFilter)) {
            return
        }

        val targetFilterPos = filters.indexOf(targetFilter)
        // Example: [A, B, C] with insertAfter(N, C) moves the group link and terminal registration
        // from C to N, sets terminalFilter to N and gives [A, B, C, N]. With insertAfter(N, A), A
        // is linked to N and N to B instead.
        if (targetFilterPos == filters.size - 1) {
            //情况1
            val thisGroupFilter = this
            targetFilter.removeTarget(thisGroupFilter)
            removeTerminalFilter(targetFilter)

            targetFilter.addTarget(newFilter)
            newFilter.addTarget(thisGroupFilter)
            registerTerminalFilter(newFilter)
            terminalFilter = newFilter
        } else {
            //情况2
            val afterFilter = filters[targetFilterPos + 1]
            targetFilter.removeTarget(afterFilter)

            targetFilter.addTarget(newFilter)
            newFilter.addTarget(afterFilter)
            registerFilter(newFilter)
        }
        filters.add(targetFilterPos + 1, newFilter)
        if (newFilter is FaceDetectInterface) {
            faceDetectFilters.add(newFilter)
        }
    }

    /**
     * 替换掉滤镜链里面的某一个滤镜
     * 如果被替换的是终端滤镜，则注意处理渲染管线的传递
     */
    @Synchronized
    fun resetFilter(oldFilter: BasicFilter, newFilter: BasicFilter) {
        // Holds both the method monitor and lockObject while the chain is rewired and the list
        // updated.
        synchronized(lockObject) {
            MDLog.i(CameraXConstants.LogTags.getTag(), "crop oldFilter = $oldFilter newFilter = $newFilter")

            var pos = -1
            val size = filters.size
            var flag = false
            var pre: BasicFilter? = null
            var next: BasicFilter? = null
            // Only the first entry identical to oldFilter is used. If oldFilter has no neighbour,
            // meaning it is the only filter, nothing is replaced and flag stays false.
            for (i in 0 until size) {
                val filter = filters[i]
                if (filter === oldFilter) {
                    if (i > 0) {
                        pre = filters[i - 1]
                    }
                    if (i + 1 < filters.size) {
                        next = filters[i + 1]
                    }
                    if (pre != null || next != null) {
                        MDLog.i(CameraXConstants.LogTags.getTag(), "crop 匹配到")
                        // At the head the new filter becomes initial and feeds the old second
                        // filter. At the tail it becomes terminal and terminalFilter, and it takes
                        // the group link. In the middle it is registered as an inner filter
                        // between both neighbours.
                        if (pre == null && next != null) {
                            oldFilter.clearTarget()
                            removeInitialFilter(oldFilter)
                            registerInitialFilter(newFilter)
                            newFilter.addTarget(next)
                        } else if (next == null && pre != null) {
                            pre.removeTarget(oldFilter)
                            oldFilter.clearTarget()
                            removeTerminalFilter(oldFilter)
                            registerTerminalFilter(newFilter)
                            terminalFilter = newFilter
                            pre.addTarget(newFilter)
                            newFilter.addTarget(this)
                        } else if (pre != null && next != null) {
                            pre.removeTarget(oldFilter)
                            oldFilter.removeTarget(next)
                            removeFilter(oldFilter)

                            registerFilter(newFilter)
                            pre.addTarget(newFilter)
                            newFilter.addTarget(next)
                        }
                        flag = true
                        pos = i
                        break
                    }
                }
            }
            // The list and the face-detect subset change only after a match. oldFilter is queued
            // here rather than destroyed, and newTextureReady destroys it later.
            if (flag) {
                synchronized(destroyLock) {
                    destroyFilters.add(oldFilter)
                }
                // 处理face相关的filter
                if (oldFilter is FaceDetectInterface) {
                    faceDetectFilters.remove(oldFilter)
                }
                if (newFilter is FaceDetectInterface) {
                    faceDetectFilters.add(newFilter)
                }
                // Removing and then inserting at pos puts newFilter at oldFilter's index.
                filters.remove(oldFilter)
                filters.add(pos, newFilter)
            }
        }
    }

    /**
     * 重新设置FilterChain中的Filter列表
     */
    @Synchronized
    fun resetFilters(filters: List<BasicFilter>): ArrayList<BasicFilter> {
        synchronized(lockObject) {
            // The copy is taken before teardown because destructGroupFilter clears the list. The
            // old filters are returned without being queued, so this method does not destroy them.
            val oldFilters = ArrayList(this.filters)
            // Teardown comes first so the old registrations and links are gone before the new list
            // is registered.
            destructGroupFilter()
            constructGroupFilter(filters)
            return oldFilters
        }
    }

    /**
     * 创建滤镜链
     */
    private fun constructGroupFilter(fileterList: List<BasicFilter>) {
        // Same build steps as the constructor. It appends to this.filters, which
        // destructGroupFilter has emptied when this is called from resetFilters.
        if (fileterList.isNotEmpty()) {
            val startFilter = fileterList[0]
            val endFilter = fileterList[fileterList.size - 1]
            // 注册开始Filter
            registerInitialFilter(startFilter)

            var preFilter: BasicFilter? = null
            for (i in fileterList.indices) {
                val filter = fileterList[i]
                if (filter is FaceDetectInterface) {
                    faceDetectFilters.add(filter)
                }

                this.filters.add(filter)

                // 内部的Filter为渲染链关系，需要去除内部的targetfilter
                filter.clearTarget()

                // 前一个滤镜关联当前滤镜
                if (preFilter != null) {
                    preFilter!!.addTarget(fileterList[i])
                }

                // 需要注册所有的中间过渡的filter
                if (i > 0 && i < fileterList.size - 1) {
                    registerFilter(filter)
                }
                preFilter = fileterList[i]
            }
            // 从新关联原先结束滤镜和group
            registerInitialFilter(startFilter)
            endFilter.addTarget(this@FaceDetectFilterChain)
            terminalFilter = endFilter
            // 注册需要输出的滤镜
            registerTerminalFilter(endFilter)
        }
    }

    /**
     * 销毁滤镜链
     */
    private fun destructGroupFilter() {
        if (this.filters.size > 0) {
            val startFilter = this.filters[0]
            val endFilter = this.filters[this.filters.size - 1]
            removeTerminalFilter(endFilter)
            endFilter.clearTarget()
            // Walks from the end to the start, clearing every filter's targets and unregistering
            // the inner ones. The end's terminal registration is dropped above, and the start's
            // initial registration is dropped after the loop.
            var i = this.filters.size
            while (--i >= 0) {
                val filter = this.filters[i]
                if (filter is FaceDetectInterface) {
                    faceDetectFilters.remove(filter)
                }
                // 内部的Filter为渲染链关系，需要去除内部的targetfilter
                filter.clearTarget()
                // 需要注销所有的中间过渡的filter
                if (i > 0 && i < this.filters.size - 1) {
                    removeFilter(filter)
                }
            }
            removeInitialFilter(startFilter)
            //需要删除引用
            this.filters.clear()
        }
    }

    /**
     * 重置FilterExtension
     */
    @Synchronized
    fun resetEndFilter(newEndFilter: BasicFilter?) {
        // Replaces the filter linked to the group with newEndFilter, or with nothing when
        // newEndFilter is null.
        synchronized(lockObject) {
            val filterCount = filters.size
            // With one filter or none there is no predecessor to relink, so nothing changes.
            if (filterCount <= 1) {
                return
            }

            // The predecessor is the second-to-last list entry, while the end being replaced comes
            // from getTerminalFilters(). The rest runs only when exactly one terminal filter is
            // registered.
            val preFilter = filters[filterCount - 2]
            val terminalFilters = getTerminalFilters()
            val terminalSize = terminalFilters.size
            if (terminalSize == 1) {
                val oldEndFilter = terminalFilters[0]
                if (oldEndFilter != null) {
                    preFilter.removeTarget(oldEndFilter)
                    oldEndFilter.clearTarget()
                    removeTerminalFilter(oldEndFilter)
                    // A non-null newEndFilter is linked between the predecessor and the group.
                    // With null, the predecessor itself becomes the terminal filter.
                    if (newEndFilter != null) {
                        preFilter.addTarget(newEndFilter)
                        newEndFilter.addTarget(this@FaceDetectFilterChain)
                        registerTerminalFilter(newEndFilter)
                        if (oldEndFilter is FaceDetectInterface) {
                            faceDetectFilters.remove(oldEndFilter)
                        }
                        if (newEndFilter is FaceDetectInterface) {
                            faceDetectFilters.add(newEndFilter)
                        }
                    } else {
                        preFilter.addTarget(this@FaceDetectFilterChain)
                        registerTerminalFilter(preFilter)
                        if (oldEndFilter is FaceDetectInterface) {
                            faceDetectFilters.remove(oldEndFilter)
                        }
                    }
                }
                // The stored terminalFilter is not queued here, so swapping it out and back keeps
                // it usable. Any other replaced end is queued for destruction.
                if (oldEndFilter !== terminalFilter) {
                    synchronized(destroyLock) {
                        destroyFilters.add(oldEndFilter)
                    }
                }
            }
        }
    }

    /**
     * 终端增加FilterExtension
     */
    @Synchronized
    fun addEndFilter(filter: BasicFilter?) {
        synchronized(lockObject) {
            if (filters.size > 0 && filter != null && !filters.contains(filter)) {
                val terminalFilters = getTerminalFilters()
                val terminalSize = terminalFilters.size
                // Appends only when exactly one terminal filter is registered. The old end then
                // feeds the new filter, which takes the group link, the terminal registration, the
                // last list slot and terminalFilter. Example: [A, B] with addEndFilter(N) gives A
                // to B to N to the group.
                if (terminalSize == 1) {
                    val oldEndFilter = terminalFilters[0]
                    removeTerminalFilter(oldEndFilter)
                    oldEndFilter.removeTarget(this)
                    oldEndFilter.addTarget(filter)
                    filter.addTarget(this)
                    registerTerminalFilter(filter)
                    if (filter is FaceDetectInterface) {
                        faceDetectFilters.add(filter)
                    }
                    filters.add(filter)
                    terminalFilter = filter
                }
            }
        }
    }

    /**
     * 去除指定Filter
     * 如果是首个过滤器，处理起始关系
     * 如果是尾部，处理好终端的关联
     */
    @Synchronized
    fun remove(filter: BasicFilter?) {
        // Null, a one-filter chain and filters outside the chain are ignored, so this method never
        // empties the chain.
        if (filter == null) {
            return
        }
        if (filters.size <= 1) {
            return
        }
        //不存在的Filter不执行删除
        if (!filters.contains(filter)) {
            return
        }

        synchronized(lockObject) {
            // Three cases by position (the stored end, the head, or an inner filter), and each
            // reconnects the neighbours around the removed one.
            if (terminalFilter == filter) {
                //如果为末尾的Filter
                val preTerminalFilter = filters[filters.size - 2]
                //断尾求生，切断原来的尾部Filter
                preTerminalFilter.removeTarget(filter)
                filter.removeTarget(this@FaceDetectFilterChain)
                removeTerminalFilter(filter)
                filters.remove(terminalFilter!!)
                preTerminalFilter.addTarget(this@FaceDetectFilterChain)

                //重新注册新的TerminalFilter
                registerTerminalFilter(preTerminalFilter)

                terminalFilter = preTerminalFilter
            } else if (filters[0] == filter) {
                //如果为首位的Filter
                filter.clearTarget()
                removeInitialFilter(filter)
                // filters[1] is read before removeAt(0), so the old second filter becomes both
                // initial and index 0.
                registerInitialFilter(filters[1])
                filters.removeAt(0)
            } else {
                //首尾部之间的Filter
                val filterPos = filters.indexOf(filter)
                // Example: removing B from [A, B, C] links A straight to C and leaves [A, C].
                val preFilter = filters[filterPos - 1]
                val nextFilter = filters[filterPos + 1]
                filter.clearTarget()
                removeFilter(filter)
                preFilter.removeTarget(filter)
                preFilter.addTarget(nextFilter)
                filters.removeAt(filterPos)
            }
        }
        // Every call that passes the early returns queues the filter, and it is destroyed on the
        // next newTextureReady.
        synchronized(destroyLock) {
            destroyFilters.add(filter)
        }

        if (filter is FaceDetectInterface) {
            faceDetectFilters.remove(filter)
        }
    }

    @Synchronized
    override fun setMMCVInfo(mmcvInfo: MMCVInfo) {
        // Only the face-detect subset receives the data; other filters in the chain never see it.
        synchronized(lockObject) {
            for (fdi in faceDetectFilters) {
                fdi.setMMCVInfo(mmcvInfo)
            }
        }
    }

    @Synchronized
    override fun setTimeStamp(ms: Long) {
        // Every chain filter implementing IVideoTrackTime receives the same timestamp, in list
        // order.
        synchronized(lockObject) {
            for (filter in filters) {
                if (filter is IVideoTrackTime) {
                    filter.setTimeStamp(ms)
                }
            }
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Pending filters are destroyed before the frame is handed on, and the queue is cleared so
        // each one is destroyed once.
        synchronized(destroyLock) {
            if (!destroyFilters.isEmpty()) {
                for (filter in destroyFilters) {
                    filter.destroy()
                }
                destroyFilters.clear()
            }
        }
        // Forwarding happens outside destroyLock, so methods that queue filters wait only for the
        // destroy step, not for the frame.
        super@FaceDetectFilterChain.newTextureReady(texture, source, newData)
    }
}
