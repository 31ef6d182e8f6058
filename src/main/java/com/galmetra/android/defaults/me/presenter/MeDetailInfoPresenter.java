/*
 * Presenter for the personal profile screen. It forwards loads, saves and head image uploads to
 * MeDetailInfoModel, which calls back through the success and failure methods here. Each callback
 * checks the view for null, so results that arrive after detachView are dropped.
 */
package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.me.model.MeDetailInfoModel;
import com.galmetra.android.defaults.me.view.MeDetailInfoView;

/**
 * 个人档案：本地用户信息、保存修改、上传头像
 */
public class MeDetailInfoPresenter extends BasePresenter<MeDetailInfoView> {
    /**
     * This is null after detachView, and every view call is guarded against that.
     */
    private MeDetailInfoView mView;
    private MeDetailInfoModel mModel;

    public MeDetailInfoPresenter(MeDetailInfoView view) {
        attachView(view);
        // The model receives this presenter so it can report results. The view is attached first
        // so early callbacks find it.
        mModel = new MeDetailInfoModel(this);
    }

    @Override
    public void attachView(MeDetailInfoView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // Closing the model on detach is what ends its pending work.
        mModel.close();
    }

    public void getUserInfo() {
        // Two separate model requests are started: the user info and the first-time-completion
        // check.
        mModel.getUserInfo();
        mModel.isFirstImprovePersonalData();
    }

    public void upLoadUserInfo(UserInfo userInfo) {
        mModel.upLoadUserInfo(userInfo);
    }

    /** 上传本地图片作为头像 */
    public void upLoadHeadImg(String localFileUrl) {
        mModel.getHeadImgServerUrl(localFileUrl);
    }

    public void getUserInfoSuccess(UserInfo userInfo) {
        if (mView != null) {
            mView.showUserInfo(userInfo);
        }
    }

    public void getUserInfoFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    public void upLoadUserInfoSuccess() {
        if (mView != null) {
            mView.upLoadUserInfoSuccess();
        }
    }

    public void upLoadUserInfoFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    /** 图片上传成功后把文件id保存为用户头像 */
    public void getHeadImgServerPathSuccess(String headImgUrl, String headImgServerId) {
        // The server file id is saved as the user's face, while the view is shown the given
        // headImgUrl. The save starts even if the view is already gone.
        mModel.updateUserFace(headImgServerId);
        if (mView != null) {
            mView.showHeadImg(headImgUrl);
        }
    }

    public void getHeadImgServerPathFailed(AppErrorInfo appErrorInfo) {
        showError(appErrorInfo);
    }

    private void showError(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
