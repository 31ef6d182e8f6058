/*
 * Fragment counterpart of the MVP activity base: the presenter comes from initPresenter in
 * onCreate and is detached in onDestroy.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

/**
 * MVP Fragment基类：创建时由initPresenter生成mPresenter，销毁时解绑
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseAppFragment {

    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so mPresenter is still null during the superclass's
        // onCreate.
        mPresenter = initPresenter();
    }

    @Override
    public void onDestroy() {
        // Guards against initPresenter having returned null.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
