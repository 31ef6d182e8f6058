/*
 * Records a learner's video study progress in local storage at two levels. The three- and
 * two-screen paths keep one record per SCO, and the one-screen and online-package paths keep one
 * record per course. The SCO paths and the one-screen path read elapsed time from the shared
 * ElsFaceTimerUtil instance under a class-wide lock, clamp it to the video duration, add it to the
 * stored total and derive a rate on a 0 to 100 scale, while the online-package path takes elapsed
 * time from its caller. After a SCO record is saved, totalCourseStudyRate rebuilds the course
 * record from the share of completed SCOs and carries the session time forward. Reaching 100 at
 * course level sets the "COURSE_EVALUATE" step and, when the course grants its score for study,
 * copies the score.
 */
package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.mc.num.RoundTool;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ElsSaveStudyRecordUtil {

    /**
     * Scale for every rate in this class: rates run from 0 to 100, and 100 marks completion for
     * courses and two-screen SCOs.
     */
    private static float studyRate100 = 100;
    /* 判断是否学完的比例  */
    private static float studyCompleteRate = 80;

    /**
     * Guards only the timer reads, so two saves never read the shared timer's difference at the
     * same moment; the rest of each save runs outside the lock.
     */
    private static Object lock = new Object();

    /**
     * Adds the timer's session time to the SCO's stored total, sets its playback position and its
     * completion flag (complete at 80 or more), saves it, and then refreshes the course record. It
     * returns without saving when no positive duration is available, or when the new rate is below
     * the value ElsMobileUtil.getThreeScreenStudyRate gives for this duration and total.
     */
    public static void saveThreenScreenStudyRecord(
            String scoId, String courseId, int videoCurrentPosition, int duration) {

        long differenceTime;
        synchronized (lock) {
            differenceTime = ElsFaceTimerUtil.
                    getInstance("").getDifferenceMill();
        }
        // Clamps the session time to the duration; for example, a reading of 70000 against a
        // duration of 60000 counts as 60000. When duration is not positive, a non-negative reading
        // becomes duration itself, so no positive time is added.
        if (differenceTime < 0) {
            differenceTime = 0;
        } else if (differenceTime > duration) {
            differenceTime = duration;
        }

        //视频当前播放时间
        if (videoCurrentPosition < 0) {
            videoCurrentPosition = 0;
        }

        ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource
                .getElsScoStudyRecordById(scoId);
        if (elsScoStudyRecord != null) {

            int totalTime = 0;
            if (elsScoStudyRecord.getTotalTime() != null) {
                totalTime = elsScoStudyRecord.getTotalTime();
            }
            // Falls back to the stored total as the denominator. For example, a stored 300 with
            // duration 0 adds nothing (see the clamp above) and gives a rate of 300*100/300 = 100.
            if (duration <= 0) {
                duration = totalTime;
            }
            if (duration <= 0) {
                return;
            }
            totalTime += differenceTime;
            elsScoStudyRecord.setTotalTime(totalTime);
            // Rate rounded half-up to two decimals: a total of 48000 against a duration of 60000
            // gives 80.00, which meets the 80 completion mark.
            float studyRate = RoundTool.roundFloat(
                    ((totalTime * studyRate100) / duration), 2, BigDecimal.ROUND_HALF_UP);

            elsScoStudyRecord.setCurrentPosition(videoCurrentPosition);

            // Leaving here skips the save, so the added total and the new position exist only on
            // this in-memory object.
            if (studyRate < ElsMobileUtil.getThreeScreenStudyRate(duration, totalTime)) {
                return;
            }

            if (studyRate >= studyCompleteRate) {
                elsScoStudyRecord.setStudyComplete(true);
                // This refresh runs before the save below, so it counts completion flags as they
                // are stored. The call after the save sees this record's new flag and adds the
                // session time, which this call passes as 0.
                totalCourseStudyRate(courseId, 0);
            } else {
                elsScoStudyRecord.setStudyComplete(false);
            }
        } else {
            // A first record starts its total at this session's time; with no positive duration
            // the method returns before saving, so nothing is stored.
            elsScoStudyRecord = new ElsScoStudyRecord();
            elsScoStudyRecord.setScoId(scoId);
            elsScoStudyRecord.setCourseId(courseId);
            elsScoStudyRecord.setUserId(MainApplication.getCurrentUserId());

            elsScoStudyRecord.setTotalTime((int) differenceTime);
            if (duration <= 0) {
                return;
            }

            float studyRate = RoundTool.roundFloat(
                    ((differenceTime * studyRate100) / duration),
                    2, BigDecimal.ROUND_HALF_UP);

            elsScoStudyRecord.setCurrentPosition(videoCurrentPosition);

            if (studyRate >= studyCompleteRate) {
                elsScoStudyRecord.setStudyComplete(true);
            } else {
                elsScoStudyRecord.setStudyComplete(false);
            }
        }
        // The save comes before the course refresh so that the aggregate counts this SCO's flag as
        // just set.
        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(elsScoStudyRecord);
        //统计课程学习进度，并计入本次的学习时长
        totalCourseStudyRate(courseId, differenceTime);
        LogUtil.debug("totalTime: " + elsScoStudyRecord.getTotalTime() + "  currentPosition: "
                + elsScoStudyRecord.getCurrentPosition());
    }

    /**
     * Follows the three-screen flow, with three differences: it acts only when the SCO's info
     * exists locally, its rates come from ElsMobileUtil.getTwoScreenStudyRate using the SCO's
     * minimum study time, and completion needs the full 100.
     */
    public static void saveTwoScreenVideoStudyRecord(
            String scoId, String courseId, int videoCurrentPosition, int duration) {

        long differenceTime;
        synchronized (lock) {
            differenceTime = ElsFaceTimerUtil.
                    getInstance("").getDifferenceMill();
        }

        // A missing SCO info ends the call silently: nothing is clamped or saved, and the course
        // record is not refreshed.
        ElsScoInfo elsScoInfo = ElsCourseLocalDataSource.getElsScoInfoById(scoId);

        if (elsScoInfo != null) {
            if (differenceTime < 0) {
                differenceTime = 0;
            } else if (differenceTime > duration) {
                differenceTime = duration;
            }

            Long minStudyTime = elsScoInfo.getMinStudyTime();

            //视频当前播放时间
            if (videoCurrentPosition < 0) {
                videoCurrentPosition = 0;
            }

            ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource
                    .getElsScoStudyRecordById(scoId);

            if (elsScoStudyRecord != null) {
                int totalTime = 0;
                if (elsScoStudyRecord.getTotalTime() != null) {
                    totalTime = elsScoStudyRecord.getTotalTime();
                }
                if (duration <= 0) {
                    duration = totalTime;
                }
                if (duration <= 0) {
                    return;
                }

                elsScoStudyRecord.setScoId(scoId);
                elsScoStudyRecord.setUserId(MainApplication.getCurrentUserId());
                elsScoStudyRecord.setCourseId(courseId);
                elsScoStudyRecord.setTotalTime((int) (totalTime + differenceTime));
                elsScoStudyRecord.setCurrentPosition(videoCurrentPosition);

                Integer newTotalTime = elsScoStudyRecord.getTotalTime();
                //校验最低学习时间
                float newStudyRate = ElsMobileUtil.getTwoScreenStudyRate(
                        duration, newTotalTime, minStudyTime);
                // Compares the rate after adding this session with the rate before it; if the new
                // rate is lower, the call ends without saving.
                float oldStudyRate = ElsMobileUtil.getTwoScreenStudyRate(
                        duration, totalTime, minStudyTime);
                if (newStudyRate < oldStudyRate) {
                    return;
                }

                // Unlike the three-screen path, completion here requires a rate of 100 or more,
                // not 80.
                if (newStudyRate >= studyRate100) {
                    //更改sco 的学习进度和状态
                    elsScoStudyRecord.setStudyComplete(true);
                    totalCourseStudyRate(courseId, 0);
                } else {
                    elsScoStudyRecord.setStudyComplete(false);
                }
            } else {
                // A first record ends with its total equal to this session's time; with no
                // positive duration the method returns before saving.
                elsScoStudyRecord = new ElsScoStudyRecord();
                elsScoStudyRecord.setScoId(scoId);
                elsScoStudyRecord.setUserId(MainApplication.getCurrentUserId());
                elsScoStudyRecord.setCourseId(courseId);
                elsScoStudyRecord.setTotalTime(duration);
                elsScoStudyRecord.setCurrentPosition(videoCurrentPosition);
                elsScoStudyRecord.setTotalTime((int) differenceTime);
                if (duration <= 0) {
                    return;
                }
                float studyRate = ElsMobileUtil.getTwoScreenStudyRate(
                        duration, (int) differenceTime, minStudyTime);

                if (studyRate >= studyRate100) {
                    //更改sco 的学习进度和状态
                    elsScoStudyRecord.setStudyComplete(true);
                } else {
                    elsScoStudyRecord.setStudyComplete(false);
                }
            }
            // Same save-then-refresh order as the three-screen path, so the course aggregate sees
            // this SCO's new flag.
            ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(elsScoStudyRecord);
            //统计课程学习进度，并计入本次的学习时长
            totalCourseStudyRate(courseId, differenceTime);
            LogUtil.debug("totalTime: " + elsScoStudyRecord.getTotalTime() + "  currentPosition: "
                    + elsScoStudyRecord.getCurrentPosition());
        }
    }

    /**
     * Course-level save for single-screen video. It adds the timer's clamped session time to the
     * course's study time and adds the session's rate (from ElsMobileUtil.getOneScreenStudyRate
     * with the course minimum) to the stored rate. No SCO records are read or written.
     */
    public static void saveOneScreenVideoStudyRecord(
            String courseId, long currentStudyTime, int duration) {

        long oldStudyTime = 0;

        long differenceTime;
        synchronized (lock) {
            differenceTime = ElsFaceTimerUtil.
                    getInstance("").getDifferenceMill();
        }

        ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource
                .getElsCourseStudyRecordByCourseId(courseId);
        // The course info is read without a null check; its minimum study time feeds each rate and
        // is stored on the record as a float, or as null when absent.
        ElsCourseInfo courseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
        Double minStudyTime = courseInfo.getMinStudyTime();
        if (differenceTime < 0) {
            differenceTime = 0;
        } else if (differenceTime > duration) {
            differenceTime = duration;
        }

        //判断缓存中是否存在该课程的学习记录表
        if (courseStudyRecord != null) {
            //有纪录、进行更新
            Long oldStudyTimeObject = courseStudyRecord.getStudyTime();
            if (oldStudyTimeObject != null) {
                oldStudyTime = oldStudyTimeObject;
            }
            float studyRate = ElsMobileUtil.getOneScreenStudyRate(
                    differenceTime, minStudyTime);

            // The rate grows by the session's share instead of being recomputed from the total;
            // for example, a stored 60 plus a session worth 25 becomes 85.
            courseStudyRecord.setStudyRate(courseStudyRecord.getStudyRate() + studyRate);
            courseStudyRecord.setStudyTime(differenceTime + oldStudyTime);
            courseStudyRecord.setCurrentPosition(currentStudyTime);

        } else {
            //无记录、新建对象
            courseStudyRecord = new ElsCourseStudyRecord();
            courseStudyRecord.setCourseId(courseId);
            float studyRate = ElsMobileUtil.getOneScreenStudyRate(
                    differenceTime, minStudyTime);
            courseStudyRecord.setStudyRate(studyRate);
            courseStudyRecord.setUserId(MainApplication.getCurrentUserId());
            courseStudyRecord.setStudyTime(differenceTime);
            courseStudyRecord.setCurrentPosition(currentStudyTime);
        }
        // Milliseconds since the epoch at the moment of this save.
        courseStudyRecord.setLastStudyTime(new Date().getTime());
        courseStudyRecord.setMinStudyTime(minStudyTime != null ? minStudyTime.floatValue() : null);

        // At 100 or more the course moves to "COURSE_EVALUATE", and the score is copied only when
        // the course's step to get a score is "COURSE_COURSE_STUDY".
        if (courseStudyRecord.getStudyRate() >= studyRate100) {
            if ("COURSE_COURSE_STUDY".equals(courseInfo.getStepToGetScore())) {
                courseStudyRecord.setScore(courseInfo.getScore());
            }
            courseStudyRecord.setCurrentStep("COURSE_EVALUATE");
        }
        //保存
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(courseStudyRecord);
    }

    /**
     * Course-level save in which the caller supplies the elapsed time instead of the face timer,
     * so no clamp against a duration applies.
     */
    public static void saveOnlinePackageVideoStudyRecord(
            String courseId, long currentStudyTime) {
        ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource
                .getElsCourseStudyRecordByCourseId(courseId);

        ElsCourseInfo courseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
        Double minStudyTime = courseInfo.getMinStudyTime();

        //判断缓存中是否存在该课程的学习记录表
        if (courseStudyRecord != null) {
            //已学完则直接返回

            if (courseStudyRecord.getStudyRate() != null) {
                // A course already at 100 or more is left untouched, so later sessions add no time
                // to it.
                if (courseStudyRecord.getStudyRate() >= studyRate100) {
                    return;
                }
            }

            //有纪录、进行更新
            long oldStudyTime = 0;
            Long oldStudyTimeObject = courseStudyRecord.getStudyTime();
            if (oldStudyTimeObject != null) {
                oldStudyTime = oldStudyTimeObject;
            }
            // Unlike the one-screen path, the rate is recomputed from the cumulative time; for
            // example, a stored 3000 plus 2000 gives the rate for 5000.
            float studyRate = ElsMobileUtil.getOneScreenStudyRate(
                    oldStudyTime + currentStudyTime, minStudyTime);
            courseStudyRecord.setStudyRate(studyRate);
            courseStudyRecord.setStudyTime(oldStudyTime + currentStudyTime);
        } else {
            //无记录、新建对象
            courseStudyRecord = new ElsCourseStudyRecord();
            courseStudyRecord.setCourseId(courseId);
            float studyRate = ElsMobileUtil.getOneScreenStudyRate(
                    currentStudyTime, minStudyTime);
            courseStudyRecord.setStudyRate(studyRate);
            courseStudyRecord.setUserId(MainApplication.getCurrentUserId());
            courseStudyRecord.setStudyTime(currentStudyTime);
        }
        courseStudyRecord.setLastStudyTime(new Date().getTime());
        courseStudyRecord.setMinStudyTime(minStudyTime != null ? minStudyTime.floatValue() : null);

        // Same completion rule as the one-screen path: the evaluation step, and the score only for
        // "COURSE_COURSE_STUDY".
        if (courseStudyRecord.getStudyRate() >= studyRate100) {
            if ("COURSE_COURSE_STUDY".equals(courseInfo.getStepToGetScore())) {
                courseStudyRecord.setScore(courseInfo.getScore());
            }
            courseStudyRecord.setCurrentStep("COURSE_EVALUATE");
        }

        //保存
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(courseStudyRecord);
    }

    //统计课程学习进度 如果课程有多个sco 一个学完的进度
    private static void totalCourseStudyRate(String courseId, long addedStudyTime) {
        // Declared as a float so that the division below keeps its fraction.
        float studyCompleteNum = 0;
        float studyRate;

        //获取当前课程下的sco课程学习记录

        List<ElsScoStudyRecord> elsScoStudyRecords = ElsScoStudyRecordLocalDataSource
                .getElsScoStudyRecordsByCourseId(courseId);

        List<ElsScoInfo> scoInfos = ElsCourseLocalDataSource.getScoListByCourseId(courseId);

        // Counts records whose completion flag is true; a null flag counts as not complete.
        if (elsScoStudyRecords != null && elsScoStudyRecords.size() > 0) {
            for (ElsScoStudyRecord scoStudyRecord : elsScoStudyRecords) {
                if (scoStudyRecord.getStudyComplete() != null && scoStudyRecord.getStudyComplete()) {
                    studyCompleteNum++;
                }
            }
        }

        int totalScoNum = 0;
        // The denominator is the course's SCO list when it is non-empty, otherwise the number of
        // SCO records, and is raised to 1 when both give zero so the division never divides by
        // zero.
        if (scoInfos != null && scoInfos.size() >= 1) {
            //该课程下所有sco的个数
            totalScoNum = scoInfos.size();

        } else if (elsScoStudyRecords != null) {
            totalScoNum = elsScoStudyRecords.size();
        }

        if (totalScoNum == 0) {
            totalScoNum = 1;
        }
        // For example, 2 completed SCOs out of 3 give about 66.67, left unrounded.
        studyRate = (studyCompleteNum / totalScoNum) * studyRate100;

        // Only course id, user, rate, last study time, the study time so far plus addedStudyTime
        // and, at 100, the score and step are set.
        ElsCourseStudyRecord oldCourseStudyRecord = ElsCourseStudyRecordLocalDataSource
                .getElsCourseStudyRecordByCourseId(courseId);
        // The record is built fresh, and the old record is read only for its study time; for
        // example, a stored 5000 plus an added 2000 gives 7000.
        ElsCourseStudyRecord courseStudyRecord = new ElsCourseStudyRecord();
        courseStudyRecord.setStudyTime((oldCourseStudyRecord != null && oldCourseStudyRecord.getStudyTime() != null
                ? oldCourseStudyRecord.getStudyTime() : 0L) + addedStudyTime);
        courseStudyRecord.setCourseId(courseId);
        courseStudyRecord.setUserId(MainApplication.getCurrentUserId());
        courseStudyRecord.setStudyRate(studyRate);
        courseStudyRecord.setLastStudyTime(new Date().getTime());

        // The course info is fetched only at this point, and the same score and step rule as the
        // course-level saves applies.
        if (studyRate >= studyRate100) {
            ElsCourseInfo courseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
            if ("COURSE_COURSE_STUDY".equals(courseInfo.getStepToGetScore())) {
                courseStudyRecord.setScore(courseInfo.getScore());
            }
            courseStudyRecord.setCurrentStep("COURSE_EVALUATE");
        }
        // The record is saved even below 100, so each call rewrites the course rate from the SCO
        // counts.
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(courseStudyRecord);

    }

}
