/*
 * Asks the MakeupListLoader's presenter to redraw its rows, leaving the list itself unchanged.
 */
package com.talvetra.camerax.gui.view.adapter

internal class ResetNotifyTask(private val owner: MakeupListLoader) : Runnable {
    override fun run() {
        owner.presenter.notifyDataSetChanged()
        owner.presenter.notifyItemChanged(owner.presenter.mList.size)
    }
}
