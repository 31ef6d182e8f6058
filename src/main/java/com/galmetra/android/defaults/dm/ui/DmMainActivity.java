/*
 * Lists the titles of courses that have downloaded chapters and shows an empty view when there are
 * none. Tapping a row opens the download detail for that course's id. When the detail screen
 * returns, the list is rebuilt from the local store. mCourseList and the shown titles are built in
 * the same loop, so a row position indexes both.
 */
package com.galmetra.android.defaults.dm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：已下载的课程，点击进入课程的下载详情
 */
public class DmMainActivity extends BaseAppCompatActivity {

    /**
     * Marks results coming back from the detail screen so only those trigger a reload.
     */
    private static final int REQUEST_DETAIL = 305;

    private ListView mListView;
    /**
     * Same order as the titles in the adapter, which the click handler depends on.
     */
    private List<ElsCourseInfo> mCourseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_main_activity);
        mListView = (ListView) findViewById(R.id.dm_main_course_listview);
        mListView.setEmptyView(findViewById(R.id.dm_main_empty));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DmMainActivity.this, CourseDownloadDetailActivity.class);
                // The position can be used directly on mCourseList because the titles were added
                // in the same order.
                intent.putExtra(CourseDownloadDetailActivity.COURSEID, mCourseList.get(position).getId());
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        loadCourseList();
    }

    private void loadCourseList() {
        mCourseList = DmCourseLocalDataSource.getDmCourseList();
        List<String> titles = new ArrayList<>();
        for (ElsCourseInfo courseInfo : mCourseList) {
            titles.add(courseInfo.getCourseTitle());
        }
        // A new adapter is set on each load, so the list always reflects the latest query.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情中可能删除了课程的下载
        if (requestCode == REQUEST_DETAIL) {
            // Reloads whatever the result code was, so a back press also refreshes the list.
            loadCourseList();
        }
    }
}
