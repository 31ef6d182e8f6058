/*
 * Shows one course's detail screen. It fetches the course through the presenter and then builds
 * the tab pager, the bottom action bar, the comment box and an inline video player that records
 * study progress while a chapter plays. Startup runs onCreate, then initData, then
 * presenter.getCourseInfo. The presenter calls back showCourseInfo, and only then are the view
 * fields found and wired. A chapter arrives through playSco, which stores the course, the sco and
 * its study record, creates a fresh PlayCtrlHandler and posts message 31; that message starts
 * playback and a one-second message-10 loop that refreshes the seek bar and saves study time once
 * it passes the minimum. Pausing, completion and results from other screens end in saveRecord or
 * findData, which write the local study stores and update the isComplete and updateCount fields
 * passed to the presenter.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.dis.util.CommonUtils;
import com.galmetra.android.defaults.els.adapter.ElsDetailPagerAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.presenter.ElsCourseDetailPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailChapterFragment;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailDiscussFragment;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailIntroduceFragment;
import com.galmetra.android.defaults.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.els.util.ElsFaceTimerUtil;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.defaults.els.util.countdowntimer.TimerState;
import com.galmetra.android.defaults.els.view.ElsCourseDetailView;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ElsDetailActivity extends AppCompatActivity implements ElsCourseDetailView, ElsDetailChapterFragment.CallBack {

    /**
     * Keyboard geometry used by the global-layout listener in setViewTreeObserver;
     * currentKeyboardH holds the last keyboard height seen, so a layout pass with an unchanged
     * height is ignored.
     */
    private int screenHeight;//屏幕高度
    private int currentKeyboardH;//当前键盘显示的高度
    private int editTextBodyHeight;//编辑框的高度
    private int selectCircleItemH;//评论选中行的高度
    private int editTextBodyY;
    private LinearLayoutManager layoutManager;
    /**
     * Decides whether the send button posts a new comment or a reply. It is created lazily as
     * PUBLIC and replaced by whatever the discussion fragment passes to updateEditTextBodyVisible.
     */
    private CommentConfig commentConfig;
    //*********************************************************
    private ImageView backImg;
    private ImageView collectImg;
    private ImageView fullScreenImg;
    /**
     * One timestamp is shared by the send, full-screen, share, apply, collect, download, handout,
     * play/pause and back handlers, so a click on any of them blocks every guarded click for the
     * next 1000 ms.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    //####################详情TabHost####################
    private LinearLayout introduceLayout, chapterLayout, discussLayout;
    private TextView introduceTitle, chapterTitle, discussTitle;
    private ImageView introduceCursor, chapterCursor, discussCursor;
    //*********************************************************
    public ElsCourseInfo mElsCourseInfo;
    /**
     * The sco loaded into the inline player. It stays null until the first playSco, and full
     * screen, quit and the completion paths read it.
     */
    private ElsScoInfo mElsScoInfo;
    /**
     * The study record whose studyTime grows by the face timer's difference value on each save and
     * is reseeded from the local stores in updateSeekBar.
     */
    private ElsScoStudyRecord mElsScoStudyRecord;
    //######定时提交保存学习记录#################
    private long playStartTime;
    private long playEndTime;
    //####################VideoPlayer####################
    private RelativeLayout els_video_rl;
    private LinearLayout els_video_player_ll;
    private VideoView mVideoView;
    private ImageView playerBtn;// 播放控制按钮
    private TextView playTimeTextView;// 播放时间控件
    private TextView loadingText;
    /**
     * Set by findData: true when the course record is missing, has no rate, or has a rate of 100
     * or more.
     */
    public boolean isComplete = false;
    private SeekBar mSeekBar;// 播放进度控件
    private TextView playTotalTextView;// 播放长度时间
    private PlayCtrlHandler mPlayCtrlHandler;// 更新进度条
    /**
     * Video length used for saving progress. getScoId sets it from the chapter data, and
     * onPrepared overwrites it with the media player's duration.
     */
    private int duration;//视频时长
    private LinearLayout collectLayout; //收藏
    private LinearLayout shareLayout;
    private LinearLayout downloadLayout;//下载
    /**
     * Position captured in onPause and restored in onResume; 0 means nothing to restore.
     */
    public int playCurrentPosition;
    /**
     * While 0, each tick in updateSeekBar checks whether the minimum study time has been reached.
     * It is incremented once the sco counts as finished, which stops those checks, and reset to 0
     * when the sco changes.
     */
    public int playCurrentCount = 0;
    /**
     * Counts findData calls made in a row while the course counts as complete, and returns to 0
     * when it does not; the value is handed to changeChapterView.
     */
    public int updateCount = 0;
    private ElsCourseDetailPresenter mPresenter;
    /**
     * The sco seen on the previous progress tick; updateSeekBar compares it with mElsScoInfo to
     * detect a chapter switch.
     */
    public ElsScoInfo elsScoInfo;
    private TextView applyCourseText;
    private ImageView coverImg;
    /**
     * 1 means the course is collected, shown with the selected icon, and 2 means not collected.
     * Being static, the value is shared by every instance of this activity.
     */
    private static int collectionStatus = 1;
    /*****全屏按钮*****/
    private boolean isFullScreen = false;
    /**
     * Counts the keyboard-shown layout passes; on the first one isShow stays false.
     */
    private int count = 0;
    private boolean isShowLecture;
    private ViewPager viewPager;
    private String courseId = "";
    ElsDetailIntroduceFragment elsDetailIntroduceFragment;
    ElsDetailChapterFragment elsDetailChapterFragment;
    ElsDetailDiscussFragment elsDetailDiscussFragment;
    private TextView sendCommentText;
    private TextView send_max_text;
    private TextView handOutTextView;
    private LinearLayout els_detail_main, els_detail_ll, els_detail_introduce_ll, commentEditBody, commentEditLayout;
    private TextView commentEditText;
    private X5WebView webView;
    private String resourceId;
    /*标示当前章节点对象*/
    private ElsPlayerResult result;
    private int positionFromDiscussActivity;
    ElsCourseVerification elsCourseVerification;
    /*判断是点击那个播放器 跳转，然后回到课程界面进行相应的刷新操作*/
    public static final int OTHERACTIVITY = 510;
    public static final int H5ACTIVITY = 511;
    public static final int CHAPTERACTIVITY = 512;
    private boolean isShow;

    /**
     * Only the presenter and the course request start here. The view fields stay null until the
     * presenter calls showCourseInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.els_details_mian_new);
        StatusBarUtil.setTransparentForImageViewInFragment(ElsDetailActivity.this, null);
        mPresenter = initPresenter();
        initData();

        // updateSeekBar and saveRecord read elapsed time through the same getInstance("") call,
        // while the handler starts, pauses and resets this reference.
        mTimerUtil = ElsFaceTimerUtil.getInstance("");//初始化计时任务
    }

    /**
     * Protected, so a subclass can supply a different presenter before initData uses it.
     */
    protected ElsCourseDetailPresenter initPresenter() {
        return new ElsCourseDetailPresenter(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mElsCourseInfo = (ElsCourseInfo) intent.getSerializableExtra("courseinfo");
        courseId = intent.getStringExtra("courseId");
        if (StringUtils.isEmpty(courseId)) {
            courseId = mElsCourseInfo.getId();
        }
        mPresenter.getCourseInfo(courseId);
    }

    private ElsFaceTimerUtil mTimerUtil;

    /**
     * Finds every view and attaches the click handlers that do not depend on a loaded chapter. It
     * is called from showCourseInfo, so running it again re-finds the views and replaces those
     * handlers.
     */
    private void initView() {
        /**********云课堂*************/
        coverImg = (ImageView) findViewById(R.id.els_detail_course_cover_img);
        backImg = (ImageView) findViewById(R.id.els_detail_back_img);
        mVideoView = (VideoView) findViewById(R.id.els_detail_video_view_player);
        loadingText = (TextView) findViewById(R.id.els_detail_player_loading_view);
        playerBtn = (ImageView) findViewById(R.id.els_video_player_pause_btn);
        playTimeTextView = (TextView) findViewById(R.id.els_detail_play_time_text);
        mSeekBar = (SeekBar) findViewById(R.id.els_video_player_progress_seekBar);
        // 定义播放时长总时长控件
        playTotalTextView = (TextView) findViewById(R.id.els_detail_play_total_time_text);
        collectImg = (ImageView) findViewById(R.id.els_detail_collect_img);
        fullScreenImg = (ImageView) findViewById(R.id.els_detail_full_screen_img);
        handOutTextView = (TextView) findViewById(R.id.els_detail_look_handout);
        els_detail_main = (LinearLayout) findViewById(R.id.els_detail_main);
        webView = (X5WebView) findViewById(R.id.els_video_player_lecture_content);
        /************底部*************/
        collectLayout = (LinearLayout) findViewById(R.id.els_detail_collect_layout);
        shareLayout = (LinearLayout) findViewById(R.id.els_detail_share_layout);
        downloadLayout = (LinearLayout) findViewById(R.id.els_detail_download_layout);
        applyCourseText = (TextView) findViewById(R.id.els_detail_apply_course_text);
        /**********TabHost*************/
        introduceLayout = (LinearLayout) findViewById(R.id.els_detail_introduce_layout);
        introduceTitle = (TextView) findViewById(R.id.els_detail_introduce_title);
        introduceCursor = (ImageView) findViewById(R.id.els_detail_introduce_cursor);
        chapterLayout = (LinearLayout) findViewById(R.id.els_detail_chapter_layout);
        chapterTitle = (TextView) findViewById(R.id.els_detail_chapter_title);
        chapterCursor = (ImageView) findViewById(R.id.els_detail_chapter_cursor);
        discussLayout = (LinearLayout) findViewById(R.id.els_detail_discuss_layout);
        discussTitle = (TextView) findViewById(R.id.els_detail_discuss_title);
        discussCursor = (ImageView) findViewById(R.id.els_detail_discuss_cursor);
        els_detail_ll = (LinearLayout) findViewById(R.id.els_detail_ll);
        els_detail_introduce_ll = (LinearLayout) findViewById(R.id.els_detail_introduce_ll);
        els_video_player_ll = (LinearLayout) findViewById(R.id.els_video_player_ll);
        commentEditBody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        commentEditLayout = (LinearLayout) findViewById(R.id.dis_workmate_circle_rl);
        commentEditText = (TextView) findViewById(R.id.dis_workmate_circle_editView);
        send_max_text = (TextView) findViewById(R.id.send_max_text);
        // Kept as the height to restore when the keyboard hides; the layout listener writes it
        // back into the box's layout params.
        editTextBodyHeight = commentEditBody.getHeight();
        editTextBodyY = (int) commentEditBody.getY();
        commentEditText.setHint(R.string.els_course_detail_send_comment);
        commentEditText.addTextChangedListener(new EditChangedListener());
        sendCommentText = (TextView) findViewById(R.id.sendIv);
        sendCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty branch drops any guarded click that comes within 1000 ms of the last
                // accepted one.
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
                } else {
                    lastClickTime = System.currentTimeMillis();
                    // The same 140 limit as EditChangedListener's charMaxNum; a longer text only
                    // shows the centered toast and sends nothing.
                    if (commentEditText.getText().length() <= 140) {
                        if (mPresenter != null) {
                            String content = commentEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(content)) {
                                ActivityUtils.showShortToast(ElsDetailActivity.this, "评论内容不能为空...");
                            } else {
                                // If no config has been set, the send defaults to a public
                                // comment. A reply config only arrives through
                                // updateEditTextBodyVisible from the fragment.
                                if (commentConfig == null) {
                                    commentConfig = new CommentConfig();
                                    commentConfig.commentType = CommentConfig.Type.PUBLIC;
                                }
                                // PUBLIC goes to addCourseComment; any other type, such as REPLY,
                                // goes to addReplyCourse.
                                if (commentConfig.commentType == CommentConfig.Type.PUBLIC)
                                    mPresenter.addCourseComment(content, commentConfig, courseId);
                                else
                                    mPresenter.addReplyCourse(content, commentConfig, courseId);
                            }

                        }
                    } else {
                        ActivityUtils.showCenterShortToast(ElsDetailActivity.this, "字数应该在140字以内");
                    }
                }

            }
        });
        fullScreenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {

                } else {
                    lastClickTime = System.currentTimeMillis();
                    closeSoftEditText();
                    // Full screen opens only once a sco is loaded. onActivityResult branches on
                    // the result code, so a player that returns 509 restarts the inline player.
                    if (mElsScoInfo != null) {
                        Intent intent = new Intent();
                        intent.putExtra("sco_id", mElsScoInfo.getScoId());
                        intent.putExtra("course_id", mElsScoInfo.getCourseId());
                        intent.setClass(ElsDetailActivity.this, ElsScoPlayerActivity.class);
                        startActivityForResult(intent, 509);
                    }
                }
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftEditText();
                showQuitDialog();
            }
        });


        //是否开启同事圈
        boolean isEnableColleague = WelcomeLocalDataSource.getEnabledColleague();
        // The share button is shown only when the colleague feature is enabled, but its click
        // handler is attached in both cases.
        if (isEnableColleague) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {

                } else {
                    closeSoftEditText();
                    lastClickTime = System.currentTimeMillis();
                    shareCourse();
                }
            }
        });
        viewPager = (ViewPager) findViewById(R.id.els_detail_view_pager);
    }


    /**
     * Each call makes new fragments and a new adapter and registers the discussion and chapter
     * fragments with the presenter again. selectedCourse and unSelectedCourse both call it, so
     * every status change rebuilds the pager.
     */
    private void initViewPager() {
        ArrayList<Fragment> list = new ArrayList<>();
        elsDetailIntroduceFragment = ElsDetailIntroduceFragment.newInstance();
        elsDetailChapterFragment = ElsDetailChapterFragment.newInstance();
        elsDetailDiscussFragment = ElsDetailDiscussFragment.newInstance(mPresenter, mElsCourseInfo);
        elsDetailChapterFragment.setElsCourseDetailPresenter(mPresenter, mElsCourseInfo);
        elsDetailIntroduceFragment.setElsCourseDetailPresenter(mPresenter, mElsCourseInfo);
        mPresenter.setElsDiscussView(elsDetailDiscussFragment);
        mPresenter.setElsChapterView(elsDetailChapterFragment);
        list.add(elsDetailIntroduceFragment);
        list.add(elsDetailChapterFragment);
        // The discussion page is added only when getOpenDsc is true. Otherwise its tab is hidden
        // and the pager has two pages, so position 2 is never selected.
        if (mElsCourseInfo != null && mElsCourseInfo.getOpenDsc() != null && mElsCourseInfo.getOpenDsc()) {// 是否开启讨论

            list.add(elsDetailDiscussFragment);
        } else {
            discussLayout.setVisibility(View.GONE);
        }
        ElsDetailPagerAdapter adapter = new ElsDetailPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 2, the discussion, is the only page that shows the comment box; the other
                // two hide it.
                if (position == 0) {
                    //课程简介
                    commentEditBody.setVisibility(View.GONE);
                    tabChecked(introduceTitle, introduceCursor);
                    tabUnChecked(chapterTitle, chapterCursor);
                    tabUnChecked(discussTitle, discussCursor);
                } else if (position == 1) {
                    //目录
                    commentEditBody.setVisibility(View.GONE);
                    tabChecked(chapterTitle, chapterCursor);
                    tabUnChecked(introduceTitle, introduceCursor);
                    tabUnChecked(discussTitle, discussCursor);
                } else if (position == 2) {
                    //讨论
                    commentEditBody.setVisibility(View.VISIBLE);
                    tabChecked(discussTitle, discussCursor);
                    tabUnChecked(introduceTitle, introduceCursor);
                    tabUnChecked(chapterTitle, chapterCursor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * The course title serves as both title and description, and the link is built from the
     * "up_my_course" module name and the course id.
     */
    private void shareCourse() {
        String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course", mElsCourseInfo.getId());
        socializeShare(mElsCourseInfo.getCourseTitle(),
                mElsCourseInfo.getCourseTitle(),
                shareUrl,
                mElsCourseInfo.getCoverImgUrl(),
                mElsCourseInfo.getId(),
                "els");
    }


    /**
     * Opens the share board with one extra custom button. A tap on it arrives with a null
     * SHARE_MEDIA and is matched by its keyword, and a tap on a real platform starts a separate
     * ShareAction with the same title, text, link and image.
     */
    public void socializeShare(final String title_km, final String descr_km,
                               final String kmShareUrl, final String kmShareImageUrl,
                               final String kmShareId, final String kmShareType) {
        final ColleagueShare colleagueShare = new ColleagueShare();
        final UMImage image;
        // A blank image URL falls back to the bundled default course image.
        if (StringUtils.isNotBlank(kmShareImageUrl)) {
            image = new UMImage(this, kmShareImageUrl);
        } else {
            image = new UMImage(this, R.drawable.dis_message_default_course_img);
        }
        new ShareAction(ElsDetailActivity.this)
                .addButton("share_circle_of_workmate_btn", "share_circle_of_workmate_btn", "discover_workmate", "discover_workmate")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The share fields are filled before branching so the object sent in
                        // message 107 carries them.
                        colleagueShare.setShareTitle(title_km);
                        colleagueShare.setShareDescription(descr_km);
                        colleagueShare.setShareUrl(kmShareUrl);
                        colleagueShare.setImageUrl(kmShareImageUrl);
                        colleagueShare.setResourceId(kmShareId);
                        colleagueShare.setResourceType(kmShareType);
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("share_circle_of_workmate_btn")) {
                                // Message 107 goes through handler, which opens the colleague
                                // share screen with this object.
                                Message.obtain(handler, 107, colleagueShare).sendToTarget();
                            }

                        } else {

                            UMShareListener mShareListener = new ShareUtil.CustomShareListener(ElsDetailActivity.this);
                            new ShareAction(ElsDetailActivity.this).setPlatform(share_media)//传入平台
                                    .setCallback(mShareListener)//回调监听器
                                    .withTitle(title_km)
                                    .withText(descr_km)
                                    .withTargetUrl(kmShareUrl)
                                    .withMedia(image)
                                    .share();
                        }
                    }
                })
                .open();
    }

    /**
     * Bound to the looper of the thread that creates the activity. It handles only message 107;
     * other codes fall through to the base class.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 107:
                    ColleagueShare colleagueShare = (ColleagueShare) msg.obj;
                    Intent intent = new Intent(ElsDetailActivity.this, DisColleagueSendShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareKmDetail", colleagueShare);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 已选择的课程状态
     */
    private void selectedCourse() {
        initViewPager();
        stopInlinePlayer();
        viewPager.setCurrentItem(1);
        //隐藏编辑评论框
        commentEditBody.setVisibility(View.GONE);
        tabChecked(chapterTitle, chapterCursor);
        tabUnChecked(introduceTitle, introduceCursor);
        tabUnChecked(discussTitle, discussCursor);
    }

    /**
     * A null mPlayCtrlHandler is what marks the player as idle. Pause, resume and quit all check it
     * before touching playback. Its pending messages, the progress tick among them, are removed
     * with it.
     */
    private void stopInlinePlayer() {
        if (mPlayCtrlHandler != null) {
            mVideoView.pause();
            mPlayCtrlHandler.removeCallbacksAndMessages(null);
            mPlayCtrlHandler = null;
            coverImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 未选择的课程状态
     */
    private void unSelectedCourse() {
        initViewPager();
        stopInlinePlayer();
        viewPager.setCurrentItem(0);
        //隐藏编辑评论框
        commentEditBody.setVisibility(View.GONE);
        tabChecked(introduceTitle, introduceCursor);
        tabUnChecked(chapterTitle, chapterCursor);
        tabUnChecked(discussTitle, discussCursor);
    }

    /**
     * 申请课程
     */
    private void initApplyCourse() {
        applyCourseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {

                } else {
                    closeSoftEditText();
                    lastClickTime = System.currentTimeMillis();
                    mPresenter.applyCourse(courseId);
                }

            }
        });
    }


    /**
     * Hides the comment box through the same path the fragment uses, which also empties the text.
     * Any tap that calls this discards a typed draft. An existing reply config is passed back
     * unchanged; only a null one becomes PUBLIC.
     */
    private void closeSoftEditText() {
        if (commentConfig == null) {
            commentConfig = new CommentConfig();
            commentConfig.commentType = CommentConfig.Type.PUBLIC;
        }
        updateEditTextBodyVisible(View.GONE, commentConfig);
    }

    /**
     * Tab taps only move the pager; the highlight is updated by the page-change listener.
     */
    private void initTab() {
        introduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftEditText();
                viewPager.setCurrentItem(0);
            }
        });
        chapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftEditText();
                viewPager.setCurrentItem(1);
            }
        });
        discussLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftEditText();
                viewPager.setCurrentItem(2);
            }
        });
    }

    private void tabChecked(TextView title, ImageView cursor) {
        title.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
        cursor.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the cursor's space, so the tab titles do not shift when the
     * selection moves.
     */
    private void tabUnChecked(TextView title, ImageView cursor) {
        title.setTextColor(ResourcesUtils.getColor(R.color.qtk_text_gray));
        cursor.setVisibility(View.INVISIBLE);
    }

    /**
     * Called on every playSco, so each chapter replaces the touch, prepared and completion
     * listeners on the same VideoView.
     */
    private void initVideoView() {

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isTouch = false;
                closeSoftEditText();
                // Only ACTION_DOWN toggles the control bar and is consumed; other events return
                // false and pass on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (els_video_player_ll.getVisibility() == View.GONE) {
                        els_video_player_ll.setVisibility(View.VISIBLE);
                    } else if (els_video_player_ll.getVisibility() == View.VISIBLE) {
                        els_video_player_ll.setVisibility(View.GONE);
                    }
                    isTouch = true;
                }
                return isTouch;
            }
        });


        /** videoView准备播放事件*/
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                closeSoftEditText();
                loadingText.setVisibility(View.GONE);
                // The media player's length replaces the value from getScoId once the stream is
                // prepared.
                duration = mp.getDuration();
                // The prepare marks the start of the first timed span that saveRecord measures.
                playStartTime = new Date().getTime();
                System.out.println("________>" + duration);

            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            /** videoView完成播放事件*/

            @Override
            public void onCompletion(MediaPlayer mp) {
                closeSoftEditText();
                // Seeking to the full length before pausing leaves the video at its end; message
                // 11 then rewinds it, saves and updates the chapter view.
                mVideoView.seekTo(duration);
                mVideoView.pause();
                if (mPlayCtrlHandler != null) {
                    mPlayCtrlHandler.sendEmptyMessage(11);
                }
            }
        });
    }


    /**
     * Status 1, collected, sends CANCEL_COLLECT and status 2 sends COLLECT. The status itself
     * flips only when the presenter calls collectionOrCancelCourse.
     */
    private void collectCourse() {
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftEditText();
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {

                } else {
                    lastClickTime = System.currentTimeMillis();
                    if (collectionStatus == 1) {
                        String type = "CANCEL_COLLECT";
                        mPresenter.collectionOrCancelCourse(mElsCourseInfo.getId(), type);
                    } else {
                        String type = "COLLECT";
                        mPresenter.collectionOrCancelCourse(mElsCourseInfo.getId(), type);
                    }
                }
            }
        });
    }

    /**
     * Flips collectionStatus and its icon from the current status: 1 becomes 2 with the plain
     * icon, and 2 becomes 1 with the selected icon, the same pairs hasCollection uses.
     */
    @Override
    public void collectionOrCancelCourse(Boolean isSuccess) {
        if (collectionStatus == 1) {
            collectImg.setBackgroundResource(R.drawable.els_course_detail_collect);
            collectionStatus = 2;
        } else {
            collectImg.setBackgroundResource(R.drawable.els_course_detail_collect_selected);
            collectionStatus = 1;
        }
    }

    /**
     * The toast depends only on handType: COLLECT and CANCEL_COLLECT each have a message, and any
     * other value shows nothing.
     */
    @Override
    public void collectionOrCancelCourseSuccess(String handType) {
        if (StringUtils.isNotEmpty(handType) && handType.equals("COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), "收藏成功");

        } else if (StringUtils.isNotEmpty(handType) && handType.equals("CANCEL_COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), "已取消收藏");
        }
    }

    /**
     * Asks the presenter for play data. The given duration is used until the player is prepared,
     * and resourceId is later passed to the sco web screen.
     */
    @Override
    public void getScoId(String id, int duration) {
        mPresenter.loadCoursePlayData(mElsCourseInfo.getId(), id);
        resourceId = id;
        this.duration = duration;
    }

    /**
     * Static and given the activity explicitly, so the handler can call it through its weak
     * reference. It does nothing unless the video is playing.
     */
    private static void updateSeekBar(ElsDetailActivity activity) {
        if (activity.mVideoView.isPlaying()) {
            int currentPosition = activity.mVideoView.getCurrentPosition();
            String formatedTime = ElsPlayUtil.stringForTime(currentPosition);
            activity.playTimeTextView.setText(formatedTime);
            int durationPlayer = activity.mVideoView.getDuration();
            if (durationPlayer >= 0) {
                String toatlFormatTime = ElsPlayUtil.stringForTime(durationPlayer);
                activity.playTotalTextView.setText(toatlFormatTime);
                // The secondary bar shows the buffered share: a duration of 200000 with 40 percent
                // buffered gives 80000. The long cast keeps large durations from overflowing int,
                // since 60000000 times 100 exceeds the int range.
                activity.mSeekBar.setSecondaryProgress((int) ((long) durationPlayer * activity.mVideoView
                        .getBufferPercentage() / 100));
                activity.mSeekBar.setMax(durationPlayer);
                activity.mSeekBar.setProgress(currentPosition);
            }
            /*切换到另一个章节时,重置完成计数*/

            if (activity.elsScoInfo != null && StringUtils.isNotEmpty(activity.elsScoInfo.getScoId()) && !activity.elsScoInfo.getScoId().equals(activity.mElsScoInfo.getScoId())) {
                activity.playCurrentCount = 0;
            }

            // elsScoInfo is set at the end of the first tick, so the first tick after loading
            // skips this check, and later ticks run it until the sco counts as finished.
            if (activity.playCurrentCount == 0 && activity.elsScoInfo != null) {
                //判断课程设置,进行多屏课程学习进度保存
                if (activity.elsScoInfo.getMinStudyTime() != null && "TWOSCREEN".equals(activity.mElsCourseInfo.getCourseStandard())) {
                    if (activity.mElsScoStudyRecord.getStudyTime() == null || activity.mElsScoStudyRecord.getStudyTime() == 0) {
                        Integer totalTime = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(activity.elsScoInfo.getScoId()).getTotalTime();
                        if (totalTime == null || totalTime == 0) {
                            activity.mElsScoStudyRecord.setStudyTime(1L);
                        } else {
                            activity.mElsScoStudyRecord.setStudyTime((long) totalTime);
                        }
                    }
                    // Elapsed study is the record's time plus the timer's difference; for example
                    // 50000 plus 12000 gives 62000, which passes a minimum of 60000 and triggers
                    // the save.
                    long studyTime = activity.mElsScoStudyRecord.getStudyTime() + ElsFaceTimerUtil.getInstance("").getDifferenceMillOnly();
                    LogUtil.debug("updateSeekBar", "studyTime: " + studyTime);
                    if (studyTime > activity.elsScoInfo.getMinStudyTime()) {
                        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(activity.elsScoInfo.getScoId(), activity.mElsCourseInfo.getId(), currentPosition, activity.duration);
                        activity.findData(activity.elsScoInfo.getCourseId());
                        Boolean studyComplete = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(activity.elsScoInfo.getScoId()).getStudyComplete();
                        boolean isFinish = false;
                        if (studyComplete != null && studyComplete) {
                            isFinish = true;
                        } else {
                            isFinish = false;
                        }

                        // Once finished, the presenter updates the chapter view and
                        // playCurrentCount moves past 0, which ends the checks for this sco.
                        // Otherwise studyTime is reset to the stored total, so the next tick adds
                        // the timer to that total again.
                        if (isFinish) {
                            activity.mPresenter.changeChapterView(activity.updateCount, activity, activity.elsScoInfo.getCourseId(), activity.isComplete, isFinish);
                            activity.playCurrentCount++;
                        } else {
                            Integer totalTime = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(activity.elsScoInfo.getScoId()).getTotalTime();
                            activity.mElsScoStudyRecord.setStudyTime((long) totalTime);
                        }
                    }
                }
                /*单屏课程学习进度保存*/
                if (activity.mElsCourseInfo.getMinStudyTime() != null && "ONESCREEN".equals(activity.mElsCourseInfo.getCourseStandard())) {
                    long studyTime;
                    if (activity.mElsScoStudyRecord.getStudyTime() == null || activity.mElsScoStudyRecord.getStudyTime() == 0) {
                        // Without a course record yet the rate counts as 0.
                        ElsCourseStudyRecord courseRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(activity.mElsCourseInfo.getId());
                        Float studyRate = courseRecord != null ? courseRecord.getStudyRate() : null;
                        if (studyRate == null || studyRate == 0) {
                            activity.mElsScoStudyRecord.setStudyTime(1L);
                        } else {
                            activity.mElsScoStudyRecord.setStudyTime((long) (studyRate * activity.duration) / 100);
                        }
                    }
                    studyTime = activity.mElsScoStudyRecord.getStudyTime() + ElsFaceTimerUtil.getInstance("").getDifferenceMillOnly();
                    LogUtil.debug("updateSeekBar", "studyTime: " + studyTime);
                    if (studyTime > activity.mElsCourseInfo.getMinStudyTime()) {
                        ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(activity.mElsCourseInfo.getId(), currentPosition, activity.duration);
                        activity.findData(activity.elsScoInfo.getCourseId());
                        boolean isFinish = false;
                        // ONESCREEN counts as finished once the stored rate reaches 100, as in
                        // findData.
                        if (ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(activity.mElsCourseInfo.getId()).getStudyRate() >= 100) {
                            isFinish = true;
                        } else {
                            isFinish = false;
                        }
                        if (isFinish) {
                            activity.mPresenter.changeChapterView(activity.updateCount, activity, activity.mElsCourseInfo.getId(), activity.isComplete, isFinish);
                            activity.playCurrentCount++;
                        } else {
                            Float studyRate = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(activity.mElsCourseInfo.getId()).getStudyRate();
                            // As in the TWOSCREEN branch, an unfinished course goes back to the
                            // stored progress, here rate times duration over 100, before the next
                            // tick.
                            activity.mElsScoStudyRecord.setStudyTime((long) (studyRate * activity.duration) / 100);
                        }
                    }
                }


            }
            // Remembered for the next tick, where a different sco id resets playCurrentCount.
            if (activity.mElsScoInfo != null) {
                activity.elsScoInfo = activity.mElsScoInfo;
            }
        }
    }

    /**
     * Drives the inline player through four message codes: 31 starts playback, 10 is the
     * one-second progress tick, 11 handles completion and 33 pauses and saves. The activity is
     * reached through a weak reference, and nothing runs once it has been collected.
     */
    public class PlayCtrlHandler extends Handler {
        private WeakReference<ElsDetailActivity> mReference;

        public PlayCtrlHandler(ElsDetailActivity activity) {
            mReference = new WeakReference<ElsDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ElsDetailActivity activity = mReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 31:
                        playVideo(activity);
                        break;
                    case 10:
                        // The timer is started on a tick whenever the video plays and the timer is
                        // not running, so a resume restarts timing on the next tick.
                        if (activity.mVideoView.isPlaying() && mTimerUtil != null && mTimerUtil.getTimerState() != TimerState.START) {
                            mTimerUtil.start();
                        }
                        updateSeekBar(activity);
                        // The tick reschedules itself. Its loop ends when this handler's messages
                        // are removed: when the handler is replaced or dropped, and at onDestroy.
                        sendEmptyMessageDelayed(10, 1000);
                        break;
                    case 11:
                        //改变章节视图
                        mTimerUtil.pause();
                        activity.coverImg.setVisibility(View.VISIBLE);
                        activity.mVideoView.seekTo(0);
                        pauseVideo(activity, true);
                        boolean isFinish = false;
                        String courseStandard = mElsCourseInfo.getCourseStandard();
                        // THREESCREEN and TWOSCREEN count as finished from the sco record's
                        // studyComplete flag, ONESCREEN from the course rate reaching 100, and any
                        // other standard passes false.
                        if ("THREESCREEN".equals(courseStandard) || "TWOSCREEN".equals(courseStandard)) {
                            Boolean studyComplete = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(mElsScoInfo.getScoId()).getStudyComplete();
                            if (studyComplete != null && studyComplete) {
                                isFinish = true;
                            } else {
                                isFinish = false;
                            }
                        } else if ("ONESCREEN".equals(courseStandard)) {
                            if (ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(mElsScoInfo.getCourseId()).getStudyRate() >= 100) {
                                isFinish = true;
                            } else {
                                isFinish = false;
                            }
                        }
                        mPresenter.changeChapterView(updateCount, activity, mElsScoInfo.getCourseId(), isComplete, isFinish);
                        mTimerUtil.reset();
                        break;
                    case 33:
                        // The timer is paused before pauseVideo saves the record and starts the
                        // course sync.
                        mTimerUtil.pause();
                        //暂停播放
                        pauseVideo(activity);
                        break;
                }
            }
        }

    }

    /**
     * Only the status "UNCHECKED" leads to the introduction page; any other status is treated as a
     * selected course and opens the chapter page.
     */
    public void initStatus() {
        if (mElsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
            unSelectedCourse();
        } else {
            selectedCourse();
        }
    }

    /**
     * Either error dialog finishes the activity when its one button is pressed.
     */
    @Override
    public void playSco(ElsPlayerResult result) {
        ElsCourseInfo courseInfo = result.getElsCourseInfo();
        if (courseInfo == null) {
            TbcDialog dialog = new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String btnText, int position, Dialog dialog) {
                            if (position == 0)
                                finish();
                        }
                    })
                    .setShadow(true)
                    .build();
            dialog.show();
            return;
        } else {
            String coursesStandard = courseInfo.getCourseStandard();
            // A single-screen course has no sco of its own, so one is built with the course id as
            // both ids and the course video URL, along with a matching empty record. After that
            // the course follows the same path as a chaptered one.
            if ("ONESCREEN".equals(coursesStandard)) {
                ElsScoInfo scoInfo = new ElsScoInfo();
                scoInfo.setCourseId(courseId);
                scoInfo.setScoId(courseId);
                scoInfo.setScoName(courseInfo.getCourseTitle());
                scoInfo.setShowOrder("1.0");
                scoInfo.setVideoUrl(courseInfo.getVideoUrl());
                scoInfo.setIsChapter(false);
                result.setElsScoInfo(scoInfo);

                ElsScoStudyRecord studyRecord = new ElsScoStudyRecord();
                studyRecord.setScoId(courseId);
                studyRecord.setCourseId(courseId);
                result.setElsScoStudyRecord(studyRecord);
            }
        }
        // A missing sco or study record after that step shows the same error dialog.
        if (result.getElsScoInfo() == null | result.getElsScoStudyRecord() == null) {
            TbcDialog dialog = new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String btnText, int position, Dialog dialog) {
                            if (position == 0)
                                finish();
                        }
                    })
                    .setShadow(true)
                    .build();
            dialog.show();
            return;
        }
        //已有正在播放的章节时先暂停并保存记录
        if (mElsCourseInfo != null && mElsScoInfo != null) {
            // The old chapter is saved while the fields still point to it, so its progress is not
            // written under the new sco.
            pauseVideo(this);
        }
        mElsCourseInfo = result.getElsCourseInfo();
        mElsScoInfo = result.getElsScoInfo();
        mElsScoStudyRecord = result.getElsScoStudyRecord();
        // Refreshes isComplete and updateCount for the new course before playback starts.
        findData(mElsScoInfo.getCourseId());


        coverImg.setVisibility(View.GONE);
        initVideoView();
        initPlayBtn();
        initProgressSeekBar();

        //停止上一个章节的进度循环
        if (mPlayCtrlHandler != null) {
            // The old handler's queued ticks are removed before it is replaced, so two progress
            // loops never run at once.
            mPlayCtrlHandler.removeCallbacksAndMessages(null);
        }
        mPlayCtrlHandler = new PlayCtrlHandler(this);
        mPlayCtrlHandler.sendEmptyMessage(31);
    }

    /**
     * Only the label changes; the click handler stays attached.
     */
    @Override
    public void showApplyCourse() {
        applyCourseText.setText("申请中");
    }


    /**
     * An "UNCHECKED" status means the course was removed. Progress counters and the remembered sco
     * are cleared, the pager goes to the introduction and the locally stored course is deleted;
     * any other status shows the chapter page.
     */
    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord) {
        mElsCourseInfo = openPhoneCourseStudyRecord;
        if (mElsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
            isComplete = false;
            playCurrentPosition = 0;
            elsScoInfo = null;
            playCurrentCount = 0;
            updateCount = 0;
            unSelectedCourse();
            showDownLoadBtn();
            //成功就删除库中对应的实体
            ElsCourseLocalDataSource.deleteElsCourseInfo(courseId);
            ActivityUtils.showShortToast(this, "课程移除成功");
        } else {
            selectedCourse();
            ActivityUtils.showShortToast(this, "选课成功");
        }
    }

    /**
     * Documents without a video URL open in a web screen. Its answer comes back with resultCode
     * H5ACTIVITY, and result is kept for checkUserCanLoadCourse.
     */
    @Override
    public void playNoVideoUrlCourse(ElsPlayerResult result) {
        Intent intent = new Intent(ElsDetailActivity.this, ElsChapterWebActivity.class);
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("protocol", elsCourseVerification);
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
    }

    /**
     * The sco name and resourceId are added only when present; the verification from
     * checkUserCanLoadCourse rides along as "protocol".
     */
    @Override
    public void playNoVideoUrlScoCourse(ElsPlayerResult result) {
        Intent intent = new Intent(ElsDetailActivity.this, ElsChapterScoWebActivity.class);
        intent.putExtra("courseId", result.getElsCourseInfo().getId());
        intent.putExtra("ELS", result.getElsCourseInfo());
        if (result.getElsScoInfo() != null) {
            intent.putExtra("scoName", result.getElsScoInfo().getScoName());
        }
        intent.putExtra("protocol", elsCourseVerification);
        if (StringUtils.isNotEmpty(resourceId)) {
            intent.putExtra("resourceId", resourceId);
        }
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
    }

    /**
     * A non-null verification replaces the stored one, which the web chapter screens receive as
     * the "protocol" extra; a null one keeps the previous value.
     */
    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification courseVerification) {
        if (courseVerification != null) {
            elsCourseVerification = courseVerification;
        }
        String courseSta = result.getElsCourseInfo().getCourseStandard();
        if (result != null && courseSta.equals("ONLINEDOC") || courseSta.equals("OLINEURL")) {


        }
    }

    /**
     * Sets the starting collect state, using the same 1 and 2 mapping that the collect toggle
     * flips.
     */
    @Override
    public void hasCollection(ElsCourseChapter elsCourseChapter) {
        if (elsCourseChapter.getHasCollection()) {
            collectImg.setBackgroundResource(R.drawable.els_course_detail_collect_selected);
            collectionStatus = 1;
        } else {
            collectImg.setBackgroundResource(R.drawable.els_course_detail_collect);
            collectionStatus = 2;
        }
    }

    /**
     * The download entry shows only for a selected course whose canDownload is true.
     */
    @Override
    public void showDownLoadBtn() {
        if (!mElsCourseInfo.getCourseStatus().equals("UNCHECKED")) {
            if (mElsCourseInfo.getCanDownload()) {
                downloadLayout.setVisibility(View.VISIBLE);
                downloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSoftEditText();
                        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {

                        } else {
                            // The permission check comes before the timestamp update, so a refused
                            // check does not start the 1000 ms block.
                            boolean flag = isGrantExternalRW();
                            if (!flag) {
                                ActivityUtils.showCenterShortToast(ElsDetailActivity.this, "没有存储权限");
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            Intent intent = new Intent(ElsDetailActivity.this, CourseDownloadDetailActivity.class);
                            intent.putExtra("courseId", mElsCourseInfo.getId());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                downloadLayout.setVisibility(View.GONE);
            }
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Below API 23 storage permission comes with the install, so true is returned. Otherwise a
     * missing write permission triggers a request for read and write with request code 1, and this
     * call returns false even if the user then grants it.
     */
    public boolean isGrantExternalRW() {
        boolean isGrantExternalRW = false;
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isGrantExternalRW = true;
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        return isGrantExternalRW;
    }


    /**
     * The order matters: initView must run first because the other steps use the view fields,
     * initStatus builds the pager, and the layout observer is added last.
     */
    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        mElsCourseInfo = elsCourseInfo;
        courseId = mElsCourseInfo.getId();
        initView();
        initApplyCourse();
        initTab();
        collectCourse();
        initStatus();
        setViewTreeObserver();
    }

    /**
     * Started by message 31. It reads the resume position, resets the VideoView to the sco's URL
     * and sends the first tick.
     */
    @SuppressLint("NewApi")
    private void playVideo(ElsDetailActivity activity) {
        activity.loadingText.setVisibility(View.VISIBLE);
        ElsScoInfo scoInfo = activity.mElsScoInfo;
        playerBtn.setBackground(getResources().getDrawable(
                R.drawable.els_video_player_pause_btn_icon));

        if (StringUtils.isNotEmpty(activity.mElsScoInfo.getLectureUrl())) {
            handOutTextView.setVisibility(View.VISIBLE);
            handOutTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSoftEditText();
                    if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {

                    } else {
                        lastClickTime = System.currentTimeMillis();
                        WindowManager wm = (WindowManager) MainApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        int height = wm.getDefaultDisplay().getHeight();
                        if (!isShowLecture) {
                            handOutTextView.setText("取消讲义");
                            webView.setVisibility(View.VISIBLE);
                            els_detail_main.getRootView().getHeight();
                            // The handout panel fills the screen height left below the video, the
                            // tab row and the introduction row; for example 1920 − 600 − 150 − 120
                            // gives 1050.
                            int heightsc = height - mVideoView.getHeight()
                                    - els_detail_ll.getHeight() - els_detail_introduce_ll.getHeight();
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                            layoutParams.height = heightsc;
                            layoutParams.width = width;
                            webView.setLayoutParams(layoutParams);
                            webView.loadUrl(mElsScoInfo.getLectureUrl());
                            isShowLecture = true;
                        } else {
                            handOutTextView.setText("查看讲义");
                            webView.setVisibility(View.GONE);
                            isShowLecture = false;
                        }
                    }
                }
            });
        }

        //读取上次播放位置
        ElsCourseInfo course = activity.mElsCourseInfo;
        int currentPosition = 0;
        // THREESCREEN and TWOSCREEN resume from the sco record when its position is above 0,
        // ONESCREEN from the course record, and any other standard starts at 0.
        if ("THREESCREEN".equals(course.getCourseStandard()) || "TWOSCREEN".equals(course.getCourseStandard())) {
            ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoInfo.getScoId());
            if (record != null && record.getCurrentPosition() != null && record.getCurrentPosition() > 0) {
                currentPosition = record.getCurrentPosition();
            }
        }
        if ("ONESCREEN".equals(course.getCourseStandard())) {
            ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(course.getId());
            // Without a course record yet the course starts at 0.
            if (record != null) {
                currentPosition = (int) record.getCurrentPosition();
            }
        }

        if (duration > 0) {
            // A resume point within the last second restarts from 0: a duration of 300000 and a
            // position of 299500 leave 500, which is under 1000.
            if (duration - currentPosition < 1000) {
                currentPosition = 0;
            }
        }

        // 重置VideoView
        activity.mVideoView.stopPlayback();
        //设置头标签
        Map<String, String> headMap = new HashMap<>();
        // The session id is sent as a request header so the video server gets the user's session.
        headMap.put("elnsessionid", MainApplication.getSessionId());
        // 设置URI并启动播放
        activity.mVideoView.setVideoURI(Uri.parse(mElsScoInfo.getVideoUrl()), headMap);
        // 保持屏幕高亮
        activity.mVideoView.setKeepScreenOn(true);
        // 获得焦点
        activity.mVideoView.requestFocus();
        // 跳到position进度
        activity.mVideoView.seekTo(currentPosition);
        // 播放视频
        activity.mVideoView.start();

        els_video_player_ll.setVisibility(View.VISIBLE);
        // 开始更新进度条进度
        if (activity.mPlayCtrlHandler != null) {
            // A loop still running on this handler is replaced, not doubled.
            activity.mPlayCtrlHandler.removeMessages(10);
            // The first tick goes out at once, and from then on message 10 schedules itself every
            // second.
            activity.mPlayCtrlHandler
                    .sendEmptyMessage(10);
        }
    }


    /**
     * Pausing goes through message 33 so the record is saved and the timer paused. Resuming calls
     * start and begins a new timed span; the next tick restarts the timer.
     */
    private void initPlayBtn() {
        // 播放暂停按钮监听
        playerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftEditText();
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {

                } else {
                    lastClickTime = System.currentTimeMillis();
                    // Shows the play icon before pausing; the pause and save run in message 33,
                    // and only when a handler exists.
                    if (mVideoView.isPlaying()) {
                        playerBtn.setBackground(getResources().getDrawable(
                                R.drawable.els_video_player_play_btn_icon));
                        if (mPlayCtrlHandler != null) {
                            mPlayCtrlHandler
                                    .sendEmptyMessage(33);
                        }
                    } else {
                        mVideoView.start();
                        // Resuming starts a new timed span; the pause saved the one before.
                        playStartTime = new Date().getTime();
                        playerBtn.setBackground(getResources().getDrawable(
                                R.drawable.els_video_player_pause_btn_icon));
                    }
                }
            }
        });
    }

    private void initProgressSeekBar() {
        // 设置滚动条拖动事件
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int startProgress;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 保证进度条总长度不为0的情况下才能拖动滚动条
                if (duration > 0) {
                    int stopProgress = seekBar.getProgress();
                    // Keeps the record's position in step with the drag, so a save right after a
                    // seek stores it.
                    if (mElsScoStudyRecord != null) {
                        mElsScoStudyRecord.setCurrentPosition(stopProgress);
                    }
                    mVideoView.seekTo(stopProgress);
                    // Refreshes the bar at once instead of waiting for the next tick; this does
                    // nothing while the video is paused.
                    updateSeekBar(ElsDetailActivity.this);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    /**
     * Used for ordinary pauses, which end in a course sync.
     */
    private void pauseVideo(ElsDetailActivity activity) {
        pauseVideo(activity, false);
    }

    /**
     * The player is paused only if it is playing, but the record is always saved, so calling this
     * while already paused still stores the current position.
     */
    private void pauseVideo(ElsDetailActivity activity, boolean isPlayComplete) {
        if (activity.mVideoView.isPlaying()) {
            activity.mVideoView.pause();
        }
        playerBtn.setBackground(getResources().getDrawable(
                R.drawable.els_video_player_play_btn_icon));
        saveRecord(activity, isPlayComplete);
    }

    /**
     * Requires mElsScoInfo and mElsCourseInfo to be non-null. Video standards save by position and
     * duration, while package, URL and document standards save the wall time played.
     */
    private void saveRecord(ElsDetailActivity activity, boolean isPlayComplete) {
        ElsScoInfo elsScoInfo = activity.mElsScoInfo;
        ElsCourseInfo elsCourseInfo = activity.mElsCourseInfo;
        String scoId = elsScoInfo.getScoId();
        String courseId = elsCourseInfo.getId();
        String courseStandard = elsCourseInfo.getCourseStandard();
        int currentPosition = activity.mVideoView.getCurrentPosition();
        int duration = activity.duration;
        Date date = new Date();
        long time = date.getTime();
        // Wall time since the prepare or the last resume; 0 before the prepare. Clearing
        // playStartTime makes each save count only its own interval.
        long playLong = activity.playStartTime > 0 ? time - activity.playStartTime : 0;
        activity.playStartTime = 0;
        // Only ONESCREEN and TWOSCREEN add the timer's difference into the record's studyTime
        // here.
        if ("ONESCREEN".equals(courseStandard) || "TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
            mElsScoStudyRecord.setStudyTime(mElsScoStudyRecord.getStudyTime() + ElsFaceTimerUtil.getInstance("").getDifferenceMillOnly());
        }

        if ("THREESCREEN".equals(courseStandard)) {
            ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, currentPosition, duration);
        } else if ("TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
        } else if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, currentPosition, duration);
        } else if ("ONLINEPACKAGE".equals(elsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, playLong);
        } else if ("OLINEURL".equals(elsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, playLong);
        } else if ("ONLINEDOC".equals(elsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, playLong);
        } else if ("SCORM12".equals(elsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
        } else if ("SCORM14".equals(elsCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, duration);
        }


        findData(mElsScoInfo.getCourseId());
        // A completion save skips the sync; every other save syncs the course record with the
        // current isComplete.
        if (!isPlayComplete && mElsScoInfo != null) {
            if (StringUtils.isNotEmpty(mElsScoInfo.getCourseId())) {
                ElsSyncUtil.syncSingleCourseStudyRecord(this, mElsScoInfo.getCourseId(), isComplete);
            }
        }
    }

    /**
     * A missing record or a null rate counts as complete. A rate of 80 sets isComplete false and
     * updateCount to 0, while a rate of 100 on two calls in a row gives updateCount 1 and then 2.
     */
    public void findData(String id) {

        ElsCourseStudyRecord course = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(id);
        if (course != null && course.getStudyRate() != null && course.getStudyRate() < 100) {
            isComplete = false;
            updateCount = 0;
        } else {
            isComplete = true;
            updateCount++;
        }
    }

    /*继承fragment接口实现方法*/
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        if (View.VISIBLE == visibility) {
            commentEditText.requestFocus();
            if (commentEditText.getText().length() > 0) {
                // The send button gets the active background only when text is already present;
                // both comment types then set it back to the plain style.
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));

            } else {
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                commentEditText.setHint("发布评论");
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            } else if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                commentEditText.setHint("发布评论");
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }
            isShow = true;
            CommonUtils.showSoftInput(commentEditText.getContext(), commentEditText);
        } else if (View.GONE == visibility) {
            isShow = false;
            commentEditText.setText("");
            commentEditText.setHint("发布评论");
            commentEditText.clearFocus();
            sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            CommonUtils.hideSoftInput(commentEditText.getContext(), commentEditText);
        }
    }


    /**
     * Detects the keyboard from layout passes and places the comment box above it.
     */
    private void setViewTreeObserver() {
        ViewTreeObserver viewTreeObserver = els_detail_main.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                els_detail_main.getWindowVisibleDisplayFrame(r);
                int top = viewPager.getBottom() - viewPager.getTop();
                int statusBarH = getStatusBarHeight(); //状态栏高度

                int screenH = els_detail_main.getRootView().getHeight();

                // With a transparent status bar the frame's top is 0, so it is forced to the
                // status bar height before measuring.
                if (r.top != statusBarH) {
                    //在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // For example, a root of 1920 with a visible frame from 72 to 1100 gives 1920 −
                // 1028 = 892 for the keyboard.
                int keyboardH = screenH - (r.bottom - r.top);

                if (keyboardH == currentKeyboardH) {
                    //键盘高度有变化时才处理
                    return;
                } else {
                    WindowManager wmsc = (WindowManager) MainApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
                    int widthsc = wmsc.getDefaultDisplay().getWidth();
                    int heightsc = wmsc.getDefaultDisplay().getHeight();
                    currentKeyboardH = keyboardH;
                    screenHeight = screenH;//应用屏幕的高度
                    int currentBodyHeight = commentEditBody.getHeight();//评论框当前高度
                    // The box is placed half its height above the keyboard's top: with a body of
                    // 100, 1920 − 892 − 50 gives 978.
                    int scollY = (screenHeight - currentKeyboardH - currentBodyHeight / 2);
                    // Anything under 200 is treated as no keyboard: the box is hidden, restored to
                    // its saved height and moved to the bottom of the display.
                    if (keyboardH < 200) {
                        //说明是隐藏键盘的情况
                        updateEditTextBodyVisible(View.GONE, commentConfig);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentEditBody.getLayoutParams();
                        layoutParams.height = editTextBodyHeight;
                        layoutParams.width = widthsc;
                        commentEditBody.setLayoutParams(layoutParams);
                        commentEditBody.setGravity(Gravity.TOP);
                        commentEditText.clearFocus();
                        commentEditBody.setY(heightsc - currentBodyHeight);
                        isShow = false;
                    } else {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentEditBody.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = widthsc;
                        commentEditBody.setLayoutParams(layoutParams);
                        // The first keyboard-shown pass only counts; from the second on, the edit
                        // text also takes focus.
                        if (count == 0)
                            isShow = false;
                        else {
                            commentEditText.requestFocus();
                            isShow = true;
                        }
                        count++;
                        commentEditBody.setY(scollY);
                    }
                }
            }
        });
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status bar dimension and returns 0 if the resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private final int charMaxNum = 140;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit_text_in));
            } else {
                sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
            }
            // The counter shows what is left of 140: 150 characters show −10 in one colour,
            // exactly 140 shows 0 in another, and fewer hide it.
            if (s.length() > charMaxNum) {
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.color_FD3259));
            } else if (s.length() == charMaxNum) {
                send_max_text.setVisibility(View.VISIBLE);
                send_max_text.setText(String.valueOf(charMaxNum - s.length()));
                send_max_text.setTextColor(getResources().getColor(R.color.praise_item));
            } else {
                send_max_text.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empties the box and returns the send button to the plain background.
     */
    @Override
    public void clearEditContent() {
        commentEditText.setText("");
        sendCommentText.setBackgroundDrawable(getResources().getDrawable(R.drawable.dis_shape_edit));
    }

    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig != null) {
            View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition);
            if (selectCircleItem != null) {
                selectCircleItemH = selectCircleItem.getHeight();
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Shows the error's cause as a short toast.
     */
    @Override
    public void showErrorMessage(AppErrorInfo errorInfo) {
        ActivityUtils.showShortToast(this, errorInfo.getCause());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayCtrlHandler != null) {
            // Message 33 is queued, so the pause and save run after onPause returns. The position
            // is read now so onResume can restore it.
            mPlayCtrlHandler.sendEmptyMessage(33);
            playCurrentPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commentEditText != null) {
            commentEditText.clearFocus();
        }
        // The player is only moved back to the saved position and the bar updated; playback is not
        // restarted, and a position of 0 is skipped.
        if (mPlayCtrlHandler != null) {
            if (playCurrentPosition != 0) {
                mVideoView.seekTo(playCurrentPosition);
                mSeekBar.setProgress(playCurrentPosition);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayCtrlHandler != null) {
            // Removing the queued messages ends the one-second tick loop; the timer is then
            // released.
            mPlayCtrlHandler.removeCallbacksAndMessages(null);
        }
        if (mTimerUtil != null) {
            mTimerUtil.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back triggers the quit path; the event still goes on to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            showQuitDialog();

        }
        return super.onKeyDown(keyCode, event);
    }

    private void showQuitDialog() {
        if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {

        } else {
            lastClickTime = System.currentTimeMillis();
            // Message 33 saves and syncs the current chapter before the activity finishes.
            if (mPlayCtrlHandler != null) {
                mPlayCtrlHandler.sendEmptyMessage(33);

            }
            if (mElsScoInfo != null && StringUtils.isNotEmpty(mElsScoInfo.getCourseId())) {
                Intent intent = new Intent();
                intent.putExtra("isComplete", isComplete);
                intent.putExtra("singleSync", true);
                intent.putExtra("courseId", mElsScoInfo.getCourseId());
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches test resultCode, not requestCode: 509 restarts the inline player, creating
        // a handler if it was stopped.
        if (resultCode == 509) {
            if (mPlayCtrlHandler == null) {
                mPlayCtrlHandler = new PlayCtrlHandler(this);
                mPlayCtrlHandler.sendEmptyMessage(31);
            } else {
                mPlayCtrlHandler.sendEmptyMessage(31);
            }
        } else if (resultCode == RESULT_OK) {

            // It carries the position of a deleted discussion reply, and 0 is used when the extra
            // is missing.
            if (data != null) {
                // The reply position from the discussion screen is handed to the presenter
                // together with −1.
                positionFromDiscussActivity = data.getIntExtra("position", 0);
                mPresenter.deleteReplySuccess(positionFromDiscussActivity, -1);
            }
        } else if (resultCode == H5ACTIVITY) {

            if (data != null) {
                double score = data.getDoubleExtra("score", 0);
                double transAmount = data.getDoubleExtra("transAmount", 0);
                double coinAmount = data.getDoubleExtra("coinAmount", 0);
                // The reward dialog appears only when the course scores by study and the returned
                // score is above 0; extras that are absent read as 0.
                if (mElsCourseInfo != null && mElsCourseInfo.getStepToGetScore().equals("COURSE_COURSE_STUDY") && score > 0) {
                    final ElsSuccessDialog dialog = new ElsSuccessDialog(ElsDetailActivity.this, score, transAmount, coinAmount, "知道了");
                    dialog.show();
                    dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeSoftEditText();
                            updateEditTextBodyVisible(View.GONE, commentConfig);
                            dialog.dismiss();
                        }
                    });
                }
            }
            stopInlinePlayer();
            mPresenter.changeChapterFragmentView(true);
        } else if (resultCode == OTHERACTIVITY) {
            stopInlinePlayer();
            if (data != null) {
                // A missing passCount defaults to 1, so only an explicit 0 on a course scored by
                // exam clears its sco records.
                int passCount = data.getIntExtra("passCount", 1);
                /*考试未通过时清除本课程的章节学习记录*/
                if (passCount == 0 && mElsCourseInfo.getStepToGetScore().equals("COURSE_EXAM")) {
                    ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId(courseId);
                }
            }
            mPresenter.changeChapterFragmentView(true);
        } else if (resultCode == ElsScoPlayerActivity.FINISHPLAY) {
            // The finished state is worked out the same way as in handler message 11, after
            // findData refreshes the course counters.
            stopInlinePlayer();
            findData(courseId);
            boolean isFinish = false;
            String coursesStandardsc = mElsCourseInfo.getCourseStandard();
            if ("THREESCREEN".equals(coursesStandardsc) || "TWOSCREEN".equals(coursesStandardsc)) {
                Boolean studyComplete = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(mElsScoInfo.getScoId()).getStudyComplete();
                if (studyComplete != null && studyComplete) {
                    isFinish = true;
                } else {
                    isFinish = false;
                }
            } else if ("ONESCREEN".equals(coursesStandardsc)) {
                if (ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(mElsScoInfo.getCourseId()).getStudyRate() >= 100) {
                    isFinish = true;
                } else {
                    isFinish = false;
                }
            }
            mPresenter.changeChapterView(updateCount, this, courseId, isComplete, isFinish);
        } else {
            stopInlinePlayer();
            mPresenter.changeChapterFragmentView(true);
        }
    }


}
