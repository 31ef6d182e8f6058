/*
 * Shows one banner image, requested with the session id as a header, and opens a destination
 * chosen by the resource type when the image is tapped. newInstance packs six banner values into
 * the arguments, onCreate copies them into fields, and onCreateView and the click listener read
 * those fields, so a fragment made without newInstance has every value null. Each tap is first
 * recorded through CkEventColectionUtil with the title; a type that matches no branch does nothing
 * more.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.constants.ExtendBarResourceType;
import com.galmetra.android.defaults.live.util.RoundImageView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.task.util.TaskUtil;
import com.galmetra.android.mc.util.AppInfoUtil;

public class HomeBannerBarFragment extends BaseAppFragment {
    public static final String TYPE = "type";
    public static final String LINKTITLE = "linkTitle";
    public static final String IMGURL = "imgUrl";
    public static final String RESOURCEID = "resourceId";
    public static final String LINK = "link";
    /**
     * Argument key for the popularize id; its value is "popularizeId", not the constant's name.
     */
    public static final String CHANNELID = "popularizeId";
    private String type;
    private String linkTilte;
    private String imgUrl;
    private String resourceId;
    private String link;
    private String popularizeId;

    /**
     * Values go into a Bundle because fragment arguments survive recreation by the system, which
     * constructor parameters do not.
     */
    public static HomeBannerBarFragment newInstance(String type, String linkTitle, String imgUrl, String resourceId, String link, String popularizeId) {
        HomeBannerBarFragment homeBannerBarFragment = new HomeBannerBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        bundle.putString(LINKTITLE, linkTitle);
        bundle.putString(IMGURL, imgUrl);
        bundle.putString(RESOURCEID, resourceId);
        bundle.putString(LINK, link);
        bundle.putString(CHANNELID, popularizeId);
        homeBannerBarFragment.setArguments(bundle);
        return homeBannerBarFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field becomes null instead of failing here.
        type = null != bundle ? bundle.getString(TYPE) : null;
        linkTilte = null != bundle ? bundle.getString(LINKTITLE) : null;
        imgUrl = null != bundle ? bundle.getString(IMGURL) : null;
        resourceId = null != bundle ? bundle.getString(RESOURCEID) : null;
        link = null != bundle ? bundle.getString(LINK) : null;
        popularizeId = null != bundle ? bundle.getString(CHANNELID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.home_extension_fragment, container, false);
        RoundImageView imageView = (RoundImageView) view.findViewById(R.id.home_extension_fragment_image);
        // The session id is read when the view is created and sent as the elnsessionid header with
        // the image request.
        GlideUrl glideUrl = new GlideUrl(imgUrl, new LazyHeaders
                .Builder()
                .addHeader("elnsessionid", MainApplication.getSessionId())
                .build());
        // Loading and error share the subject cover, so a failed load looks the same as one still
        // in progress.
        Glide.with(getActivity())
                .load(glideUrl)
                .placeholder(R.drawable.study_latest_subject_default_cover)
                .error(R.drawable.study_latest_subject_default_cover)
                .crossFade()
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
                // Recorded before the type check, so taps on any type, matched or not, are logged.
                ckEventColectionUtil.pushEntranceBannerData(linkTilte);
                if (ExtendBarResourceType.LINK_TYPE_LINK.equals(type)) {
                    Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                    // Tags the link with the "android_banner" source, as the micro and subject
                    // branches also do; the ACTION branch builds its URL without it.
                    String url = LinkUtil.getFormatLink(link, "android_banner");
                    intent.putExtra("url", url);
                    intent.putExtra("title", linkTilte);
                    // Only external links carry the BANNER channel and the popularize id.
                    intent.putExtra(AppWebViewActivity.channel, "BANNER");
                    intent.putExtra("popularizeId", popularizeId);
                    startActivity(intent);
                } else if (ExtendBarResourceType.LINK_TYPE_COURSE.equals(type)) {
                    ElsNativeUtil.checkUserCanLoadCourse(resourceId, null, getActivity());
                } else if (ExtendBarResourceType.LINK_TYPE_ACTIVITY.equals(type)) {
                    // The activity detail gets the resource id as activityId, and both boolean
                    // flags are set to true.
                    Intent intent = new Intent();
                    intent.putExtra("activityId", resourceId);
                    intent.putExtra("need_authority", true);
                    intent.putExtra("is_extension", true);
                    intent.setClass(getActivity(), TamActivityDetailActivity.class);
                    startActivity(intent);
                } else if (ExtendBarResourceType.MICRO_COURSE.equals(type)
                        || ExtendBarResourceType.MICRO_WEBSITE.equals(type)) {
                    // Micro courses and micro websites share one path: TamUtil builds the page
                    // link from the type and resource id, and the page opens with no title extra.
                    Intent micro = new Intent(getActivity(), AppWebViewActivity.class);
                    String activityUrl = TamUtil.getMircoActivityLink(type, null, resourceId, null);
                    String formatActivityUrl = LinkUtil.getFormatLink(activityUrl, "android_banner");
                    micro.putExtra("url", formatActivityUrl);
                    startActivity(micro);
                } else if (ExtendBarResourceType.LINK_TYPE_SUBJECT.equals(type)) {
                    // Subjects open in ElsMainActivity rather than the plain web view, titled with
                    // the default name for els_subject_manage.
                    Intent intent = new Intent(getActivity(), ElsMainActivity.class);
                    intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));
                    // This local hides the link field, which this branch does not use.
                    String link = MobileAppUtil.getModelDetailLink("els_subject_manage", resourceId);
                    String url = LinkUtil.getFormatLink(link, "android_banner");
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (ExtendBarResourceType.LINK_TYPE_SURVEY.equals(type) || ExtendBarResourceType.LINK_TYPE_EXAM.equals(type)) {
                    // The raw type is passed on, so TaskUtil gets "SURVEY" or "EXAM".
                    TaskUtil.navigateToTaskDetail(type, resourceId, "android_banner", linkTilte, getActivity());
                } else if (ExtendBarResourceType.LINK_TYPE_ACTION.equals(type)) {
                    Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                    // Fills the corp code, session id and app version into the web base URL.
                    String wxBaseUrl = GlobalH5UrlDefine.formatH5Url(
                            GlobalH5UrlDefine.wxBaseUrl,
                            false,
                            MainApplication.getCorpCode(),
                            MainApplication.getSessionId(), AppInfoUtil.getVersionName(getContext()));
                    // For example, resource id 42 appends "#/resInto/42" to that base.
                    String path = "#/resInto/" + resourceId;
                    intent.putExtra("title", linkTilte);
                    intent.putExtra("url", wxBaseUrl + path);
                    startActivity(intent);
                }
            }
        });
        return view;
    }
}
