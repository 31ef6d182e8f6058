/*
 * Holds the user, session id and secret key from a login response. It has no setters and no
 * constructor, so it is filled only by reflective deserialization of the response body.
 */
package com.galmetra.android.defaults.uc.domain;

import com.galmetra.android.defaults.app.mapper.UserInfo;

/**
 * 登录结果：用户、会话与密钥
 */
public class LoginResult {
    private UserInfo userInfo;
    private String sessionId;
    private String secretKey;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
