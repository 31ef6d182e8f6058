/*
 * Fetches one course from ElsService with RxJavaUtil's schedulers and hands it to the attached
 * view, or hands it an error converted by ThrowableUtil. Both callbacks check mView, so results
 * after detachView are dropped. Nothing is saved locally and no progress is shown.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;

import rx.Observer;

/**
 * 课程信息：取课程后交给界面
 */
public class ElsCourseInfoPresenter extends BasePresenter<ElsCourseInfoView> {

    /**
     * Null after detachView.
     */
    private ElsCourseInfoView mView;

    public ElsCourseInfoPresenter(ElsCourseInfoView view) {
        attachView(view);
    }

    @Override
    public void attachView(ElsCourseInfoView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    public void loadData(String courseId) {
        // Each call starts its own subscription and nothing cancels an earlier one, so repeated
        // calls each deliver a result.
        ServiceManager.getService(ElsService.class).getCourseInfo(courseId)
                .compose(RxJavaUtil.<ElsCourseInfo>applySchedulers())
                .subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        if (mView != null) {
                            mView.showCourseInfo(elsCourseInfo);
                        }
                    }
                });
    }
}
