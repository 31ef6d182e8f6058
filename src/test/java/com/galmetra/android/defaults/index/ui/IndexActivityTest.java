/*
 * Drives the main tabbed screen against ServerRule's test server, and each test logs in as one of
 * two accounts before IndexActivity is built. Helpers find a tab fragment by type, switch tabs by
 * clicking and then idling the main looper, and click a view to take the intent it started. Tests
 * cover several areas. On the home tab: switching tabs by show and hide, the app grid, the
 * banners, the latest courses and the search entry. On the me tab: the info, statistics, rows,
 * course paging and the avatar photo and crop flow. On the discover tab: the badge, the rankings
 * and the rows. Server data is read and changed through serverRule.server, and asynchronous loads
 * are awaited with ServerRule.waitFor.
 */
package com.galmetra.android.defaults.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;
import com.galmetra.android.defaults.dis.ui.DisRankListActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.ui.HomeBannerBarFragment;
import com.galmetra.android.defaults.home.ui.HomeMainFragment;
import com.galmetra.android.defaults.me.ui.MeCropActivity;
import com.galmetra.android.defaults.me.ui.MeDetailInfoActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.ui.MeMainFragment;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.defaults.me.ui.MeSettingActivity;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    /**
     * Set by open and read by every helper, so each test must call open before using tab,
     * switchTo, text or click.
     */
    private IndexActivity activity;

    private IndexActivity open(String loginName, String password) {
        // Logs in before the activity is built, so its first loads already carry the session.
        serverRule.login(loginName, password);
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        return activity;
    }

    /**
     * Returns the first attached fragment of the given type from the activity's fragment manager.
     */
    private Fragment tab(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Fails the test when no fragment of that type was added.
        throw new AssertionError(type);
    }

    /** Switches tab and lets the fragment transaction run. */
    private void switchTo(int tabId) {
        activity.findViewById(tabId).performClick();
        // A tab click posts its fragment transaction, and idling the main looper runs it before
        // the test checks visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue and gives null when the click
        // started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchByShowAndHideAndMeTabRefreshesWhenShownAgain() throws Exception {
        open("zhangming", "Study2024");
        // The me fragment is already added at start but hidden, so tabs are shown and hidden
        // rather than replaced.
        assertTrue(tab(MeMainFragment.class).isHidden());
        switchTo(R.id.index_tab_me);
        assertFalse(tab(MeMainFragment.class).isHidden());
        assertTrue(tab(DiscoverMainFragment.class).isHidden());
        // The user name is loaded from the server, so the test polls until it appears.
        ServerRule.waitFor(() -> "张明".equals(text(R.id.me_fragment_new_user_name).getText().toString()));

        switchTo(R.id.index_tab_discover);
        // The name is changed on the server while the me tab is hidden.
        serverRule.server.find("users", "loginName", "zhangming").addProperty("userName", "张明明");
        switchTo(R.id.index_tab_me);
        // This wait passes only if showing the me tab again reloads the user info.
        ServerRule.waitFor(() -> "张明明".equals(text(R.id.me_fragment_new_user_name).getText().toString()));
    }

    @Test
    public void homeTabListsTheSavedAppsWithDefaultNamesAndOpensOne() {
        ((MobileAppDao) DaoUtil.getDao(MobileApp.class)).insertInTx(new MobileApp("els_course_center", "", null),
                new MobileApp("km_center", "知识库", null));
        open("zhangming", "Study2024");
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.home_app_grid);
        assertEquals(2, grid.getChildCount());
        View first = grid.getChildAt(0);
        // The empty name was replaced by the default name for els_course_center.
        assertEquals("课程中心", ((TextView) first.findViewById(R.id.home_common_model_item_name)).getText().toString());
        // A saved name that is not empty is shown as it is.
        assertEquals("知识库", ((TextView) grid.getChildAt(1).findViewById(R.id.home_common_model_item_name)).getText().toString());
        first.findViewById(R.id.home_common_model_item_layout).performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), app.getComponent().getClassName());
        // Only the start of the link is checked: the h5 path with the SQUARE channel. The rest of
        // the query is not checked.
        assertTrue(app.getStringExtra("url").startsWith(serverRule.server.url("h5/els_course_center/index.html?channel=SQUARE")));
        assertEquals("课程中心", app.getStringExtra("title"));
    }

    @Test
    public void eachBannerTypeOpensItsScreenAndIsRecorded() throws Exception {
        open("zhangming", "Study2024");
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.home_banner_pager);
        // Banners come from the server, so the pager has no adapter until they load.
        ServerRule.waitFor(() -> pager.getAdapter() != null);
        Fragment home = tab(HomeMainFragment.class);
        // The screen that each banner should open, listed in the order of the server's banners
        // array.
        String[] expected = {AppWebViewActivity.class.getName(), ElsDetailActivity.class.getName(),
                TamActivityDetailActivity.class.getName(), AppWebViewActivity.class.getName(),
                ElsMainActivity.class.getName(), AppWebViewActivity.class.getName(),
                AppWebViewActivity.class.getName(), AppWebViewActivity.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            // Jumps to the page without a smooth scroll, then idles so the page fragments are
            // attached before the click.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            JsonObject banner = serverRule.server.array("banners").get(i).getAsJsonObject();
            // Clicks the banner page whose TYPE argument matches this banner's type on the server.
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                if (page instanceof HomeBannerBarFragment
                        && banner.get("type").getAsString().equals(page.getArguments().getString(HomeBannerBarFragment.TYPE))) {
                    page.getView().performClick();
                }
            }
            final Intent[] next = new Intent[1];
            ServerRule.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
            // The banner type is the failure message, so a wrong screen names the banner that
            // caused it.
            assertEquals(banner.get("type").getAsString(), expected[i], next[0].getComponent().getClassName());
            if (i == 0) {
                // The first banner passes the BANNER channel and its popularize id, and links to
                // the notice page with the android_banner channel.
                assertEquals("BANNER", next[0].getStringExtra(AppWebViewActivity.channel));
                assertEquals("p-link", next[0].getStringExtra("popularizeId"));
                assertTrue(next[0].getStringExtra("url").startsWith(serverRule.server.url("h5/notice/index.html?channel=android_banner")));
            } else if (i == 2) {
                // The activity banner passes its activity id to the activity detail screen.
                assertEquals("act1", next[0].getStringExtra("activityId"));
            } else if (i == 4) {
                assertEquals("专题", next[0].getStringExtra("title"));
            } else if (i == 7) {
                // The last banner's link ends with a hash route that carries the resource id.
                assertTrue(next[0].getStringExtra("url").endsWith("#/resInto/42"));
            }
        }
        // Each banner click records one event on the server, so the count must reach the number of
        // banners.
        ServerRule.waitFor(() -> serverRule.server.array("events").size() == expected.length);
        assertEquals("学习公告", serverRule.server.array("events").get(0).getAsJsonObject().get("eventName").getAsString());
    }

    @Test
    public void latestCoursesKeepMeasurableCoversAndOpenTheCourseWhenPermitted() throws Exception {
        open("zhangming", "Study2024");
        final RecyclerView latest = (RecyclerView) activity.findViewById(R.id.home_latest_courses);
        // The three latest courses load asynchronously, one row each.
        ServerRule.waitFor(() -> latest.getChildCount() == 3);
        View landscape = latest.getChildAt(0);
        // The landscape cover uses its own view, while the other two rows use the vertical one.
        assertEquals(View.VISIBLE, landscape.findViewById(R.id.home_latest_courses_list_item_cover_new).getVisibility());
        // square and portrait covers both take the vertical view
        for (int i : new int[]{1, 2}) {
            assertEquals(View.VISIBLE, latest.getChildAt(i).findViewById(R.id.home_latest_courses_list_item_vertical_cover).getVisibility());
        }

        // The click target on every row is the vertical cover layout, even on the landscape row.
        landscape.findViewById(R.id.home_latest_courses_list_item_vertical_cover_layout).performClick();
        final Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ElsDetailActivity.class.getName(), next[0].getComponent().getClassName());
        latest.getChildAt(1).findViewById(R.id.home_latest_courses_list_item_vertical_cover_layout).performClick();
        // The second course is not permitted, so the toast appears and no detail screen opens.
        ServerRule.waitFor(() -> activity.getString(R.string.have_no_permission).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ElsSearchCourseMainActivity.class.getName(), click(R.id.home_search_course).getComponent().getClassName());
    }

    @Test
    public void meTabShowsBaseInfoStatisticsAndLevelAndOpensItsRows() throws Exception {
        open("zhangming", "Study2024");
        // Each of the awaited values comes from a separate request, so the wait covers all three
        // before anything else is read.
        switchTo(R.id.index_tab_me);
        // base info, statistics and level answer separately
        ServerRule.waitFor(() -> "LV3".equals(text(R.id.me_fragment_new_user_level).getText().toString())
                && "培训中心".equals(text(R.id.me_fragment_new_department).getText().toString())
                && "12.5".equals(text(R.id.tvMineIndexFinishPeriod).getText().toString()));
        // The integral is shown with a decimal place.
        assertEquals("300.0", text(R.id.tvMineIndexTotalIntegral).getText().toString());
        // The coin row is hidden for this account.
        assertEquals(View.GONE, activity.findViewById(R.id.me_fragment_new_my_levelTbcCoin).getVisibility());

        Intent collection = click(R.id.me_fragment_new_my_collection);
        assertEquals(MeFunctionWebViewActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("我的收藏", collection.getStringExtra("title"));
        assertTrue(collection.getStringExtra("url").startsWith(serverRule.server.url("h5/me/my_collection.html?channel=ME")));
        assertEquals(DmMainActivity.class.getName(), click(R.id.me_fragment_new_my_download).getComponent().getClassName());
        assertEquals(MeSettingActivity.class.getName(), click(R.id.me_fragment_new_system_setting).getComponent().getClassName());
        activity.findViewById(R.id.me_fragment_new_avatar).performClick();
        // The avatar is the only row here that starts a screen for a result.
        assertEquals(MeDetailInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void myCoursesLoadTheSecondPageAtTheBottom() throws Exception {
        open("zhangming", "Study2024");
        switchTo(R.id.index_tab_me);
        Intent intent = click(R.id.me_fragment_new_my_course);
        // Robolectric does not launch the started intent, so the course screen is built from it by
        // hand.
        MeMyCourseActivity courses = Robolectric.buildActivity(MeMyCourseActivity.class, intent).setup().get();
        final TbcListView list = (TbcListView) courses.findViewById(R.id.me_my_course_list_view);
        // The first page holds ten courses plus the footer row, and the MORE state means another
        // page can load.
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 10 + 1 && list.getState() == TbcListView.State.MORE);
        // the most recently studied course comes first; its portrait cover takes the vertical view
        assertEquals("课程12", ((MyCourseStudy) list.getItemAtPosition(0)).getCourseName());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.native_course_vertical_cover).getVisibility());
        // Selecting the last course row triggers the next page load, which the list's state then
        // reports as NO_MORE.
        list.setSelection(9);
        ServerRule.waitFor(() -> list.getState() == TbcListView.State.NO_MORE);
        // Two more courses arrive, making twelve plus the footer.
        assertEquals(12 + 1, list.getAdapter().getCount());
    }

    @Test
    public void missingStatisticsHideTheirRowsAndNoLevelHidesTheLabel() throws Exception {
        // This account's statistics lack some values, which is the case this test covers.
        open("lihua", "Learn8080");
        switchTo(R.id.index_tab_me);
        ServerRule.waitFor(() -> "2.0".equals(text(R.id.tvMineIndexLearnPeriod).getText().toString()));
        // The credits row is hidden for the missing value, while the finish period row stays
        // visible.
        assertEquals(View.GONE, activity.findViewById(R.id.me_fragment_new_my_levelCredits).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.me_fragment_new_my_levelFinishPeriod).getVisibility());
        // With no level the label is hidden. That comes from a separate load, so it is awaited.
        ServerRule.waitFor(() -> text(R.id.me_fragment_new_user_level).getVisibility() == View.GONE);
    }

    @Test
    public void captureAlbumAndCropResultsRunThroughMeUtilAndUploadTheCrop() throws Exception {
        open("zhangming", "Study2024");
        Fragment me = tab(MeMainFragment.class);
        // Result code 500 with a RETURN_TYPE tells the fragment which source to open; the album
        // opens the system picker for a result.
        me.onActivityResult(500, Activity.RESULT_OK, new Intent().putExtra("RETURN_TYPE", "SYSTEM_ALBUM"));
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // 重新拍照 without the camera permission asks for it; the camera opens once the grant comes back
        me.onActivityResult(500, Activity.RESULT_OK, new Intent().putExtra("RETURN_TYPE", "CAMERA"));
        // Robolectric records a runtime permission request as a started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Grants the permission first and then delivers the grant result, as the platform would.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is given a content uri to write its photo to.
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://"));

        // Code 200 is the camera result, and the photo goes on to the crop screen by file path.
        me.onActivityResult(200, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MeCropActivity.class.getName(), crop.getComponent().getClassName());
        File photo = new File(crop.getStringExtra(MeCropActivity.IMAGE_URL));
        // Writes a 40 by 30 PNG to the path the crop screen was given, so the crop has an image to
        // decode.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // Code 300 is the album result, and the crop screen receives the picked uri as a string.
        me.onActivityResult(300, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(photo).toString(), crop.getStringExtra(MeCropActivity.IMAGE_URL));

        MeCropActivity cropActivity = Robolectric.buildActivity(MeCropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.me_crop_ok_btn).performClick();
        Intent cropped = shadowOf(cropActivity).getResultIntent();
        Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("MODIFY_PORTRAIT"));
        // The crop is square and uses the shorter side, so 40 by 30 becomes 30 by 30.
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
        // The crop result goes back under code 500, which starts the upload.
        me.onActivityResult(500, Activity.RESULT_OK, cropped);
        ServerRule.waitFor(() -> serverRule.server.array("uploads").size() == 1);
        // The uploaded file keeps the PNG extension.
        assertTrue(serverRule.server.array("uploads").get(0).getAsJsonObject().get("fileName").getAsString().endsWith(".png"));
    }

    @Test
    public void discoverTabShowsBadgeAndRankingsAndOpensRows() throws Exception {
        open("zhangming", "Study2024");
        switchTo(R.id.index_tab_discover);
        // The unread badge shows 99+ for this account's messages.
        ServerRule.waitFor(() -> "99+".equals(text(R.id.dis_news_badge_tv).getText().toString()));
        // The two rank rows are filled in order from the server's rank list.
        ServerRule.waitFor(() -> "超级学霸".equals(text(R.id.tvDisSuperScholar).getText().toString()));
        assertEquals("活跃之星", text(R.id.tvDisLeaderboard).getText().toString());

        Intent rank = click(R.id.rlDisSuperScholar);
        assertEquals(DisRankListActivity.class.getName(), rank.getComponent().getClassName());
        // The super scholar row carries the second rank's id and name.
        assertEquals("r2", rank.getStringExtra(DiscoverMainFragment.RANKID));
        assertEquals("超级学霸", rank.getStringExtra(DiscoverMainFragment.RANKNAME));
        // a reload replaces the ranks, and a blank name keeps ids and names on the same rows
        ((DiscoverMainFragment) tab(DiscoverMainFragment.class)).showRankListMessage(Arrays.asList(new Gson().fromJson(
                "[{\"rankId\": \"r5\", \"rankName\": \"\"}, {\"rankId\": \"r6\", \"rankName\": \"学习达人\"}]", RankList[].class)));
        // The first row gets no rank id, so r5 with its blank name is not placed on it.
        assertEquals(null, click(R.id.rlDisLeaderboard).getStringExtra(DiscoverMainFragment.RANKID));
        rank = click(R.id.rlDisSuperScholar);
        // The second row now carries the replacement list's second rank.
        assertEquals("r6", rank.getStringExtra(DiscoverMainFragment.RANKID));
        assertEquals("学习达人", rank.getStringExtra(DiscoverMainFragment.RANKNAME));
        assertEquals(DisWorkCircleActivity.class.getName(),
                click(R.id.discover_work_of_workmate_layout).getComponent().getClassName());
        activity.findViewById(R.id.rlDisLombard).performClick();
        // The lombard row only toasts and starts nothing.
        assertEquals("正在建设中。。。", ShadowToast.getTextOfLatestToast());
        for (int row : new int[]{R.id.discover_offline_activty_layout, R.id.discover_live_layout, R.id.discover_scan_layout}) {
            // Each of these rows starts some screen; only the fact that something started is
            // checked.
            assertTrue(click(row) != null);
        }
    }

    @Test
    public void discoverBadgeHidesWithoutUnreadMessagesAndNoFaceShowsTheDefaultAvatar() throws Exception {
        // The cloud settings are saved before the activity is built so it reads them at start.
        WelcomeLocalDataSource.saveCloudSetting(new CloudSetting(null, "", false, null, true, false, true, null, true));
        // This account has no unread messages and no face image.
        open("lihua", "Learn8080");
        switchTo(R.id.index_tab_discover);
        ImageView face = (ImageView) activity.findViewById(R.id.dis_new_republic_face_img);
        // a user with no face gets the bundled default avatar, loaded by resource id
        ServerRule.waitFor(() -> face.getDrawable() != null);
        // With no unread messages the badge is hidden entirely.
        assertEquals(View.GONE, text(R.id.dis_news_badge_tv).getVisibility());
        // with the badge gone the face sits at the row's right edge, clear of the label
        ServerRule.waitFor(() -> face.getLeft() > ((ViewGroup) face.getParent()).getChildAt(0).getRight());
    }
}
