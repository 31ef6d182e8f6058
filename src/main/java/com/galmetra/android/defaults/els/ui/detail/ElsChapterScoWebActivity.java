/*
 * Opens the course study page at one chapter, adding the chapter's "resourceId" to the course link
 * and using "scoName" as the title when present.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.os.Bundle;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

/**
 * 没有视频的章节以网页学习：课程学习页定位到extra "resourceId"的章节，标题为"scoName"
 */
public class ElsChapterScoWebActivity extends ElsChapterWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without "scoName", the title from the parent's setup stays.
        if (getIntent().hasExtra("scoName")) {
            setTitle(getIntent().getStringExtra("scoName"));
        }
    }

    @Override
    protected String getLink(ElsCourseInfo course) {
        // Called from the parent's onCreate before this class's onCreate body runs, so it may read
        // only the intent. Example: base link L becomes L&scoId= followed by the resource id.
        return super.getLink(course) + "&scoId=" + getIntent().getStringExtra("resourceId");
    }
}
