/*
 * Tracks dialogs, popup windows, API requests, handlers and event subscribers for one owner
 * through weak references, so registering never keeps them alive. Each register/unregister pair
 * adds or removes a WeakHolder in a per-type HashSet. Because WeakHolder equality is by referent
 * identity, the fresh holder built in unregister finds the stored one, and registering the same
 * object twice keeps a single entry. resumeTasks, onStart and pauseTasks switch event subscribers
 * on and off, while onDestroy dismisses showing windows, cancels running base requests, clears
 * handler queues and unregisters subscribers.
 */
package com.talvetra.foundation.frame.lifecycle;

import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.widget.PopupWindow;

import com.talvetra.foundation.api.base.BaseApiRequest;
import com.talvetra.foundation.api.base.ApiRequest;
import com.talvetra.foundation.util.event.EventSubscriber;

import java.util.ArrayList;
import java.util.HashSet;

public class LifecycleManager {

    static final String TAG = "b";

    /**
     * Each set holds at most one holder per live object; a holder whose referent was collected
     * stays until one of the loops below finds it and removes it.
     */
    HashSet<WeakHolder<Dialog>> dialogs = new HashSet<>();
    HashSet<WeakHolder<PopupWindow>> popupWindows = new HashSet<>();
    HashSet<WeakHolder<BaseApiRequest>> baseLifecycles = new HashSet<>();
    HashSet<WeakHolder<ApiRequest>> lifecycles = new HashSet<>();
    HashSet<WeakHolder<Handler>> handlers = new HashSet<>();
    HashSet<WeakHolder<EventSubscriber>> tasks = new HashSet<>();

    public void register(Dialog dialog) {
        dialogs.add(new WeakHolder<>(dialog));
    }

    public void register(PopupWindow window) {
        popupWindows.add(new WeakHolder<>(window));
    }

    public void register(BaseApiRequest task) {
        baseLifecycles.add(new WeakHolder<>(task));
    }

    public void register(ApiRequest task) {
        lifecycles.add(new WeakHolder<>(task));
    }

    public void register(Handler handler) {
        handlers.add(new WeakHolder<>(handler));
    }

    public void register(EventSubscriber eventSubscriber) {
        tasks.add(new WeakHolder<>(eventSubscriber));
    }


    public void unregister(Dialog dialog) {
        dialogs.remove(new WeakHolder<>(dialog));
    }

    public void unregister(PopupWindow window) {
        popupWindows.remove(new WeakHolder<>(window));
    }

    public void unregister(BaseApiRequest task) {
        baseLifecycles.remove(new WeakHolder<>(task));
    }

    public void unregister(ApiRequest task) {
        lifecycles.remove(new WeakHolder<>(task));
    }

    public void unregister(Handler handler) {
        handlers.remove(new WeakHolder<>(handler));
    }

    public void unregister(EventSubscriber eventSubscriber) {
        tasks.remove(new WeakHolder<>(eventSubscriber));
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; the handler is registered so that onDestroy clears its queue.
     */
    public Handler createHandler() {
        Handler handler = new Handler();
        register(handler);
        return handler;
    }

    /**
     * Registers a handler made elsewhere and returns the same instance, so the call can wrap an
     * assignment.
     */
    public Handler attachHandler(Handler handler) {
        register(handler);
        return handler;
    }

    /**
     * Re-registers every live event subscriber that is not registered yet, and prunes holders
     * whose subscriber was collected.
     */
    public void resumeTasks() {
        if (tasks.size() > 0) {
            // Iterates a copy because removing cleared holders from the set inside the loop would
            // otherwise break the set's iterator.
            ArrayList<WeakHolder<EventSubscriber>> list = new ArrayList<>(tasks);
            for (int i = list.size() - 1; i >= 0; i--) {
                WeakHolder<EventSubscriber> holder = list.get(i);
                if (holder.get() == null) {
                    tasks.remove(holder);
                    continue;
                }

                if (!holder.get().isRegistered()) {
                    holder.get().register();
                }
            }
        }
    }

    /**
     * Mirror of resumeTasks: unregisters each live subscriber that is registered, with the same
     * pruning of cleared holders.
     */
    public void pauseTasks() {
        if (tasks.size() > 0) {
            ArrayList<WeakHolder<EventSubscriber>> list = new ArrayList<>(tasks);
            for (int i = list.size() - 1; i >= 0; i--) {
                WeakHolder<EventSubscriber> holder = list.get(i);
                if (holder.get() == null) {
                    tasks.remove(holder);
                    continue;
                }

                if (holder.get().isRegistered()) {
                    holder.get().unregister();
                }
            }
        }
    }

    /**
     * Same subscriber pass as resumeTasks, preceded by a debug log under TAG.
     */
    public void onStart(){
        Log.d(TAG,"lifeBegin");
        if (tasks.size() > 0) {
            ArrayList<WeakHolder<EventSubscriber>> list = new ArrayList<>(tasks);
            for (int i = list.size() - 1; i >= 0; i--) {
                WeakHolder<EventSubscriber> holder = list.get(i);
                if (holder.get() == null) {
                    tasks.remove(holder);
                    continue;
                }

                if (!holder.get().isRegistered()) {
                    holder.get().register();
                }
            }
        }
    }

    /**
     * Ends the owner's lifecycle; afterwards entries stay in their sets, except cleared holders
     * and objects that unregister themselves while being dismissed.
     */
    public void onDestroy() {
        Log.d(TAG,"lifeEnd");
        if (dialogs.size() > 0) {
            // A LifecycleDialog calls unregister from its dismiss and so removes itself from
            // dialogs during this loop; iterating a copy keeps that from disturbing the traversal.
            ArrayList<WeakHolder<Dialog>> list = new ArrayList<>(dialogs);
            for (int i = list.size() - 1; i >= 0; i--) {
                WeakHolder<Dialog> holder = list.get(i);
                if (holder.get() == null) {
                    dialogs.remove(holder);
                    continue;
                }

                if (holder.get().isShowing()) {
                    holder.get().dismiss();
                }
            }
        }

        if (popupWindows.size() > 0) {
            ArrayList<WeakHolder<PopupWindow>> list = new ArrayList<>(popupWindows);
            for (int i = list.size() - 1; i >= 0; i--) {
                WeakHolder<PopupWindow> holder = list.get(i);
                if (holder.get() == null) {
                    popupWindows.remove(holder);
                    continue;
                }

                // LifecyclePopupWindow likewise unregisters itself when dismissed.
                if (holder.get().isShowing()) {
                    holder.get().dismiss();
                }
            }
        }

        if (baseLifecycles.size() > 0) {
            ArrayList<WeakHolder<BaseApiRequest>> list = new ArrayList<>(baseLifecycles);
            for (int i = list.size() - 1; i >= 0; i--) {
                WeakHolder<BaseApiRequest> holder = list.get(i);
                if (holder.get() == null) {
                    baseLifecycles.remove(holder);
                    continue;
                }

                // Requests that are not running are skipped, so a finished request is not
                // cancelled again.
                if (holder.get().isRunning()) {
                    holder.get().cancel();
                }
            }
        }


        if (handlers.size() > 0) {
            ArrayList<WeakHolder<Handler>> list = new ArrayList<>(handlers);
            for (int i = list.size() - 1; i >= 0; i--) {
                WeakHolder<Handler> holder = list.get(i);
                if (holder.get() == null) {
                    handlers.remove(holder);
                    continue;
                }

                // A null token removes every pending callback and message on the handler, so
                // posted work cannot run after the owner is gone.
                holder.get().removeCallbacksAndMessages(null);
            }
        }

        if (tasks.size() > 0) {
            ArrayList<WeakHolder<EventSubscriber>> list = new ArrayList<>(tasks);
            for (int i = list.size() - 1; i >= 0; i--) {
                WeakHolder<EventSubscriber> holder = list.get(i);
                if (holder.get() == null) {
                    tasks.remove(holder);
                    continue;
                }

                if (holder.get().isRegistered()) {
                    holder.get().unregister();
                }
            }
        }
    }

}
