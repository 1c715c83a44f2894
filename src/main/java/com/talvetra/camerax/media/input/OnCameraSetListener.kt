package com.talvetra.camerax.media.input

import android.hardware.camera2.CameraDevice

/**
 *
 * @Package:        com.talvetra.camerax.media.input
 * @ClassName:      OnCameraSetListener
 * @Description:    设置cameraSet的回调
 *
 */
interface OnCameraSetListener {


    /**
     * 设置cameraSet
     *
     * @param camera
     */
    fun onCameraSet(camera: CameraDevice?)

}
