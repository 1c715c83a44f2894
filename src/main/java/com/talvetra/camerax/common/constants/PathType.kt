package com.talvetra.camerax.common.constants

import com.talvetra.camerax.assets.AssetsPathEvent

/**
 * Kinds of resource path handed to the recorder's setPath; the ones that come with an asset path
 * event carry that event's type.
 */
object PathType {
    val faceBlushPath = "face_blush_path"
    val faceBlushDir = AssetsPathEvent.TYPE_DEFAULT_DIR_FACE_BLUSH_PATH
    val lipStickDir = AssetsPathEvent.TYPE_DEFAULT_DIR_LIP_STICK_PATH
    val lipStickIndex = AssetsPathEvent.TYPE_LOCAL_LIP_STICK_PATH
    val whitenPaths = AssetsPathEvent.TYPE_WHITENING_IMG_PATH
    val skinQualityPath = AssetsPathEvent.TYPE_SKIN_Q_MASK_PATH
}
