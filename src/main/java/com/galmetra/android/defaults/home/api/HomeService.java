package com.galmetra.android.defaults.home.api;

import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.domain.ExtendBarInfo;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 首页Api
 */
public interface HomeService {

    /** 首页推广位（banner） */
    @GET("v1/home/banner/listBanner.html")
    Observable<List<ExtendBarInfo>> listBanner();

    /** 最新课程 */
    @GET("v1/home/course/listLatestCourse.html")
    Observable<List<LatestCourseInfo>> listLatestCourse();
}
