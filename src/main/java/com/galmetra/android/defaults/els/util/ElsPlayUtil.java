/*
 * Formats a millisecond duration as a clock string for playback, using hours only when the
 * duration reaches one hour.
 */
package com.galmetra.android.defaults.els.util;

import java.util.Locale;

/**
 * 播放相关工具
 */
public class ElsPlayUtil {

    /**
     * 毫秒转为播放时间：不足一小时为mm:ss，否则为h:mm:ss
     */
    public static String stringForTime(int timeMs) {
        // Negative input is clamped to zero, so it yields "00:00". Example: 3725000 ms gives 3725
        // s, so hours 1, minutes 2 and seconds 5.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // From the example above, hours is 1, so the result is "1:02:05". A value of 65000 ms has
        // no hours and gives "01:05".
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
