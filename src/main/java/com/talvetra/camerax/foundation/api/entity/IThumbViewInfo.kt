package com.talvetra.camerax.foundation.api.entity

/** The image browser names the foundation's thumbnail info here. */
typealias IThumbViewInfo = com.talvetra.foundation.api.entity.IThumbViewInfo
