/*
 * Callback that receives the position of the item just selected.
 */
package com.talvetra.camerax.gui.view.adapter

interface IItemSelectListener {

  fun onItemSelect(position: Int)
}
