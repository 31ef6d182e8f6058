/*
 * Helper functions for the messaging module: normalising contact pinyin, extracting user ids,
 * building contact lookups against EimService, opening RongIM chat screens, and deciding when the
 * local contact book is stale. The list lookups send the ids as a single "userIds" query map entry
 * together with the current corp code. The Observable lookups return through RxJavaUtil's
 * scheduler and error handling, and the Call lookups use the Call-based service.
 * navigateToChatListActivity pairs LoadingUtils with an EventRongIMInit callback, so the spinner
 * covers IM initialisation.
 */
package com.galmetra.android.defaults.eim.util;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.eim.api.EimService;
import com.galmetra.android.defaults.eim.domain.EventRongIMInit;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.Observable;

/**
 * 沟通Util.
 */

public class EimUtil {
    /**
     * locationCallback.
     */
    public static RongIM.LocationProvider.LocationCallback locationCallback;

    /**
     * fillPinYin.
     *
     * @param contacts contacts
     */
    public static void fillPinYin(List<EimContacts> contacts) {
        if (contacts != null) {
            for (EimContacts userInfo : contacts) {
                String pinYin = userInfo.getPinyin();
                // A blank pinyin, or one StringUtils.isStr rejects, becomes "#"; every value is
                // then lowercased, so "Zhang" becomes "zhang". A null list is left alone.
                if (StringUtils.isBlank(pinYin) || !StringUtils.isStr(pinYin)) {
                    pinYin = "#";
                }
                userInfo.setPinyin(pinYin.toLowerCase());
            }
        }
    }

    public static List<String> getUserIdList(List<EimContacts> eimContactsList) {
        List<String> usrIdList = new ArrayList<>();
        // Returns an empty list, never null, when ListUtil reports the input empty; ids keep input
        // order, duplicates included.
        if (ListUtil.isNotEmptyList(eimContactsList)) {
            for (EimContacts eimContacts : eimContactsList) {
                usrIdList.add(eimContacts.getUserId());
            }
        }
        return usrIdList;
    }

    public static Observable<List<EimContacts>> loadContactsWithPinyinByUserIds(List<String> userIdList) {
        EimService eimService = ServiceManager.getService(EimService.class);

        Map<String, List<String>> paramsMap = new HashMap<>();
        paramsMap.put("userIds", userIdList);

        Observable<ResponseModel<List<EimContacts>>> listObservable = eimService.loadContactsWithPinyinByUserId(MainApplication.getCorpCode(), paramsMap);
        // The compose step turns the ResponseModel-wrapped stream into a stream of the bare
        // contact list, as the declared return type shows.
        return listObservable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    /**
     * 根据用户id获取用户信息
     *
     * @param userId
     * @return return
     */
    public static Observable<EimContacts> loadContactsWithPinyinByUserId(String userId) {
        EimService eimService = ServiceManager.getService(EimService.class);

        Observable<ResponseModel<EimContacts>> listObservable = eimService.loadUserWithPinyinById(MainApplication.getCorpCode(), userId);
        // Same unwrapping as above, for one contact looked up by id.
        return listObservable.compose(RxJavaUtil.applySchedulersAndHandleError());
    }

    public static Call<ResponseModel<List<EimContacts>>> loadContactsWithPinyinByUserIdsCall(List<String> userIdList) {
        // Uses getCallService, not getService, so the returned Call must be executed or enqueued
        // by the caller; nothing is sent here.
        EimService eimService = ServiceManager.getCallService(EimService.class);

        Map<String, List<String>> paramsMap = new HashMap<>();
        paramsMap.put("userIds", userIdList);

        return eimService.loadContactsWithPinyinByUserIdsCall(MainApplication.getCorpCode(), paramsMap);
    }

    /**
     * Unwrapped-body variant: the Call yields the contact list directly rather than a
     * ResponseModel.
     */
    public static Call<List<EimContacts>> loadContactsWithPinyinByUserIdsCallTam(List<String> userIdList) {
        EimService eimService = ServiceManager.getCallService(EimService.class);

        Map<String, List<String>> paramsMap = new HashMap<>();
        paramsMap.put("userIds", userIdList);

        return eimService.loadContactsWithPinyinByUserIdsCallTam(MainApplication.getCorpCode(), paramsMap);
    }

    /**
     * 展示单聊信息.
     *
     * @param context  context
     * @param targetId targetId
     * @param title    title
     */
    public static void navigateToPrivateChatActivity(Context context, String targetId, String title) {
        RongIM.getInstance().startPrivateChat(context, targetId, title);
    }

    /**
     * 展示群聊信息.
     *
     * @param context  context
     * @param targetId 群组Id
     * @param title    title
     */
    public static void navigateToGroupChatActivity(Context context, String targetId, String title) {
        RongIM.getInstance().startGroupChat(context, targetId, title);
    }

    /**
     * 跳转到会话列表，会先通知初始化好该功能，再跳转.
     *
     * @param context context
     */
    public static void navigateToChatListActivity(Context context) {
        // The spinner is shown first and dismissed inside the callback on both success and
        // failure.
        LoadingUtils.showLoading(context);

        EventBus.getDefault().post(new EventRongIMInit(new EventRongIMInit.InitResultListener() {
            @Override
            public void initResult(boolean isSuccess) {
                LoadingUtils.dismissLoading();
                // Opens the conversation list only when initialisation reported success and RongIM
                // has an instance; otherwise a short toast is shown.
                if (isSuccess && RongIM.getInstance() != null) {
                    //1.展示会话列表
                    RongIM.getInstance().startConversationList(context);
                } else {
                    ToastUtils.showShort("沟通功能初始化失败");
                }
            }
        }));
    }

    /**
     * 检验是否需要刷新通讯录
     * 本地无通讯录更新记录，或距上次更新已超过24小时，则返回true
     *
     * @return
     */
    public static boolean isNeedToUpdateContacts() {
        // Timestamp of the last full contact refresh for the current user; null means no refresh
        // has been recorded.
        Long updateDate = ContactsLocalDataSource.getAllContactsUpdateLog(MainApplication.getCurrentUserId());
        return updateDate == null || isTimeOverLimit(updateDate, 24);
    }

    public static boolean isTimeOverLimit(Long oldTime,int hourLimit) {
        // For 24 hours this is 24 * 3600000 = 86,400,000 ms, which fits in an int.
        int limit = hourLimit * 60 * 60 * 1000;
        // Strictly greater, so a record exactly at the limit is not yet stale. oldTime is unboxed
        // here, so it must not be null; isNeedToUpdateContacts checks that first.
        if ((new Date().getTime() - oldTime) > limit) {
            return true;
        }
        return false;
    }
}
