/*
 * Checks which chat input plugins RyExtensionModule offers for a role, an activity state and a
 * conversation type, reading each plugin's title and clicking it. The on-wall cloud setting is
 * saved before the module is built. One listener records each callback's name in order, so the
 * tests can match plugins to the listener methods they call. Managers in an in-progress group get
 * notice, sign, vote, design and on-wall. Other states keep design and add on-wall only when the
 * setting allows it. Students get the review plugin, and private chats get only the image and
 * location defaults.
 */
package com.galmetra.android.defaults.ry.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.tam.util.TamExtendFuncListener;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation.ConversationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RyExtensionModuleTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** the listeners' calls, in order */
    private final List<String> clicks = new ArrayList<>();

    /**
     * One object implements all three listener interfaces, so the same instance fills every
     * listener parameter of the module.
     */
    private class Listener implements TamExtendFuncListener.StudentFunction, TamExtendFuncListener.ManagerNormalFunction,
            TamExtendFuncListener.ManagerInProgressFunction {
        public void onActReviewClick() { clicks.add("actReview"); }
        public void onDesignClick() { clicks.add("design"); }
        public void onOnWallClick() { clicks.add("onWall"); }
        public void onNoticeClick() { clicks.add("notice"); }
        public void onSignClick() { clicks.add("sign"); }
        public void onVoteClick() { clicks.add("vote"); }
    }

    /** the plugins' titles; clicks each plugin */
    private List<String> plugins(boolean isManager, String state, ConversationType type) {
        Listener listener = new Listener();
        List<String> titles = new ArrayList<>();
        // Every plugin is clicked with null arguments, defaults included; only the activity
        // plugins reach the listener, so clicks holds fewer entries than titles.
        for (IPluginModule plugin : new RyExtensionModule(listener, listener, listener, isManager, state).getPluginModules(type)) {
            titles.add(plugin.obtainTitle(context));
            plugin.onClick(null, null);
        }
        return titles;
    }

    private static void onWall(boolean enabled) {
        // Only the third constructor argument varies between calls; the tests treat it as the
        // on-wall switch and keep the other values fixed.
        WelcomeLocalDataSource.saveCloudSetting(new CloudSetting(null, "", enabled, true, true, false, true, null, true));
    }

    @Test
    public void managerInProgressGetsActivityPluginsThatCallTheirListener() {
        onWall(true);
        assertEquals(Arrays.asList("图片", "位置", "公告", "签到", "投票", "活动设计", "上墙"),
                plugins(true, "IN_PROGRESS", ConversationType.GROUP));
        assertEquals(Arrays.asList("notice", "sign", "vote", "design", "onWall"), clicks);
        // Built with null listeners to show that the plugin at index 2, the notice plugin in the
        // order above, can supply its icon without any listener.
        assertNotNull(new RyExtensionModule(null, null, null, true, "IN_PROGRESS")
                .getPluginModules(ConversationType.GROUP).get(2).obtainDrawable(context));
    }

    @Test
    public void managerOtherwiseGetsDesignAndOnWallOnlyWhenEnabled() {
        onWall(false);
        // A null state is handled like the finished state below: design always, on-wall only once
        // the setting is enabled.
        assertEquals(Arrays.asList("图片", "位置", "活动设计"), plugins(true, null, ConversationType.GROUP));
        onWall(true);
        assertEquals(Arrays.asList("图片", "位置", "活动设计", "上墙"), plugins(true, "FINISHED", ConversationType.GROUP));
    }

    @Test
    public void studentGetsReviewAndPrivateChatOnlyDefaults() {
        assertEquals(Arrays.asList("图片", "位置", "活动回顾"), plugins(false, "IN_PROGRESS", ConversationType.GROUP));
        assertEquals(Arrays.asList("actReview"), clicks);
        // A private conversation drops the activity plugins even for an in-progress manager.
        assertEquals(Arrays.asList("图片", "位置"), plugins(true, "IN_PROGRESS", ConversationType.PRIVATE));
    }
}
