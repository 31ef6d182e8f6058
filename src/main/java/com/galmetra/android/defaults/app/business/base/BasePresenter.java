/*
 * Presenter contract: attachView binds a view and detachView releases it.
 */
package com.galmetra.android.defaults.app.business.base;

/**
 * MVP中的Presenter：界面创建时绑定、销毁时解绑
 */
public abstract class BasePresenter<V> {

    public abstract void attachView(V view);

    public abstract void detachView();
}
