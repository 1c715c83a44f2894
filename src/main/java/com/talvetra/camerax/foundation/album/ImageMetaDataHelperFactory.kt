/*
 * Each create call builds and returns a new ImageMetaDataHelper.
 */
package com.talvetra.camerax.foundation.album

object ImageMetaDataHelperFactory {
    fun create(): ImageMetaDataHelper {
        return ImageMetaDataHelper()
    }
}
