/*
 * Checks the face timer against Robolectric's main looper, whose idleFor moves the clock on and
 * runs the callbacks due in that span. The test starts, pauses and resumes the timer, and it reads
 * how much running time has passed since the last read. It then lets the timer run out to see the
 * state change to FINISH and the listener fire. tearDown releases the instance so that later tests
 * do not inherit a running timer.
 */
package com.galmetra.android.defaults.els.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.els.util.countdowntimer.TimerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ElsFaceTimerUtilTest {

    @After
    public void tearDown() {
        ElsFaceTimerUtil.getInstance("").release();
    }

    private static void idle(long seconds) {
        // Advances the main looper's clock by whole seconds and runs the timer callbacks posted
        // for that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void differenceCountsOnlyRunningTimeAndFinishCallsListener() {
        final boolean[] antiStarted = {false};
        ElsFaceTimerUtil timer = ElsFaceTimerUtil.getInstance("1").setListener(new ElsFaceTimerUtil.onCourseAntiCheatListener() {
            @Override
            public void onAntiStart() {
                antiStarted[0] = true;
            }

            @Override
            public void onAntiComplete(boolean result) {
            }
        });
        // Before start no running time has been counted.
        assertEquals(0, timer.getDifferenceMill());
        timer.start();
        idle(10);
        timer.pause();
        assertEquals(TimerState.PAUSE, timer.getTimerState());
        idle(20);
        timer.resume();
        idle(5);
        // Ten seconds before the pause and five after the resume give 15000; the 20 seconds spent
        // paused are not counted. This read does not move the baseline, because the next call
        // still returns 15000.
        assertEquals(15000, timer.getDifferenceMillOnly());
        // getDifferenceMill returns the same 15000 but also resets the baseline, which the next
        // read shows.
        assertEquals(15000, timer.getDifferenceMill());
        // the baseline moved
        assertEquals(0, timer.getDifferenceMill());
        // the players resume with start(): a paused timer carries on from where it stopped
        timer.pause();
        idle(20);
        timer.start();
        idle(5);
        // Only the five seconds after the restart count: the baseline was reset at the previous
        // read, and the 20 paused seconds are skipped.
        assertEquals(5000, timer.getDifferenceMill());

        // Another 60 seconds brings the running total to 80 seconds, which the test expects to be
        // enough to finish the countdown.
        idle(60);
        assertEquals(TimerState.FINISH, timer.getTimerState());
        assertEquals(true, antiStarted[0]);
        // Once finished, the timer reports no further difference.
        assertEquals(0, timer.getDifferenceMill());
    }
}
