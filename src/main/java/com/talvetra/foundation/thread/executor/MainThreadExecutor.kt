package com.talvetra.foundation.thread.executor

/** Posting to the main thread, as the style list names it. */
typealias MainThreadExecutor = com.talvetra.foundation.thread.ThreadPools
