/*
 * Passes a password change from the view to MeModifyPwModel and sends the model's success or
 * failure back to the attached view. detachView clears the view reference and closes the model, so
 * any result that arrives after detaching is dropped.
 */
package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.me.model.MeModifyPwModel;
import com.galmetra.android.defaults.me.view.MeModifyPwView;

/**
 * 修改密码
 */
public class MeModifyPwPresenter extends BasePresenter<MeModifyPwView> {
    private MeModifyPwView mView;
    private MeModifyPwModel mModel;

    public MeModifyPwPresenter(MeModifyPwView view) {
        attachView(view);
        // The model gets this presenter so it can call modifyPassWordSuccess or
        // modifyPassWordFailed when the request ends.
        mModel = new MeModifyPwModel(this);
    }

    @Override
    public void attachView(MeModifyPwView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mModel.close();
    }

    public void modifyPassWord(String userName, String newPassword, String oldPassword) {
        mModel.updatePwToServer(userName, newPassword, oldPassword);
    }

    public void modifyPassWordSuccess() {
        if (mView != null) {
            mView.modifyPassWordSuccess();
        }
    }

    public void modifyPassWordFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
