/*
 * Forwards the three record-view callbacks (prepared, stopped, photo taken) to the event handler
 * of the given RecordControlView. Each call does nothing when that handler is null.
 */
package com.talvetra.camerax.gui.view

import com.talvetra.camerax.foundation.gui.view.RecordCompleteListener

class RecordControlListener(private val control:RecordControlView):RecordCompleteListener {
    override fun onRecordViewPrepared() {
        control?.getEventHandler()?.onRecordPrepared()
    }

    override fun onRecordViewStop() {
        control?.getEventHandler()?.onRecordStop()
    }

    override fun onTakePhoto() {
        control?.getEventHandler()?.onTakePhoto()
    }
}
