/*
 * Hosts must implement all five callbacks, as none has a default body.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.view.adapter.EffectBean

/**
 * What EffectFragment asks of its host's camera.
 */
interface IEffectFragmentListener {
    fun changeEffect(effectBean: EffectBean)

    /**
     * Implementations must accept a null detail bean.
     */
    fun changeEffectDetail(effectDetailBean: EffectBean?, position: Int)

    fun switchCamera(mode: Int?)

    fun captureOrRecord()

    fun onDismiss()
}
