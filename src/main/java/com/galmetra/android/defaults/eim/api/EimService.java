/*
 * Retrofit interface for the messaging module's contact and group endpoints, obtained through
 * ServiceManager. The user-id lookup endpoint is declared four times, differing in whether the
 * reply is an RxJava Observable or a Retrofit Call and whether the body is wrapped in
 * ResponseModel; EimUtil picks the variant per caller.
 */
package com.galmetra.android.defaults.eim.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.eim.domain.EimGroupInfo;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 沟通模块Api
 */

public interface EimService {

    /**
     * 获取全行人员信息接口
     *
     * @param corpCode
     * @return
     */
    @GET("v1/qx/qx/loadAllContactsWithPinyin.html")
    Observable<List<EimContacts>> loadAllContactsWithPinyin(@Query("corpCode") String corpCode);

    /**
     * 根据工号获取人员信息
     * @param corpCode
     * @param userIds
     * @return
     */
    @GET("v1/qx/qx/loadContactsWithPinyinByUserIds.html")
    Observable<List<EimContacts>> loadContactsWithPinyinByUserIds(@Query("corpCode") String corpCode, @QueryMap Map<String, List<String>> userIds);

    /**
     * Same endpoint, but the body is parsed as a ResponseModel wrapper;
     * EimUtil.loadContactsWithPinyinByUserIds unwraps it through RxJavaUtil.
     */
    @GET("v1/qx/qx/loadContactsWithPinyinByUserIds.html")
    Observable<ResponseModel<List<EimContacts>>> loadContactsWithPinyinByUserId(@Query("corpCode") String corpCode, @QueryMap Map<String,List<String>> userIds);

    /**
     * 根据工号获取人员信息
     * @param corpCode
     * @param userIds
     * @return
     */
    @GET("v1/qx/qx/loadContactsWithPinyinByUserIds.html")
    Call<List<EimContacts>> loadContactsWithPinyinByUserIdsCallTam(@Query("corpCode") String corpCode, @QueryMap Map<String,List<String>> userIds);

    /**
     * Call variant with the wrapped body, for callers that execute or enqueue the request
     * themselves.
     */
    @GET("v1/qx/qx/loadContactsWithPinyinByUserIds.html")
    Call<ResponseModel<List<EimContacts>>> loadContactsWithPinyinByUserIdsCall(@Query("corpCode") String corpCode, @QueryMap Map<String,List<String>> userIds);

    /**
     * Loads a single user by id, with the body wrapped in ResponseModel.
     */
    @GET("v1/qx/qx/loadUserWithPinyinById.html")
    Observable<ResponseModel<EimContacts>> loadUserWithPinyinById(@Query("corpCode") String corpCode, @Query("userId") String userId);

    /**
     * 检索群组信息
     * @return
     */
    @GET("v1/rys/ryhttp/listGroup.html")
    Observable<EimGroupInfo> listGroup();

    /**
     * 检索群组对应的活动信息
     * @param teamId
     * @return
     */
    @GET("v1/rys/ryhttp/loadActivityInfoByGroupId.html")
    Observable<ActInfo> loadActivityInfoByGroupId(@Query("groupId") String teamId);

}
