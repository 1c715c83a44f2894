/*
 * Drives a BatchZipTask through RUNNING and SUCCEED, tries two moves the finished state must
 * refuse, then resets it through WAIT and restarts it. Listener events are compared only after the
 * main looper is idled, so queued deliveries are counted.
 */
package com.talvetra.camerax.foundation.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvetra.camerax.foundation.asserts.BatchZipTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A finished task (SUCCEED, CANCEL, FAIL) takes only IDLE or WAIT; a refused move keeps its state,
 * runs no callback and reaches the listeners as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskStateRulesTest {

    @Test
    public void finishedTaskOnlyAcceptsAReset() {
        BatchZipTask task = new BatchZipTask();
        // A one-element array lets the lambda increment a counter that it could not reassign as a
        // local.
        int[] succeeded = {0};
        task.callbacks.onSucceed = () -> succeeded[0]++;
        List<String> heard = new ArrayList<>();
        task.addListener(new AbsTask.TaskListener() {
            @Override public void onSucceed(Object result) { heard.add("succeed"); }
            @Override public void onCancel(boolean running) { heard.add("cancel"); }
            @Override public void onFail(Throwable error) { heard.add("fail " + error.getMessage()); }
            @Override public void onWait() { heard.add("wait"); }
            @Override public void onRunning() { heard.add("running"); }
            @Override public void onPause() { heard.add("pause"); }
        });

        assertTrue(task.stateMachine.moveTo(AbsTask.TaskState.RUNNING));
        assertTrue(task.stateMachine.moveTo(AbsTask.TaskState.SUCCEED));
        assertTrue(task.isFinished());

        // a late second success, or a restart without reset, is refused
        assertFalse(task.stateMachine.moveTo(AbsTask.TaskState.SUCCEED));
        // Restarting straight from SUCCEED is refused just like a second success.
        assertFalse(task.stateMachine.moveTo(AbsTask.TaskState.RUNNING));
        assertEquals(AbsTask.TaskState.SUCCEED, task.stateMachine.getCurrent());
        // Still 1, because the refused second SUCCEED ran no callback.
        assertEquals(1, succeeded[0]);

        // WAIT is one of the two states a finished task accepts, and RUNNING is reachable from it.
        assertTrue(task.stateMachine.moveTo(AbsTask.TaskState.WAIT));
        assertTrue(task.stateMachine.moveTo(AbsTask.TaskState.RUNNING));
        assertFalse(task.isFinished());

        shadowOf(Looper.getMainLooper()).idle();
        // Each refusal adds a failure entry followed by its refused target, ahead of the four
        // accepted moves in order.
        assertEquals("[fail onStateChangeFailed, SUCCEED, fail onStateChangeFailed, RUNNING, running, succeed, wait, running]",
                heard.toString());
    }
}
