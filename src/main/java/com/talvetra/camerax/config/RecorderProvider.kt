/*
 * Acts as a () -> Recorder factory, and each call returns a new StateManager.Recorder.
 */
package com.talvetra.camerax.config

object RecorderProvider : Function0<StateManager.Recorder> {
    override fun invoke(): StateManager.Recorder {
        return createRecorder()
    }

    fun createRecorder(): StateManager.Recorder {
        return StateManager.Recorder()
    }
}
