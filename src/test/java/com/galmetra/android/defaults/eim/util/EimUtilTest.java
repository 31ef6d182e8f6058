/*
 * Exercises the contact helpers and two small utilities against the rule's test server, with a
 * logged-in session set before each test. It covers pinyin normalisation, loading contacts by user
 * id in Rx and Call forms, the contacts refresh check, the hour-based time limit and the shared
 * loading dialog. The asynchronous results are collected into lists and polled with
 * ServerRule.waitFor before any assertion.
 */
package com.galmetra.android.defaults.eim.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EimUtilTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Both the session id and the user info are set, because later tests rely on the current user
     * being u001; for example, the update-log key in contactsNeedUpdateWithoutLogOrAfterADay ends
     * in u001.
     */
    @Before
    public void setUp() {
        // zhangming's session, as after a login
        JsonObject user = serverRule.server.find("users", "userId", "u001");
        MainApplication.setSessionId(serverRule.server.openSession(user));
        MainApplication.setUserInfo(new Gson().fromJson(user, UserInfo.class));
    }

    /**
     * Builds a contact with only its pinyin set, which is all fillPinYin reads in these cases.
     */
    private static EimContacts contact(String pinyin) {
        EimContacts contacts = new EimContacts();
        contacts.setPinyin(pinyin);
        return contacts;
    }

    @Test
    public void fillPinYinGivesHashToBlankAndNonLetterPinyinAndLowercases() {
        // "LiHua" expects plain lowercasing to "lihua". A blank, a null, Chinese characters and
        // "li2" all expect "#", so any pinyin holding a non-letter is replaced whole rather than
        // having the digit stripped.
        List<EimContacts> list = Arrays.asList(contact("LiHua"), contact(" "), contact(null), contact("王五"), contact("li2"));
        EimUtil.fillPinYin(list);
        List<String> pinyins = new ArrayList<>();
        for (EimContacts contacts : list) {
            pinyins.add(contacts.getPinyin());
        }
        assertEquals(Arrays.asList("lihua", "#", "#", "#", "#"), pinyins);
    }

    @Test
    public void contactsByIdsComeBackUnwrapped() throws Exception {
        final List<List<EimContacts>> answer = new ArrayList<>();
        // The ids are requested as u003, u002 but expected back as u002, u003, so the assertion
        // depends on the order the server returns, not on the argument order.
        EimUtil.loadContactsWithPinyinByUserIds(Arrays.asList("u003", "u002")).subscribe(answer::add);
        ServerRule.waitFor(() -> !answer.isEmpty());
        assertEquals(Arrays.asList("u002", "u003"), EimUtil.getUserIdList(answer.get(0)));
        assertEquals("李华", answer.get(0).get(0).getUserName());

        // the Call forms, bare and as ResponseModel
        assertEquals(1, EimUtil.loadContactsWithPinyinByUserIdsCallTam(Arrays.asList("u001")).execute().body().size());
        // The Tam form's body is the bare list, while this form's body is a ResponseModel whose
        // getData holds the list; both run synchronously through execute().
        assertEquals("u001", EimUtil.loadContactsWithPinyinByUserIdsCall(Arrays.asList("u001")).execute().body().getData().get(0).getUserId());

        // a single user comes wrapped; an unknown one fails with the server's cause
        final List<Object> single = new ArrayList<>();
        EimUtil.loadContactsWithPinyinByUserId("u002").subscribe(single::add);
        // The failure handler turns the throwable into app error info and adds its cause to the
        // same list. This lets one wait for two entries cover both the success call and the
        // failing call.
        EimUtil.loadContactsWithPinyinByUserId("u999").subscribe(single::add,
                throwable -> single.add(ThrowableUtil.throwableToAppErrorInfo(throwable).getCause()));
        ServerRule.waitFor(() -> single.size() == 2);
        assertTrue(single.contains("用户不存在"));
        // The two asynchronous results may arrive in either order, so the error message is removed
        // by value and the one entry left must be the contact.
        single.remove("用户不存在");
        assertEquals("LiHua", ((EimContacts) single.get(0)).getPinyin());
    }

    @Test
    public void contactsNeedUpdateWithoutLogOrAfterADay() {
        // No log is saved yet for this user, so an update is needed.
        assertTrue(EimUtil.isNeedToUpdateContacts());
        String key = "ALL_CONTACTS_UPDATE_LOG_u001";
        // One hour ago gives false and 25 hours ago gives true, so the threshold lies between
        // those two ages.
        TbcSharedpreferences.save(key, System.currentTimeMillis() - 60 * 60 * 1000L);
        assertFalse(EimUtil.isNeedToUpdateContacts());
        TbcSharedpreferences.save(key, System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        assertTrue(EimUtil.isNeedToUpdateContacts());
    }

    @Test
    public void timeOverLimitOnlyPastTheLimit() {
        long limit = 2 * 60 * 60 * 1000L;
        // The limit is 2 h = 7,200,000 ms. A time 1 s inside the limit is not over it, and a time
        // 1 ms past it is.
        assertFalse(EimUtil.isTimeOverLimit(System.currentTimeMillis() - limit + 1000, 2));
        assertTrue(EimUtil.isTimeOverLimit(System.currentTimeMillis() - limit - 1, 2));
        // exactly the limit is not over: retried until the clock did not move during the call
        long before;
        boolean over;
        // If the clock ticks between reading before and the call, the method sees limit + 1 ms and
        // answers true. Repeating until the millisecond is unchanged makes the elapsed time
        // exactly the limit.
        do {
            before = System.currentTimeMillis();
            over = EimUtil.isTimeOverLimit(before - limit, 2);
        } while (before != System.currentTimeMillis());
        assertFalse(over);
    }

    @Test
    public void loadingShowsOneDialogAndDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingUtils.showLoading(activity);
        // The second call while a dialog is up must not show another one. dismissLoading takes no
        // activity, so LoadingUtils keeps hold of the dialog it showed.
        LoadingUtils.showLoading(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LoadingUtils.dismissLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
