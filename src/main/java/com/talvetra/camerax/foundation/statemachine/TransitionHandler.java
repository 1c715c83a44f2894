/*
 * Binds a generic state-stack handler to one AbsTask's TaskState values, starting from IDLE.
 * applyState casts the target and delegates to applyTaskState. That method refuses to leave
 * SUCCEED, CANCEL or FAIL except toward IDLE or WAIT. For those three end states it runs the
 * task's matching callback and wakes threads waiting on task.lock. It then posts listener
 * notifications to the main thread. onStateChanged turns every reported change into an onFail call
 * on each listener.
 */
package com.talvetra.camerax.foundation.statemachine;

import com.talvetra.foundation.frame.statestack.State;
import com.talvetra.foundation.thread.ThreadPools;

import java.util.Stack;

class TransitionHandler extends StateHandler {
    final AbsTask<?> task;

    TransitionHandler(AbsTask<?> task) {
        this.task = task;
    }

    @Override
    public void onStateChanged(Stack stack, State to) {
        notifyStateFailed(stack, (AbsTask.TaskState) to);
    }

    @Override
    public State getInitialState() {
        return getIdleState();
    }

    @Override
    public boolean applyState(Stack stack, State to) {
        return applyTaskState(stack, (AbsTask.TaskState) to);
    }

    public AbsTask.TaskState getIdleState() {
        return AbsTask.TaskState.IDLE;
    }

    public boolean applyTaskState(final Stack<AbsTask.TaskState> stack, final AbsTask.TaskState to) {
        // A finished task only accepts a reset to IDLE or WAIT
        if (to != AbsTask.TaskState.IDLE && to != AbsTask.TaskState.WAIT) {
            // For example, with SUCCEED on top, a move to RUNNING returns false and triggers no
            // callback or listener. A move to WAIT passes and later posts onWait.
            if (stack.peek() == AbsTask.TaskState.SUCCEED
                    || stack.peek() == AbsTask.TaskState.CANCEL
                    || stack.peek() == AbsTask.TaskState.FAIL) {
                return false;
            }
        }

        // Only the three end states run a callback and notify the lock; IDLE, WAIT, RUNNING and
        // PAUSE do nothing here.
        switch (to) {
            case SUCCEED:
                if (task.callbacks != null && task.callbacks.onSucceed != null) {
                    task.callbacks.onSucceed.run();
                }
                // The callback runs before notifyAll, so a thread waiting on task.lock resumes
                // only after onSucceed has returned.
                synchronized (task.lock) {
                    task.lock.notifyAll();
                }
                break;
            case CANCEL:
                if (task.callbacks != null && task.callbacks.onCancel != null) {
                    task.callbacks.onCancel.run();
                }
                synchronized (task.lock) {
                    task.lock.notifyAll();
                }
                break;
            case FAIL:
                if (task.callbacks != null && task.callbacks.onFail != null) {
                    task.callbacks.onFail.run();
                }
                synchronized (task.lock) {
                    task.lock.notifyAll();
                }
                break;
        }

        // Listeners are called later on the main thread, after this method has already returned
        // true. IDLE has no listener case.
        ThreadPools.mainThread.post(() -> {
            for (AbsTask.TaskListener taskListener : task.listeners) {
                switch (to) {
                    case SUCCEED:
                        taskListener.onSucceed(task.getResult());
                        break;
                    case CANCEL:
                        // The stack top is read when the posted block runs. onCancel gets true
                        // only if the top is RUNNING at that moment.
                        if (stack.peek() == AbsTask.TaskState.RUNNING) {
                            taskListener.onCancel(true);
                        } else {
                            taskListener.onCancel(false);
                        }
                        break;
                    case FAIL:
                        taskListener.onFail(task.getError());
                        break;
                    case WAIT:
                        taskListener.onWait();
                        break;
                    case RUNNING:
                        taskListener.onRunning();
                        break;
                    case PAUSE:
                        taskListener.onPause();
                        break;
                }
            }
        });
        return true;
    }

    /**
     * The stack argument is not read. Each listener gets its own new Exception whose message ends
     * with the target state.
     */
    public void notifyStateFailed(Stack<AbsTask.TaskState> stack, AbsTask.TaskState to) {
        for (AbsTask.TaskListener taskListener : task.listeners) {
            taskListener
                    .onFail(new Exception("onStateChangeFailed, " + to));
        }
    }
}
