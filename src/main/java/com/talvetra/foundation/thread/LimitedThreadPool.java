/*
 * Runs on three core threads with an unbounded queue; since that queue never fills, extra tasks
 * wait in it and the pool does not grow past three.
 */
package com.talvetra.foundation.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LimitedThreadPool extends ThreadPoolExecutor {
    /**
     * 核心线程数目
     */
    private static final int CORE_SIZE = 3;

    /**
     * 最大线程数目
     */
    private static final int MAX_SIZE = 5;

    public LimitedThreadPool() {
        super(CORE_SIZE, MAX_SIZE, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
