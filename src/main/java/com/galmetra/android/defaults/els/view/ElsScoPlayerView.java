/*
 * Callbacks for full-screen chapter playback: play a resolved result or show an error.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;

/**
 * 全屏播放
 */
public interface ElsScoPlayerView {
    void playSco(ElsPlayerResult elsPlayerResult);

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
