/*
 * Passes play-data loading for a course and chapter to ElsScoPlayerModel. The outcome enters
 * through loadDataSuccess or loadDataFailure, and each forwards it to the view only while one is
 * attached.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.model.ElsScoPlayerModel;
import com.galmetra.android.defaults.els.view.ElsScoPlayerView;

/**
 * 全屏播放：加载播放数据
 */
public class ElsScoPlayerPresenter extends BasePresenter<ElsScoPlayerView> {

    private ElsScoPlayerView mView;
    private ElsScoPlayerModel mModel;

    public ElsScoPlayerPresenter(ElsScoPlayerView view) {
        attachView(view);
        // Built once per presenter and given this presenter, after the view is attached.
        mModel = new ElsScoPlayerModel(this);
    }

    @Override
    public void attachView(ElsScoPlayerView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    public void loadData(String courseId, String scoId) {
        mModel.loadData(courseId, scoId);
    }

    public void loadDataSuccess(ElsPlayerResult result) {
        // Results that arrive after detachView are dropped.
        if (mView != null) {
            mView.playSco(result);
        }
    }

    public void loadDataFailure(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }
}
