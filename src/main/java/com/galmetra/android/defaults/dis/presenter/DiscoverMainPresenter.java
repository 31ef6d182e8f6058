/*
 * Loads the discover page's work-circle summary and ranking tops and passes the results to the
 * attached view. Every request goes into one CompositeSubscription. detachView nulls the view and
 * clears that subscription, so later responses are dropped, and each callback also checks the view
 * for null. A failed work-circle request is ignored, while a failed ranking request reaches the
 * view as app error info.
 */
package com.galmetra.android.defaults.dis.presenter;

import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.dis.api.DisService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;
import com.galmetra.android.defaults.home.domain.RankList;

import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * 发现页：工作圈消息与排行榜
 */
public class DiscoverMainPresenter extends BasePresenter<DiscoverMainView> {
    /**
     * Set by attachView, which the constructor calls, so it stays non-null until detachView.
     */
    private DiscoverMainView mView;
    /**
     * clear() unsubscribes everything added so far but leaves the composite usable, so new
     * requests can be added after a reattach.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public DiscoverMainPresenter(DiscoverMainView view) {
        attachView(view);
    }

    @Override
    public void attachView(DiscoverMainView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mSubscriptions.clear();
    }

    /**
     * 工作圈未读消息；失败时不显示
     */
    public void getWorkmateCircle() {
        mSubscriptions.add(ServiceManager.getService(DisService.class).getWorkmateCircle()
                .compose(RxJavaUtil.<WorkmateCircle>applySchedulers())
                .subscribe(new Observer<WorkmateCircle>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WorkmateCircle workmateCircle) {
                        if (mView != null) {
                            mView.showWorkmateCircle(workmateCircle);
                        }
                    }
                }));
    }

    /**
     * 活跃、学霸、财富三类排行榜的前三名
     */
    public void getTopThreeRanksByType() {
        // The three type constants are joined by commas in the order active, study, rich, for
        // example "A,B,C".
        String rankTypes = DiscoverMainFragment.RANK_ACTIVE + "," + DiscoverMainFragment.RANK_STUDY + ","
                + DiscoverMainFragment.RANK_RICH;
        mSubscriptions.add(ServiceManager.getService(DisService.class).getTopThreeRanksByType(rankTypes)
                .compose(RxJavaUtil.<List<RankList>>applySchedulers())
                .subscribe(new Observer<List<RankList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // The Throwable is converted to the app's error info before it reaches
                            // the view.
                            mView.showRankListMessageError(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(List<RankList> rankList) {
                        if (mView != null) {
                            mView.showRankListMessage(rankList);
                        }
                    }
                }));
    }
}
