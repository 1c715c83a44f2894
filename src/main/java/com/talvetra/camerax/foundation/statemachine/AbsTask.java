package com.talvetra.camerax.foundation.statemachine;

import com.talvetra.foundation.frame.statestack.State;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the asset and download steps. A task moves through its states on {@link #stateMachine};
 * a move to SUCCEED, CANCEL or FAIL runs the matching callback and wakes the threads that wait in
 * {@link #waitForFinish()}.
 */
public abstract class AbsTask<R> {

    public final Object lock = new Object();

    public final Callbacks callbacks = new Callbacks();

    public final List<TaskListener> listeners = new CopyOnWriteArrayList<>();

    public final StateHandler stateMachine = new TransitionHandler(this);

    protected Throwable error;

    /**
     * Marks the task as running; subclasses do their work after calling it.
     */
    public Callback load() throws TaskException, java.io.IOException, InterruptedException {
        stateMachine.moveTo(TaskState.RUNNING);
        return null;
    }

    public R execute() {
        stateMachine.moveTo(TaskState.RUNNING);
        return getResult();
    }

    public void cancel() {
        stateMachine.moveTo(TaskState.CANCEL);
    }

    public abstract boolean abort();

    public abstract float getProgress();

    public abstract R getResult();

    public Callback currentResult() {
        return null;
    }

    public void destroy() {
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void addListener(TaskListener listener) {
        listeners.add(listener);
    }

    public boolean isFinished() {
        State state = stateMachine.getCurrent();
        return state == TaskState.SUCCEED || state == TaskState.CANCEL || state == TaskState.FAIL;
    }

    /**
     * Blocks until the task has reached SUCCEED, CANCEL or FAIL.
     */
    protected void waitForFinish() throws InterruptedException {
        synchronized (lock) {
            while (!isFinished()) {
                // The state is pushed just after the waiters are woken, so the wait is bounded.
                lock.wait(50);
            }
        }
    }

    protected void notifyComplete() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public enum TaskState implements State {
        IDLE, WAIT, RUNNING, PAUSE, SUCCEED, CANCEL, FAIL
    }

    /**
     * Runs on the thread that moves the task to the matching state.
     */
    public static class Callbacks {
        public Runnable onSucceed;
        public Runnable onCancel;
        public Runnable onFail;
    }

    /**
     * Told of each state move on the main thread.
     */
    public interface TaskListener {
        void onSucceed(Object result);

        void onCancel(boolean running);

        void onFail(Throwable error);

        void onWait();

        void onRunning();

        void onPause();
    }

    public static class TaskException extends Exception {
        public TaskException(String message) {
            super(message);
        }
    }
}
