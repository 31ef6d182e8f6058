package com.galmetra.android.defaults.tam.domain;

/**
 * 活动信息
 */
public class ActInfo {
}
