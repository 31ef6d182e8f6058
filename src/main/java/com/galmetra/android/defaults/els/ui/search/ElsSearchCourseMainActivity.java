/*
 * Lets the user search courses by keyword within the category passed in the launching intent, then
 * checks access to a tapped result before opening its details. onCreate reads the category id,
 * wires the back button and then the keyword field. The keyboard search action hides the keyboard
 * and runs a search that installs a fresh adapter on the list. Tapping a row stores that course in
 * a static field and hands its id and a status-derived flag to ElsNativeUtil, which checks access
 * and opens the detail screen. The view callbacks reuse the stored course when access is confirmed
 * and open details with the full course under the "courseinfo" extra.
 */
package com.galmetra.android.defaults.els.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.adapter.SearchCourseAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class ElsSearchCourseMainActivity extends
        BaseMVPActivity<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    private EditText editText_keyword;
    private TbcListView tbcListView_course;
    private SearchCourseAdapter adapter;
    /**
     * Static, so it is shared by every instance of this activity. Each onCreate overwrites it with
     * the launching intent's value, which is null when the extra is absent.
     */
    private static String categoryId;
    private boolean isUpdate = false;// 是否需要重新查询
    /**
     * Course from the last tapped row; static and read by checkUserCanLoadCourse for its id, so a
     * row must have been tapped before that callback grants access.
     */
    private static ElsCourseInfo elsCourseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course_main);
        // initData runs first so categoryId is set before any search builds an adapter with it.
        initData();
        initbtn();
        initview();
    }

    private void initData() {
        categoryId = getIntent().getStringExtra("categoryId");
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    private void initview() {
        editText_keyword = (EditText) findViewById(R.id.search_course_keyword_edittext);
        tbcListView_course = (TbcListView) findViewById(R.id.search_course_list_view);
        editText_keyword
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                            KeyEvent event) {
                        // Only the search action starts a query; other editor actions pass through
                        // untouched.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 键盘的搜索键
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
                            search();
                        }
                        // Returning false leaves the action unconsumed, so the framework still
                        // applies its default handling.
                        return false;
                    }
                });

    }

    private void search() {
        Editable editable = editText_keyword.getText();
        // A null or whitespace-only keyword shows a toast and leaves the current list and adapter
        // as they were.
        if (editable==null||StringUtils.isBlank(editable.toString())) {
            ActivityUtils.showShortToast(this,"关键词不能为空");
        } else {
            // A new adapter is built for each search because the keyword and category are given at
            // construction. For example, searching "java" and then "excel" replaces the first
            // adapter entirely.
            adapter = new SearchCourseAdapter(tbcListView_course, this,
                    editText_keyword.getText().toString(),categoryId);
            tbcListView_course.setAdapter(adapter);
            adapter.updateData(true);
            // The click listener is attached at search time, so rows respond to taps only after
            // the first non-blank search.
            tbcListView_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    elsCourseInfo=(ElsCourseInfo)parent.getItemAtPosition(position);
                    if (elsCourseInfo != null) {
                        // The status maps to false for UNCHECKED, APPLYING or REPULSE and to true
                        // otherwise. The result goes to the server check, whose success path opens
                        // the detail screen itself.
                        ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                                ElsNativeUtil.getCheckUserCanLoadCourse(
                                        elsCourseInfo.getCourseStatus()),ElsSearchCourseMainActivity.this );
                    }
                }
            });
        }

    }

    private void initbtn() {
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        Intent intent = new Intent();
        intent.setClass(this, ElsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // A null hasAuth counts as no permission, so only an explicit true loads the course.
        boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        if (!hasAuth) {
            ActivityUtils.showShortToast(this, R.string.have_no_permission);
        } else {
            // Loads by the id of the row held in the static field, not by anything in the
            // verification result.
            mPresenter.loadData(elsCourseInfo.getId());
        }
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord) {

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        super.showErrorMessage(appErrorInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when isUpdate is set, then clears it so the reload happens once per set.
        if (isUpdate) {
            adapter.updateData(true);
            isUpdate = false;
        }
    }
}
