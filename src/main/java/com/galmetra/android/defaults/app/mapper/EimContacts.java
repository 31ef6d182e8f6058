/*
 * Holds a contact's user id, name and pinyin as three nullable strings, with only the implicit
 * no-argument constructor; none of the eight DAOs that DaoMaster registers maps it.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 通讯录联系人
 */
public class EimContacts {
    private String userId;
    private String userName;
    private String pinyin;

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
