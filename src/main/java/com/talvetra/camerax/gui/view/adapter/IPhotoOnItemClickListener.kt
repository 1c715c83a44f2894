/*
 * Photo item click callback that receives the position of the clicked item.
 */
package com.talvetra.camerax.gui.view.adapter

interface IPhotoOnItemClickListener {

  fun OnItemClicked(position: Int)
}
