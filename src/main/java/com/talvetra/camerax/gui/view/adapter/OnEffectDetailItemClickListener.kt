/*
 * Callback that receives the position of a clicked effect detail item.
 */
package com.talvetra.camerax.gui.view.adapter

interface OnEffectDetailItemClickListener {
  fun onItemClick(position : Int)
}
