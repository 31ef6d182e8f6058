package com.galmetra.android.defaults.dm.presenter;

import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.dm.view.CourseDownloadDetailView;
import com.galmetra.android.defaults.els.domain.ElsCourseAndScoInfo;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;

/**
 * 课程下载详情：课程与章节取自本地数据库，离线时也可用
 */
public class CourseDownloadDetailPresenter extends BasePresenter<CourseDownloadDetailView> {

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

    public void loadData(String courseId) {
        mView.showCourseAndScoList(new ElsCourseAndScoInfo(ElsCourseLocalDataSource.getElsCourseInfoById(courseId),
                ElsCourseLocalDataSource.getScoListByCourseId(courseId)));
    }
}
