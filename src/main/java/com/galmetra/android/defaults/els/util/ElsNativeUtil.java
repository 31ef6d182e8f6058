/*
 * Helpers for the online-learning course screens: a server access check that opens the detail
 * screen, launchers for the main study screen, link protocol rewriting and small view utilities.
 * The access check turns a course status into a selectability flag with getCheckUserCanLoadCourse.
 * It sends that flag with the course id to the course service, and on success starts
 * ElsDetailActivity with a course holding only that id. Each openElsMainActivity overload builds
 * the study URL from the "up_my_course" module detail link and the course id, formats it for
 * "android_banner" and passes it through getLink before launch. All methods are static and keep no
 * state.
 */
package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observable;
import rx.Observer;

public class ElsNativeUtil {

    /**
     * 判断状态是否可选
     *
     * @return
     */
    public static boolean getCheckUserCanLoadCourse(String status) {
        // status must be non-null, since equals is called on it. UNCHECKED, APPLYING and REPULSE
        // give false; any other value, including an unknown one, gives true. For example,
        // "APPLYING" gives false and "PASSED" gives true.
        boolean canSelect;
        if (status.equals("UNCHECKED")
                || status.equals("APPLYING")
                || status.equals("REPULSE"))
            canSelect = false;
        else
            canSelect = true;
        return canSelect;
    }

    /**
     * 回调检查权限
     *
     * @param courseId
     * @param isSelect
     */

    public static void checkUserCanLoadCourse(final String courseId,
                                              Boolean isSelect, final Activity activity) {
        // The flag from getCheckUserCanLoadCourse is sent as isSelect together with the course id.
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ElsCourseVerification> observable = elsService.checkUserCanLoadCourse(courseId, isSelect);
        // Schedulers come from RxJavaUtil.applySchedulers; the callbacks below use the activity to
        // show toasts or start a screen.
        observable.compose(RxJavaUtil.<ElsCourseVerification>applySchedulers())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is converted to AppErrorInfo and only its cause text is shown,
                        // centered; nothing is launched.
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        if (activity != null) {
                            ActivityUtils.showCenterShortToast(activity, appErrorInfo.getCause());
                        }
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        if (activity != null) {
                            // A null hasAuth is treated as no permission, matching the search
                            // screen's own check.
                            boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
                            if (!hasAuth) {
                                ActivityUtils.showShortToast(activity, R.string.have_no_permission);
                            } else {
                                // The detail screen receives a course carrying only its id, under
                                // "courseinfo", the same key the search screen uses for a full
                                // course.
                                ElsCourseInfo elsCourseInfo = new ElsCourseInfo();
                                elsCourseInfo.setId(courseId);
                                Intent intent = new Intent();
                                intent.setClass(activity, ElsDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("courseinfo", elsCourseInfo);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * 调转到在线学习界面
     *
     * @param mFragment         fragment
     * @param elsCourseInfo     课程对象参数
     * @param protocol          链接使用的协议(http 或 https)
     */
    public static void openElsMainActivity(Fragment mFragment, ElsCourseInfo elsCourseInfo, String protocol) {
        // Fragment variant: it reads the host activity twice, so the fragment must be attached
        // both when the intent is built and at launch.
        Intent intent = new Intent(mFragment.getActivity(), ElsMainActivity.class);
        intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
        // The module detail link for the course id is formatted with "android_banner", then
        // getLink forces the scheme chosen by protocol.
        String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", elsCourseInfo.getId()), "android_banner");
        intent.putExtra("ELS", elsCourseInfo);
        intent.putExtra("url", getLink(url, protocol));
        mFragment.getActivity().startActivity(intent);
    }

    /**
     * 调转到在线学习界面
     *
     * @param activity          activity
     * @param elsCourseInfo     课程对象参数
     * @param protocol          链接使用的协议(http 或 https)
     */
    public static void openElsMainActivity(Activity activity, ElsCourseInfo elsCourseInfo, String protocol) {
        Intent intent = new Intent(activity, ElsMainActivity.class);
        // Same extras as the fragment variant: the course under "ELS", the module title and the
        // rewritten URL.
        intent.putExtra("ELS", elsCourseInfo);
        intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
        intent.putExtra("url", getLink(LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", elsCourseInfo.getId()), "android_banner"), protocol));
        activity.startActivity(intent);
    }

    /**
     * 调转到在线学习界面
     * @param activity          activity
     * @param elsCourseInfo     课程对象参数
     * @param protocol          链接使用的协议(http 或 https)
     * @param from              跳转来源标识，为空时不跳转
     */
    public static void openElsMainActivity(Activity activity, ElsCourseInfo elsCourseInfo, String protocol, String from) {
        Intent intent = new Intent(activity, ElsMainActivity.class);
        // An empty or null from launches nothing; otherwise the source tag is added under
        // ElsMainActivity.FROM.
        if (StringUtils.isNotEmpty(from)) {
            intent.putExtra("ELS", elsCourseInfo);
            intent.putExtra("title", MobileAppUtil.getAppName("up_my_course"));
            intent.putExtra("url", getLink(LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", elsCourseInfo.getId()), "android_banner"), protocol));
            intent.putExtra(ElsMainActivity.FROM, from);
            activity.startActivity(intent);
        }

    }

    /**
     * 协议转化 http https
     * @param url
     * @param protocol
     * @return
     */
    public static String getLink(String url, String protocol) {
        if ("http".equals(protocol)) {
            url = url.replaceFirst("https://", protocol + "://");
        } else if ("https".equals(protocol)) {
            url =url.replaceFirst("http://", protocol + "://");
        }
        return url;
    }

    /**
     * px 转换为 dp
     * @param context
     * @param pxValue
     * @return
     */
    public static float px2dip(Context context, float pxValue) {
        // Plain division with no rounding; for example, 30 px at density 2.0 gives 15.0 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * 多选框选中状态设置
     * @param view
     * @param textView 要设置的文本控件
     * @param isCheck 是否选中
     */
    public static void checkBg(View view, TextView textView, boolean isCheck) {
        // The checked and unchecked styles differ only in background drawable and text color.
        if (isCheck) {
            textView.setBackground(view.getResources().getDrawable(R.drawable.els_shape_choice_down));
            // Padding of mc_dp_15 on every side is reapplied after setBackground, because setting
            // a background can replace the view's padding with the drawable's own.
            textView.setPadding((int) view.getResources().getDimension(R.dimen.mc_dp_15), (int) view.getResources().getDimension(R.dimen.mc_dp_15),
                    (int) view.getResources().getDimension(R.dimen.mc_dp_15), (int) view.getResources().getDimension(R.dimen.mc_dp_15));
            textView.setTextColor(view.getResources().getColor(R.color.color_679FE4));
        } else {
            textView.setBackground(view.getResources().getDrawable(R.drawable.els_shape_choice));
            textView.setPadding((int) view.getResources().getDimension(R.dimen.mc_dp_15), (int) view.getResources().getDimension(R.dimen.mc_dp_15),
                    (int) view.getResources().getDimension(R.dimen.mc_dp_15), (int) view.getResources().getDimension(R.dimen.mc_dp_15));
            textView.setTextColor(view.getResources().getColor(R.color.praise_item_default));
        }
    }
}
