/*
 * Sends a password change for MeModifyPwPresenter. Both passwords are encoded with AESUtil before
 * UcService.modifyUserPassword is called, and the outcome is reported back as success or failure.
 * The single Subscription is kept so close can cancel a request that is still in flight.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.me.presenter.MeModifyPwPresenter;
import com.galmetra.android.defaults.uc.api.UcService;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class MeModifyPwModel {
    /**
     * Receives exactly one of the two callbacks, success or failure, for each request.
     */
    private MeModifyPwPresenter mMeModifyPwPresenter;

    /**
     * Holds only the latest request; a second call replaces it, and close cancels that one.
     */
    private Subscription mSubscription;
    /**
     * Description:构造函数,传入presenter
     *
     * @param meModifyPwPresenter
     */
    public MeModifyPwModel(MeModifyPwPresenter meModifyPwPresenter) {
        this.mMeModifyPwPresenter = meModifyPwPresenter;
    }

    /**
     * Description:修改密码上传至服务器
     *
     * @param userName 用户名
     * @param newPassword 新密码
     * @param oldPassword 旧密码
     */
    public void updatePwToServer(final String userName,String newPassword, String oldPassword){
        UcService ucService=ServiceManager.getService(UcService.class);
        // AESUtil.encode is applied to both the new and the old password, while the user name is
        // sent as given.
        Observable<Void> observable=ucService.modifyUserPassword(userName,AESUtil.encode(newPassword),AESUtil.encode(oldPassword));
        mSubscription=observable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // ThrowableUtil turns the throwable into an AppErrorInfo before the presenter sees
                // it.
                AppErrorInfo errorInfo=ThrowableUtil.throwableToAppErrorInfo(throwable);
                mMeModifyPwPresenter.modifyPassWordFailed(errorInfo);
            }

            @Override
            public void onNext(Void response) {
                // The Void response carries no body, so reaching onNext is itself the success
                // signal.
                mMeModifyPwPresenter.modifyPassWordSuccess();
            }
        });
    }

    /**
     * Description:取消未完成的订阅
     */
    public void close(){
        // This cancels only when a subscription exists and is still active, so calling close early
        // or twice does nothing further.
        if(mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

}
