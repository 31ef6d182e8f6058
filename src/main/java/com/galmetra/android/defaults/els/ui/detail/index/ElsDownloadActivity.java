package com.galmetra.android.defaults.els.ui.detail.index;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * TEMP placeholder: the course download screen (dm.ui.CourseDownloadDetailActivity, extra
 * "courseId") lands with the downloads issue; the lead replaces this at merge.
 */
public class ElsDownloadActivity extends BaseAppCompatActivity {
}
