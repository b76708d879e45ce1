/*
 * Wraps CountDownTimer with a one-second interval and passes its ticks, as whole seconds left, and
 * its end on to a listener.
 */
package com.raltazo.iweight.utils;

import android.os.CountDownTimer;

/**
 * Counts down whole seconds, telling the listener each second and at the end.
 */
public class MyCountTimer extends CountDownTimer {

    public interface OnCountChangeListener {
        void onCountChanged(int time);

        void onTimerFinish();
    }

    private final OnCountChangeListener listener;

    public MyCountTimer(int seconds, OnCountChangeListener listener) {
        // Seconds become long milliseconds, so large counts cannot overflow int: 60 gives 60000
        // ms, ticking every 1000 ms.
        super(seconds * 1000L, 1000);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left, rounded down: 4999 ms is shown as 4.
        listener.onCountChanged((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        listener.onTimerFinish();
    }
}
