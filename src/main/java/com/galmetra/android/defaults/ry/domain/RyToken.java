/*
 * Carries the token and appKey returned by the getToken request, and has getters only.
 */
package com.galmetra.android.defaults.ry.domain;

/**
 * 融云连接信息：当前用户的token与应用的appKey
 */
public class RyToken {
    private String token;
    private String appKey;

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return appKey;
    }
}
