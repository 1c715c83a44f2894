/*
 * Hands out a fresh AlbumHelper from every create call.
 */
package com.talvetra.camerax.foundation.album

object AlbumHelperFactory {

    fun create(): AlbumHelper {
        return AlbumHelper()
    }
}
