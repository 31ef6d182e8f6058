/*
 * Opens a share board offering two WeChat targets plus a custom colleague-circle button. Choosing
 * a platform starts a second ShareAction with title, text, target URL and image, and
 * CustomShareListener reports the outcome as a toast. The custom button instead packs the same
 * values into a ColleagueShare and hands it to the caller's Handler. Publishing that item is left
 * to the handler's owner.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

/**
 * 分享面板：微信、朋友圈与同事圈。选同事圈时向调用方的handler发送107（ColleagueShare）
 */
public class ShareUtil {

    /**
     * Host activity for both the board and the follow-up ShareAction. It is held strongly for this
     * object's lifetime.
     */
    private Activity mActivity;

    public ShareUtil(Activity activity) {
        this.mActivity = activity;
    }

    public void socializeShare(final Handler handler, final String title, final String descr, final String shareUrl,
                               final String imageUrl, final String shareId, final String shareType) {
        // A bundled drawable replaces a blank imageUrl, so every platform share carries an image.
        final UMImage image = StringUtils.isNotBlank(imageUrl) ? new UMImage(mActivity, imageUrl)
                : new UMImage(mActivity, R.drawable.dis_message_default_course_img);
        // The keyword given to addButton here is the string matched in onclick below, so the two
        // must stay identical.
        new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("share_circle_of_workmate_btn", "share_circle_of_workmate_btn", "discover_workmate", "discover_workmate")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Buttons added via addButton arrive with a null SHARE_MEDIA, so null
                        // means a custom button, identified by its keyword.
                        if (share_media == null) {
                            if ("share_circle_of_workmate_btn".equals(snsPlatform.mKeyword)) {
                                ColleagueShare colleagueShare = new ColleagueShare();
                                colleagueShare.setShareTitle(title);
                                colleagueShare.setShareDescription(descr);
                                colleagueShare.setShareUrl(shareUrl);
                                colleagueShare.setImageUrl(imageUrl);
                                colleagueShare.setResourceId(shareId);
                                colleagueShare.setResourceType(shareType);
                                // The receiving handler must switch on what 107 and cast obj to
                                // ColleagueShare. handler must be non-null, or sendToTarget
                                // throws.
                                Message.obtain(handler, 107, colleagueShare).sendToTarget();
                            }
                        } else {
                            // Each platform choice builds a fresh ShareAction. Its listener keeps
                            // only a weak reference to the activity.
                            new ShareAction(mActivity).setPlatform(share_media)
                                    .setCallback(new CustomShareListener(mActivity))
                                    .withTitle(title).withText(descr).withTargetUrl(shareUrl).withMedia(image)
                                    .share();
                        }
                    }
                })
                .open();
    }

    /**
     * 分享结果以提示告知用户
     */
    public static class CustomShareListener implements UMShareListener {

        /**
         * Weak so that a share result arriving after the activity is gone neither keeps it alive
         * nor toasts on it.
         */
        private WeakReference<Activity> mActivity;

        public CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            toast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            toast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            toast("分享已取消");
        }

        private void toast(String text) {
            // No toast once the activity has been collected.
            if (mActivity.get() != null) {
                ActivityUtils.showShortToast(mActivity.get(), text);
            }
        }
    }
}
