package com.talvetra.camerax.media.manager

/** 人脸缓存即 FilterConfigHelper */
typealias FaceManager = com.talvetra.camerax.media.effect.FilterConfigHelper
