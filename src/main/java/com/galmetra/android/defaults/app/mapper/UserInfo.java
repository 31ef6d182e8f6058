/*
 * Holds one user's profile as seven nullable string fields. UserInfoDao builds it by passing
 * cursor columns positionally to the all-argument constructor, or refreshes an existing instance
 * through the setters.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 登录用户信息，MainApplication以JSON保存在SharedPreferences中
 */
public class UserInfo {
    /**
     * Primary key of the USER_INFO table. UserInfoDao.getKey and updateKeyAfterInsert both return
     * this value.
     */
    private String userId;
    private String userName;
    private String loginName;
    private String password; // DES加密后的密码
    private String corpCode;
    private String faceUrl;
    private String organizeName;

    /**
     * Every field starts as null until a setter fills it.
     */
    public UserInfo() {
    }

    /**
     * Parameter order is userId, userName, loginName, password, corpCode, faceUrl, organizeName.
     * UserInfoDao.readEntity passes cursor columns 0 through 6 in exactly this order, so
     * reordering the parameters silently swaps stored values.
     */
    public UserInfo(String userId, String userName, String loginName, String password, String corpCode, String faceUrl, String organizeName) {
        this.userId = userId;
        this.userName = userName;
        this.loginName = loginName;
        this.password = password;
        this.corpCode = corpCode;
        this.faceUrl = faceUrl;
        this.organizeName = organizeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }
}
