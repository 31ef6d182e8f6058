/*
 * Listener for CountDownTimerSupport: per-interval remaining time, then one end call.
 */
package com.galmetra.android.defaults.els.util.countdowntimer;

/**
 * 倒计时回调
 */
public interface OnCountDownTimerListener {
    /**
     * This receives the remaining milliseconds, which are always above zero.
     */
    void onTick(long millisUntilFinished);

    void onFinish();
}
