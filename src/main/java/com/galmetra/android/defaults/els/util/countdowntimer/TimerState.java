/*
 * Lifecycle states of CountDownTimerSupport. FINISH doubles as the initial state.
 */
package com.galmetra.android.defaults.els.util.countdowntimer;

/**
 * 倒计时状态
 */
public enum TimerState {
    START, PAUSE, FINISH
}
