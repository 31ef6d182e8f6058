/*
 * Shows a course's chapters in a plain list. A row gets the completed-chapter label once its local
 * study record is marked complete. onCreateView asks the presenter for chapters, which arrive in
 * showChapters. refreshStudyState only redraws, so completion is read from the database again. The
 * host must implement CallBack, which receives the tapped chapter's id, and
 * setElsCourseDetailPresenter must be called before the view is created.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.List;

/**
 * 课程目录：列出章节及是否已学完，点击章节交给CallBack.getScoId播放
 */
public class ElsDetailChapterFragment extends BaseAppFragment {

    /** 点击章节：章节id与已知的视频时长（未知为0） */
    public interface CallBack {
        /**
         * Taps in this fragment pass 0 as the duration.
         */
        void getScoId(String id, int duration);
    }

    /**
     * Set by setElsCourseDetailPresenter and used in onCreateView, which throws if it is still
     * null.
     */
    private ElsCourseDetailPresenter mPresenter;
    private ElsCourseInfo mElsCourseInfo;
    /**
     * Taken from the host in onAttach. The cast throws if the host does not implement CallBack.
     */
    private CallBack mCallBack;
    /**
     * Null until onCreateView. showChapters and refreshStudyState do nothing before then, so
     * earlier data is dropped.
     */
    private ArrayAdapter<ElsScoInfo> mAdapter;

    public static ElsDetailChapterFragment newInstance() {
        return new ElsDetailChapterFragment();
    }

    public void setElsCourseDetailPresenter(ElsCourseDetailPresenter presenter, ElsCourseInfo elsCourseInfo) {
        this.mPresenter = presenter;
        this.mElsCourseInfo = elsCourseInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallBack = (CallBack) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        mAdapter = new ArrayAdapter<ElsScoInfo>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ElsScoInfo scoInfo = getItem(position);
                // One database read each time a row is drawn, so every redraw reflects the current
                // records.
                ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoInfo.getScoId());
                // A missing record or a null flag counts as not complete. Example:
                // getStudyComplete() returning null shows the plain name.
                boolean complete = record != null && record.getStudyComplete() != null && record.getStudyComplete();
                view.setText(complete ? getString(R.string.els_chapter_complete, scoInfo.getScoName()) : scoInfo.getScoName());
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The duration is unknown here, so 0 is passed.
                mCallBack.getScoId(mAdapter.getItem(position).getScoId(), 0);
            }
        });
        // Requested after the adapter exists, so the response finds mAdapter set.
        mPresenter.getCourseChapter(mElsCourseInfo.getId());
        return listView;
    }

    public void showChapters(List<ElsScoInfo> scoInfoList) {
        if (mAdapter != null) {
            // Replaces the rows rather than appending, so a reload does not duplicate chapters.
            mAdapter.clear();
            mAdapter.addAll(scoInfoList);
        }
    }

    /** 按本地学习记录刷新章节状态 */
    public void refreshStudyState() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
