/*
 * Event carrying face beauty parameters and an optional user index, both replaceable through
 * setters.
 */
package com.talvetra.camerax.gui.event

import com.talvetra.camerax.gui.db.FaceBeautyParams
import com.talvetra.foundation.util.event.BaseEvent

class UpdateFaceParameterEvent(faceBeautyParams: FaceBeautyParams, userIndex: String?) : BaseEvent() {
    /**
     * Constructor and setter only take non-null params, so this never holds null.
     */
    private var mFaceBeautyParams: FaceBeautyParams? = faceBeautyParams
    private var mUserIndex: String? = userIndex

    fun setParams(params: FaceBeautyParams) {
        mFaceBeautyParams = params
    }

    fun getParams(): FaceBeautyParams? = mFaceBeautyParams

    fun setUserIndex(userIndex: String) {
        mUserIndex = userIndex
    }

    fun getUserIndex(): String? = mUserIndex
}
