/*
 * Runs the welcome screen's login flow between a WelcomeView and a WelcomeModel. The view starts
 * it through loadData or loadSsoData, the model does the work and reports back through the
 * callbacks here, and each callback becomes a navigation or a message on the view. A successful
 * login starts RyService before the model is asked for app data, and the result of that request
 * leads to the next page or back to login. detachView and stopGetData both close the model.
 */
package com.galmetra.android.defaults.uc.presenter;

import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ry.service.RyService;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.view.WelcomeView;

public class WelcomePresenter extends BasePresenter<WelcomeView> implements IWelcomePresenter{

    private WelcomeView mWelcomeView;
    private WelcomeModel mWelcomeModel;

    /**
     * The model is built after the view is attached and is given this presenter, so its results
     * come back through the callback methods below.
     */
    public WelcomePresenter(WelcomeView mView){
        attachView(mView);
        mWelcomeModel = new WelcomeModel(this);
    }

    @Override
    public void attachView(WelcomeView view) {
        this.mWelcomeView = view;
    }

    @Override
    public void detachView() {
        this.mWelcomeView = null;
        mWelcomeModel.close();
    }

    @Override
    public void loadData(String corpCode, String loginName, String passWord) {
        mWelcomeModel.getUserInfo(corpCode,loginName,passWord);
    }

    @Override
    public void loginSuccess() {
        // 登录后启动沟通服务
        MainApplication.getContext().startService(new Intent(MainApplication.getContext(), RyService.class));
        // App data is fetched only after login succeeds; its outcome arrives at
        // loadNecessaryDataSuccess or at one of the two failure callbacks.
        mWelcomeModel.getAppData();
    }

    @Override
    public void loginFailure(AppErrorInfo appErrorInfo) {
        mWelcomeView.navigationToLoginActivity(appErrorInfo);
    }

    @Override
    public void loadNecessaryDataSuccess() {
        // The view is null after detachView, so a success that arrives once the activity is
        // destroyed is dropped.
        if(mWelcomeView != null){
            mWelcomeView.navigationToNextPage();
        }
    }

    @Override
    public void loadNecessaryDataFailed(AppErrorInfo appErrorInfo) {
        // A null error causes no navigation, and the welcome screen stays where it is.
        if(appErrorInfo != null){
            mWelcomeView.navigationToLoginActivity(appErrorInfo);
        }
    }

    @Override
    public void loadUnnecessaryDataFailed(AppErrorInfo appErrorInfo) {
        mWelcomeView.showErrorMessage(appErrorInfo);
    }

    @Override
    public void loadSsoData(String corpCode, String loginName, String sign, Long timestamp) {
        mWelcomeModel.getSsoUserInfo(corpCode,loginName,sign,timestamp);
    }

    public void stopGetData(){
        mWelcomeModel.close();
    }
}
