/*
 * Renders one row per chapter from two lists held side by side, chapter info and a TaskHolder,
 * where position i in one belongs with position i in the other. A local downloaded record decides
 * completion first, and the downloader's live status decides every other label. Clicks open, pause
 * or start a download. As a DownloadStatusUpdater, the adapter matches each task event back to its
 * row by the chapter id in the task tag, stores the task id and completion, then redraws only that
 * row.
 */
package com.galmetra.android.defaults.dm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.dm.util.DownloadManager;
import com.galmetra.android.defaults.els.domain.TaskHolder;
import com.galmetra.android.defaults.els.ui.ElsVideoPlayerActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.List;

/**
 * 课程的章节下载列表：每行一个章节及其下载状态，点击开始、暂停下载或打开已下载的章节
 */
public class CourseDownloadDetailAdapter extends RecyclerView.Adapter<CourseDownloadDetailAdapter.ViewHolder>
        implements DownloadManager.DownloadStatusUpdater {

    private Context mContext;
    /**
     * Indexed in step with mTaskHolders, so both lists must keep the same order and length.
     */
    private List<ElsScoInfo> mElsScoInfoList;
    private List<TaskHolder> mTaskHolders;

    public CourseDownloadDetailAdapter(Context context) {
        this.mContext = context;
    }

    /** 章节与其下载状态一一对应；已下载与否以本地记录为准 */
    public void setElsScoInfoList(List<ElsScoInfo> elsScoInfoList, List<TaskHolder> taskHolders) {
        this.mElsScoInfoList = elsScoInfoList;
        this.mTaskHolders = taskHolders;
        // Assumes taskHolders has at least as many entries as elsScoInfoList; a shorter list
        // throws IndexOutOfBoundsException here.
        for (int i = 0; i < elsScoInfoList.size(); i++) {
            DmSco dmSco = DmCourseLocalDataSource.getDmSco(elsScoInfoList.get(i).getScoId());
            // Complete and size are always set together, so a complete holder never has a null
            // size when the row formats it.
            taskHolders.get(i).setComplete(dmSco != null);
            if (dmSco != null) {
                // File.length() gives 0 when the file is missing, so such a row shows a size of 0
                // bytes.
                taskHolders.get(i).setSize(new File(dmSco.getPath()).length());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dm_course_download_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ElsScoInfo scoInfo = mElsScoInfoList.get(position);
        final TaskHolder taskHolder = mTaskHolders.get(position);
        holder.mScoNameTextView.setText(scoInfo.getScoName());
        holder.mProgressBar.setVisibility(View.GONE);
        // A download id of 0 means no task was ever started, so the downloader is not asked and
        // the status becomes INVALID_STATUS, which falls through to the "none" label.
        final byte status = taskHolder.getDonwloadId() == 0 ? FileDownloadStatus.INVALID_STATUS
                : DownloadManager.getImpl().getStatus(taskHolder.getDonwloadId(), scoInfo);
        // The branch order matters: a local record wins over any downloader status, so a finished
        // chapter never shows paused or error.
        if (taskHolder.isComplete()) {
            holder.mStateTextView.setText(mContext.getString(R.string.dm_state_complete,
                    Formatter.formatFileSize(mContext, taskHolder.getSize())));
        } else if (FileDownloadStatus.isIng(status)) {
            // The same percentage drives both the label and the bar, which is made visible again
            // only in this branch.
            int progress = DownloadManager.getImpl().getProgress(taskHolder.getDonwloadId());
            holder.mStateTextView.setText(mContext.getString(R.string.dm_state_downloading, progress));
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressBar.setProgress(progress);
        } else if (status == FileDownloadStatus.paused) {
            holder.mStateTextView.setText(R.string.dm_state_paused);
        } else if (status == FileDownloadStatus.error) {
            holder.mStateTextView.setText(R.string.dm_state_error);
        } else {
            holder.mStateTextView.setText(R.string.dm_state_none);
        }
        // The click uses the status captured at bind time, so it acts on the state as last drawn
        // rather than the live one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskHolder.isComplete()) {
                    openSco(scoInfo.getScoId());
                } else if (FileDownloadStatus.isIng(status)) {
                    DownloadManager.getImpl().pause(taskHolder.getDonwloadId());
                } else {
                    // Paused, failed and untouched chapters all restart here; the new id is stored
                    // at once so the rebind below queries the new task.
                    taskHolder.setDonwloadId(DownloadManager.getImpl().start(scoInfo));
                    notifyItemChanged(position);
                }
            }
        });
    }

    /** 离线播放已下载的章节 */
    private void openSco(String scoId) {
        mContext.startActivity(new Intent(mContext, ElsVideoPlayerActivity.class).putExtra(ElsVideoPlayerActivity.SCOID, scoId));
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setElsScoInfoList has supplied the lists.
        return mElsScoInfoList == null ? 0 : mElsScoInfoList.size();
    }

    @Override
    public void update(BaseDownloadTask task) {
        // The cast relies on DownloadManager.start having set the chapter itself as the task tag.
        String scoId = ((ElsScoInfo) task.getTag()).getScoId();
        // Requires setElsScoInfoList to have run before this adapter receives updates.
        for (int i = 0; i < mElsScoInfoList.size(); i++) {
            if (mElsScoInfoList.get(i).getScoId().equals(scoId)) {
                TaskHolder taskHolder = mTaskHolders.get(i);
                taskHolder.setDonwloadId(task.getId());
                // Only a completed event sets completion; pending, progress, pause and error
                // events just record the id and redraw.
                if (task.getStatus() == FileDownloadStatus.completed) {
                    taskHolder.setComplete(true);
                    taskHolder.setSize(new File(task.getTargetFilePath()).length());
                }
                notifyItemChanged(i);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mScoNameTextView;
        TextView mStateTextView;
        ProgressBar mProgressBar;

        ViewHolder(View itemView) {
            super(itemView);
            mScoNameTextView = (TextView) itemView.findViewById(R.id.dm_download_item_sco_name);
            mStateTextView = (TextView) itemView.findViewById(R.id.dm_download_item_state);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.dm_download_item_progress);
        }
    }
}
