/*
 * Subscriber base whose EventBus handler runs synchronously on the posting thread, before post
 * returns.
 */
package com.talvetra.foundation.util.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p><b>说明：</b>当前线程接收消息的订阅者</p>
 *
 */
public abstract class PostingSubscriber<T extends BaseEvent>
		extends EventSubscriber {

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventPostingThread(T e) {

	}
}
