/*
 * Relays each child zip task's outcome to the owning BatchZipTask's state machine; one cancel or
 * failure ends the batch, while success needs every task to report.
 */
package com.talvetra.camerax.foundation.asserts;

import com.talvetra.camerax.foundation.statemachine.AbsTask;

import java.io.File;

class BatchProgressListener implements ZipResourceTask.ResultListener {
    final BatchZipTask batch;
    final int[] completed;

    BatchProgressListener(BatchZipTask batch, int[] completed) {
        this.batch = batch;
        this.completed = completed;
    }

    @Override
    public void onSuccess(String source, File out) {
        int done;
        // The array is shared by every listener of one run, so the increment is locked on it; the
        // >= check still fires if extra successes arrive.
        synchronized (completed) {
            done = ++completed[0];
        }
        if (done >= batch.tasks.size()) {
            batch.stateMachine.moveTo(AbsTask.TaskState.SUCCEED);
        }
    }

    @Override
    public void onCancel(String source, File out) {
        batch.stateMachine.moveTo(AbsTask.TaskState.CANCEL);
    }

    @Override
    public void onFailure(String source, File out) {
        batch.stateMachine.moveTo(AbsTask.TaskState.FAIL);
    }
}
