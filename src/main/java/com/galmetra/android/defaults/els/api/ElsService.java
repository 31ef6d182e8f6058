/*
 * Retrofit interface for the course endpoints, with paths resolved against the base URL that
 * ServiceManager configures. Query parameters go into the URL, FormUrlEncoded posts send fields as
 * form data, and Body parameters are serialized by the configured converter. Retrofit leaves a
 * null Boolean query parameter out of the URL entirely. Methods returning Observable run when
 * subscribed, while searchCourse returns a Call that the paged adapter executes synchronously.
 */
package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseComment;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 课程Api：课程、目录、播放数据、选课与申请、收藏、评论、学习记录同步、玫瑰币、搜索
 */
public interface ElsService {

    /** 课程信息，courseStatus为当前用户的选课状态 */
    @GET("v1/els/course/getCourseInfo.html")
    Observable<ElsCourseInfo> getCourseInfo(@Query("courseId") String courseId);

    /** 课程目录：章节列表与是否已收藏 */
    @GET("v1/els/course/getCourseChapter.html")
    Observable<ElsCourseChapter> getCourseChapter(@Query("courseId") String courseId);

    /** 播放数据：课程、章节及其学习记录 */
    @GET("v1/els/course/getCoursePlayData.html")
    Observable<ElsPlayerResult> getCoursePlayData(@Query("courseId") String courseId, @Query("scoId") String scoId);

    /** 能否学习课程，isSelect为true时还要求已选课 */
    @GET("v1/els/course/checkUserCanLoadCourse.html")
    Observable<ElsCourseVerification> checkUserCanLoadCourse(@Query("courseId") String courseId,
                                                             @Query("isSelect") Boolean isSelect);

    /** 选课；已选的课程为移除，返回新的课程状态 */
    @FormUrlEncoded
    @POST("v1/els/course/openPhoneCourseStudyRecord.html")
    Observable<ElsCourseInfo> openPhoneCourseStudyRecord(@Field("courseId") String courseId);

    /** 申请需审批的课程 */
    @FormUrlEncoded
    @POST("v1/els/course/applyCourse.html")
    Observable<Void> applyCourse(@Field("courseId") String courseId);

    /** 收藏（COLLECT）或取消收藏（CANCEL_COLLECT） */
    @FormUrlEncoded
    @POST("v1/els/course/collectionOrCancelCourse.html")
    Observable<Boolean> collectionOrCancelCourse(@Field("courseId") String courseId, @Field("handType") String handType);

    /**
     * Comments on a course, each carrying its nested replies.
     */
    @GET("v1/els/comment/listCourseComment.html")
    Observable<List<ElsCourseComment>> listCourseComment(@Query("courseId") String courseId);

    /**
     * Posts a top-level comment on a course and returns it as a comment object.
     */
    @FormUrlEncoded
    @POST("v1/els/comment/addCourseComment.html")
    Observable<ElsCourseComment> addCourseComment(@Field("courseId") String courseId, @Field("content") String content);

    /**
     * Posts a reply under an existing comment, addressed by the comment's id rather than the
     * course id.
     */
    @FormUrlEncoded
    @POST("v1/els/comment/addCommentReply.html")
    Observable<ElsCourseComment> addCommentReply(@Field("commentId") String commentId, @Field("content") String content);

    /**
     * 同步学习记录：body为{"clientRecords": [...]}，返回服务端合并后的记录。
     * withScoRecords：返回带章节记录；allRecords：返回用户全部课程的记录；overwrite：以客户端记录为准
     */
    @POST("v1/els/record/syncForApp.html")
    Observable<List<ElsCourseStudyRecord>> syncForApp(@Body Map<String, List<ElsCourseStudyRecord>> clientRecordsMap,
                                                      @Query("withScoRecords") Boolean withScoRecords,
                                                      @Query("allRecords") Boolean allRecords,
                                                      @Query("overwrite") Boolean overwrite);

    /** 学完课程奖励玫瑰币，返回用户的玫瑰币总数 */
    @FormUrlEncoded
    @POST("v1/els/coin/addCoinAmountInfo.html")
    Observable<Double> addCoinAmountInfo(@Field("courseId") String courseId);

    /** 按关键词搜索分类下的课程，分页 */
    @POST("v1/els/course/searchCourse.html")
    Call<Page<ElsCourseInfo>> searchCourse(@Body Page<ElsCourseInfo> page, @Query("keyword") String keyword,
                                           @Query("categoryId") String categoryId);
}
