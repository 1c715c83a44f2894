package com.talvetra.camerax.foundation.api.beans

import com.talvetra.foundation.api.base.BaseApiBean

/**
 * Answer of /resource/list/get: the resources of one type, each a zip at zipurl with its id,
 * version, list position and an ext JSON of display details.
 */
class ResourceGetBean : BaseApiBean() {

    var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ListBean> = mutableListOf()

        class ListBean {
            var id: String = ""
            var name: String = ""
            var title: String? = null
            var type: String? = null
            var zipurl: String = ""
            var url: String? = null
            var icon_2: String = ""
            var version: Int = 0
            var index: Int = 0
            var ext: String = ""
        }
    }
}
