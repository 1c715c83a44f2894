/*
 * Runnable that cancels the ApiTask's current call; ApiTask.cancel runs it on a pool thread.
 */
package com.talvetra.foundation.api.base;

class CancelTask implements Runnable {
  final ApiTask request;

  CancelTask(ApiTask request) {
    this.request = request;
  }

  @Override public void run() {
    request.call.cancel();
  }
}
