package com.talvetra.camerax.media.cartoon

import com.talvetra.camerax.media.utils.Vector2

/** Image size of a cartoon in pixels. */
data class Dimension(val width: Float, val height: Float)

/** A landmark index and the pixel position it is pinned to in the cartoon image. */
data class LandmarkAnchor(val index: Int, val position: Vector2)

data class CartoonBean(val dimension: Dimension, val anchors: List<LandmarkAnchor>)
