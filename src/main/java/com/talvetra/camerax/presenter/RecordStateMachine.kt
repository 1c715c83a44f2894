/*
 * A recording state stack that starts at IDLE, accepts every push because canPush always returns
 * true, and does nothing on transitions.
 */
package com.talvetra.camerax.presenter

import com.talvetra.foundation.frame.statestack.StackManager as AbsStateMachine
import java.util.Stack

class RecordStateMachine internal constructor() : AbsStateMachine<RecordState>() {

    override fun createInitialState(): RecordState {
        return RecordState.IDLE
    }

    override fun canPush(stateStack: Stack<RecordState>, currentState: RecordState): Boolean {
        return true
    }

    override fun onTransition(stateStack: Stack<RecordState>, illegalState: RecordState) {
    }
}
