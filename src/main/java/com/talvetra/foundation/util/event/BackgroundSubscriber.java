/*
 * Subscriber base whose EventBus handler runs on a background posting thread, or else on the bus's
 * background thread.
 */
package com.talvetra.foundation.util.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p><b>说明：</b>后台线程接收消息的订阅者</p>
 *
 */
public abstract class BackgroundSubscriber<T extends BaseEvent> extends EventSubscriber {

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(T e) {

	}
}
