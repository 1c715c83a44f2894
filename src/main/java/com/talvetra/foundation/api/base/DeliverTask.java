/*
 * Runs on the main thread after ParseTask posts it, and passes the parsed response to ParseTask's
 * callback.
 */
package com.talvetra.foundation.api.base;

class DeliverTask implements Runnable {
    final ParseTask task;
    final ApiResponse result;

    DeliverTask(ParseTask task, ApiResponse result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onResult(result);
    }
}
