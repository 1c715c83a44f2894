/*
 * Event reporting a face add (0) or remove (1) with a list of strings, set in init from the
 * constructor.
 */
package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.BaseEvent

class FaceDetectEvent(type: Int, list: MutableList<String>) : BaseEvent()
{
    var type: Int = Type.FACE_ADD
    var list: MutableList<String> = mutableListOf()

    object Type
    {
        val FACE_ADD = 0
        val FACE_REMOVE = 1
    }

    init
    {
        this.type = type
        this.list = list
    }
}
