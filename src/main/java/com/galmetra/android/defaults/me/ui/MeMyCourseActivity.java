/*
 * Shows the user's courses in a paged TbcListView through MeLastStudyAdapter, sorted by the study
 * type passed in the intent under MeMainFragment.STUDY_TYPE.
 */
package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.me.adapter.MeLastStudyAdapter;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 我的课程：按学习类型（默认最近学习时间）排序的分页列表
 */
public class MeMyCourseActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_my_course_activity);
        String studyType = getIntent().getStringExtra(MeMainFragment.STUDY_TYPE);
        TbcListView listView = (TbcListView) findViewById(R.id.me_my_course_list_view);
        MeLastStudyAdapter adapter = new MeLastStudyAdapter(listView, this,
                studyType == null ? "lastStudyTime" : studyType, "");
        listView.setAdapter(adapter);
        adapter.updateData(true);
    }
}
