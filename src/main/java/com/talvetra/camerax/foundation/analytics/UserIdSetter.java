/*
 * Runnable that holds one user id and passes it to GrowingIO.setUserId when run;
 * EventTracker.setUserId queues it on an executor.
 */
package com.talvetra.camerax.foundation.analytics;

import com.growingio.android.sdk.collection.GrowingIO;

final class UserIdSetter implements Runnable {
    final String userId;

    UserIdSetter(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        GrowingIO.getInstance().setUserId(userId);
    }
}
