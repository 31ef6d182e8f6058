/*
 * Loads a chapter's play data together with the course's full chapter list, stores both locally,
 * and reports the result or an error to the presenter. savePlayData overwrites course and chapter
 * info but writes a study record only when no local one exists, so data from the server never
 * replaces local progress through this path. addCoinAmountInfo sends the reward request and only
 * logs failures.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.presenter.ElsScoPlayerPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.Collections;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

/**
 * 播放数据：课程、章节与学习记录，保存在本地供学习记录规则使用；学完课程奖励玫瑰币
 */
public class ElsScoPlayerModel extends BaseMVPModel {

    /**
     * Called on both success and failure without a null check, so it must still be usable when the
     * response arrives.
     */
    private ElsScoPlayerPresenter mPresenter;

    public ElsScoPlayerModel(ElsScoPlayerPresenter presenter) {
        this.mPresenter = presenter;
    }

    /** 播放数据与课程目录一起取：目录中的全部章节是课程进度的分母 */
    public void loadData(String courseId, String scoId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // zip waits for both requests; if either fails, only onError runs and nothing is saved.
        Observable.zip(elsService.getCoursePlayData(courseId, scoId), elsService.getCourseChapter(courseId),
                new Func2<ElsPlayerResult, ElsCourseChapter, ElsPlayerResult>() {
                    @Override
                    public ElsPlayerResult call(ElsPlayerResult result, ElsCourseChapter chapter) {
                        // The full chapter list is saved first; savePlayData then saves the
                        // current chapter again from the play result.
                        ElsCourseLocalDataSource.saveElsScoInfoList(chapter.getScoInfoList());
                        savePlayData(result);
                        return result;
                    }
                })
                .compose(RxJavaUtil.<ElsPlayerResult>applySchedulers())
                .subscribe(new Observer<ElsPlayerResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.loadDataFailure(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(ElsPlayerResult result) {
                        mPresenter.loadDataSuccess(result);
                    }
                });
    }

    /**
     * 保存播放数据：课程与章节覆盖本地；学习记录只在本地还没有时保存（本地进度稍后同步）
     */
    public static void savePlayData(ElsPlayerResult result) {
        ElsCourseInfo course = result.getElsCourseInfo();
        // Expects a non-null course, whose id keys the record lookup below.
        ElsCourseLocalDataSource.saveElsCourseInfo(course);
        // The server record is used only to fill a gap: a local record keeps the server one
        // unused, a missing local record with a server record saves it, and if both are missing
        // nothing is written.
        if (ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(course.getId()) == null
                && result.getElsCourseStudyRecord() != null) {
            ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(result.getElsCourseStudyRecord());
        }
        // Chapter-level writes happen only when the result carries a chapter.
        if (result.getElsScoInfo() != null) {
            // Wraps the single chapter so the list saver can be reused.
            ElsCourseLocalDataSource.saveElsScoInfoList(Collections.singletonList(result.getElsScoInfo()));
            if (ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(result.getElsScoInfo().getScoId()) == null
                    && result.getElsScoStudyRecord() != null) {
                ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(result.getElsScoStudyRecord());
            }
        }
    }

    /**
     * 学完课程，奖励玫瑰币（服务端每门课程只奖励一次）
     */
    public static void addCoinAmountInfo(String courseId) {
        ServiceManager.getService(ElsService.class).addCoinAmountInfo(courseId)
                .compose(RxJavaUtil.<Double>applySchedulers())
                .subscribe(new Observer<Double>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed reward is only logged and is not retried.
                        LogUtil.error("奖励玫瑰币失败", e);
                    }

                    @Override
                    public void onNext(Double coinAmount) {
                    }
                });
    }
}
