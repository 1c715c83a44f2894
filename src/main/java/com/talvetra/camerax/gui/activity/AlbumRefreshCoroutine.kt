/*
 * Pushes the activity's photo list into the album adapter, if one exists.
 */
package com.talvetra.camerax.gui.activity

/**
 *
 * @packagename: com.talvetra.camerax.gui.activity
 *
 */
internal fun AlbumPhotosLoader.refreshAlbum() {
    albumActivity.mAlbumAdapter?.setPhotos(albumActivity.mPhotoList)
}
