package com.talvetra.foundation.util;

import android.os.CountDownTimer;

/**
 * Countdown before a shot: tells its listener the seconds left ("3", "2", "1") and then the end.
 * A countdown of 0 ends as soon as it starts.
 */
public class CXCountDownTimer {

    private final CountDownTimer timer;
    private ICountDownTimer listener;

    public CXCountDownTimer(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(String.valueOf((millisUntilFinished + 999) / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setOnCountDownListener(ICountDownTimer listener) {
        this.listener = listener;
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
