/*
 * Photo-edit callback that passes the clicked PhotoEditEditBean itself rather than its position.
 */
package com.talvetra.camerax.gui.view.adapter

interface IPhotoEditEditAdapterListener {
  fun onItemClick(bean: PhotoEditEditBean)
}
