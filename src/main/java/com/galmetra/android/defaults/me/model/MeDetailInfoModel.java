/*
 * Carries out the data work of the personal detail screen for MeDetailInfoPresenter. It reads the
 * last logged-in user from local storage, uploads a new avatar file, saves edited details, saves
 * the avatar's stored file id and asks whether the user is completing their profile for the first
 * time. Each remote step is an RxJava observable run through RxJavaUtil.applySchedulers, and its
 * Subscription is kept in its own field so close can cancel whatever is still running. Results
 * mostly go back through presenter callbacks. The stored file id that getHeadImgServerUrl passes
 * to the presenter is the value updateUserFace takes.
 */
package com.galmetra.android.defaults.me.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.presenter.MeDetailInfoPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * Description:个人信息详情界面model
 */
public class MeDetailInfoModel extends BaseMVPModel{
    /**
     * Receives the results of the user info lookup, the avatar upload and the detail save.
     */
    private MeDetailInfoPresenter mMeDetailInfoPresenter;
    /**
     * There is one subscription per kind of request. Starting the same request again replaces its
     * field, so close cancels only the latest request of each kind.
     */
    private Subscription mUploadSubscription;
    private Subscription mModifySubscription;
    private Subscription mUpdateFaceSubscription;
    private Subscription mFirstImproveSubscription;

    /**
     * Description:构造函数，传入presenter
     *
     * @param meDetailInfoPresenter
     */
    public MeDetailInfoModel(MeDetailInfoPresenter meDetailInfoPresenter) {
        this.mMeDetailInfoPresenter = meDetailInfoPresenter;
    }

    /**
     * Description:获取本地UserInfo
     */
    public void getUserInfo() {

        // No network is involved here: the user comes from LoginLocalDataSource, and a missing
        // user is reported as a failure with a message from resources.
        UserInfo userInfo=LoginLocalDataSource.getLastLoginUser();
        if (userInfo!=null){
            mMeDetailInfoPresenter.getUserInfoSuccess(userInfo);
        }else {
            AppErrorInfo appErrorInfo = new AppErrorInfo();
            appErrorInfo.setCause(ResourcesUtils.getString(R.string.me_main_get_user_info_empty));
            mMeDetailInfoPresenter.getUserInfoFailed(appErrorInfo);
        }
    }


    /**
     * Description:上传头像本地图片获取服务器地址
     *
     * @param localFileUrl 本地图片uri
     */
    public void getHeadImgServerUrl(String localFileUrl) {
        MeUtil meUtil = new MeUtil();
        // MeUtil.getFileResult builds the upload observable for the local file. The upload starts
        // only when it is subscribed below.
        Observable<List<FileUploadResult>> observable = meUtil.getFileResult(localFileUrl);
        mUploadSubscription = observable.compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<FileUploadResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mMeDetailInfoPresenter.getHeadImgServerPathFailed(error);
                    }

                    @Override
                    public void onNext(List<FileUploadResult> fileUploadResults) {
                        // Only the first upload result is read. Its signed URL with /tiny appended
                        // becomes the display address, and its stored file id goes back to the
                        // presenter with it.
                        FileUploadResult fileUploadResult = fileUploadResults.get(0);
                        String headImgUrl = fileUploadResult.getSignedUrl() + "/tiny";
                        String headImgServerId = fileUploadResult.getStoredFileId();
                        mMeDetailInfoPresenter.getHeadImgServerPathSuccess(headImgUrl,headImgServerId);
                    }
                });
    }

    public void isFirstImprovePersonalData(){
        // The app code is fixed. The user is the current one from MainApplication.
        String appCode="cloudStudy";
         MeService meService= ServiceManager.getService(MeService.class);
         Observable<Boolean> observable=meService.isFirstImprovePersonalData(MainApplication.getCurrentUserId(),appCode);
         mFirstImproveSubscription=observable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<Boolean>() {
             @Override
             public void onCompleted() {

             }

             @Override
             public void onError(Throwable e) {

             }

             @Override
             public void onNext(Boolean aBoolean) {
               //通过 aBoolean 确定是否是第一次完善个人信息  true 代表第一次完善个人信息
                System.out.print(aBoolean);

             }
         });


    }


    /**
     * Description:上传用户修改信息至服务端
     *
     * @param userInfo
     */
    public void upLoadUserInfo(final UserInfo userInfo) {
        UcService ucService = ServiceManager.getService(UcService.class);
        // The update returns no body, so a successful save shows up only as an onNext call.
        Observable<Void> observable = ucService.updateUserDetail(userInfo);
        mModifySubscription = observable
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mMeDetailInfoPresenter.upLoadUserInfoFailed(error);
                    }

                    @Override
                    public void onNext(Void response) {
                        // Only after the server accepts the change is the same UserInfo put in
                        // memory and saved locally. A failed save leaves both copies unchanged and
                        // reports the error to the presenter.
                        MainApplication.setUserInfo(userInfo);
                        LoginLocalDataSource.saveUserInfo(userInfo);
                        mMeDetailInfoPresenter.upLoadUserInfoSuccess();
                    }
                });
    }


    /**
     * Description:上传成功后，调用usercenter接口保存用户头像storedFileId
     *
     * @param storedFileId
     */
    public void updateUserFace(final String storedFileId) {
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<Void> observable = ucService.updateUserFace(storedFileId);
        mUpdateFaceSubscription = observable
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        // A failure here is shown directly as a short toast instead of going to
                        // the presenter. A success triggers no callback at all.
                        ActivityUtils.showShortToast(MainApplication.getInstance(),error.getCause());
                    }

                    @Override
                    public void onNext(Void response) {

                    }
                });
    }

    /**
     * Description:取消未完成的订阅
     */
    public void close(){
        // Each subscription is cancelled only if it is set and still active, so calling close
        // before any request, or more than once, does nothing further.
        if (mUploadSubscription != null && !mUploadSubscription.isUnsubscribed()) {
            mUploadSubscription.unsubscribe();
        }
        if (mModifySubscription != null && !mModifySubscription.isUnsubscribed()) {
            mModifySubscription.unsubscribe();
        }
        if (mUpdateFaceSubscription != null && !mUpdateFaceSubscription.isUnsubscribed()) {
            mUpdateFaceSubscription.unsubscribe();
        }
        if (mFirstImproveSubscription != null && !mFirstImproveSubscription.isUnsubscribed()) {
            mFirstImproveSubscription.unsubscribe();
        }

    }

}
