/*
 * Lists a course's comments. Each row shows the author and text, with the replies indented on the
 * lines below. newInstance supplies the presenter and course, and onCreateView asks the presenter
 * for comments, which arrive in showComments. Tapping a comment builds a reply CommentConfig and
 * asks the host activity, which must be an ElsCourseDetailView, to show the reply input.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.domain.ElsCourseComment;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.view.ElsCourseDetailView;

import java.util.List;

/**
 * 课程讨论：评论及其回复，点击评论打开回复框
 */
public class ElsDetailDiscussFragment extends BaseAppFragment {

    /**
     * Set only through newInstance and needed in onCreateView.
     */
    private ElsCourseDetailPresenter mPresenter;
    private ElsCourseInfo mElsCourseInfo;
    /**
     * Null until onCreateView. showComments does nothing before then.
     */
    private ArrayAdapter<ElsCourseComment> mAdapter;

    public static ElsDetailDiscussFragment newInstance(ElsCourseDetailPresenter presenter, ElsCourseInfo elsCourseInfo) {
        ElsDetailDiscussFragment fragment = new ElsDetailDiscussFragment();
        fragment.mPresenter = presenter;
        fragment.mElsCourseInfo = elsCourseInfo;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        mAdapter = new ArrayAdapter<ElsCourseComment>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ElsCourseComment comment = getItem(position);
                // Example: comment "hi" by A with a reply "ok" by B renders "A：hi", then a new
                // line with four spaces and "B：ok". A full-width colon is used.
                StringBuilder text = new StringBuilder(comment.getUserName() + "：" + comment.getContent());
                // With null replies, only the comment line shows.
                if (comment.getReplies() != null) {
                    for (ElsCourseComment reply : comment.getReplies()) {
                        text.append("\n    ").append(reply.getUserName()).append("：").append(reply.getContent());
                    }
                }
                view.setText(text);
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The config carries the row position and the comment id; addReplyCourse addresses
                // the reply by commentId. The cast of the host throws if it is not an
                // ElsCourseDetailView.
                CommentConfig commentConfig = new CommentConfig();
                commentConfig.commentType = CommentConfig.Type.REPLY;
                commentConfig.circlePosition = position;
                commentConfig.commentId = mAdapter.getItem(position).getId();
                ((ElsCourseDetailView) getActivity()).updateEditTextBodyVisible(View.VISIBLE, commentConfig);
            }
        });
        // Requested after the adapter exists, so the response can fill it.
        mPresenter.getCourseComments(mElsCourseInfo.getId());
        return listView;
    }

    public void showComments(List<ElsCourseComment> comments) {
        if (mAdapter != null) {
            // Replaces every row, so each reload after adding or deleting shows only the server's
            // current list.
            mAdapter.clear();
            mAdapter.addAll(comments);
        }
    }
}
