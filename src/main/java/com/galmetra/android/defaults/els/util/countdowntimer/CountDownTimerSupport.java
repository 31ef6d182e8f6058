/*
 * Implements a pausable countdown that calls its listener on the main thread. The current
 * remaining time is not stored per tick. It is derived as mMillisUntilFinished (remaining at the
 * last start or resume) minus the elapsed time since mStartTime, so handler delays do not add up
 * into drift. The state field decides how start, pause, resume and stop behave, and run is the
 * single place that arms the tick.
 */
package com.galmetra.android.defaults.els.util.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 可暂停、恢复的倒计时，在主线程按间隔回调
 */
public class CountDownTimerSupport {
    private final long mMillisInFuture;
    private final long mCountDownInterval;
    /** 上次开始或恢复时剩余的时间 */
    private long mMillisUntilFinished;
    /** 上次开始或恢复的时刻 */
    private long mStartTime;
    /**
     * FINISH is both the initial state and the stopped state, so start() from a fresh or stopped
     * timer begins from the full duration.
     */
    private TimerState mTimerState = TimerState.FINISH;
    private OnCountDownTimerListener mListener;
    /**
     * The timer is bound to the main looper, so the ticks and listener calls run on the UI thread
     * whichever thread calls start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // This is derived from the clock while the state is START. Example: with 10000 ms left
            // at the last start and 2500 ms elapsed, it returns 7500.
            long millisUntilFinished = getMillisUntilFinished();
            // A zero or negative value finishes the timer: the remaining time is pinned to 0 and
            // onFinish fires once, and no further tick is posted.
            if (millisUntilFinished <= 0) {
                mMillisUntilFinished = 0;
                mTimerState = TimerState.FINISH;
                if (mListener != null) {
                    mListener.onFinish();
                }
            } else {
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
                // The delay is capped by the remaining time, so the last tick lands on the finish.
                // Example: with an interval of 3000 and 2000 left, the next run comes after 2000
                // ms and then finishes.
                mHandler.postDelayed(this, Math.min(mCountDownInterval, millisUntilFinished));
            }
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountDownInterval = countDownInterval;
        this.mMillisUntilFinished = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.mListener = listener;
    }

    /** 开始计时：暂停的从停下处继续，结束或未开始的从头开始，正在计时时不变 */
    public void start() {
        // Calling start while the timer is running does nothing, which avoids posting a second
        // tick chain.
        if (mTimerState != TimerState.START) {
            if (mTimerState != TimerState.PAUSE) {
                // After FINISH, from a natural end, stop() or reset(), the countdown restarts from
                // the full duration. Only PAUSE keeps the saved remaining time.
                mMillisUntilFinished = mMillisInFuture;
            }
            run();
        }
    }

    public void pause() {
        if (mTimerState == TimerState.START) {
            // The elapsed time is frozen into the base before the state leaves START. Otherwise
            // getMillisUntilFinished would return the stale base.
            mMillisUntilFinished = getMillisUntilFinished();
            mHandler.removeCallbacks(mTick);
            mTimerState = TimerState.PAUSE;
        }
    }

    public void resume() {
        if (mTimerState == TimerState.PAUSE) {
            // Resume ignores any state except PAUSE, so it cannot restart a finished or stopped
            // timer.
            run();
        }
    }

    /** 停止计时，剩余时间停在当前值 */
    public void stop() {
        // This reads the remaining time before the state changes, so it is computed from the clock
        // while running. After stop, start() begins from the full duration again.
        mMillisUntilFinished = getMillisUntilFinished();
        mHandler.removeCallbacks(mTick);
        mTimerState = TimerState.FINISH;
    }

    /** 停止并恢复到初始时长 */
    public void reset() {
        mHandler.removeCallbacks(mTick);
        mMillisUntilFinished = mMillisInFuture;
        mTimerState = TimerState.FINISH;
    }

    public boolean isFinish() {
        return mTimerState == TimerState.FINISH;
    }

    public TimerState getTimerState() {
        return mTimerState;
    }

    public long getMillisUntilFinished() {
        if (mTimerState == TimerState.START) {
            // The result is clamped at 0 so callers never see a negative time once the deadline
            // has passed but the tick has not yet fired.
            return Math.max(0, mMillisUntilFinished - (SystemClock.elapsedRealtime() - mStartTime));
        }
        return mMillisUntilFinished;
    }

    private void run() {
        // Setting a new reference time makes the stored remaining time the base for all later
        // calculations. Example: pause at 7500 ms left, resume, and 1000 ms later it reads 6500.
        mStartTime = SystemClock.elapsedRealtime();
        mTimerState = TimerState.START;
        // The first tick comes after one interval, or sooner if less time remains. A duration of 0
        // posts with no delay and finishes on that first tick.
        mHandler.postDelayed(mTick, Math.min(mCountDownInterval, mMillisUntilFinished));
    }
}
