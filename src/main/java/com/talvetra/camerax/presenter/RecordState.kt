package com.talvetra.camerax.presenter

import com.talvetra.foundation.frame.statestack.State

/**
 * States of the recording as RecorderPresenter moves through them.
 */
enum class RecordState : State {
    IDLE, RECORDING, SAVING
}
