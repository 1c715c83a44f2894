/*
 * Maps layer keys to makeup layers; the LinkedHashMap iterates in insertion order.
 */
package com.talvetra.camerax.media.entity

/**
 * 一张脸的妆容：图层 key（MakeupLayerKeys）到图层
 */
class MakeUp {
    var layers: MutableMap<String, MakeupLayer> = LinkedHashMap()
}
