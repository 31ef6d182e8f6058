/*
 * Plays the video of one sco of a course and keeps its study record up to date, locally and with
 * the server. onCreate finds the views and passes the course and sco ids from the intent to the
 * presenter, which answers through playSco. playSco checks the result, installs the control
 * listeners and posts PLAY_VIDEO to a PlayCtrlHandler. That handler drives everything after: a
 * one-second PLAYING_VIDEO tick for the seek bar and timer, VIDEO_PLAYING_STOP to pause and save a
 * record, and VIDEO_PLAY_COMPLETE to sync with the server and close. The static isComplete and
 * playCurrentPosition are shared by every instance of the activity.
 */
package com.galmetra.android.defaults.els.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.model.ElsScoPlayerModel;
import com.galmetra.android.defaults.els.presenter.ElsScoPlayerPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.els.util.ElsFaceTimerUtil;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.util.countdowntimer.TimerState;
import com.galmetra.android.defaults.els.view.ElsScoPlayerView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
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
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * Serves as the presenter's view. Course data arrives only through playSco, so fields holding
 * course or sco info stay null until then.
 */
public class ElsScoPlayerActivity extends BaseMVPActivity<ElsScoPlayerPresenter>
        implements ElsScoPlayerView {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Result code set after a successful completion sync, just before finish(); the quit path uses
     * a different code.
     */
    public static final int FINISHPLAY = 0x203;
    /**
     * Intent extra keys read in initData; the launcher supplies both the course id and the sco id
     * under these names.
     */
    public static final String COURSEID = "course_id";
    public static final String SCOID = "sco_id";
    //显示视频的控件。
    private VideoView mVideoView;
    /**
     * Created only in playSco once the data is valid, so it is null before that or after a data
     * error; every sender checks it for null.
     */
    private PlayCtrlHandler mPlayCtrlHandler;
    private RelativeLayout mCtrlRelativeLayout;
    private RelativeLayout mCtrlTopRelativeLayout;
    private RelativeLayout mCtrlBottomRelativeLayout;
    private ImageView mPlayBtn;
    private TextView mCtrlCenterTextView;
    private X5WebView mLectureX5WebView;
    private TextView mScoNameTextView;
    private TextView playTimeTextView;
    private TextView totalTimeTextView;
    private TextView mLoadingView;
    /**
     * Epoch milliseconds at which the current timed span began. It is set at construction, when
     * the video is prepared and on resume, and pauseVideo reads it and then clears it to 0.
     */
    private long playStartTime = new Date().getTime();
    /**
     * Video length in milliseconds, taken from the MediaPlayer in onPrepared. It stays 0 until
     * then, so seek-bar drags are ignored and pauseVideo saves a total time of 0.
     */
    private int duration;
    /**
     * Started by the PLAYING_VIDEO tick, paused on stop and completion, reset after completion and
     * released in onDestroy.
     */
    private ElsFaceTimerUtil mTimerUtil;
    private SeekBar mSeekBar;
    private ImageView mShare;
    //播放的课程信息。
    private ElsCourseInfo mElsCourseInfo;
    //播放的Sco信息。
    private ElsScoInfo mElsScoInfo;
    //Sco的学习记录需要提交到服务端。
    private ElsScoStudyRecord mElsScoStudyRecord;
    private String scoId;
    private String courseId;
    /**
     * Set by findData when the sco starts. It therefore holds the completion state from before
     * this viewing, which the completion branch compares with the newly saved rate.
     */
    private static boolean isComplete = false;
    /**
     * Saved in onPause and restored in onResume; 0 means there is nothing to restore. Being
     * static, it outlives the instance that wrote it.
     */
    private static int playCurrentPosition;
    private long playEndTime;
    private long lastClickTime = 0;
    /**
     * Bound to the looper of the thread that builds the activity. It receives message 107 from the
     * share board and opens the colleague share screen with the ColleagueShare passed as the
     * serializable extra "shareKmDetail".
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //分享到同事圈。
                case 107:
                    ColleagueShare shareKmDetail = (ColleagueShare) msg.obj;
                    Intent shareIntent = new Intent(ElsScoPlayerActivity.this,
                            DisColleagueSendShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareKmDetail", shareKmDetail);
                    shareIntent.putExtras(bundle);
                    startActivity(shareIntent);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_sco_player);
        // Runs before mTimerUtil is assigned on the next line. Anything reached from init() sees a
        // null timer, and the PLAYING_VIDEO branch checks for that.
        init();
        mTimerUtil = ElsFaceTimerUtil.getInstance("");
    }

    /**
     * Looks up the locally stored course record by course id and derives the static isComplete
     * from it. playSco calls it before playback starts.
     */
    @SuppressWarnings("deprecation")
    public static void findData(String courseId) {
        //单_课程/考试的课程学习记录。
        ElsCourseStudyRecord elsMobileCourseStudyRecord = ElsCourseStudyRecordLocalDataSource
                .getElsCourseStudyRecordByCourseId(courseId);
        // A missing record, or a study rate below 100, counts as not complete. For example, 99.5
        // gives false and 100 gives true. The result is stored in the static isComplete.
        if (elsMobileCourseStudyRecord == null || elsMobileCourseStudyRecord.getStudyRate().floatValue() < 100.0) {
            isComplete = false;
        } else {
            isComplete = true;
        }
    }

    private void init() {
        // The views have to be looked up first, because initData attaches the share listener to
        // mShare.
        initViews();
        initData();
    }

    @Override
    protected ElsScoPlayerPresenter initPresenter() {
        return new ElsScoPlayerPresenter(this);
    }

    private void initData() {
        //获取上一个Activity传递过来的课程Id与Sco的Id。
        Intent intent = getIntent();
        // Both ids are passed to the presenter as read. courseId is kept because the completion
        // branch looks up the course record by it.
        scoId = intent.getStringExtra(SCOID);
        courseId = intent.getStringExtra(COURSEID);
        mPresenter.loadData(courseId, scoId);
        // The share button is wired before any data arrives; its click handler returns early while
        // mElsCourseInfo is still null.
        initShare();
    }

    /**
     * Checks the loaded data in two steps: the course info must exist, and then both a sco and its
     * study record must exist. For a ONESCREEN course, both are built from the course itself. On
     * success it stores the data, reads the completion state, installs the listeners and starts
     * playback through the handler.
     */
    @Override
    public void playSco(ElsPlayerResult elsPlayerResult) {
        //获取参数。
        ElsCourseInfo courseInfo = elsPlayerResult.getElsCourseInfo();
        //判断返回的是否正确。
        if (courseInfo == null) {
            // With no course info, a dialog is shown whose OK button finishes the activity. The
            // return leaves mPlayCtrlHandler null, so later pause and quit calls only skip their
            // messages.
            TbcDialog dialog = new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String btnName, int pos, Dialog dialog) {
                            if (pos == 0) {
                                ElsScoPlayerActivity.this.finish();
                            }
                        }
                    })
                    .setShadow(true)
                    .build();
            dialog.show();
            return;
        } else {
            String courseStandard = courseInfo.getCourseStandard();
            // A ONESCREEN result carries no sco, so one is made up from the course. Its sco id is
            // the course id, its name is the course title and its video URL is the course's. A
            // blank study record with both ids set to the course id goes with it.
            if ("ONESCREEN".equals(courseStandard)) {
                ElsScoInfo scoInfo = new ElsScoInfo();
                scoInfo.setCourseId(courseId);
                scoInfo.setScoId(courseId);
                scoInfo.setScoName(courseInfo.getCourseTitle());
                scoInfo.setShowOrder("1.0");
                scoInfo.setVideoUrl(courseInfo.getVideoUrl());
                scoInfo.setIsChapter(false);
                elsPlayerResult.setElsScoInfo(scoInfo);
                ElsScoStudyRecord elsMobileCourseScoStudyRecord = new ElsScoStudyRecord();
                elsMobileCourseScoStudyRecord.setScoId(courseId);
                elsMobileCourseScoStudyRecord.setCourseId(courseId);
                elsPlayerResult.setElsScoStudyRecord(elsMobileCourseScoStudyRecord);
            }
        }
        //获取判断是否有sco信息。 不存在则继续执行下去，报错
        boolean flag = (elsPlayerResult.getElsScoInfo() == null) | (elsPlayerResult
                .getElsScoStudyRecord() == null);
        //判断返回的是否正确。
        if (flag) {
            //返回错误弹框。
            TbcDialog dialog = new TbcDialog.Builder()
                    .context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String btnName, int pos, Dialog dialog) {
                            if (pos == 0) {
                                ElsScoPlayerActivity.this.finish();
                            }
                        }
                    })
                    .setShadow(true)
                    .build();
            dialog.show();
        } else {
            // These fields have to be set before initQuitBtn and playVideo, which read mElsScoInfo
            // and mElsCourseInfo.
            mElsCourseInfo = elsPlayerResult.getElsCourseInfo();
            mElsScoInfo = elsPlayerResult.getElsScoInfo();
            mElsScoStudyRecord = elsPlayerResult.getElsScoStudyRecord();
            //是否是结业状态。
            findData(mElsScoInfo.getCourseId());
            //初始化界面。
            initVideoView();
            initQuitBtn();
            initPlayBtn();
            initProgressSeekBar();
            mPlayCtrlHandler = new PlayCtrlHandler(this);
            // Posted rather than called, so playVideo runs on a later turn of the looper, after
            // playSco returns.
            mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.PLAY_VIDEO);
        }
    }

    private void initViews() {
        // Every id has to exist in els_sco_player; a missing one leaves a null field that the
        // listeners later dereference.
        mVideoView = (VideoView) findViewById(R.id.els_video_player_videoview);
        mCtrlRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_rl);
        mCtrlTopRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_top);
        mScoNameTextView = (TextView) findViewById(R.id.els_video_player_sco_name);
        mShare = (ImageView) findViewById(R.id.els_video_player_sco_share);
        mCtrlCenterTextView = (TextView) findViewById(R.id.els_video_player_ctrl_center);
        mLectureX5WebView = (X5WebView) findViewById(R.id.els_video_player_lecture_content);
        mCtrlBottomRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_bottom);
        mPlayBtn = (ImageView) findViewById(R.id.els_video_player_play_btn);
        playTimeTextView = (TextView) findViewById(R.id.els_video_player_play_time);
        totalTimeTextView = (TextView) findViewById(R.id.els_video_player_total_time);
        mSeekBar = (SeekBar) findViewById(R.id.els_video_player_progress_seekbar);
        mLoadingView = (TextView) findViewById(R.id.els_video_player_loading_view);
    }

    private void initPlayBtn() {
        // Toggles playback. Pausing sends VIDEO_PLAYING_STOP, which pauses the timer and saves a
        // record; pauseVideo skips its own pause because the video has already stopped. On resume,
        // the next PLAYING_VIDEO tick restarts the timer, since the tick checks isPlaying and the
        // timer state.
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
                    if (null != mPlayCtrlHandler) {
                        mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.VIDEO_PLAYING_STOP);
                    }
                } else {
                    mVideoView.start();
                    // Resuming starts a new timed span; the pause saved the one before.
                    playStartTime = new Date().getTime();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_pause_btn_icon);
                }
            }
        });
    }

    private void initQuitBtn() {
        // The sco title doubles as the quit control, running the same path as the back key.
        mScoNameTextView.setText(mElsScoInfo.getScoName());
        mScoNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
                // 保存学习记录。
            }
        });
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    private void initProgressSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int startProgress;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before the video is prepared, duration is 0 and a drag does nothing. Afterwards,
                // progress is in milliseconds, because updateSeekbar sets the maximum to the
                // duration. For example, on a bar with a maximum of 600000, a drag to the middle
                // seeks to 300000 and writes that position into the sco record.
                if (duration > 0) {
                    int progress = seekBar.getProgress();
                    if (null != mElsScoStudyRecord) {
                        mElsScoStudyRecord.setCurrentPosition(progress);
                    }
                    mVideoView.seekTo(progress);
                    updateSeekbar(ElsScoPlayerActivity.this);
                }
            }
        });
    }

    private void initShare() {
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //课程信息未加载时不分享
                if (mElsCourseInfo == null) {
                    return;
                }
                // The link is built from the "up_my_course" module key and the course id.
                String shareUrl = MobileAppUtil.getModelDetailLink("up_my_course", mElsCourseInfo.getId());
                socializeShare(mElsCourseInfo.getCourseTitle(), mElsCourseInfo.getCourseTitle(), shareUrl,
                        mElsCourseInfo.getCoverImgUrl(), mElsCourseInfo.getId(), "els");
            }
        });
    }

    /**
     * Opens the Umeng share board with one extra custom button. A tap on the custom button arrives
     * with a null SHARE_MEDIA and is routed to the handler as message 107. A tap on a real
     * platform starts a second ShareAction with the title, text, link and image.
     */
    public void socializeShare(final String title_km, final String descr_km, final String kmShareUrl,
                               final String kmShareImageUrl, final String kmShareId, final String kmShareType) {
        final ColleagueShare mColleagueShare = new ColleagueShare();
        final UMImage image;
        //没有封面图时使用默认课程图片。
        if (StringUtils.isNotBlank(kmShareImageUrl)) {
            image = new UMImage(this, kmShareImageUrl);
        } else {
            image = new UMImage(this, R.drawable.dis_message_default_course_img);
        }
        // The keyword compared in the board callback is the same string given here, so the custom
        // button is recognised by it.
        ShareAction mShareAction = new ShareAction(this)
                .addButton(
                        "share_circle_of_workmate_btn",
                        "share_circle_of_workmate_btn",
                        "discover_workmate",
                        "discover_workmate");
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The share object is refilled on each board click, so message 107 always
                        // carries the current arguments.
                        mColleagueShare.setShareTitle(title_km);
                        mColleagueShare.setShareDescription(descr_km);
                        mColleagueShare.setShareUrl(kmShareUrl);
                        mColleagueShare.setImageUrl(kmShareImageUrl);
                        mColleagueShare.setResourceId(kmShareId);
                        mColleagueShare.setResourceType(kmShareType);
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("share_circle_of_workmate_btn")) {
                                Message.obtain(handler, 107, mColleagueShare).sendToTarget();
                            }
                        } else {
                            UMShareListener mShareListener = new ShareUtil.CustomShareListener(ElsScoPlayerActivity.this);
                            new ShareAction(ElsScoPlayerActivity.this).setPlatform(share_media).setCallback(mShareListener)
                                    .withTitle(title_km).withText(descr_km).withTargetUrl(kmShareUrl).withMedia(image).share();
                        }
                    }
                });
        mShareAction.open();
    }

    private void initVideoView() {
        //控制条自身消费触摸事件。
        mCtrlTopRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCtrlBottomRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //点击屏幕显示或隐藏。
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                // Only ACTION_DOWN toggles the controls and consumes the event; any other action
                // returns false. A layer that is INVISIBLE, rather than GONE or VISIBLE, is left
                // as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mCtrlRelativeLayout.getVisibility() == View.GONE) {
                            mCtrlRelativeLayout.setVisibility(View.VISIBLE);
                        } else if (mCtrlRelativeLayout.getVisibility() == View.VISIBLE) {
                            mCtrlRelativeLayout.setVisibility(View.GONE);
                        }
                        ret = true;
                        break;
                }
                return ret;
            }
        });
        //初始化的动作。
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mLoadingView.setVisibility(View.GONE);
                duration = mp.getDuration();
                // The timed span is restarted here, so time spent loading the stream is not
                // counted as study time.
                playStartTime = (new Date()).getTime();
                System.out.println("________>" + duration);
            }
        });
        //完成后续的动作。
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Seeking to the end before pausing makes the current position equal to the
                // duration. The completion save then records the video as watched to its end.
                mVideoView.seekTo(duration);
                mVideoView.pause();
                if (null != mPlayCtrlHandler) {
                    mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.VIDEO_PLAY_COMPLETE);
                }
            }
        });
    }

    @Override
    protected void setStatusBar() {
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a closed activity alive. Messages that arrive after the activity is collected are ignored.
     * It is bound to the looper of the thread that creates it in playSco.
     */
    private static class PlayCtrlHandler extends Handler {
        //开始播放视频
        public static final int PLAY_VIDEO = 0x1f;
        //正在播放视频
        public static final int PLAYING_VIDEO = 0x0a;
        //结束播放视频
        public static final int VIDEO_PLAY_COMPLETE = 0x0b;
        //暂停播放视频
        public static final int VIDEO_PLAYING_STOP = 0x21;

        private WeakReference<ElsScoPlayerActivity> mReference;

        public PlayCtrlHandler(ElsScoPlayerActivity playerActivity) {
            mReference = new WeakReference<ElsScoPlayerActivity>(playerActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final ElsScoPlayerActivity playerActivity = mReference.get();
            if (null != playerActivity) {
                switch (msg.what) {
                    case PLAY_VIDEO:
                        playVideo(playerActivity);
                        break;
                    case PLAYING_VIDEO:
                        // A self-rescheduling one-second tick. It starts the timer only while the
                        // video plays and the timer is not already started, then refreshes the
                        // seek bar. It goes on while paused and ends only when onDestroy clears
                        // the queue.
                        if (playerActivity.mVideoView.isPlaying() &&
                                null != playerActivity.mTimerUtil && playerActivity.mTimerUtil.getTimerState() != TimerState.START) {
                            playerActivity.mTimerUtil.start();
                        }
                        updateSeekbar(playerActivity);
                        sendEmptyMessageDelayed(PLAYING_VIDEO, 1000);
                        break;
                    case VIDEO_PLAY_COMPLETE:
                        // pauseVideo saves the finished position first, so the course record read
                        // next reflects this viewing. Coins are added only when the course was
                        // incomplete at start and its rate is now exactly 100. For example, 80 at
                        // start and 100 now adds coins; 100 at start sets isComplete and adds
                        // none.
                        pauseVideo(playerActivity);
                        playerActivity.mTimerUtil.pause();
                        //Sco的信息。
                        if (null != playerActivity.mElsScoInfo && StringUtils.isNotEmpty(playerActivity.mElsScoInfo.getCourseId())) {
                            //服务端的课程学习记录
                            ElsCourseStudyRecord serveElsMobileCourseStudyRecord = ElsCourseStudyRecordLocalDataSource
                                    .getElsCourseStudyRecordByCourseId(playerActivity.courseId);
                            if (!isComplete && serveElsMobileCourseStudyRecord != null
                                    && null != serveElsMobileCourseStudyRecord.getStudyRate()
                                    && serveElsMobileCourseStudyRecord.getStudyRate().floatValue() == 100.0) {
                                ElsScoPlayerModel.addCoinAmountInfo(playerActivity.courseId);
                            }
                            //单_课程/考试的课程学习记录。
                            List<ElsCourseStudyRecord> serveElsCourseStudyRecords = new ArrayList<>();
                            serveElsCourseStudyRecords.add(serveElsMobileCourseStudyRecord);
                            //为空返回了。
                            if (serveElsCourseStudyRecords.size() < 1) {
                                return;
                            }
                            for (int i = 0; i < serveElsCourseStudyRecords.size(); i++) {
                                ElsCourseStudyRecord serveElsCourseStudyRecord = serveElsCourseStudyRecords.get(i);
                                if (serveElsCourseStudyRecord == null ||
                                        StringUtils.isEmpty(serveElsCourseStudyRecord.getCourseId())) {
                                    return;
                                } else {
                                    //获取对应的数据库中已存在的sco数据记录数据
                                    List<ElsScoStudyRecord> localElsMobileCourseScoStudyRecords =
                                            ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(serveElsCourseStudyRecord.getCourseId());
                                    serveElsCourseStudyRecord.setScoStudyRecordList(localElsMobileCourseScoStudyRecords);
                                }
                            }

                            //同步服务端的数据。
                            ElsService elsService = ServiceManager.getService(ElsService.class);
                            Map<String, List<ElsCourseStudyRecord>> clientRecordsMap = new HashMap<String, List<ElsCourseStudyRecord>>();
                            clientRecordsMap.put("clientRecords", serveElsCourseStudyRecords);
                            // The course records go to the server under the key "clientRecords",
                            // with the three flags as given, on the schedulers RxJavaUtil applies.
                            Observable<List<ElsCourseStudyRecord>> observable = elsService.syncForApp(clientRecordsMap,
                                    true, false, false);
                            observable.compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulers())
                                    .map(new Func1<List<ElsCourseStudyRecord>, List<ElsCourseStudyRecord>>() {
                                        @Override
                                        public List<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> elsMobileCourseStudyRecords) {
                                            for (int i = 0; i < elsMobileCourseStudyRecords.size(); i++) {
                                                ElsCourseStudyRecord elsMobileCourseStudyRecord = elsMobileCourseStudyRecords.get(i);
                                                List<ElsScoStudyRecord> serveElsMobileCourseScoStudyRecords = elsMobileCourseStudyRecord.getScoStudyRecordList();
                                                // Each sco record returned by the server is saved
                                                // locally, keeping the local total time when it is
                                                // not null. For example, local 1200 and server 900
                                                // saves 1200; a null local value keeps 900. The
                                                // course records are saved after all their sco
                                                // lists.
                                                for (int j = 0; j < serveElsMobileCourseScoStudyRecords.size(); j++) {
                                                    ElsScoStudyRecord serveElsMobileCourseScoStudyRecord = serveElsMobileCourseScoStudyRecords.get(j);
                                                    ElsScoStudyRecord localElsMobileCourseScoStudyRecord =
                                                            ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(serveElsMobileCourseScoStudyRecord.getScoId());
                                                    if (localElsMobileCourseScoStudyRecord != null) {
                                                        Integer totalTime = localElsMobileCourseScoStudyRecord.getTotalTime();
                                                        if (totalTime != null) {
                                                            serveElsMobileCourseScoStudyRecord.setTotalTime(totalTime);
                                                        }
                                                    }
                                                }
                                                //Sco数据保存数据库
                                                ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(serveElsMobileCourseScoStudyRecords);
                                            }
                                            //课程信息保存数据库。
                                            ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecordList(elsMobileCourseStudyRecords);
                                            return elsMobileCourseStudyRecords;
                                        }
                                    })
                                    .subscribe(new Observer<List<ElsCourseStudyRecord>>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // On a failed sync the error is shown and the activity
                                            // stays open, so playback can be quit or repeated.
                                            playerActivity.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                                        }

                                        @Override
                                        public void onNext(List<ElsCourseStudyRecord> elsMobileCourseStudyRecords) {
                                            //完成结业开启同步。
                                            Intent intent = new Intent();
                                            intent.putExtra("isComplete", isComplete);
                                            intent.putExtra("singleSync", true);
                                            intent.putExtra("courseId", playerActivity.mElsScoInfo.getCourseId());
                                            ElsSyncServiceUtil.startService(playerActivity, intent);
                                            Intent returnIntent = new Intent();
                                            playerActivity.setResult(FINISHPLAY, returnIntent);
                                            playerActivity.finish();
                                        }
                                    });
                        }
                        //重置计时器。
                        playerActivity.mTimerUtil.reset();
                        break;
                    case VIDEO_PLAYING_STOP:
                        // The timer is paused before the record is saved, so the same stop message
                        // ends both the timed span and the timer.
                        playerActivity.mTimerUtil.pause();
                        pauseVideo(playerActivity);
                        break;
                }
            }
            super.handleMessage(msg);
        }

        @SuppressLint("NewApi")
        private void playVideo(ElsScoPlayerActivity playerActivity) {
            playerActivity.mLoadingView.setVisibility(View.VISIBLE);
            ElsScoInfo elsScoInfo = playerActivity.mElsScoInfo;
            ElsCourseInfo courseInfo = playerActivity.mElsCourseInfo;
            //获取文件开始位置。
            int currentPosition = 0;
            //三分屏、两分屏需要再次计算时间。
            if ("THREESCREEN".equals(courseInfo.getCourseStandard())
                    || "TWOSCREEN".equals(courseInfo.getCourseStandard())
                    ) {
                ElsScoStudyRecord scoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(elsScoInfo.getScoId());
                if (null != scoStudyRecord && null != scoStudyRecord.getCurrentPosition()) {
                    // A stored negative position becomes 0. For example, -5 plays from the start,
                    // while 42000 resumes 42 seconds in.
                    currentPosition = scoStudyRecord.getCurrentPosition() > 0 ?
                            scoStudyRecord.getCurrentPosition().intValue() : 0;
                }
            }
            if ("ONESCREEN".equals(courseInfo.getCourseStandard())) {
                ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource
                        .getElsCourseStudyRecordByCourseId(courseInfo.getId());
                //没有课程学习记录时从头播放
                if (courseStudyRecord != null) {
                    currentPosition = (int) courseStudyRecord.getCurrentPosition();
                }
            }
            // Any earlier playback is stopped before the new URI is set.
            playerActivity.mVideoView.stopPlayback();
            HashMap<String, String> headMap = new HashMap<String, String>();
            // The session id is sent as the "elnsessionid" HTTP header on the video request.
            headMap.put("elnsessionid", MainApplication.getSessionId());
            playerActivity.mVideoView.setVideoURI(Uri.parse(playerActivity.mElsScoInfo.getVideoUrl()), headMap);
            playerActivity.mVideoView.setKeepScreenOn(true);
            playerActivity.mVideoView.requestFocus();
            //从之前播放的地方继续播放。
            playerActivity.mVideoView.seekTo(currentPosition);

            playerActivity.mVideoView.start();
            // VideoView reports a duration of -1 before preparation, so this first call sets only
            // the time text. The PLAYING_VIDEO tick fills in the bar later.
            updateSeekbar(playerActivity);
            //调用进度调用。
            if (null != playerActivity.mPlayCtrlHandler) {
                playerActivity.mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.PLAYING_VIDEO);
            }
        }

        /**
         * Pauses the video if it is playing and saves a study record that matches the course
         * standard. The current position and duration are used for video standards, and the
         * elapsed wall time for package, link and document standards. Both the stop message and
         * the completion message call it.
         */
        private void pauseVideo(ElsScoPlayerActivity playerActivity) {
            //处于播放状态的时候，就暂停。
            if (playerActivity.mVideoView.isPlaying()) {
                playerActivity.mVideoView.pause();
            }
            //获取课程信息。
            ElsScoInfo elsScoInfo = playerActivity.mElsScoInfo;
            ElsCourseInfo elsCourseInfo = playerActivity.mElsCourseInfo;
            String scoId = elsScoInfo.getScoId();
            String courseId = elsCourseInfo.getId();
            String courseStandard = elsCourseInfo.getCourseStandard();
            //记录当前播放的毫秒数。
            int videoCurrentPosition = playerActivity.mVideoView.getCurrentPosition();
            int videoTotalTime = playerActivity.duration;
            Date nowTime = new Date();
            long playEndTime = nowTime.getTime();
            // Elapsed wall time since playback was prepared or last resumed. For example, a start
            // at 10:00:00 and a pause at 10:05:00 gives 300000 ms. Clearing playStartTime means
            // a further pause before the next resume counts nothing.
            long currentStudyTime = playerActivity.playStartTime > 0 ? playEndTime - playerActivity.playStartTime : 0;
            playerActivity.playStartTime = 0;

            // TWOSCREEN, SCORM12 and SCORM14 share the two-screen saver. ONLINEPACKAGE, OLINEURL
            // and ONLINEDOC share the elapsed-time saver. ONESCREEN saves at course level with no
            // sco id, and any other standard saves nothing.
            if ("THREESCREEN".equals(courseStandard)) {
                //保存三分屏学习记录。
                ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, videoCurrentPosition, videoTotalTime);
            } else if ("TWOSCREEN".equals(elsCourseInfo.getCourseStandard())) {
                //保存两分屏学习记录。
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, videoCurrentPosition, videoTotalTime);
            } else if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
                //保存单一视频学习记录。
                ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, videoCurrentPosition, videoTotalTime);
            } else if ("ONLINEPACKAGE".equals(elsCourseInfo.getCourseStandard())) {
                //保存在线课程包学习记录。
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, currentStudyTime);
            } else if ("OLINEURL".equals(elsCourseInfo.getCourseStandard())) {
                //保存在线链接课程学习记录。
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, currentStudyTime);
            } else if ("ONLINEDOC".equals(elsCourseInfo.getCourseStandard())) {
                //保存在线文档课程学习记录。
                ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, currentStudyTime);
            } else if ("SCORM12".equals(elsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, videoCurrentPosition, videoTotalTime);
            } else if ("SCORM14".equals(elsCourseInfo.getCourseStandard())) {
                ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, videoCurrentPosition, videoTotalTime);
            }
        }
    }

    /**
     * Static so the handler can call it with the activity it holds. It always updates the position
     * text. The duration text, the maximum, the buffered progress and the progress, all in
     * milliseconds, are set only once the duration is known. For example, at 600000 ms and 50
     * percent buffered, the secondary progress is 300000. The long cast matters for long videos:
     * 36000000 ms times 100 is beyond the int range.
     */
    private static void updateSeekbar(ElsScoPlayerActivity playerActivity) {
        int videoCurrentPosition = playerActivity.mVideoView.getCurrentPosition();
        String currentTimeStr = ElsPlayUtil.stringForTime(videoCurrentPosition);
        playerActivity.playTimeTextView.setText(currentTimeStr);
        int totalTime = playerActivity.mVideoView.getDuration();
        if (totalTime >= 0) {
            String totalTimeStr = ElsPlayUtil.stringForTime(totalTime);
            playerActivity.totalTimeTextView.setText(totalTimeStr);
            // The buffered percentage is turned into milliseconds of the same scale.
            playerActivity.mSeekBar.setSecondaryProgress((int) ((long) totalTime * playerActivity.mVideoView.getBufferPercentage() / 100));
            playerActivity.mSeekBar.setMax(totalTime);
            playerActivity.mSeekBar.setProgress(videoCurrentPosition);
        }
    }

    protected void onPause() {
        // The position is read here, before the stop message is handled, so onResume can seek back
        // to it.
        playCurrentPosition = mVideoView.getCurrentPosition();
        if (mVideoView.isPlaying()) {
            mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
        }
        //暂停播放并保存学习记录。
        if (null != mPlayCtrlHandler) {
            // The stop is posted, so the pause and save happen after onPause returns, on a later
            // turn of the looper.
            mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.VIDEO_PLAYING_STOP);
        }
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // onResume only seeks and moves the bar; it does not restart playback. The user resumes
        // with the play button.
        if (playCurrentPosition != 0) {
            mVideoView.seekTo(playCurrentPosition);
            mSeekBar.setProgress(playCurrentPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayCtrlHandler != null) {
            // Clearing all messages ends the recurring PLAYING_VIDEO tick and drops any pending
            // stop or complete message.
            mPlayCtrlHandler.removeCallbacksAndMessages(null);
        }
        //释放计时器。
        if (mTimerUtil != null) {
            mTimerUtil.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回按钮监听
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showQuitDialog();
            // Consumed here, so the key up does not quit again through onBackPressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows no dialog. It posts a stop so the study record gets saved, and if sco info is loaded,
     * it starts the single-course sync with the completion state from playSco, returns result 509
     * and finishes. Without sco info, only the stop is sent and the activity stays open.
     */
    private void showQuitDialog() {
        if (mPlayCtrlHandler != null) {
            mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.VIDEO_PLAYING_STOP);
        }

        //获取sco，则课程同步开始。
        if (null != mElsScoInfo && StringUtils.isNotEmpty(mElsScoInfo.getCourseId())) {
            //完成结业开启同步。
            Intent intent = new Intent();
            intent.putExtra("isComplete", isComplete);
            intent.putExtra("singleSync", true);
            intent.putExtra("courseId", mElsScoInfo.getCourseId());
            ElsSyncServiceUtil.startService(this, intent);
            Intent returnIntent = new Intent();
            setResult(509, returnIntent);
            finish();
        }
    }
}
