/*
 * Turns study time into a percentage, rounded half up to two decimals by RoundTool. The
 * three-screen rate has no cap, the two-screen rate is capped at 100, and the one-screen rate is
 * 100 when there is no minimum.
 */
package com.galmetra.android.defaults.els.util;

import com.galmetra.android.mc.num.RoundTool;

import java.math.BigDecimal;

/**
 * 各课程标准的学习进度（百分比，保留两位小数）
 */
public class ElsMobileUtil {

    /**
     * 三分屏：累计学习时间占视频时长的比例
     */
    public static float getThreeScreenStudyRate(int duration, int totalTime) {
        // Time over duration. Example: duration 600 and totalTime 150 give 25.0. totalTime 900
        // gives 150.0 with no cap.
        return rate(totalTime, duration);
    }

    /**
     * 双分屏：累计学习时间占最低学习时间（没有最低学习时间时为视频时长）的比例，最高100
     */
    public static float getTwoScreenStudyRate(int duration, int totalTime, Long minStudyTime) {
        // A null or non-positive minimum falls back to duration. Example: minStudyTime null,
        // duration 400, totalTime 100 gives 25.0. A minimum of 50 gives 200, capped to 100.
        double base = (minStudyTime != null && minStudyTime > 0) ? minStudyTime : duration;
        return Math.min(100f, rate(totalTime, base));
    }

    /**
     * 单屏：学习时间占课程最低学习时间的比例，没有最低学习时间时为100
     */
    public static float getOneScreenStudyRate(long studyTime, Double minStudyTime) {
        // A missing or non-positive minimum counts as fully studied.
        if (minStudyTime == null || minStudyTime <= 0) {
            return 100f;
        }
        // Example: studyTime 30 and minimum 120.0 give 25.0, with no cap.
        return rate(studyTime, minStudyTime);
    }

    private static float rate(double time, double base) {
        // Computed in double, cast to float, then rounded. Example: 1 of 3 gives 33.33.
        return RoundTool.roundFloat((float) (time * 100 / base), 2, BigDecimal.ROUND_HALF_UP);
    }
}
