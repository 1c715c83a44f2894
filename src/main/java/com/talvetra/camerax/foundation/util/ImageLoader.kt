package com.talvetra.camerax.foundation.util

/** The record screen names the image loader here. */
typealias ImageLoader = com.talvetra.camerax.foundation.device.ImageLoader
