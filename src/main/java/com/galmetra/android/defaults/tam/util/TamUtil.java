/*
 * Builds the relative H5 link to the micro-course or micro-site page.
 */
package com.galmetra.android.defaults.tam.util;

/**
 * 培训活动
 */
public class TamUtil {

    /**
     * 微课、微站的H5相对链接；activityId与from可为空
     */
    public static String getMircoActivityLink(String type, String activityId, String resourceId, String from) {
        String link = "h5/tam/micro.html?type=" + type + "&resourceId=" + resourceId;
        // Optional parameters are appended only when non-null: type "a", resourceId "9",
        // activityId null and from "x" give h5/tam/micro.html?type=a&resourceId=9&from=x.
        if (activityId != null) {
            link += "&activityId=" + activityId;
        }
        if (from != null) {
            link += "&from=" + from;
        }
        return link;
    }
}
