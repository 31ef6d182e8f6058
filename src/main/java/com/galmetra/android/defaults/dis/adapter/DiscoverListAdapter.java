package com.galmetra.android.defaults.dis.adapter;

/**
 * 发现页活动列表适配器
 */
public class DiscoverListAdapter {
}
