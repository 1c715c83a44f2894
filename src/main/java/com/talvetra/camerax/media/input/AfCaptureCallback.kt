/*
 * Watches capture results for the end of an autofocus pass, then releases the focus trigger and
 * notifies the owning preview input. Partial and completed results both go through the same check,
 * so one frame can reach it twice.
 */
package com.talvetra.camerax.media.input

import android.hardware.Camera
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult

class AfCaptureCallback(private val input: Camera20PreviewInput) : CameraCaptureSession.CaptureCallback(){
    private fun processAfState(result: CaptureResult) {

        val afState = result.get(CaptureResult.CONTROL_AF_STATE)
        if (afState != null) {

            // 主动对焦结束时回调
            if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {

                // Either locked state counts. The AF trigger in the shared preview builder is set
                // to CANCEL and applied through updatePreviewRequest before the listener runs. The
                // listener gets true even when focus did not lock.
                input.previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL)
                input.updatePreviewRequest()
                if (input.autoFocusCallback != null) {
                    input.autoFocusCallback!!.onAutoFocus(true, null)
                }
            }
        }
    }

    override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
        processAfState(partialResult)
    }

    override fun onCaptureCompleted(session: CameraCaptureSession,
                                        request: CaptureRequest,
                                        result: TotalCaptureResult) {
        processAfState(result)
    }

}
