/*
 * Drives the course search screen against the test server held by ServerRule: it logs in, opens
 * the screen for one category, and runs searches through the keyboard's search action. It then
 * checks three things: a blank keyword only raises a toast, a keyword search fills the list, and
 * tapping a result either toasts a permission message or starts the detail screen with that
 * course.
 */
package com.galmetra.android.defaults.els.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
import com.galmetra.android.defaults.testutil.CourseSupport;
import com.galmetra.android.defaults.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElsSearchCourseMainActivityTest {
    /**
     * JUnit only applies a rule held in a public field, so this field must stay public.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void blankKeywordToastsAKeywordListsTheCategorysCoursesAndATapChecksPermission() throws Exception {
        serverRule.login("zhangming", "Study2024");
        // The categoryId extra limits the search to cat01, and the row count checked below depends
        // on that category's data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsSearchCourseMainActivity.class)
                .putExtra("categoryId", "cat01");
        ElsSearchCourseMainActivity activity = Robolectric.buildActivity(ElsSearchCourseMainActivity.class, intent).setup().get();
        EditText keyword = (EditText) activity.findViewById(R.id.search_course_keyword_edittext);
        final ListView list = (ListView) activity.findViewById(R.id.search_course_list_view);
        // 输入框有焦点（键盘搜索时收起键盘）
        shadowOf(activity).setCurrentFocus(keyword);
        // Two spaces count as blank, so the search must not run and no adapter may be set on the
        // list.
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());

        keyword.setText("课程");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results arrive asynchronously, so the test waits. It waits for more than one row
        // rather than a non-null adapter so that the wait does not end on a list that holds only
        // its footer.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // 分类cat01中标题含“课程”的：c001 c002 c005 c007（列表另有一个底部视图）
        assertEquals(5, list.getAdapter().getCount());
        // Position 3 is the last course row before the footer, and its title marks the restricted
        // course tapped next.
        assertEquals("内训师专属课程", ((ElsCourseInfo) list.getItemAtPosition(3)).getCourseTitle());

        // 限定学员的课程：没有权限
        list.performItemClick(null, 3, 3);
        // The permission check answers asynchronously, so the test polls for the toast instead of
        // asserting at once.
        ServerRule.waitFor(() -> activity.getString(R.string.have_no_permission).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was queued to start, so a refused tap leaves the user on the search screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.performItemClick(null, 0, 0);
        // The lambda below can only capture effectively final locals, so a one-element array
        // carries the started intent out of it.
        Intent[] detail = new Intent[1];
        ServerRule.waitFor(() -> (detail[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ElsDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        // The tapped course travels as a Serializable extra under "courseinfo", and its id
        // identifies the first row.
        assertEquals("c001", ((ElsCourseInfo) detail[0].getSerializableExtra("courseinfo")).getId());
    }
}
