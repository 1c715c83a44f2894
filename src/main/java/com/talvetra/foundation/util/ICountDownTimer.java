package com.talvetra.foundation.util;

/**
 * Ticks of a CXCountDownTimer: the whole seconds left, then the end.
 */
public interface ICountDownTimer {

    void onTick(String value);

    void onFinish();
}
