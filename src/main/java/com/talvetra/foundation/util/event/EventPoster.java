package com.talvetra.foundation.util.event;

import org.greenrobot.eventbus.EventBus;

/**
 * <p><b>说明：</b>事件发布者</p>
 *
 */
public class EventPoster {
	/**
	 * 发布事件
	 *
	 * @param e 事件
	 */
	public static void post(BaseEvent e) {
		// Exceptions thrown while posting are dropped, so callers never learn that delivery
		// failed.
		try {

			EventBus.getDefault().post(e);

		} catch (Exception ex) {
			// 忽略发布时的异常
		}
	}

}
