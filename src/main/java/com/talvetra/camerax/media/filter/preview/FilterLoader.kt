/*
 * Turns a directory of filter packs into MMPresetFilter objects, one for each readable pack. Packs
 * are taken in the order of ids, or in sorted entry-name order when ids is null. Each pack's
 * config.json is parsed with Gson into Config and UnitBean. Each unit becomes an MMProcessUnit
 * whose texture path is made absolute against the folder the config was read from.
 */
package com.talvetra.camerax.media.filter.preview

import android.content.Context
import com.google.gson.Gson
import com.dorviria.mcamera.filtermanager.MMProcessUnit
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.effect.MMPresetFilter
import java.io.File
import java.io.FileReader

/**
 * 读取滤镜目录：每个滤镜在 <dir>/<id>/ 下，config.json 给出名称和处理步骤，贴图路径相对于该目录。
 */
object FilterLoader {

    private class Config {
        var name: String? = null
        var units: List<UnitBean>? = null
    }

    private class UnitBean {
        var filter: String? = null
        var texture: String? = null
        var params: Map<String, Any>? = null
        var decoration = false
    }

    /**
     * ids 给出加载顺序；为 null 时按目录名排序加载全部。缺少或无法解析 config.json 的滤镜跳过。
     */
    fun load(context: Context, dir: String, ids: List<String>?, isOnline: Boolean): MutableList<MMPresetFilter> {
        val root = File(dir)
        // A missing or unreadable directory gives an empty list rather than an error.
        val names = ids ?: root.list()?.sorted() ?: emptyList()
        val filters = mutableListOf<MMPresetFilter>()
        for (id in names) {
            // a copied or downloaded pack sits in files/<type>/<id>/<version>: the newest version is read
            val folder = File(root, id).let { pack ->
                if (File(pack, MediaConstants.configFileName).isFile) pack
                else pack.listFiles()?.filter { it.isDirectory }?.maxBy { it.name.toLongOrNull() ?: -1L } ?: pack
            }
            // With version folders 3, 12 and tmp, folder 12 is read, because names compare as
            // numbers and tmp counts as -1.
            val config = File(folder, MediaConstants.configFileName)
            if (!config.isFile) continue
            val bean = try {
                // A parse error, or a file that Gson reads as null, skips the pack just like a
                // missing config.
                FileReader(config).use { Gson().fromJson(it, Config::class.java) }
            } catch (e: Exception) {
                null
            } ?: continue
            val filter = MMPresetFilter(context)
            // A config without a name falls back to the pack id.
            filter.setFilterName(bean.name ?: id)
            bean.units?.forEach { u ->
                val unit = MMProcessUnit()
                unit.filterName = u.filter
                unit.texturePath1 = u.texture?.let { File(folder, it).absolutePath }
                unit.filterMap = u.params
                unit.isDecoration = u.decoration
                filter.processUnits.add(unit)
            }
            filters.add(filter)
        }
        return filters
    }
}
