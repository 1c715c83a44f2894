/*
 * Event carrying an integer type and a text payload. The type can be changed after construction
 * through setType, while extra has no setter.
 */
package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

public class ActionEvent extends BaseEvent {

    public static final int TYPE_FIRST = 100;
    public static final int TYPE_SECOND = 101;
    public static final int TYPE_THIRD = 102;

    /**
     * 事件的类型
     */
    private int type = -1;
    /**
     * 事件的内容
     */
    private String extra = "";

    public ActionEvent(int type) {
        this.type = type;
        this.extra = "";
    }

    /**
     * extra is stored as given, so a null passed here reaches getExtra unchanged; the one-argument
     * form stores an empty string instead.
     */
    public ActionEvent(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }
}
