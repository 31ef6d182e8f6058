/*
 * Presenter for the personal center page. It loads user details, statistics with level, and a
 * custom background upload. All requests go through subscribe, which applies RxJavaUtil's
 * schedulers and tracks them in one CompositeSubscription cleared on detach. The Show observer
 * drops results when the view is detached and turns errors into an AppErrorInfo message.
 */
package com.galmetra.android.defaults.me.presenter;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.me.view.MeMainView;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人中心主页：基本信息、学习统计与等级、自定义背景
 */
public class MeMainPresenter extends BasePresenter<MeMainView> {
    private MeMainView mView;
    /**
     * This holds every request so detachView can cancel them together.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public MeMainPresenter(MeMainView view) {
        attachView(view);
    }

    @Override
    public void attachView(MeMainView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // The view is nulled before clear, so no late callback reaches a detached view.
        mSubscriptions.clear();
    }

    /** 学习统计与等级 */
    public void getUserScoreInfo() {
        MeService meService = ServiceManager.getService(MeService.class);
        // Statistics and level are two independent requests, so either one can arrive or fail
        // alone.
        subscribe(meService.getUserStatistics(), new Show<UserStatistics>() {
            @Override
            void show(UserStatistics userStatistics) {
                mView.showUserScoreInfo(userStatistics);
            }
        });
        subscribe(meService.getUserLevel(), new Show<Integer>() {
            @Override
            void show(Integer level) {
                mView.showUserLevel(level);
            }
        });
    }

    /** 头像、姓名、部门 */
    public void getUserBaseInfo() {
        subscribe(ServiceManager.getService(MeService.class).getUserDetail(), new Show<UserInfo>() {
            @Override
            void show(UserInfo userInfo) {
                mView.showUserBaseInfo(userInfo);
            }
        });
    }

    /** 上传裁剪后的背景图 */
    public void uploadCustomBg(String path) {
        // The upload result list is not used. On success, the background is redrawn from the user
        // info held by MainApplication.
        subscribe(new MeUtil().getFileResult(path), new Show<List<FileUploadResult>>() {
            @Override
            void show(List<FileUploadResult> fileUploadResults) {
                mView.showCustomBg(MainApplication.getUserInfo());
            }
        });
    }

    /**
     * This is the shared path for every request: apply the schedulers, subscribe, and track the
     * result for cancellation.
     */
    private <T> void subscribe(Observable<T> observable, final Show<T> show) {
        mSubscriptions.add(observable.compose(RxJavaUtil.<T>applySchedulers()).subscribe(show));
    }

    /** 成功时交给界面显示，失败时提示原因 */
    private abstract class Show<T> implements Observer<T> {
        /**
         * show is called only when mView is non-null, so implementations may use mView directly.
         */
        abstract void show(T t);

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (mView != null) {
                // The error is converted to AppErrorInfo before it is shown.
                mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
            }
        }

        @Override
        public void onNext(T t) {
            // This check is what lets show() use mView without its own null check.
            if (mView != null) {
                show(t);
            }
        }
    }
}
