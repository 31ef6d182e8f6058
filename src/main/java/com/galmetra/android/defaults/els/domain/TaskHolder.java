/*
 * Per-row download state, mutated in place by the adapter on binding and on task events.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 下载列表中一个章节的下载状态：pos为行号，donwloadId为下载任务id（0表示未开始），
 * size为文件字节数，complete表示已下载完成
 */
public class TaskHolder implements Serializable {
    private int pos;
    private int donwloadId;
    /**
     * Boxed, so it stays null until a completion sets it; the adapter formats it only for complete
     * rows, which always have it set.
     */
    private Long size;
    private boolean complete;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getDonwloadId() {
        return donwloadId;
    }

    public void setDonwloadId(int donwloadId) {
        this.donwloadId = donwloadId;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
