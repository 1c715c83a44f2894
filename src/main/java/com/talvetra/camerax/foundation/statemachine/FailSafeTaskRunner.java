/*
 * TaskRunner variant whose error path reports the failure to the listener, if one is set, and then
 * moves the task's state machine to FAIL. Its execute overrides add locking on this runner.
 */
package com.talvetra.camerax.foundation.statemachine;

/**
 * TaskRunner失败类
 */
public class FailSafeTaskRunner extends TaskRunner {

    @Override
    protected void onError(Throwable error) {
        if (listener != null) {
            listener.onTaskFailed(task, error);
        }
        task.stateMachine.moveTo(AbsTask.TaskState.FAIL);
    }

    @Override
    public synchronized void execute() {
        super.execute();
    }

    @Override
    public synchronized void execute(AbsTask task) {
        super.execute(task);
    }
}
