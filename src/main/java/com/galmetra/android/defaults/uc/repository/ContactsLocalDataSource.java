/*
 * Reads, for each user, the time of the last full contacts update from shared preferences.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 本地通讯录信息
 */
public class ContactsLocalDataSource {

    /** 全部通讯录的更新时间，按用户保存 */
    private static final String ALL_CONTACTS_UPDATE_LOG = "ALL_CONTACTS_UPDATE_LOG_";

    /**
     * 用户上次更新全部通讯录的时间（毫秒），没有更新记录时返回null
     */
    public static Long getAllContactsUpdateLog(String userId) {
        Long updateTime = TbcSharedpreferences.get(ALL_CONTACTS_UPDATE_LOG + userId, 0L);
        // 0 doubles as the "no record" marker. For userId "42" the key is
        // ALL_CONTACTS_UPDATE_LOG_42, and an absent or zero entry returns null.
        return updateTime == 0L ? null : updateTime;
    }
}
