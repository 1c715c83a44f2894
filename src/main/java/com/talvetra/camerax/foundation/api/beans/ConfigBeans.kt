package com.talvetra.camerax.foundation.api.beans

import com.talvetra.foundation.api.base.BaseApiBean

/** Answer of /config/user/ab: the A/B test items and their values. */
class ABTestBean : BaseApiBean() {
    var data: DataBean? = null

    class DataBean {
        var items: MutableList<ItemsBean>? = null

        class ItemsBean {
            var item: String? = null
            var value: String? = null
        }
    }
}

/**
 * Answer of /config/app/package: the latest APK's version and URL, its notes, update "0" when there
 * is none, and force "1" for a forced update.
 */
class ConfigAppGet : BaseApiBean() {
    var data: DataBean? = null

    class DataBean {
        var version_code: String? = null
        var update: String? = null
        var download_url: String? = null
        var force: String? = null
        var text: String? = null
    }
}

/** Answer of /config/public/get: the Weibo id and page and the links of the settings screen. */
class SettingInfoBean : BaseApiBean() {
    var data: DataBean? = null

    class DataBean {
        var weiboid: String? = null
        var weibo_url: String? = null
        var links: LinksBean? = null

        class LinksBean {
            var privacy_policy: String? = null
            var thanks: String? = null
        }
    }
}

/** A MiPush message: type "link" opens the app, anything else opens url. */
class PushMessageBean {
    var type: String? = null
    var url: String? = null
}
