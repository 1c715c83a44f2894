/*
 * Mutable holder for a task's name, title, priority, enabled flag and timeout, filled by the
 * constructor and changed through setters that store values as given. The fields are
 * package-private, so code in this package can also read and write them directly without the
 * accessors.
 */
package com.talvetra.camerax.foundation.statemachine;

public class TaskInfo {
    String name;
    String title;
    int priority;
    boolean enabled;
    /**
     * The unit of the timeout is not set by this class; it keeps whatever int the caller passes.
     */
    int timeout;

    public TaskInfo(String name, String title, int priority, boolean enabled, int timeout) {
        this.name = name;
        this.title = title;
        this.priority = priority;
        this.enabled = enabled;
        this.timeout = timeout;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
