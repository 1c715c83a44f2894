/*
 * Hands each task straight to a thread through a SynchronousQueue, starting a new thread when none
 * is idle; threads above five exit after 60 idle seconds.
 */
package com.talvetra.foundation.thread;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedThreadPool extends ThreadPoolExecutor {
    /**
     * 核心线程数目
     */
    private static final int CORE_SIZE = 5;

    /**
     * 最大线程数目
     */
    private static final int MAX_SIZE = Integer.MAX_VALUE;
    /**
     * 构造函数，无界线程池
     */
    public CachedThreadPool() {
        super(CORE_SIZE, MAX_SIZE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }
}
