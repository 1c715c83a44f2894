/*
 * Callback that asks the implementer to show a face photo by id.
 */
package com.talvetra.camerax.gui.fragment

interface AlbumFaceListener {
    fun showFacePhotoView(id: String)
}
