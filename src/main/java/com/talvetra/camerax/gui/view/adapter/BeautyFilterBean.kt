package com.talvetra.camerax.gui.view.adapter

/**
 * All fields are mutable and non-null, so each one must be given at construction.
 */
class BeautyFilterBean(
    // 滤镜的url
    var url: String,
    // 滤镜名
    var name: String,
    // 该滤镜的颜色
    var color: Int,
    // 该滤镜的value
    var value: Float,
    // 该滤镜的id号，滤镜id
    var id: String,
    // 该滤镜的version
    var version: Int,
    // 该滤镜的value类型
    var valueType: String,
    // 样式类型
    var styleType: String,
    // 覆盖色
    var overlayColor: Int
) : BeautyBaseBean()
