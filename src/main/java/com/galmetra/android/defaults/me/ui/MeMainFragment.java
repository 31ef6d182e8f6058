/*
 * Shows the user's personal page: avatar, name, department, level and a block of study statistics,
 * plus rows that open notices, records, downloads, settings and several web pages. Data goes
 * through MeMainPresenter. loadRefreshData asks it for score and base info, and it calls back into
 * the MeMainView methods here, which look up widgets in mfragmentView and fill them. A refresh
 * runs in onResume only while mIsShowing is true, and onHiddenChanged sets that flag and calls
 * onPause or onResume when the fragment is hidden or shown. Photo capture, album picking and
 * cropping are chained through onActivityResult, which shares the target file in mPhotoFilePath
 * and hands the cropped path to the presenter for upload.
 */
package com.galmetra.android.defaults.me.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dm.ui.DmMainActivity;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.defaults.me.presenter.MeMainPresenter;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.me.view.MeMainView;
import com.galmetra.android.defaults.nc.ui.NoticeCenterActivity;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

/**
 * @ClassName: MeMainFragment
 * @Description: 个人中心主页面
 */

public class MeMainFragment extends BaseMVPFragment<MeMainPresenter> implements MeMainView, View.OnClickListener {

    public static final String STUDY_TYPE = "studyType";


    //相机权限请求码
    private static final int CAMERA_REQUESTPERMISSIONCODE = 1;
    //SD卡权限请求码
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;


    private ImageView customBgIv;
    //头像
    private ImageView headView;
    // 操作类
    private MeMainPresenter mMeMainPresenter;

    //拍摄的照片文件路径
    private String mPhotoFilePath;
    //inflate后的view对象
    private View mfragmentView;
    //是否处于显示中
    private boolean mIsShowing = true;
    private ImageView noticeImg;

    public MeMainFragment() {
    }

    /**
     * @return
     */
    public static MeMainFragment newInstance() {
        // No arguments bundle is set. The page fills itself from presenter callbacks once its view
        // exists.
        MeMainFragment fragment = new MeMainFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout into mfragmentView, wires the fixed click targets, then creates the
     * presenter. The view must be stored first because every presenter callback finds its widgets
     * through mfragmentView. The first data load waits for onResume, which runs after this method.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.me_fragment_main_new, container, false);
        initView(mfragmentView);
        initData();
        return mfragmentView;
    }

    /**
     * Registers this fragment as the listener on the notice icon and the eight menu rows. onClick
     * tells them apart by view ID, so a new row needs both a listener here and a case there.
     */
    private void initView(View view) {
        // 消息
        noticeImg = (ImageView) view.findViewById(R.id.me_fragment_new_msg_notice);
        noticeImg.setOnClickListener(this);

        //我的过程记录
        LinearLayout signLayout = (LinearLayout) view.findViewById(R.id.me_fragment_new_my_sign);
        signLayout.setOnClickListener(this);
        //我的管理
        LinearLayout courseLayout = (LinearLayout) view.findViewById(R.id.me_fragment_new_my_course);
        courseLayout.setOnClickListener(this);
        //我的收藏
        LinearLayout collectLayout = (LinearLayout) view.findViewById(R.id.me_fragment_new_my_collection);
        collectLayout.setOnClickListener(this);
        //我的下载
        LinearLayout downLoadLayout = (LinearLayout) view.findViewById(R.id.me_fragment_new_my_download);
        downLoadLayout.setOnClickListener(this);
        //我的发布
        LinearLayout releaseLayout = (LinearLayout) view.findViewById(R.id.me_fragment_new_my_release);
        releaseLayout.setOnClickListener(this);
        //我的评论
        LinearLayout replyLayout = (LinearLayout) view.findViewById(R.id.me_fragment_new_my_reply);
        replyLayout.setOnClickListener(this);
        //我的等级
        LinearLayout levelLayout = (LinearLayout) view.findViewById(R.id.me_fragment_new_my_level);
        levelLayout.setOnClickListener(this);
        //系统设置
        LinearLayout systemLayout = (LinearLayout) view.findViewById(R.id.me_fragment_new_system_setting);
        systemLayout.setOnClickListener(this);
    }

    /**
     * The presenter built here is the one used by loadRefreshData, uploadCustomBg and the
     * profile-return branch of onActivityResult, so it must exist before onResume first runs.
     */
    private void initData() {
        // 初始化操作类
        mMeMainPresenter = new MeMainPresenter(this);
    }

    //刷新数据
    private void loadRefreshData() {
        // 查询用户学习统计信息
        mMeMainPresenter.getUserScoreInfo();
        // 查询用户基础信息
        mMeMainPresenter.getUserBaseInfo();
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Names the photo with a random UUID stripped of its hyphens, giving 32 hex characters
        // plus .png, so each capture gets its own file in the image disk cache directory.
        String fileName = UUID.randomUUID().toString().replace("-", "") + ".png";
        File picFile = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()), fileName);
        // The path is saved before the permission check. The direct launch below, the later grant
        // in onRequestPermissionsResult and the crop step after the camera returns then all use
        // the same file.
        mPhotoFilePath = picFile.getPath();

        // Without camera permission the request is raised, and the camera opens only from the
        // permission callback. With permission it opens at once.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUESTPERMISSIONCODE);
        } else {
            new MeUtil().openCamera(this, mPhotoFilePath);
        }
    }

    /**
     * Only the camera request code is handled here; every other code is passed to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_REQUESTPERMISSIONCODE) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意了权限,打开相机
                new MeUtil().openCamera(this, mPhotoFilePath);
            } else {
                //拒绝了权限 给出提示
                Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showUserBaseInfo(final UserInfo userInfo) {
        //头像
        headView = (ImageView) mfragmentView.findViewById(R.id.me_fragment_new_avatar);
        // The avatar view is looked up and made clickable here rather than in initView. Tapping it
        // therefore opens the profile page only after base info has been shown at least once.
        headView.setOnClickListener(this);
        //头像url不为空，图片加载配置
        if (StringUtils.isNotEmpty(userInfo.getFaceUrl())) {
            //图片加载配置
            GlideUrl glideUrl = new GlideUrl(userInfo.getFaceUrl(),
                new LazyHeaders.Builder().addHeader("elnsessionid", MainApplication.getSessionId())
                    .build());

            // For a non-empty face URL, Glide fetches the image with the session id sent in the
            // elnsessionid header and decodes it as a bitmap. The default cover is shown while
            // loading and on failure.
            Glide.with(getActivity())
                .load(glideUrl)
                .asBitmap()
                .placeholder(R.drawable.user_head_img_default_cover)
                .error(R.drawable.user_head_img_default_cover)
                .into(new BitmapImageViewTarget(headView) {
                    // Overrides the target's bitmap setter so that the loaded picture is wrapped
                    // in a circular RoundedBitmapDrawable instead of being set as it is.
                    @Override
                    protected void setResource(Bitmap resource) {
                        //圆角
                        RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        //填充控件
                        headView.setImageDrawable(circularBitmapDrawable);
                    }
                });
        } else {
            // An empty or null face URL goes to ImageLoader together with the default cover
            // resource and this fragment.
            ImageLoader.setRoundImageView(headView, userInfo.getFaceUrl(),
                R.drawable.user_head_img_default_cover, this);
        }

        //用户名
        TextView userNameTv = (TextView) mfragmentView.findViewById(R.id.me_fragment_new_user_name);
        userNameTv.setText(userInfo.getUserName());
        //部门名
        TextView departmentTv = (TextView) mfragmentView.findViewById(R.id.me_fragment_new_department);
        departmentTv.setText(userInfo.getOrganizeName());
    }

    /**
     * The body is empty, so background info from the presenter changes nothing on screen.
     */
    @Override
    public void showCustomBg(UserInfo userInfo) {

    }

    /**
     * 上传自定义背景
     */
    private void uploadCustomBg(String path) {
        // Reached from the crop result when no RETURN_TYPE is given. The presenter uploads the
        // cropped file at path.
        mMeMainPresenter.uploadCustomBg(path);
    }

    /**
     * Every statistic follows the same rule. A null value hides its row. A non-null value shows
     * the row, writes the number with one decimal place and registers this fragment as the row's
     * click listener.
     */
    @Override
    public void showUserScoreInfo(UserStatistics userStatistics) {
        //学习进度
        LinearLayout finishPeriodLayout = (LinearLayout) mfragmentView.findViewById(R.id.me_fragment_new_my_levelFinishPeriod);
        //学习分数
        LinearLayout studyScoreLayout = (LinearLayout) mfragmentView.findViewById(R.id.me_fragment_new_my_levelCredits);
        //学习时间
        LinearLayout learnTimeLayout = (LinearLayout) mfragmentView.findViewById(R.id.me_fragment_new_my_levelLearnPeriod);
        //可用积分
        LinearLayout creditCanUseLayout = (LinearLayout) mfragmentView.findViewById(R.id.me_fragment_new_my_levelAvailableIntegral);
        //总积分
        LinearLayout creditTotalLayout = (LinearLayout) mfragmentView.findViewById(R.id.me_fragment_new_my_levelTotalIntegral);
        //广华币
        LinearLayout guanghuaCoinLayout = (LinearLayout) mfragmentView.findViewById(R.id.me_fragment_new_my_levelTbcCoin);

        //学习进度统计
        TextView finishPeriodTv = (TextView) mfragmentView.findViewById(R.id.tvMineIndexFinishPeriod);
        //学习分数统计
        TextView studyScoreTv = (TextView) mfragmentView.findViewById(R.id.tvMineIndexCredits);
        //学习时间统计
        TextView learnTimeTv = (TextView) mfragmentView.findViewById(R.id.tvMineIndexLearnPeriod);
        //可用积分统计
        TextView creditCanUseTv = (TextView) mfragmentView.findViewById(R.id.tvMineIndexAvailableIntegral);
        //总积分统计
        TextView creditTotalTv = (TextView) mfragmentView.findViewById(R.id.tvMineIndexTotalIntegral);
        //广华币统计
        TextView coinTv = (TextView) mfragmentView.findViewById(R.id.tvMineIndexTbcCoin);
        //分隔线
        ImageView firstDividerView = (ImageView) mfragmentView.findViewById(R.id.me_main_first_divider);


        //保留一位小数
        DecimalFormat df = new DecimalFormat("#0.0");
        //完成进度
        Double finishPeriod = userStatistics.getFinishPeriod();
        // Because the else branch sets the row back to VISIBLE, a value that returns after being
        // null makes the row reappear on the next refresh.
        if (finishPeriod == null) {
            finishPeriodLayout.setVisibility(View.GONE);
        } else {
            finishPeriodLayout.setVisibility(View.VISIBLE);
            // With the pattern #0.0, 7 is shown as 7.0 and 12.34 as 12.3. The leading 0 keeps a
            // digit before the point, so 0.5 is shown as 0.5 rather than .5.
            finishPeriodTv.setText(df.format(finishPeriod));
            finishPeriodLayout.setOnClickListener(this);
        }

        //学习分数
        Double studyScore = userStatistics.getStudyScore();
        if (studyScore == null) {
            studyScoreLayout.setVisibility(View.GONE);
        } else {
            studyScoreLayout.setVisibility(View.VISIBLE);
            studyScoreTv.setText(df.format(studyScore));
            studyScoreLayout.setOnClickListener(this);
        }

        //学习时间
        Double learnTime = userStatistics.getLearnTime();
        if (learnTime == null) {
            learnTimeLayout.setVisibility(View.GONE);
        } else {
            learnTimeLayout.setVisibility(View.VISIBLE);
            learnTimeTv.setText(df.format(learnTime));
            learnTimeLayout.setOnClickListener(this);
        }

        //可用积分
        Double creditCanUse = userStatistics.getCreditCanUse();
        if (creditCanUse == null) {
            creditCanUseLayout.setVisibility(View.GONE);
        } else {
            creditCanUseLayout.setVisibility(View.VISIBLE);
            creditCanUseTv.setText(df.format(creditCanUse));
            creditCanUseLayout.setOnClickListener(this);
        }

        //总积分
        Double creditTotal = userStatistics.getCreditTotal();
        if (creditTotal == null) {
            creditTotalLayout.setVisibility(View.GONE);
        } else {
            creditTotalLayout.setVisibility(View.VISIBLE);
            creditTotalTv.setText(df.format(creditTotal));
            creditTotalLayout.setOnClickListener(this);
        }

        //广华币
        userStatistics.getCoinAmount();
        // The coin row is hidden whatever getCoinAmount returns.
        guanghuaCoinLayout.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Shows the error's cause text as a long toast on the host activity.
        ActivityUtils.showLongToast(getActivity(), appErrorInfo.getCause());
    }

    @Override
    protected MeMainPresenter initPresenter() {
        // Supplies a presenter to BaseMVPFragment. The calls made in this class go through
        // mMeMainPresenter, which initData builds.
        return new MeMainPresenter(this);
    }

    /**
     * The body is empty, so an app list from the presenter is not displayed.
     */
    @Override
    public void showAppGridView(List<MobileApp> list) {
    }

    @Override
    public void showUserLevel(Integer levelNumber) {
        TextView levelTv = (TextView) mfragmentView.findViewById(R.id.me_fragment_new_user_level);
        // If the level label is not in the layout, the call does nothing.
        if (levelTv != null) {
            // Null and -1 both mean there is no level to show, and both hide the label. Any other
            // number, for example 3, is formatted into me_main_level_text and shown.
            if (levelNumber == null || -1 == levelNumber) {
                levelTv.setVisibility(View.GONE);
            } else {
                levelTv.setVisibility(View.VISIBLE);
                levelTv.setText(ResourcesUtils.getString(R.string.me_main_level_text, levelNumber));
            }
        }
    }

    /**
     * Only RESULT_OK results are acted on, so a cancelled camera, album, crop or profile screen
     * leaves the page as it is. Code 150 is the one the avatar click uses, so returning from the
     * profile page reloads only the base info.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Code 200 is handled as the camera returning, and the photo written to mPhotoFilePath
            // goes on to the crop screen.
            if (requestCode == 200) {
                //拍照返回,打开截图界面
                new MeUtil().openCropActivity(this, mPhotoFilePath);
            } else if (requestCode == 300) {
                // Album results without an Intent are ignored, because the picked image has to be
                // read from data.
                if (data != null) {
                    //系统相册返回,打开截图界面,并把图片的路径传给截图界面
                    new MeUtil().systemAlbumJumpToCropActivity(this, data);
                }
            } else if (requestCode == 500) {
                // Code 500 is handled as the crop screen returning. Its extras carry the cropped
                // image path under MODIFY_PORTRAIT and an optional RETURN_TYPE.
                if (data != null) {
                    //截图界面返回数据
                    Bundle bundle = data.getExtras();
                    String path = bundle.getString("MODIFY_PORTRAIT");
                    //返回时的准备动作
                    String returnType = bundle.getString("RETURN_TYPE");
                    // With no RETURN_TYPE, the cropped path is uploaded if it is present.
                    // SYSTEM_ALBUM reopens the album, and CAMERA calls openCamera, which picks a
                    // new file name and checks permission again. Any other value does nothing.
                    if (returnType == null) {
                        //不启用显示弹窗的模式
                        if (path != null) {
                            //直接上传图片
                            uploadCustomBg(path);
                        }
                    } else if (returnType.equals("SYSTEM_ALBUM")) {
                        //重新选择系统相册
                        new MeUtil().openSystemAlbum(this);
                    } else if (returnType.equals("CAMERA")) {
                        //重新打开相机
                        openCamera();
                    }
                }
            } else if (requestCode == 150) {
                //个人档案返回时刷新显示的信息
                mMeMainPresenter.getUserBaseInfo();
            }
        }
    }

    /**
     * Hiding or showing a fragment in a transaction does not pause or resume it, so the flag is
     * set first and the lifecycle methods are called by hand. The order matters because onResume
     * reads mIsShowing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //fragment不显示
            mIsShowing = false;
            onPause();
        } else {
            //fragment显示
            mIsShowing = true;
            onResume();
        }
    }

    /**
     * mIsShowing starts true, so the first resume after creation loads data. A lifecycle resume
     * while the fragment is hidden skips both presenter queries.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsShowing) {
            //显示中时,才刷新数据
            loadRefreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dispatches taps by view ID. The web entries share one pattern: a function key such as
     * sign_center is turned into a link by MeUtil.getFunctionLink, formatted by
     * LinkUtil.getFormatLink with the ME tag, and passed with its title as the url and title
     * extras of MeFunctionWebViewActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_fragment_new_msg_notice:
                // 打开消息列表
                Intent noticeIntent = new Intent(getActivity(), NoticeCenterActivity.class);
                startActivity(noticeIntent);
                break;
            //打开我的个人档案页面
            case R.id.me_fragment_new_avatar:
                // Started for result with code 150, so that onActivityResult can refresh the base
                // info when the profile page closes.
                Intent avatarIntent = new Intent(getActivity(), MeDetailInfoActivity.class);
                startActivityForResult(avatarIntent, 150);
                break;
            //打开我的过程记录
            case R.id.me_fragment_new_my_sign:
                // A new Intent is built on each tap, and the link and title are looked up at click
                // time rather than stored in the fragment.
                Intent intent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                String url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("sign_center"), "ME");
                String title = MeUtil.getFunctionTitle("sign_center");
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            //我的管理
            case R.id.me_fragment_new_my_course:
                // The native screens for courses, downloads and settings get no extras; only the
                // class to open is set.
                Intent courseIntent = new Intent();
                courseIntent.setClass(getActivity(), MeMyCourseActivity.class);
                startActivity(courseIntent);
                break;
            //我的收藏
            case R.id.me_fragment_new_my_collection:
                Intent collectIntent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                String collectUrl = LinkUtil.getFormatLink(MeUtil.getFunctionLink("my_collection"), "ME");
                String collectTitle = MeUtil.getFunctionTitle("my_collection");
                collectIntent.putExtra("url", collectUrl);
                collectIntent.putExtra("title", collectTitle);
                startActivity(collectIntent);
                break;
            //我的下载
            case R.id.me_fragment_new_my_download:
                Intent downIntent = new Intent();
                downIntent.setClass(getActivity(), DmMainActivity.class);
                startActivity(downIntent);
                break;
            //我的发布
            case R.id.me_fragment_new_my_release:
                Intent releaseIntent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                String releaseUrl = LinkUtil.getFormatLink(MeUtil.getFunctionLink("my_publish"), "ME");
                String releaseTitle = MeUtil.getFunctionTitle("my_publish");
                releaseIntent.putExtra("url", releaseUrl);
                releaseIntent.putExtra("title", releaseTitle);
                startActivity(releaseIntent);
                break;
            //我的评论
            case R.id.me_fragment_new_my_reply:
                Intent replyIntent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                String replyUrl = LinkUtil.getFormatLink(MeUtil.getFunctionLink("my_comment"), "ME");
                String replyTitle = MeUtil.getFunctionTitle("my_comment");
                replyIntent.putExtra("url", replyUrl);
                replyIntent.putExtra("title", replyTitle);
                startActivity(replyIntent);
                break;
            //我的等级
            case R.id.me_fragment_new_my_level:
                Intent levelIntent = new Intent(getActivity(), MeFunctionWebViewActivity.class);
                String levelUrl = LinkUtil.getFormatLink(MeUtil.getFunctionLink("my_level"), "ME");
                String levelTitle = MeUtil.getFunctionTitle("my_level");
                levelIntent.putExtra("url", levelUrl);
                levelIntent.putExtra("title", levelTitle);
                startActivity(levelIntent);
                break;
            //系统设置
            case R.id.me_fragment_new_system_setting:
                Intent sysIntent = new Intent(getActivity(), MeSettingActivity.class);
                startActivity(sysIntent);
                break;
        }
    }
}
