/*
 * A click opens an HAlertDialog with the back-tip message. Cancel goes to
 * BackTipCancelClickListener, and confirm goes to a RecordButtonClickListener bound to the same
 * RecordControlView.
 */
package com.talvetra.camerax.gui.view

import android.view.View
import com.talvetra.camerax.R
import com.talvetra.foundation.gui.view.dialog.HAlertDialog

class BackTipDialogClickListener(private val recordControlView: RecordControlView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = HAlertDialog.create(
                recordControlView.context,
                recordControlView.resources.getString(R.string.cax_record_video_back_tip),
                recordControlView.resources.getString(R.string.dialog_btn_cancel), recordControlView.resources.getString(R.string.dialog_btn_confirm),
                BackTipCancelClickListener, RecordButtonClickListener(recordControlView)
        )
        dialog.show()
    }
}
