/*
 * Supplies the download-detail screen with a course and its chapters, always read back from the
 * local store. A course already stored locally is shown at once. Otherwise the course info and
 * chapter list are fetched together, both are saved, and the same local read then runs, so both
 * paths render identical data. A failure only shows a toast, and the view is not told about it.
 */
package com.galmetra.android.defaults.dm.presenter;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dm.view.CourseDownloadDetailView;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseAndScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

/**
 * 课程下载详情：课程与章节取自本地数据库，离线时也可用；本地没有时取自服务器
 */
public class CourseDownloadDetailPresenter extends BasePresenter<CourseDownloadDetailView> {

    /**
     * Null after detachView; callbacks that arrive later must check it before use.
     */
    private CourseDownloadDetailView mView;

    public CourseDownloadDetailPresenter(CourseDownloadDetailView view) {
        attachView(view);
    }

    @Override
    public void attachView(CourseDownloadDetailView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    public void loadData(final String courseId) {
        // The local check also runs before any network call, so courses opened before need no
        // connection.
        if (ElsCourseLocalDataSource.getElsCourseInfoById(courseId) != null) {
            showLocalData(courseId);
            return;
        }
        // 网页中下载从未打开过的课程：课程与章节取自服务器，像课程详情一样保存在本地
        ElsService service = ServiceManager.getService(ElsService.class);
        // zip emits only after both requests succeed, so nothing is saved unless course info and
        // chapters both arrive; if either fails, onError fires instead.
        Observable.zip(service.getCourseInfo(courseId), service.getCourseChapter(courseId),
                new Func2<ElsCourseInfo, ElsCourseChapter, Void>() {
                    @Override
                    public Void call(ElsCourseInfo elsCourseInfo, ElsCourseChapter elsCourseChapter) {
                        ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                        ElsCourseLocalDataSource.saveElsScoInfoList(elsCourseChapter.getScoInfoList());
                        return null;
                    }
                })
                .compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Uses the application context, so the toast still works after the screen
                        // has detached.
                        ActivityUtils.showShortToast(MainApplication.getInstance(),
                                ThrowableUtil.throwableToAppErrorInfo(throwable).getCause());
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The response can arrive after detachView, so the local data is shown
                        // only while a view is attached.
                        if (mView != null) {
                            showLocalData(courseId);
                        }
                    }
                });
    }

    /**
     * Requires an attached view; the direct call from loadData relies on the constructor having
     * attached one.
     */
    private void showLocalData(String courseId) {
        mView.showCourseAndScoList(new ElsCourseAndScoInfo(ElsCourseLocalDataSource.getElsCourseInfoById(courseId),
                ElsCourseLocalDataSource.getScoListByCourseId(courseId)));
    }
}
