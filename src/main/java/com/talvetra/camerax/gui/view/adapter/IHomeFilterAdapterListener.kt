/*
 * Callback that asks the listener to apply the filter effect at a position.
 */
package com.talvetra.camerax.gui.view.adapter

interface IHomeFilterAdapterListener {

  fun changeFilterEffect(position: Int)
}
