/*
 * Maps a course step code to its display name. Two study codes share one name, and null or any
 * unknown code gives "无".
 */
package com.galmetra.android.defaults.me.util;

/**
 * 课程学习环节
 */
public class MeCourseUtil {

    /**
     * 环节名称，未知的环节为"无"
     */
    public static String getCourseStep(String step) {
        if ("COURSE_STUDY".equals(step) || "COURSE_COURSE_STUDY".equals(step)) {
            return "课程学习";
        } else if ("COURSE_EXAM".equals(step)) {
            return "课程考试";
        } else if ("COURSE_EVALUATE".equals(step)) {
            return "课程评估";
        }
        return "无";
    }
}
