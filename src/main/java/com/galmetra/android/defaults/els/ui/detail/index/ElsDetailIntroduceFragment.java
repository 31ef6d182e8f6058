/*
 * Shows the course title and a select/remove label chosen by
 * ElsNativeUtil.getCheckUserCanLoadCourse on the course status: true gives the remove text, false
 * the select text. A tap sends openPhoneCourseStudyRecord to the presenter.
 * setElsCourseDetailPresenter must run before the view is created.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

/**
 * 课程简介：课程名称与选课（已选的课程为移除）
 */
public class ElsDetailIntroduceFragment extends BaseAppFragment {

    /**
     * Both fields come from setElsCourseDetailPresenter and are read in onCreateView.
     */
    private ElsCourseDetailPresenter mPresenter;
    private ElsCourseInfo mElsCourseInfo;

    public static ElsDetailIntroduceFragment newInstance() {
        return new ElsDetailIntroduceFragment();
    }

    public void setElsCourseDetailPresenter(ElsCourseDetailPresenter presenter, ElsCourseInfo elsCourseInfo) {
        this.mPresenter = presenter;
        this.mElsCourseInfo = elsCourseInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.els_detail_introduce_fragment, container, false);
        ((TextView) view.findViewById(R.id.els_introduce_course_title)).setText(mElsCourseInfo.getCourseTitle());
        TextView selectText = (TextView) view.findViewById(R.id.els_introduce_select_text);
        // The label is chosen once, when the view is created. This fragment does not change it
        // after a tap.
        selectText.setText(ElsNativeUtil.getCheckUserCanLoadCourse(mElsCourseInfo.getCourseStatus())
                ? R.string.els_course_remove : R.string.els_course_select);
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the course id captured when the presenter was set.
                mPresenter.openPhoneCourseStudyRecord(mElsCourseInfo.getId());
            }
        });
        return view;
    }
}
