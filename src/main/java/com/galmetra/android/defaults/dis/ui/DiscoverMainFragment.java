package com.galmetra.android.defaults.dis.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.adapter.DiscoverListAdapter;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.presenter.DiscoverMainPresenter;
import com.galmetra.android.defaults.dis.view.DiscoverMainView;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity;
import com.galmetra.android.defaults.qtk.util.QtkRouter;
import com.galmetra.android.defaults.see.ui.SeeMainActivity;
import com.galmetra.android.defaults.tam.domain.ActInfo;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover tab: a row per feature, a workmate-circle badge and avatar, and the top three rankings.
 * Rows are shown or hidden by flags read when the view is built.
 */
public class DiscoverMainFragment extends BaseMVPFragment<DiscoverMainPresenter> implements
        DiscoverMainView, View.OnClickListener {
    private RelativeLayout scanLayout;
    private RelativeLayout disCircleOfWorkmate;
    private RelativeLayout disOnlineRetroaction;
    private RelativeLayout disOfflineActivity;
    private RelativeLayout disSee;
    private RelativeLayout disLive;
    private RelativeLayout disGhfl;
    private View mfragmentView;
    private DiscoverListAdapter mListAdapter;
    private FragmentManager manager;
    private FragmentTransaction ft;
    private Fragment mFragment;
    private String UnReadMessageCount;
    private String workmateFace;
    private boolean mIsShowing = true;
    private RelativeLayout mRlDisLeaderboard;//排行榜
    private TextView mTvDisLeaderboard;
    private RelativeLayout mRlDisSuperScholar;//超级学霸
    private TextView mTvDisSuperScholar;
    private RelativeLayout mRlDisLombard;
    private TextView mTvDisLombard;
    private String rankType = "rankType";
    public final static String RANK_ACTIVE = "RANK_ACTIVE";
    public final static String RANK_STUDY = "RANK_STUDY";
    public final static String RANK_RICH = "RANK_RICH";
    public static String RANKID = "RANKID";
    public static String RANKNAME = "RANKNAME";
    /**
     * This one intent is reused for every workmate-circle tap. Its target class is set again on
     * each tap.
     */
    Intent workmateIntent = new Intent();
    private RelativeLayout timeLightRelativeLayout;

    private List<String> rankListId = new ArrayList();
    private List<String> rankListName = new ArrayList();

    public static DiscoverMainFragment newInstance() {

        DiscoverMainFragment discoverMainFragment = new DiscoverMainFragment();
        return discoverMainFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = getFragmentManager();
    }

    @Override
    protected DiscoverMainPresenter initPresenter() {
        return new DiscoverMainPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.discover_main, container, false);

        initData();
        initComponents();
        return mfragmentView;
    }

    /**
     * @Description: 初始化
     */
    private void initData() {
        // mFragment is used later for Glide and getActivity calls, including inside the image
        // callback.
        mFragment = this;
        // Both requests run on every view creation, before the views are looked up in
        // initComponents.
        mPresenter.getWorkmateCircle();

        mPresenter.getTopThreeRanksByType();

    }

    private void initComponents() {
        /**工作圈*/
        disCircleOfWorkmate = (RelativeLayout) mfragmentView.findViewById(R.id.discover_work_of_workmate_layout);
        // The listener is set before the visibility check. When colleagues are disabled the row is
        // hidden with GONE rather than left without a listener.
        disCircleOfWorkmate.setOnClickListener(this);

        /**线下活动*/
        disOfflineActivity = (RelativeLayout) mfragmentView.findViewById(R.id.discover_offline_activty_layout);
        disOfflineActivity.setOnClickListener(this);
        /**AR*/
        if (WelcomeLocalDataSource.getEnableAR()) {
            disSee = (RelativeLayout) mfragmentView.findViewById(R.id.discover_see_layout);
            disSee.setVisibility(View.VISIBLE);
            disSee.setOnClickListener(this);
        } else {
            LinearLayout disLinearLayout = (LinearLayout) mfragmentView.findViewById(R.id.discover_live_linerlayout);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) disLinearLayout.getLayoutParams();
            // setMargins takes raw pixels, not dp. This top margin on the live row applies only
            // when the AR row is not shown.
            lp.setMargins(0, 23, 0, 0);
            disLinearLayout.setLayoutParams(lp);
        }

        disLive = (RelativeLayout) mfragmentView.findViewById(R.id.discover_live_layout);
        disLive.setOnClickListener(this);

        disGhfl = (RelativeLayout) mfragmentView.findViewById(R.id.discover_guanghuafuli_layout);
        // A hidden welfare row gets no click listener.
        if (MainApplication.isshowFuLiShe()) {
            disGhfl.setVisibility(View.VISIBLE);
            disGhfl.setOnClickListener(this);
        } else {
            disGhfl.setVisibility(View.GONE);
        }
        /**工作圈显示控制*/
        boolean isEnableColleague = WelcomeLocalDataSource.getEnabledColleague();
        if (isEnableColleague) {
            disCircleOfWorkmate.setVisibility(View.VISIBLE);
            disCircleOfWorkmate.setOnClickListener(this);
        } else {
            disCircleOfWorkmate.setVisibility(View.GONE);
        }
        /**微聆听 */
        timeLightRelativeLayout = (RelativeLayout) mfragmentView.findViewById(R.id.discover_time_light_layout);
        boolean isEnableMicroListen = WelcomeLocalDataSource.getEnableMicroListen();
        if (isEnableMicroListen) {
            timeLightRelativeLayout.setVisibility(View.VISIBLE);
            timeLightRelativeLayout.setOnClickListener(this);
        } else {
            timeLightRelativeLayout.setVisibility(View.GONE);
        }
        scanLayout = (RelativeLayout) mfragmentView.findViewById(R.id.discover_scan_layout);
        scanLayout.setOnClickListener(this);

        mRlDisLeaderboard = (RelativeLayout) mfragmentView.findViewById(R.id.rlDisLeaderboard);
        mTvDisLeaderboard = (TextView) mfragmentView.findViewById(R.id.tvDisLeaderboard);
        mRlDisLeaderboard.setOnClickListener(this);
        mRlDisSuperScholar = (RelativeLayout) mfragmentView.findViewById(R.id.rlDisSuperScholar);
        mTvDisSuperScholar = (TextView) mfragmentView.findViewById(R.id.tvDisSuperScholar);
        mRlDisSuperScholar.setOnClickListener(this);
        mRlDisLombard = (RelativeLayout) mfragmentView.findViewById(R.id.rlDisLombard);
        mTvDisLombard = (TextView) mfragmentView.findViewById(R.id.tvDisLombard);
        mRlDisLombard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlDisLeaderboard:
                Intent activeIntent = new Intent(getActivity(), DisRankListActivity.class);
                activeIntent.putExtra(rankType, RANK_ACTIVE);
                // Both lists must hold index 0 with non-null values. Otherwise the rank screen
                // opens without RANKID and RANKNAME extras.
                if (rankListId.size() > 0 && rankListName.size() > 0
                        && rankListId.get(0) != null && rankListName.get(0) != null) {
                    activeIntent.putExtra(RANKID, rankListId.get(0));
                    activeIntent.putExtra(RANKNAME, rankListName.get(0));
                }
                startActivity(activeIntent);
                break;
            case R.id.rlDisSuperScholar:
                Intent studyIntent = new Intent(getActivity(), DisRankListActivity.class);
                studyIntent.putExtra(rankType, RANK_STUDY);
                // Same guard for index 1, the second ranking.
                if (rankListId.size() > 1 && rankListName.size() > 1
                        && rankListId.get(1) != null && rankListName.get(1) != null) {
                    studyIntent.putExtra(RANKID, rankListId.get(1));
                    studyIntent.putExtra(RANKNAME, rankListName.get(1));
                }
                startActivity(studyIntent);
                break;
            case R.id.rlDisLombard:
                // The third ranking row shows its name but only opens a toast.
                Toast.makeText(getActivity(), "正在建设中。。。", Toast.LENGTH_SHORT).show();
                break;
            case R.id.discover_work_of_workmate_layout:
                new CkEventColectionUtil().pushWorkCircleData();
                workmateIntent.setClass(getActivity(), DisWorkCircleActivity.class);
                startActivity(workmateIntent);
                break;
            case R.id.discover_see_layout:
                // Without the camera permission this tap only requests it with request code 1 and
                // returns. The AR screen is not opened.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请相机权限;
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                    return;
                }
                Intent seeIntent = new Intent(getActivity(), SeeMainActivity.class);
                seeIntent.putExtra("enter_from", "FIND");
                startActivity(seeIntent);
                break;
            case R.id.discover_live_layout:
                Intent liveIntent = new Intent(mFragment.getActivity(), LiveMainActivity.class);
                startActivity(liveIntent);
                break;
            case R.id.discover_time_light_layout:
                QtkRouter.listMyDimensionParam(getActivity());
                break;
            case R.id.discover_offline_activty_layout:
                Intent intent = new Intent(mFragment.getActivity(), DisOfflineActivity.class);
                startActivity(intent);
                break;
            case R.id.discover_scan_layout:
                Intent scanIntent = new Intent();
                scanIntent.setClass(getActivity(), QrcodeMainActivity.class);
                scanIntent.putExtra("enter_from", "HOME");
                startActivity(scanIntent);
                break;
            case R.id.discover_guanghuafuli_layout:
                Intent fulisheIntent = new Intent(mFragment.getActivity(), GuanghuafuliActivity.class);
                startActivity(fulisheIntent);
                break;
        }

    }

    @Override
    public void showDiscoverActList(List<ActInfo> actInfos) {
    }

    @Override
    public void showWorkmateCircle(WorkmateCircle workmateCircle) {
        TextView messageText = (TextView) mfragmentView.findViewById(R.id.dis_news_badge_tv);
        ImageView faceImageView = (ImageView) mfragmentView.findViewById(R.id.dis_new_republic_face_img);


        // Empty string and null are checked before equals("0") so the count is never dereferenced
        // when null. Integer.valueOf throws NumberFormatException on a non-numeric count. For
        // example, "150" shows "99+", "42" shows "42", and "0", "" or null hide the badge.
        if (!"".equals(workmateCircle.getCount()) && (workmateCircle.getCount() != null) && !workmateCircle.getCount().equals("0")) {
            if (Integer.valueOf(workmateCircle.getCount()) > 99) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("99+");
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(workmateCircle.getCount());
            }
        } else {
            messageText.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(workmateCircle.getFace())) {

            // "NO_FACE_URL" is matched literally and shows the bundled default avatar instead of
            // loading a URL.
            if ("NO_FACE_URL".equals(workmateCircle.getFace())) {
                faceImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.user_head_img_default_cover)
                        .into(faceImageView);
            } else {
                faceImageView.setVisibility(View.VISIBLE);
                // asBitmap makes Glide hand setResource a Bitmap, which RoundedBitmapDrawable
                // needs. centerCrop fills the view before the image is made circular.
                Glide.with(mFragment).load(workmateCircle.getFace())
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(faceImageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The super call sets the square bitmap first. The next lines then
                                // replace it with the circular drawable.
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mFragment.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                faceImageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        } else {
            faceImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRankListMessageError(AppErrorInfo errorInfo) {
        ((LinearLayout) mfragmentView.findViewById(R.id.llRankList)).setVisibility(View.GONE);
    }

    //取top3排行榜显示
    @Override
    public void showRankListMessage(List<RankList> rankList) {
        // Ids are appended for every entry, even a null one, and names too, a blank name as
        // null, so the two lists share indexes. Both are cleared first, so a reload replaces
        // the earlier entries.
        rankListId.clear();
        rankListName.clear();
        for (int i = 0; i < rankList.size(); i++) {
            RankList val = rankList.get(i);
            rankListId.add(val.getRankId());
            rankList.get(i).getRankStatus();
            // Only the first three entries are shown, one per row. An entry with a null id or name
            // leaves that row's text unchanged.
            if (i == 0 && val.getRankId() != null && val.getRankName() != null) {
                mTvDisLeaderboard.setText(val.getRankName());
            } else if (i == 1 && val.getRankId() != null && val.getRankName() != null) {
                mTvDisSuperScholar.setText(val.getRankName());
            } else if (i == 2 && val.getRankId() != null && val.getRankName() != null) {
                mTvDisLombard.setText(val.getRankName());
            }
            if (StringUtils.isNotBlank(val.getRankName())) {
                rankListName.add(val.getRankName());
            } else {
                rankListName.add(null);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing through a transaction does not trigger the lifecycle callbacks, so
        // onPause and onResume are called by hand. Showing again therefore refreshes the workmate
        // badge.
        if (hidden) {
            mIsShowing = false;
            onPause();
        } else {
            mIsShowing = true;
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and when the fragment is shown again. On first display the workmate
        // circle is requested here and also from initData.
        mPresenter.getWorkmateCircle();
    }
}
