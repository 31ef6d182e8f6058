package com.galmetra.android.defaults.app.business.base;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public class BaseAppFragment extends Fragment {
}
