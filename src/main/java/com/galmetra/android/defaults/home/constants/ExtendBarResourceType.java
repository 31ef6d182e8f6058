/*
 * String codes for the banner resource types. HomeBannerBarFragment compares its type argument
 * with these using equals to choose where a tap leads; it has no branch for ALL or MATERIAL, so
 * those only log the tap.
 */
package com.galmetra.android.defaults.home.constants;

/**
 * 拓展资源类型
 */
public class ExtendBarResourceType {

	/**
	 * 全部
	 */
	public static final String LINK_TYPE_ALL = "ALL";
	
	/**
	 * 课程
	 */
	public static final String LINK_TYPE_COURSE = "COURSE";
	
	/**
	 * 小课
	 */
	public static final String MICRO_COURSE = "MICRO_COURSE";

	/**
	 * 微网站
	 */
	public static final String MICRO_WEBSITE = "MICRO_WEBSITE";

	/**
	 * 活动
	 */
	public static final String LINK_TYPE_ACTIVITY = "ACTIVITY";
	
	/**
	 * 资料库
	 */
	public static final String LINK_TYPE_MATERIAL = "MATERIAL";
	
	/**
	 * 专题
	 */
	public static final String LINK_TYPE_SUBJECT = "SUBJECT";
	
	/**
	 * 外链
	 */
	public static final String LINK_TYPE_LINK = "LINK";
	
	/**
	 * 问卷
	 */
	public static final String LINK_TYPE_SURVEY = "SURVEY";
	
	/**
	 * 考试
	 */
	public static final String LINK_TYPE_EXAM = "EXAM";
	
	/**
	 * Opens the "#/resInto/" web route for the resource id.
	 */
	public static final String LINK_TYPE_ACTION = "ACTION";
	
}
