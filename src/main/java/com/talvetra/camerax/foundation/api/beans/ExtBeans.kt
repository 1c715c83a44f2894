package com.talvetra.camerax.foundation.api.beans

import com.google.gson.annotations.SerializedName

/** Display text of a resource in one language. */
class NameBean {
    var name: String = ""
    var prompt: String = ""
}

/** Display texts of a resource in Simplified Chinese and English. */
class LanBean {
    var zhHans: NameBean = NameBean()
    var en: NameBean = NameBean()
}

/** The ext JSON of a filter or style resource. */
class ExtBean {
    var id: String = ""
    var type: String = ""
    var filterName: String = ""
    var lan: LanBean = LanBean()
}

/** The ext JSON of a filter: its default strength and names. */
class FilterExtBean {
    var intensity: Float = 0f
    var icon_2: String? = null
    var lan: LanBean = LanBean()
    /** Tile colour: red, green, blue 0..255 and alpha 0..1. */
    var overlay: MutableList<Float> = mutableListOf()
}

/** The ext JSON of a beauty-face resource. */
class BeautyFaceExtBean {
    var lan: LanBean = LanBean()
    /** Corner-mark and tile colours: red, green, blue 0..255 and alpha 0..1. */
    var color: MutableList<Float> = mutableListOf()
    var overlay: MutableList<Float> = mutableListOf()
    var value: ValueBean = ValueBean()

    class ValueBean {
        var type: String = ""
    }
}

/** The ext JSON of a makeup resource. */
class ExtMakeupBean {
    var lan: LanBean = LanBean()
    var color: MutableList<Float> = mutableListOf()
    var overlay: MutableList<Float> = mutableListOf()
    /** Look of the "none" entry of this makeup's detail list. */
    var none_type: String = ""
}

/**
 * The ext JSON of a special effect: its names, the camera side it wants, the colours of its tile,
 * and the plugins with their options.
 */
class EffectExtBean {
    var type: String = ""
    var lan: LanBean = LanBean()
    var camera_position: Int? = null
    var graident_colors: MutableList<MutableList<Int>>? = null
    @SerializedName("has_overlay_filter")
    var isHas_overlay_filter: Boolean = false
    @SerializedName("video_support")
    var video_support: Boolean? = null
    @SerializedName("pluggins")
    var plugins: MutableList<PlugginsBean>? = null

    fun isVideo_support() = video_support

    class PlugginsBean {
        var type: String? = null
        var options: MutableList<OptionsBean>? = null
        /** The range and start of a slider plugin. */
        var minimum: Float = 0f
        var maximum: Float = 1f
        var defaultValue: Float? = null

        class OptionsBean {
            var id: String? = null
            var name: String? = null
            var path: String? = null
            var text: String? = null
        }
    }
}

/** A first-run effect tip, shown on Android versions strictly between version_min and version_max. */
class GuildEffectBean {
    var version_min: String = ""
    var version_max: String = ""
    var lang: LanBean = LanBean()
}

/** The manifest of the fine-tuning tabs: one entry per tab with its icon, colours and layers. */
class DetailManifestBean {
    var list: MutableList<ItemBean> = mutableListOf()

    class ItemBean {
        var icon_v6: String = ""
        var name: NameBean = NameBean()
        /** The makeup layers this entry sets; the first is its key. */
        var layers: MutableList<String> = mutableListOf()
        var overlay: MutableList<Float> = mutableListOf()
        var title_color: MutableList<Float> = mutableListOf()

        class NameBean {
            var zhHans: String = ""
            var en: String = ""
        }
    }
}

/** A resource list bundled with the app, in the layout of the server's list. */
class LocalResourceBean {
    var list: MutableList<ListBean> = mutableListOf()

    class ListBean {
        var index: Int = 0
        var id: String = ""
        var name: String = ""
        var type: String? = null
        var url: String? = null
        var color: String? = null
        var overlayColor: String? = null
        var icon_2: String? = null
        var version: Int = 0
        var ext: String = ""
    }
}

/** config.json of a model folder: the model file names it holds. */
class MakeupConfig {
    var fd_small: String = ""
    var fa: String = ""
    var features: String = ""
    var age: String = ""
    var gender: String = ""
    var sg_model: String = ""
}

/** config.json of a face finder: its frame images and watermark. */
class FinderConfig {
    var images: MutableList<String> = mutableListOf()
    var waterMark: String = ""
}

/** The app version handed to the face-label script. */
class AppInfo(var language: String, var channel: String)

/** The detected face handed to the face-label script. */
class PeopleFeatureBean(var age: Int, var gender: Int, var faceShape: Int, var beautyLevel: Float, var appInfo: AppInfo)
