/*
 * Shows one downloaded course's cover, title and per-item download list, using a list of
 * TaskHolder entries received from the starting intent or built afresh. onCreate binds views,
 * wires the return and delete-all buttons, then asks the presenter to load the course. The result
 * comes back through showCourseAndScoList, which fills the RecyclerView and registers the adapter
 * with DownloadManager for progress updates. The taskHolders list is sent back to the caller under
 * "taskHolder" with result code 305 on every exit path: the return button, the back key and a
 * confirmed delete-all.
 */
package com.galmetra.android.defaults.dm.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.dm.adapter.CourseDownloadDetailAdapter;
import com.galmetra.android.defaults.dm.presenter.CourseDownloadDetailPresenter;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.dm.util.DownloadManager;
import com.galmetra.android.defaults.dm.view.CourseDownloadDetailView;
import com.galmetra.android.defaults.els.domain.ElsCourseAndScoInfo;
import com.galmetra.android.defaults.els.domain.TaskHolder;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDownloadDetailActivity extends BaseMVPActivity<CourseDownloadDetailPresenter> implements CourseDownloadDetailView {
    /**
     * Intent extra key for the course id; the task holder list travels under the literal key
     * "taskHolder" instead.
     */
    public static final String COURSEID = "courseId";
    private ImageView courseCoverImageView;
    private TextView courseNameTextView;
    private RecyclerView mRecyclerview;
    private TextView mEditTextView;

    CourseDownloadDetailAdapter adapter;
    String courseId;
    /**
     * Per-item download state; stays as received from the intent until showCourseAndScoList
     * replaces an empty list with one entry per item.
     */
    private List<TaskHolder> taskHolders;
    private TbcDrawableTextView returnBtn ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_download_detail);
        // initView must run before initEditTextView, which attaches a listener to the
        // mEditTextView field set there.
        initView();
        initReturnBtn();
        initData();
        initEditTextView();
    }

    private void initReturnBtn() {
        returnBtn = (TbcDrawableTextView) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the current holder list to the caller under the same key it was received
                // with.
                intent.putExtra("taskHolder", (Serializable) taskHolders);
                CourseDownloadDetailActivity.this.setResult(305, intent);
                CourseDownloadDetailActivity.this.finish();
            }
        });
    }

    private void initEditTextView() {
        mEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is only set in showCourseAndScoList, which also leaves taskHolders
                // non-null, so the loop below always has a list; before data arrives the tap does
                // nothing.
                if (adapter != null) {
                    TbcDialog dialog = new TbcDialog.Builder().context(CourseDownloadDetailActivity.this).setContent(R.string.dm_delete_all_tip).
                            setBtnList(new String[]{"取消", "确定"}).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String str, int position, Dialog dialog) {
                            // Position 1 is the second entry in the button list; any other choice
                            // only dismisses the dialog.
                            if (position == 1) {
                                // Each holder is reset to the not-downloaded state (id 0, no size,
                                // not complete) before the course's stored records are deleted, so
                                // the returned list matches the cleared storage.
                                for (TaskHolder taskHolder : taskHolders) {
                                    taskHolder.setDonwloadId(0);
                                    taskHolder.setSize(null);
                                    taskHolder.setComplete(false);
                                }
                                DmCourseLocalDataSource.deleteDmScoSumByCourseId(courseId);
                                Intent intent = new Intent();
                                intent.putExtra("taskHolder", (Serializable) taskHolders);
                                CourseDownloadDetailActivity.this.setResult(305, intent);
                                CourseDownloadDetailActivity.this.finish();
                            }
                            dialog.dismiss();
                        }
                    }).setShadow(true).build();
                    dialog.show();

                }
            }
        });
    }


    /**
     * Reads the course id and any holders passed in; the list may be absent, and
     * showCourseAndScoList rebuilds it when ListUtil.isEmptyList reports it empty.
     */
    private void initData() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra(COURSEID);
        taskHolders = (List<TaskHolder>) intent.getSerializableExtra("taskHolder");
        mPresenter.loadData(courseId);
    }

    private void initView() {
        courseCoverImageView = (ImageView) findViewById(R.id.course_download_detail_course_cover);
        courseNameTextView = (TextView) findViewById(R.id.course_download_detail_course_name);
        mRecyclerview = (RecyclerView) findViewById(R.id.course_download_detail_recyclerview);
        mEditTextView = (TextView) findViewById(R.id.course_download_detail_course_edit);

    }

    @Override
    protected CourseDownloadDetailPresenter initPresenter() {
        return new CourseDownloadDetailPresenter(this);
    }

    @Override
    public void showCourseAndScoList(ElsCourseAndScoInfo elsCourseAndScoInfo) {
        // When no holders came in, one is built per item, indexed by position with download id 0;
        // for 3 items this gives holders with pos 0, 1 and 2. A non-empty list passed in is kept
        // as is.
        if (ListUtil.isEmptyList(taskHolders)) {
            taskHolders = new ArrayList<>();
            for (int i = 0; i < elsCourseAndScoInfo.getElsScoInfoList().size(); i++) {
                TaskHolder taskHolder = new TaskHolder();
                taskHolder.setPos(i);
                taskHolder.setDonwloadId(0);
                taskHolders.add(taskHolder);
            }
        }

        ElsCourseInfo elsCourseInfo = elsCourseAndScoInfo.getElsCourseInfo();
        List<ElsScoInfo> list = elsCourseAndScoInfo.getElsScoInfoList();
        //显示课程封面
        Glide.with(this)
                .load(elsCourseInfo.getCoverPath())
                .placeholder(R.drawable.els_cover_default_img)
                .into(courseCoverImageView);

        //显示课程题目
        courseNameTextView.setText(elsCourseInfo.getCourseTitle());
        //初始化adapter
        adapter = new CourseDownloadDetailAdapter(this);
        // Created only after data has loaded, so adapter stays null until then.
        adapter.setElsScoInfoList(list, taskHolders);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setAdapter(adapter);
        // Registers the adapter for download updates; onDestroy removes the same instance.
        DownloadManager.getImpl().addUpdater(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter added in showCourseAndScoList.
        DownloadManager.getImpl().removeUpdater(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only the back key's down event is consumed: it returns the holders with result 305,
        // finishes and returns true; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("taskHolder", (Serializable) taskHolders);
            CourseDownloadDetailActivity.this.setResult(305, intent);
            CourseDownloadDetailActivity.this.finish();
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
