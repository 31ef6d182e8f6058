/*
 * Retrofit API for knowledge items: the info request that reports whether download is allowed,
 * plus the relative download path.
 */
package com.galmetra.android.defaults.km.api;

import com.galmetra.android.defaults.km.model.KmDownloadModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 知识Api：知识信息（是否允许下载）
 */
public interface KmService {

    /** 知识文件的下载地址（相对服务器地址） */
    String DOWNLOAD_PATH = "v1/km/knowledge/download.html?knowledgeId=";

    /**
     * The knowledge id is sent as the knowledgeId query parameter.
     */
    @GET("v1/km/knowledge/getKmInfo.html")
    Observable<KmDownloadModel.KmInfo> getKmInfo(@Query("knowledgeId") String knowledgeId);
}
