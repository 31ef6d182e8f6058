/*
 * Drives the course detail screen. Each public method makes one ElsService call through request,
 * which applies RxJavaUtil's schedulers and passes the result to a callback only while a view is
 * attached. Results go to the main view or, once they are registered, to the chapter and
 * discussion fragments. Course info and chapter lists are written to the local database before
 * they are shown, and play data is saved through ElsScoPlayerModel. getCourseInfo stores the
 * course id that deleteReplySuccess and changeChapterFragmentView later reuse, so it must run
 * first.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseComment;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.model.ElsScoPlayerModel;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailChapterFragment;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailDiscussFragment;
import com.galmetra.android.defaults.els.view.ElsCourseDetailView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;

/**
 * 课程详情：课程、目录、播放数据、选课与申请、收藏、评论。课程与章节取到后保存在本地
 */
public class ElsCourseDetailPresenter extends BasePresenter<ElsCourseDetailView> {

    /** 按章节学习的课程标准，其余标准整门课程学习 */
    private static final List<String> SCO_STANDARDS = Arrays.asList("THREESCREEN", "TWOSCREEN", "SCORM12", "SCORM14");

    /**
     * Null after detachView. request then drops results, so callbacks never reach a detached view.
     */
    private ElsCourseDetailView mView;
    /**
     * Optional. When it is unset, chapters are still saved locally and only the list update is
     * skipped.
     */
    private ElsDetailChapterFragment mChapterView;
    /**
     * Optional. When it is null, fetched comments are dropped.
     */
    private ElsDetailDiscussFragment mDiscussView;
    /**
     * Set by getCourseInfo and read by the reload methods. It is null if they run before
     * getCourseInfo.
     */
    private String mCourseId;

    public ElsCourseDetailPresenter(ElsCourseDetailView view) {
        attachView(view);
    }

    @Override
    public void attachView(ElsCourseDetailView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    public void setElsChapterView(ElsDetailChapterFragment chapterView) {
        this.mChapterView = chapterView;
    }

    public void setElsDiscussView(ElsDetailDiscussFragment discussView) {
        this.mDiscussView = discussView;
    }

    /**
     * Looked up on every call rather than kept in a field.
     */
    private ElsService service() {
        return ServiceManager.getService(ElsService.class);
    }

    /** 请求在后台执行，结果在主线程交给onNext，失败时界面提示原因 */
    private <T> void request(Observable<T> observable, final Action1<T> onNext) {
        // onCompleted does nothing, so progress is hidden only by onError or by a callback that
        // hides it itself, as getCourseInfo's does.
        observable.compose(RxJavaUtil.<T>applySchedulers()).subscribe(new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors that arrive with no view attached are dropped without any message.
                if (mView != null) {
                    mView.hideProgress();
                    mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                }
            }

            @Override
            public void onNext(T t) {
                // Because of this check, the Action1 bodies below can use mView without testing it
                // for null.
                if (mView != null) {
                    onNext.call(t);
                }
            }
        });
    }

    public void getCourseInfo(String courseId) {
        mCourseId = courseId;
        // Progress is shown before the call and hidden either in the success callback or in
        // request's onError.
        mView.showProgress();
        request(service().getCourseInfo(courseId), new Action1<ElsCourseInfo>() {
            @Override
            public void call(ElsCourseInfo elsCourseInfo) {
                // Saved before display, so local readers such as getElsCourseInfoById see the
                // latest course.
                ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                mView.hideProgress();
                mView.showCourseInfo(elsCourseInfo);
                mView.showDownLoadBtn();
            }
        });
    }

    /** 目录：章节交给目录页，收藏状态交给界面 */
    public void getCourseChapter(String courseId) {
        request(service().getCourseChapter(courseId), new Action1<ElsCourseChapter>() {
            @Override
            public void call(ElsCourseChapter elsCourseChapter) {
                // Saved whether or not a chapter view is registered.
                ElsCourseLocalDataSource.saveElsScoInfoList(elsCourseChapter.getScoInfoList());
                if (mChapterView != null) {
                    mChapterView.showChapters(elsCourseChapter.getScoInfoList());
                }
                // The whole chapter result goes to the view, which reads the collection state from
                // it.
                mView.hasCollection(elsCourseChapter);
            }
        });
    }

    /**
     * 播放数据：有视频地址的播放；没有时以网页学习（整门课程或该章节），并校验学习权限
     */
    public void loadCoursePlayData(final String courseId, String scoId) {
        request(service().getCoursePlayData(courseId, scoId), new Action1<ElsPlayerResult>() {
            @Override
            public void call(ElsPlayerResult result) {
                // Saved before the branch, so the stored data matches whichever playback path is
                // chosen.
                ElsScoPlayerModel.savePlayData(result);
                ElsCourseInfo course = result.getElsCourseInfo();
                ElsScoInfo sco = result.getElsScoInfo();
                // Course level applies when there is no chapter or the standard is not a
                // per-chapter one. Example: a chapter with standard "TWOSCREEN" gives false, so
                // the chapter's URL is used. With no chapter the result is true whatever the
                // standard.
                boolean courseLevel = sco == null || !SCO_STANDARDS.contains(course.getCourseStandard());
                String videoUrl = courseLevel ? course.getVideoUrl() : sco.getVideoUrl();
                // A non-blank URL plays at once and returns, so the permission check below runs
                // only for web-page learning.
                if (StringUtils.isNotBlank(videoUrl)) {
                    mView.playSco(result);
                    return;
                }
                if (courseLevel) {
                    mView.playNoVideoUrlCourse(result);
                } else {
                    mView.playNoVideoUrlScoCourse(result);
                }
                // A nested request. Its failures also go through request's onError and show an
                // error message.
                request(service().checkUserCanLoadCourse(courseId, true), new Action1<ElsCourseVerification>() {
                    @Override
                    public void call(ElsCourseVerification verification) {
                        mView.checkUserCanLoadCourse(verification);
                    }
                });
            }
        });
    }

    public void collectionOrCancelCourse(String courseId, final String handType) {
        request(service().collectionOrCancelCourse(courseId, handType), new Action1<Boolean>() {
            @Override
            public void call(Boolean isSuccess) {
                // Both view methods are called on every response, and the second gets handType
                // whatever isSuccess holds.
                mView.collectionOrCancelCourse(isSuccess);
                mView.collectionOrCancelCourseSuccess(handType);
            }
        });
    }

    public void applyCourse(String courseId) {
        request(service().applyCourse(courseId), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The response carries no data, so arrival alone signals success.
                mView.showApplyCourse();
            }
        });
    }

    /** 选课，已选的课程为移除 */
    public void openPhoneCourseStudyRecord(String courseId) {
        request(service().openPhoneCourseStudyRecord(courseId), new Action1<ElsCourseInfo>() {
            @Override
            public void call(ElsCourseInfo elsCourseInfo) {
                // The returned course replaces the stored row with the same id before the view
                // sees it.
                ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                mView.showOpenPhoneCourseStudyRecord(elsCourseInfo);
            }
        });
    }

    public void getCourseComments(String courseId) {
        request(service().listCourseComment(courseId), new Action1<List<ElsCourseComment>>() {
            @Override
            public void call(List<ElsCourseComment> comments) {
                if (mDiscussView != null) {
                    mDiscussView.showComments(comments);
                }
            }
        });
    }

    public void addCourseComment(String content, CommentConfig commentConfig, final String courseId) {
        request(service().addCourseComment(courseId, content), new Action1<ElsCourseComment>() {
            @Override
            public void call(ElsCourseComment comment) {
                // The input is cleared and the whole list is reloaded rather than the returned
                // comment being inserted.
                mView.clearEditContent();
                getCourseComments(courseId);
            }
        });
    }

    public void addReplyCourse(String content, CommentConfig commentConfig, final String courseId) {
        // The reply is addressed by commentConfig.commentId, so commentConfig must be non-null
        // here.
        request(service().addCommentReply(commentConfig.commentId, content), new Action1<ElsCourseComment>() {
            @Override
            public void call(ElsCourseComment comment) {
                mView.clearEditContent();
                getCourseComments(courseId);
            }
        });
    }

    /** 讨论中的回复被删除后重新加载评论 */
    public void deleteReplySuccess(int circlePosition, int replyPosition) {
        // Reloads the full list for mCourseId. The positions do not pick out rows.
        getCourseComments(mCourseId);
    }

    /** 学习进度变化后刷新目录中各章节的状态 */
    public void changeChapterView(int updateCount, ElsDetailActivity activity, String courseId, boolean isComplete,
                                  boolean isFinish) {
        // Only redraws the rows. Each row reads its study record when drawn, so records must be
        // saved locally first.
        if (mChapterView != null) {
            mChapterView.refreshStudyState();
        }
    }

    /** 从其他学习界面返回后重新加载目录 */
    public void changeChapterFragmentView(boolean isRefresh) {
        // Reloads from the server with the id stored by getCourseInfo.
        if (isRefresh) {
            getCourseChapter(mCourseId);
        }
    }
}
