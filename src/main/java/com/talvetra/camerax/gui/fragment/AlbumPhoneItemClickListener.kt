/*
 * Sends a tapped album position back to the owning fragment, which handles it one of two ways.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.db.PhonePhotoBean

class AlbumPhoneItemClickListener(private val fragment: AlbumPhoneFragment) : com.talvetra.camerax.gui.view.adapter.IAlbumPhoneItemClickListener {
    override fun onItemClick(position: Int) {
        // Indexes photoList directly, so an out-of-range position throws.
        if (fragment.photoList[position].isDoki) {
            fragment.showCustomDialog(position)
        } else {
            fragment.jumpToPhotoEditActivity(position = position)
        }
    }
}
