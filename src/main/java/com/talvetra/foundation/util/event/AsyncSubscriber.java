/*
 * Subscriber base whose EventBus handler runs each event on a bus pool thread, never the posting
 * thread.
 */
package com.talvetra.foundation.util.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p><b>说明：</b>异步接收消息的订阅者</p>
 *
 */
public abstract class AsyncSubscriber<T extends BaseEvent> extends EventSubscriber {
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsyncThread(T e) {

	}
}
