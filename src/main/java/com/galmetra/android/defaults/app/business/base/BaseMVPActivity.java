/*
 * Creates the presenter from the subclass's initPresenter during onCreate and detaches it in
 * onDestroy.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

/**
 * MVP界面基类：创建时由initPresenter生成mPresenter，销毁时解绑
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseAppCompatActivity {

    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so mPresenter is still null during anything the
        // superclass does in onCreate.
        mPresenter = initPresenter();
    }

    @Override
    protected void onDestroy() {
        // Guards against initPresenter having returned null.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
