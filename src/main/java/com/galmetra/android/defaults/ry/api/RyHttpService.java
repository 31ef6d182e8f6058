package com.galmetra.android.defaults.ry.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.ry.domain.RyToken;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 融云Api
 */
public interface RyHttpService {

    /**
     * 获取当前用户的融云token与appKey
     */
    @GET("v1/rys/ryhttp/getToken.html")
    Observable<ResponseModel<RyToken>> getToken();
}
