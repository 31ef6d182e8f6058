/*
 * Stand-in for the Umeng share SDK's ShareAction (the share service cannot be had here). The
 * board keeps the platforms, buttons and callbacks it was given; open() makes it the opened
 * board, where a pick can be made with pick(). It shares nothing: share() reports an error to
 * its callback.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** 最近一次打开的分享面板 */
    public static ShareAction openedBoard;

    public final List<SnsPlatform> board = new ArrayList<>();
    public SHARE_MEDIA platform;
    public String title;
    public String text;
    public String targetUrl;
    public UMImage media;
    private UMShareListener mCallback;
    private ShareBoardlistener mBoardListener;

    /**
     * The activity is ignored here, while Umeng's ShareAction keeps it to show the board and run
     * the share.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA media : list) {
            SnsPlatform snsPlatform = new SnsPlatform();
            snsPlatform.mKeyword = media.name();
            snsPlatform.mPlatform = media;
            board.add(snsPlatform);
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform snsPlatform = new SnsPlatform();
        snsPlatform.mShowWord = showWord;
        snsPlatform.mKeyword = keyword;
        snsPlatform.mIcon = icon;
        snsPlatform.mGrayIcon = grayIcon;
        board.add(snsPlatform);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.mBoardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.mCallback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /**
     * Nothing is shown in this stub; Umeng's open() displays the share board dialog.
     */
    public void open() {
        openedBoard = this;
    }

    /** 在打开的面板上选择一项：自定义按钮交给面板回调，平台则分享 */
    public void pick(SnsPlatform snsPlatform) {
        if (mBoardListener != null) {
            mBoardListener.onclick(snsPlatform, snsPlatform.mPlatform);
        } else {
            setPlatform(snsPlatform.mPlatform).share();
        }
    }

    public void share() {
        if (mCallback != null) {
            mCallback.onError(platform, new IllegalStateException("no share service here"));
        }
    }
}
