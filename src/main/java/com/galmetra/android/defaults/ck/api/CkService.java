package com.galmetra.android.defaults.ck.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 行为采集Api
 */
public interface CkService {

    /**
     * 上报一次点击：事件类型与名称
     */
    @FormUrlEncoded
    @POST("v1/ck/event/push.html")
    Observable<Void> pushEvent(@Field("eventType") String eventType, @Field("eventName") String eventName);
}
