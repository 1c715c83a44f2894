/*
 * Tests that LifecycleManager ties registered objects to the lifecycle. onStart registers
 * MainSubscribers with the event poster. onDestroy dismisses registered dialogs, drops pending
 * work on handlers made by createHandler, and unregisters subscribers. Objects unregistered before
 * onDestroy are left untouched. Robolectric supplies the Activity that owns the dialog and the
 * main looper, which the test advances by hand to see whether delayed work would have run.
 */
package com.talvetra.foundation.frame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.talvetra.foundation.frame.lifecycle.LifecycleManager;
import com.talvetra.foundation.util.event.BaseEvent;
import com.talvetra.foundation.util.event.EventPoster;
import com.talvetra.foundation.util.event.MainSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleManagerTest {

    static class PingEvent extends BaseEvent {
    }

    public static class PingSubscriber extends MainSubscriber<PingEvent> {
        /**
         * Collects each delivered event so the test can count deliveries.
         */
        final List<PingEvent> got = new ArrayList<>();

        @Override
        public void onEventMainThread(PingEvent e) {
            got.add(e);
        }
    }

    @Test
    public void startRegistersSubscribersAndDestroyTearsDownWhatIsRegistered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LifecycleManager manager = new LifecycleManager();
        Dialog dialog = new Dialog(activity);
        dialog.show();
        manager.register(dialog);
        Handler handler = manager.createHandler();
        boolean[] ran = {false};
        handler.postDelayed(() -> ran[0] = true, 1000);
        PingSubscriber subscriber = new PingSubscriber();
        manager.register(subscriber);

        // The assertions below run without idling the looper, so the post is expected to reach the
        // subscriber during the call on this thread.
        manager.onStart();
        EventPoster.post(new PingEvent());
        assertTrue(subscriber.isRegistered());
        assertTrue(subscriber.got.size() == 1);

        manager.onDestroy();
        // Advances the clock 2 s, past the 1 s delay, so the runnable would have run had onDestroy
        // not removed it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertFalse(ran[0]);
        assertFalse(subscriber.isRegistered());
    }

    @Test
    public void unregisteredObjectsAreLeftAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LifecycleManager manager = new LifecycleManager();
        Dialog dialog = new Dialog(activity);
        dialog.show();
        PingSubscriber subscriber = new PingSubscriber();
        manager.register(dialog);
        manager.register(subscriber);
        manager.onStart();

        // Both objects are unregistered before onDestroy, so the dialog should stay showing and
        // the subscriber registered.
        manager.unregister(dialog);
        manager.unregister(subscriber);
        manager.onDestroy();
        assertTrue(dialog.isShowing());
        assertTrue(subscriber.isRegistered());
        // The manager no longer owns the subscriber, so the test unregisters it itself to keep it
        // from receiving later tests' events.
        subscriber.unregister();
    }
}
