/*
 * Watchdog that samples the main thread's stack on its own high-priority thread when the main
 * thread stalls. startMonitor arms a sample 200 ms ahead, and removeMonitor cancels it and clears
 * the results, so it must be armed again on each frame. Once a sample fires, printLog schedules
 * itself again every 52 ms and counts identical stacks by hash.
 */
package com.talvetra.camerax.foundation.performance

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import java.util.concurrent.ConcurrentHashMap

class LogMonitor private constructor() {

    private val mLogThread: HandlerThread = HandlerThread("log", Process.THREAD_PRIORITY_URGENT_DISPLAY)

    //存储重复个数
    var countMap = ConcurrentHashMap<Int, Int>()

    //存储重复log
    var logMap = ConcurrentHashMap<Int, String>()

    var blockTime: Long = 0

    companion object {
        //doFrame最长的阈值
        private const val TIME_INTERVAL = 200L

        //堆栈采样的间隔
        private const val TIME_BLOCK = 52L

        val instance = LogMonitor()
    }

    init {
        mLogThread.start()
    }

    /**
     * Declared after init, so the thread is already started and its looper exists when the Handler
     * is built.
     */
    private val mIoHandler = Handler(mLogThread.looper)

    private val mLogRunnable: Runnable = Runnable { printLog() }

    fun startMonitor() {
        blockTime = System.currentTimeMillis()
        mIoHandler.postDelayed(mLogRunnable, TIME_INTERVAL)
    }

    fun removeMonitor() {
        mIoHandler.removeCallbacks(mLogRunnable)
        log()
        countMap.clear()
        logMap.clear()
        blockTime = 0
    }

    fun log() {
    }

    private fun printLog() {
        val sb = StringBuilder()
        val thread = Looper.getMainLooper().thread
        val stackTrace = thread.stackTrace
        for (s in stackTrace) {
            sb.append(s.toString() + "\n")
        }
        // For example, a 320 ms stall gives samples at 200, 252 and 304 ms, and identical stacks
        // share one logMap entry with a count of 3.
        val stackHashCode = sb.toString().hashCode()
        var times = 1
        if (countMap.containsKey(stackHashCode)) {
            times = countMap.getValue(stackHashCode) + times
        }
        countMap[stackHashCode] = times
        if (!logMap.containsKey(stackHashCode)) {
            logMap[stackHashCode] = sb.toString()
        }
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK)
    }

}
