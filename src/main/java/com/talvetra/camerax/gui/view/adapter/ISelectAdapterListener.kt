/*
 * Callback that receives the new integer selection mode when it changes.
 */
package com.talvetra.camerax.gui.view.adapter

interface ISelectAdapterListener {
  fun onSelectModeChanged(selectMode: Int)
}
