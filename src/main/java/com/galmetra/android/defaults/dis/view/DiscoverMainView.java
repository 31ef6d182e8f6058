/*
 * Callbacks through which a discover-page presenter hands results to the screen: an activity list,
 * a workmate circle, and rank-list data or the error returned in its place.
 */
package com.galmetra.android.defaults.dis.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.util.List;

/**
 * 发现页
 */
public interface DiscoverMainView {
    void showDiscoverActList(List<ActInfo> actInfos);

    void showWorkmateCircle(WorkmateCircle workmateCircle);

    void showRankListMessage(List<RankList> rankList);

    void showRankListMessageError(AppErrorInfo errorInfo);
}
