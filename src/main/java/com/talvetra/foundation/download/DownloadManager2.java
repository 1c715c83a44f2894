/*
 * Tracks running DownloadTasks by key and fans their events out to weakly held
 * DownloadTaskListeners. A new task under a key already in use cancels and replaces the old one.
 * enqueue and enqueueBackground wrap the caller's listener in a forwarder, start the task and file
 * it. The forwarder calls the notify methods, which look the task up by key, call each live
 * listener and, after success, failure or cancellation, drop the entry.
 */
package com.talvetra.foundation.download;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 主要用于下载管理，一个key只能对应一个下载任务
 *
 */
public class DownloadManager2 {
    static DownloadManager2 instance = null;

    HashMap<String, TaskEntry> tasks = new HashMap<>();
    /*! 任务监听器列表*/
    HashMap<Integer, WeakReference<DownloadTaskListener>> listeners = new HashMap<>();

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    public void download(DownloadTask task) {
        enqueue(task, null);
    }

    public void enqueue(DownloadTask task, DownloadListener listener) {
        if (task == null)
            return;

        // The old entry is still in the map here, so its cancellation reaches notifyComplete,
        // reports onCancel for the old task and clears the key, as long as the old task's cancel
        // passes its own checks.
        DownloadTask oldTask = findTask(task.getKey());
        if (oldTask != null) {
            oldTask.cancel();
        }

        String key = task.getKey();
        TaskEntry entry = new TaskEntry();

        entry.task = task;
        entry.listener = new ManagerForwarder(this, key, listener);
        // The task keeps the forwarder only weakly; TaskEntry.listener is the strong reference
        // that keeps it alive while the entry is filed.
        entry.task.addListener(entry.listener);
        entry.task.start();

        // Filed after start, so any callback delivered during start finds no entry: manager
        // listeners are skipped for it, while the caller's listener is still called.
        tasks.put(key, entry);
    }

    public void enqueueBackground(DownloadTask task, DownloadListener listener) {
        if (task == null)
            return;

        DownloadTask oldTask = findTask(task.getKey());
        if (oldTask != null) {
            oldTask.cancel();
        }

        String key = task.getKey();
        TaskEntry entry = new TaskEntry();

        entry.task = task;
        entry.listener = new StreamForwarder(this, key, listener);
        entry.task.addListener(entry.listener);
        entry.task.startBackground();
        tasks.put(key, entry);
    }

    public void cancel(DownloadTask task) {
        task.cancel();
    }

    protected void notifyProgress(String key, float progress) {
        DownloadTask task = findTask(key);
        if (task == null)
            return;

        // Iterating a copy lets a listener add or remove listeners during its callback without
        // breaking the loop.
        Collection<WeakReference<DownloadTaskListener>> lis = new ArrayList<>(listeners.values());
        for (WeakReference<DownloadTaskListener> l : lis) {
            if (l.get() != null) {
                l.get().onProgress(task, progress);
            }
        }
    }

    protected void notifyFail(String key, String msg) {
        DownloadTask task = findTask(key);
        if (task == null)
            return;
        Collection<WeakReference<DownloadTaskListener>> lis = new ArrayList<>(listeners.values());
        for (WeakReference<DownloadTaskListener> l : lis) {
            if (l.get() != null) {
                l.get().onFail(task, msg);
            }
        }
        tasks.remove(key);
    }

    protected void notifySuccess(String key, File file) {
        DownloadTask task = findTask(key);
        if (task == null)
            return;
        Collection<WeakReference<DownloadTaskListener>> lis = new ArrayList<>(listeners.values());
        for (WeakReference<DownloadTaskListener> l : lis) {
            if (l.get() != null) {
                l.get().onSuccess(task, file);
            }
        }
        tasks.remove(key);
    }

    /**
     * Reached through a forwarder's onStart, which DownloadTask.cancel triggers, so it reports
     * onCancel.
     */
    protected void notifyComplete(String key) {
        DownloadTask task = findTask(key);
        if (task == null)
            return;

        Collection<WeakReference<DownloadTaskListener>> lis = new ArrayList<>(listeners.values());
        for (WeakReference<DownloadTaskListener> l : lis) {
            if (l.get() != null) {
                l.get().onCancel(task);
            }
        }
        tasks.remove(key);
    }

    public DownloadTask findTask(String key) {
        TaskEntry e = tasks.get(key);
        if (e != null) {
            return e.task;
        } else {
            return null;
        }
    }

    public void addListener(DownloadTaskListener l) {
        listeners.put(l.hashCode(), new WeakReference<>(l));
    }

    public void removeListener(DownloadTaskListener l) {
        listeners.remove(l.hashCode());
    }

    private static class TaskEntry {
        DownloadTask task;
        DownloadListener listener;
    }
}
