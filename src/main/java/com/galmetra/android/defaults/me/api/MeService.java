package com.galmetra.android.defaults.me.api;

import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 个人中心Api
 */
public interface MeService {

    /** 当前用户的基本信息 */
    @GET("v1/me/user/getUserDetail.html")
    Observable<UserInfo> getUserDetail();

    /** 当前用户的学习统计 */
    @GET("v1/me/statistics/getUserStatistics.html")
    Observable<UserStatistics> getUserStatistics();

    /** 当前用户的积分等级，未开启等级时为-1 */
    @GET("v1/me/level/getUserLevel.html")
    Observable<Integer> getUserLevel();

    /** 是否第一次完善个人信息 */
    @GET("v1/me/user/isFirstImprovePersonalData.html")
    Observable<Boolean> isFirstImprovePersonalData(@Query("userId") String userId, @Query("appCode") String appCode);

    /** 我的课程，分页 */
    @Multipart
    @POST("v1/me/course/myStudyCourseList.html")
    Call<Page<MyCourseStudy>> myStudyCourseList(@Part("page") Page<MyCourseStudy> page,
                                                @Part("condition") MeQueryCondition condition);

    /** 上传文件 */
    @Multipart
    @POST("v1/fs/file/upload.html")
    Observable<List<FileUploadResult>> uploadFile(@Part MultipartBody.Part file);
}
