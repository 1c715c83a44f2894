// Stand-in for the base utilities' timed device test: it runs a fixed CPU or memory workload once on each of the given
// threads and reports a score: 2.5 when the work takes REFERENCE_MS, more when faster, 0 when it passes the timeout.
package com.talvetra.baseutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TimeoutTask {

    /** Told of each test's score. */
    public interface Callback {
        void onCpuScore(double score);

        void onMemoryScore(double score);
    }

    private static final double REFERENCE_MS = 50;
    private static volatile double sink;

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void runCpuTest(int threads, long timeoutMs) {
        double score = run(threads, timeoutMs, new Runnable() {
            @Override
            public void run() {
                double x = 1;
                for (int i = 1; i < 2000000; i++) {
                    x = x * 1.000001 + 1.0 / i;
                }
                sink = x;
            }
        });
        if (callback != null) {
            callback.onCpuScore(score);
        }
    }

    public void runMemoryTest(int threads, long timeoutMs) {
        double score = run(threads, timeoutMs, new Runnable() {
            @Override
            public void run() {
                byte[] from = new byte[4 << 20];
                byte[] to = new byte[from.length];
                for (int i = 0; i < 16; i++) {
                    from[i] = (byte) i;
                    System.arraycopy(from, 0, to, 0, from.length);
                }
                sink = to[15];
            }
        });
        if (callback != null) {
            callback.onMemoryScore(score);
        }
    }

    private static double run(int threads, long timeoutMs, Runnable work) {
        int count = Math.max(1, threads);
        ExecutorService pool = Executors.newFixedThreadPool(count);
        long start = System.nanoTime();
        for (int i = 0; i < count; i++) {
            pool.execute(work);
        }
        pool.shutdown();
        try {
            if (!pool.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS)) {
                pool.shutdownNow();
                return 0;
            }
        } catch (InterruptedException e) {
            pool.shutdownNow();
            Thread.currentThread().interrupt();
            return 0;
        }
        double ms = Math.max(1, (System.nanoTime() - start) / 1000000.0);
        return 2.5 * REFERENCE_MS / ms;
    }
}
