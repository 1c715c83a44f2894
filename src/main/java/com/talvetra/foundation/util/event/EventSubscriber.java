/*
 * Registers the subscriber with the default EventBus at most once, since EventBus throws on a
 * second register, and unregisters only when registered.
 */
package com.talvetra.foundation.util.event;

import org.greenrobot.eventbus.EventBus;

/**
 * <p><b>说明：</b>事件订阅者的基类</p>
 *
 */
public abstract class EventSubscriber {

	public void register() {
		if (!isRegistered()) {
			EventBus.getDefault().register(this);
		}
	}

	public boolean isRegistered() {
		return EventBus.getDefault().isRegistered(this);
	}

	public void unregister() {
		if (isRegistered()) {
			EventBus.getDefault().unregister(this);
		}
	}

}
