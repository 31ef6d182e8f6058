/*
 * Counts down a study interval and, when it runs out, tells a registered listener that an
 * anti-cheat check is starting. One shared instance is built from a minute count and driven
 * through start, pause, resume, stop and reset. All of these calls do nothing while the feature is
 * turned off with isEnable(false). Callers measure elapsed study time with getDifferenceMill,
 * which advances a stored baseline, or read it without advancing through getDifferenceMillOnly.
 * release drops the shared instance, so the next getInstance builds a timer from a new count.
 */
package com.galmetra.android.defaults.els.util;

import android.app.Activity;

import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.util.countdowntimer.CountDownTimerSupport;
import com.galmetra.android.defaults.els.util.countdowntimer.OnCountDownTimerListener;
import com.galmetra.android.defaults.els.util.countdowntimer.TimerState;

import java.lang.ref.WeakReference;

public class ElsFaceTimerUtil {

    private final static String TAG = "ElsFaceTimerUtil";

    /**
     * Remaining time at the last measurement; elapsed-time differences are taken from this
     * baseline.
     */
    private long mLastMillUntilFinish;

    private CountDownTimerSupport timer;

    /**
     * Only the first getInstance after creation or release uses its timeCount; later calls return
     * this instance unchanged.
     */
    private static ElsFaceTimerUtil INSTANCE;

    private WeakReference<Activity> weakReference;

    /**
     * Gate for every timer control call; it starts enabled.
     */
    private boolean faceDiscernStudy = true;

    private boolean retainPlayingState;

    private onCourseAntiCheatListener listener;

    public interface onCourseAntiCheatListener {
        void onAntiStart();

        void onAntiComplete(boolean result);
    }

    public static ElsFaceTimerUtil getInstance(String timeCount) {
        if (INSTANCE == null) {
            INSTANCE = new ElsFaceTimerUtil(timeCount);
        }
        return INSTANCE;
    }

    private ElsFaceTimerUtil(String timeCount) {

        // Fallback of 24 hours, 86,400,000 ms, kept when timeCount is null or is not a whole
        // number.
        long mMillsInFuture = 24 * 60 * 60 * 1000;
        try {
            // timeCount is in minutes. For example, "30" gives 30 × 60 × 1000 = 1,800,000 ms, with
            // a tick every 500 ms.
            mMillsInFuture = Long.parseLong(timeCount) * 60 * 1000;
        } catch (Exception e) {
        }
        timer = new CountDownTimerSupport(mMillsInFuture, 500);
        mLastMillUntilFinish = mMillsInFuture;
        timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.debug(TAG, "onTick: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                LogUtil.debug(TAG, "onFaceDetector");
                // With no listener registered, the finish is only logged.
                if (listener != null) {
                    listener.onAntiStart();
                    startFaceDetection();
                }
            }
        });
    }

    public TimerState getTimerState() {
        return timer.getTimerState();
    }

    public void start() {
        if (faceDiscernStudy) {
            timer.start();
        }
    }

    public void stop() {
        if (faceDiscernStudy) {
            timer.stop();
        }

    }

    public void pause() {
        if (faceDiscernStudy) {
            timer.pause();
        }
    }

    public void resume() {
        if (faceDiscernStudy) {
            timer.resume();
        }
    }

    public void reset() {
        if (faceDiscernStudy) {
            timer.reset();
            // Rebaselines to whatever the timer reports after the reset, so the next difference
            // counts from the restart.
            mLastMillUntilFinish = getMillisUntilFinished();
        }
    }

    public void retainPlayState(boolean retainPlayingState) {
        this.retainPlayingState = retainPlayingState;
    }

    public boolean restorePlayingState() {
        // One-shot flag: the stored value is returned once and then cleared to false.
        boolean bRet = retainPlayingState;
        retainPlayingState = false;
        return bRet;
    }

    public long getMillisUntilFinished() {
        return timer.getMillisUntilFinished();
    }

    public long getDifferenceMill() {
        long differenceMill = 0;
        // Once the timer has finished, this returns 0 and leaves the baseline unchanged.
        // Otherwise, a baseline of 1,800,000 and 1,740,000 remaining give 60,000, and the baseline
        // becomes 1,740,000.
        if (!timer.isFinish()) {
            long millisUntilFinished = getMillisUntilFinished();
            differenceMill = mLastMillUntilFinish - millisUntilFinished;
            mLastMillUntilFinish = millisUntilFinished;
        }
        return differenceMill;
    }

    /**
     * Same difference as getDifferenceMill but with no finish check and no baseline move, so
     * repeated calls keep growing.
     */
    public long getDifferenceMillOnly() {
        long millisUntilFinished = getMillisUntilFinished();
        long differenceMill = mLastMillUntilFinish - millisUntilFinished;
        return differenceMill;
    }

    private void startFaceDetection() {
        if (faceDiscernStudy && weakReference != null && weakReference.get() != null && weakReference.get().isFinishing()) {
        }
    }

    /**
     * Each setter returns the shared instance so calls can be chained after getInstance.
     */
    public ElsFaceTimerUtil setContext(Activity context) {
        weakReference = new WeakReference<Activity>(context);
        return INSTANCE;
    }

    public ElsFaceTimerUtil isEnable(boolean faceDiscernStudy) {
        this.faceDiscernStudy = faceDiscernStudy;
        return INSTANCE;
    }

    public ElsFaceTimerUtil setListener(onCourseAntiCheatListener listener) {
        this.listener = listener;
        return INSTANCE;
    }

    public void release() {
        INSTANCE = null;
    }
}
