/*
 * Runnable that, for a frame owner.detectFaces accepts, passes the owner's completeSet to its
 * faceChangeObserver when one is set.
 */
package com.talvetra.camerax.config

import com.core.glcore.cv.MMCVInfo

class FaceCountNotifyTask(private val owner: FaceDetectHelper, private val frameInfo: MMCVInfo) : Runnable {


    override fun run() {
        if (!owner.detectFaces(frameInfo)) {
            return
        }
        // Completion is signalled only when the set size equals the count stored by an earlier
        // run; otherwise the count is updated. onFaceAdd runs in both cases.
        if (owner.count == owner.completeSet.size) {
            val faceChangeObserver = owner.faceChangeObserver
            faceChangeObserver?.onFaceDetectComplete()
        } else {
            owner.count = owner.completeSet.size
        }
        val faceChangeObserver = owner.faceChangeObserver
        faceChangeObserver?.onFaceAdd(owner.completeSet)
    }
}
