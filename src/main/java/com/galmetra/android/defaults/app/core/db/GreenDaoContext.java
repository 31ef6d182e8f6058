/*
 * A ContextWrapper built with no arguments around whatever MainApplication.getContext returns.
 */
package com.galmetra.android.defaults.app.core.db;

import android.content.ContextWrapper;

import com.galmetra.android.defaults.MainApplication;

/**
 * 数据库与下载组件使用的Context
 */
public class GreenDaoContext extends ContextWrapper {

    public GreenDaoContext() {
        super(MainApplication.getContext());
    }
}
