package com.galmetra.android.defaults.app.business.base;

/**
 * MVP中的Model基类
 */
public class BaseMVPModel {
}
