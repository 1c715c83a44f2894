package com.talvetra.foundation.util.event;

/**
 * <p><b>说明：</b>事件基类，所有的事件都需要继承这个基类</p>
 *
 */
public class BaseEvent {

}
