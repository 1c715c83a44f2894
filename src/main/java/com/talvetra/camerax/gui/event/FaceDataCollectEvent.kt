/*
 * Event carrying face data, as byte arrays, that only this class can reassign.
 */
package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.BaseEvent

class FaceDataCollectEvent(faceData10K:Array<ByteArray>) : BaseEvent(){
    var faceData10K: Array<ByteArray>? = faceData10K
        private set
}
