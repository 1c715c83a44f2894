/*
 * Static factories that return a new plain TaskRunner or a new FailSafeTaskRunner on each call.
 */
package com.talvetra.camerax.foundation.statemachine;

public class TaskFactory {

    public static TaskRunner createTaskRunner() {
        return new TaskRunner();
    }

    public static TaskRunner createFailSafeTaskRunner() {
        return new FailSafeTaskRunner();
    }

}
