/*
 * A preset filter that builds its filter chain by reflection from process units and reports a
 * shortened name. getFilterGroupByUnits skips decoration units, creates each unit's filterName
 * class with its no-argument constructor, and sets a texture path on lookup and texture-blend
 * filters. A unit whose class can't be found or created is logged and left out. An empty result is
 * replaced by a single NormalFilter, so the list is never empty.
 */
package com.talvetra.camerax.media.effect

import android.content.Context
import android.text.TextUtils
import com.dorviria.mcamera.filtermanager.MMFilter
import com.dorviria.mcamera.filtermanager.MMProcessUnit
import java.lang.reflect.InvocationTargetException
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.colour.NormalFilter

class MMPresetFilter(context: Context) : MMFilter(context) {

    companion object {
        fun getFilterGroupByUnits(processUnits: Collection<MMProcessUnit>, context: Context): List<BasicFilter> {
            return mutableListOf<BasicFilter>().apply {
                processUnits.forEach {
                    if (!it.isDecoration) {
                        try {
                            val filter = Class.forName(it.filterName).newInstance() as BasicFilter
                            val filterMap = it.filterMap
                            // 滤镜纹理名字
                            if (it.texturePath1 != null) {
                                // texturePath1 is used only by these two filter types; any other
                                // filter ignores it.
                                if (filter is CXLookupFilter) {
                                    filter.setLookupTexturePath(it.texturePath1)
                                } else if (filter is TextureBlendFilter) {
                                    filter.setBlendTexturePath(it.texturePath1)
                                    if (filterMap != null && filterMap.containsKey("setBlendType")) {
                                        // The map value is passed as its toString form, so a value
                                        // that isn't a string still reaches setBlendType.
                                        filter.setBlendType(filterMap["setBlendType"].toString())
                                    }
                                }
                            }
                            add(filter)
                        } catch (e: InstantiationException) {
                            e.printStackTrace()
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        } catch (e: NoSuchMethodException) {
                            e.printStackTrace()
                        } catch (e: InvocationTargetException) {
                            e.printStackTrace()
                        }
                    }
                }
                // This happens when every unit was a decoration or failed to load.
                if (size == 0) {
                    add(NormalFilter())
                }
            }
        }
    }

    override fun getFilterName(): String {
        // An empty name is returned as is. Otherwise dots become underscores, the name is split on
        // underscores, and the longer of the first two parts wins, with a tie going to the first.
        // For example, "abc.defgh" becomes ["abc", "defgh"] and returns "defgh". Any third part is
        // ignored.
        return if (TextUtils.isEmpty(this.mFilterName)) this.mFilterName
        else (this.mFilterName.replace(".", "_")).split("_".toRegex()).dropLastWhile { it.isEmpty() }.run {
            val key = if (size > 1 && get(1).length > get(0).length) {
                1
            } else {
                0
            }
            return this[key]
        }
    }

    /**
     * Returns mFilterName unchanged, without the shortening done by getFilterName.
     */
    fun getOriginFilterName(): String {
        return this.mFilterName
    }

    private var filterId: String? = null
}
