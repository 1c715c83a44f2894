/*
 * Subscriber base whose EventBus handler runs on the Android main thread, directly when posted
 * from there.
 */
package com.talvetra.foundation.util.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p><b>说明：</b>主线程接收消息的订阅者</p>
 *
 */
public abstract class MainSubscriber<T extends BaseEvent>
		extends EventSubscriber {

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(T e) {

	}

}
