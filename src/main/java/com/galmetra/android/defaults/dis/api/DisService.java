package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.home.domain.RankList;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 发现模块Api
 */
public interface DisService {

    /** 工作圈未读消息数与最新发布人头像 */
    @GET("v1/dis/workCircle/getUnreadMessage.html")
    Observable<WorkmateCircle> getWorkmateCircle();

    /** 各类排行榜的前三 */
    @GET("v1/dis/rank/listTopThreeRanksByType.html")
    Observable<List<RankList>> getTopThreeRanksByType(@Query("rankTypes") String rankTypes);
}
