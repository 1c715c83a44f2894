package com.talvetra.camerax.presenter

import com.talvetra.foundation.frame.state.AbsStateMachine
import java.util.Stack

class RecordStateMachine internal constructor() : AbsStateMachine<RecordState>() {

    override fun startState(): RecordState {
        return RecordState.IDLE
    }

    /**
     * Starts in IDLE, returns true for every change, and ignores failures.
     */
    override fun onStateChanged(stateStack: Stack<RecordState>, currentState: RecordState): Boolean {
        return true
    }

    override fun onStateChangeFailed(stateStack: Stack<RecordState>, illegalState: RecordState) {
    }
}
