/*
 * Requests /config/user/ab with the item parameter fixed to ShowEffectsTip; takes no arguments.
 */
package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.ABTestBean

class ABTestRequest : BaseDokiApiRequest<ABTestBean>("/config/user/ab") {
    init {
        params["item"] = "ShowEffectsTip"
    }
}
