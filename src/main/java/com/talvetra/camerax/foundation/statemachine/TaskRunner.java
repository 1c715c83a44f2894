/*
 * Runs a task's load synchronously on the caller's thread; any thrown Throwable is stored on the
 * task as its error and reported to the listener.
 */
package com.talvetra.camerax.foundation.statemachine;

/**
 * Runs a task's load on the calling thread and hands any error to onError.
 */
public class TaskRunner {

    protected AbsTask task;

    protected Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the held task, so a later no-argument execute runs this one again.
     */
    public void execute(AbsTask task) {
        this.task = task;
        execute();
    }

    public void execute() {
        if (task == null) {
            return;
        }
        try {
            task.load();
        } catch (Throwable e) {
            task.setError(e);
            onError(e);
        }
    }

    protected void onError(Throwable error) {
        if (listener != null) {
            listener.onTaskFailed(task, error);
        }
    }

    public interface Listener {
        void onTaskFailed(AbsTask task, Throwable error);
    }
}
