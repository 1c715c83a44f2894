/*
 * Runs a list of TaskInfo entries as zip resource tasks started together, sharing one
 * BatchProgressListener counter per run. runAll calls the base load, asks ResourceFetchTaskFactory
 * for a ZipResourceTask per entry, wires and starts each, then calls waitForFinish and returns the
 * stored result. load routes the base task entry point into runAll, and currentResult exposes the
 * same result.
 */
package com.talvetra.camerax.foundation.asserts;

import android.support.annotation.Nullable;

import com.talvetra.camerax.foundation.statemachine.AbsTask;
import com.talvetra.camerax.foundation.statemachine.Callback;
import com.talvetra.camerax.foundation.statemachine.TaskInfo;

import java.io.IOException;
import java.util.List;

public class BatchZipTask extends AbsTask {
    /**
     * Package-visible so BatchProgressListener can compare its completion count with the size;
     * getTasks and getInfoList, with their setters, read and replace this same list.
     */
    List<TaskInfo> tasks;
    private BatchZipTask.BatchResult result;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    public static final int STATE_12 = 12;
    public static final int STATE_13 = 13;
    public static final int STATE_14 = 14;

    public List<TaskInfo> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskInfo> tasks) {
        this.tasks = tasks;
    }

    public List<TaskInfo> getInfoList() {
        return tasks;
    }

    public void setInfoList(List<TaskInfo> tasks) {
        this.tasks = tasks;
    }

    public BatchResult runAll() throws TaskException, IOException, InterruptedException {
        // super.load() targets AbsTask's version, so the load override below does not recurse back
        // into runAll.
        super.load();
        // One-element array so all listeners of this run mutate one counter; a fresh array per
        // call restarts the count at zero.
        int[] completed = {0};
        // An empty list starts no task, so no listener ever moves the state machine.
        for (TaskInfo task : tasks) {
            ZipResourceTask downloadTask = ResourceFetchTaskFactory.INSTANCE.getResourceTask(task);
            downloadTask.setListener(new BatchProgressListener(this, completed));
            downloadTask.start();
        }

        waitForFinish();
        return getResult();
    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean abort() {
        return false;
    }

    @Override
    public float getProgress() {
        return 0;
    }

    @Nullable
    public BatchZipTask.BatchResult getResult() {
        return result;
    }

    public static class BatchResult implements Callback {

    }

    @Nullable
    @Override
    public Callback currentResult() {
        return getResult();
    }

    @Override
    public Callback load() throws TaskException, IOException, InterruptedException {
        return runAll();
    }
}
