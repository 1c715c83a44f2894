package com.talvetra.foundation.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    /**
     * Each constant builds its executor once, when the enum class is first loaded.
     */
    public enum PoolType {

        VIDEO_RETRIEVER(Executors.newSingleThreadExecutor()),
        INNER(new LimitedThreadPool()),
        RIGHT_NOW(new CachedThreadPool()),
        IJK_PLAYER(Executors.newFixedThreadPool(2)),
        NET_WORK(Executors.newFixedThreadPool(10)),
        LOCATION(Executors.newFixedThreadPool(2)),
        IM(Executors.newFixedThreadPool(3)),
        SINGLE(Executors.newSingleThreadExecutor());

        private ExecutorService executor;

        PoolType(ExecutorService executor) {
            this.executor = executor;
        }

        ExecutorService getExecutor() {
            return executor;
        }
    }

    /**
     * These fields are the same executors the enum holds, so shutting down the enum's pool shuts
     * these too.
     */
    public static final MainThreadHandler mainThread = MainThreadHandler.getInstance();
    public static final ExecutorService imExecutor = PoolType.IM.getExecutor();
    public static final ExecutorService rightNowExecutor = PoolType.RIGHT_NOW.getExecutor();
    public static final ExecutorService singleExecutor = PoolType.SINGLE.getExecutor();
    public static final ExecutorService netWorkExecutor = PoolType.NET_WORK.getExecutor();
    /** The pool for short background jobs of the screens (statistics, cleanup, saving). */
    public static final ExecutorService EXECUTOR = rightNowExecutor;

    public static ExecutorService getExecutor(PoolType type) {
        return type.getExecutor();
    }

    public static void shutdownAll() {
        for (PoolType type : PoolType.values()) {
            // shutdownNow interrupts running tasks and drops queued ones; the pools are never
            // recreated, so later submissions are rejected.
            type.getExecutor().shutdownNow();
        }
    }
}
