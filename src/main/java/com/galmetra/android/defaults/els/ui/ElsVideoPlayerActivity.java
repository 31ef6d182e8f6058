/*
 * Plays one locally stored course video, picked by the SCO id in the launching intent, with
 * tap-to-toggle controls, a seek bar, a lecture web view and a study timer. onCreate binds views,
 * loads the SCO, course and study records, and wires listeners. It then queues message 31 on
 * PlayCtrlHandler, which starts playback and a once-a-second message 10 loop that refreshes the
 * seek bar and keeps the timer running. Message 33 pauses the video and timer and saves progress
 * by course standard; the play button, completion, the title's exit tap, the back key and onPause
 * all send it. The static isComplete flag, refreshed by findData, decides the coin reward on exit
 * and is passed to the sync service on back.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.els.model.ElsScoPlayerModel;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.els.util.ElsFaceTimerUtil;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.util.countdowntimer.TimerState;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 视频播放.
 */
public class ElsVideoPlayerActivity extends BaseAppCompatActivity {
	//sco id
	public static final String SCOID = "sco_id";
	public static final String COURSEID = "course_id";
	//滚动视频
	private VideoView 			mVideoView;
	
	//sco基本信息
	private ElsScoInfo 			mElsScoInfo;
	
	//播放进度基本信息
	private ElsScoStudyRecord 	mElsScoStudyRecord;
	
	//课程基本信息
	private ElsCourseInfo 		mElsCourseInfo;
	
	//sco详细信息
	private DmSco			 	mDmSco;

	//播放控制层
	private RelativeLayout 		mCtrlRelativeLayout;
	
	//顶部操作栏
	private RelativeLayout 		mCtrlTopRelativeLayout;
	
	//标题
	private TextView 			mScoNameTextView;
	
	//显示讲义按钮
	private TextView 			mShowLectureTextView;
	
	//视频地址错误显示
	private TextView 			mCtrlCenterTextView;
	private X5WebView			mLectureX5WebView;
	
	//底部操作栏
	private RelativeLayout 		mCtrlBottomRelativeLayout;
	
	//中间播放按钮
	private ImageView 			mPlayBtn;
	
	//播放进度
	private TextView 			playTimeTextView;
	
	//视频总时长
	private TextView 			totalTimeTextView;
	
	//播放处理
	private PlayCtrlHandler 	mPlayCtrlHandler;
	
	//视频总时长
	private int 				duration;
	
	//播放进度条
	private SeekBar 			mSeekBar;
	
	//开始播放时间
	private long 				playStartTime;
	
	//结束播放时间
	private long 				playEndTime;
	
	//学习计时
	private ElsFaceTimerUtil mTimerUtil;
	
	//是否完成
	private static boolean isComplete = false;
	
	/**
	 * Empty override, so the base activity's status bar step does nothing for this screen.
	 */
	@Override
	protected void setStatusBar(){
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.els_video_player);
		
		// The timer is fetched after init, which is still in time: init only queues message 31,
		// and the handler runs it after onCreate returns.
		init();
		mTimerUtil =  ElsFaceTimerUtil.getInstance("");
	}
	
	//初始化
	private void init() {
		// Views are bound first and data loaded next because the listener setup below reads both;
		// initQuitBtn, for example, puts mElsScoInfo's name into the title view.
		initViews();
		initData();
		initVideoView();
		initShowLetureBtn();
		initQuitBtn();
		initPlayBtn();
		initProgressSeekBar();
		mPlayCtrlHandler = new PlayCtrlHandler(ElsVideoPlayerActivity.this);
		// Playback starts from a queued message rather than a direct call, so it runs once
		// onCreate has finished.
		mPlayCtrlHandler.sendEmptyMessage(31);
	}
	
	//初始化播放/暂停按钮
	private void initPlayBtn(){
		//初始化播放按钮
		mPlayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles on the player's current state. Pausing also sends 33 so the timer stops
				// and position and span are saved; resuming only calls start, not 31, so the file
				// is not reloaded.
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
					mPlayCtrlHandler.sendEmptyMessage(33);
				} else {
					mVideoView.start();
					// Resuming starts a new timed span; the pause saved the one before.
					playStartTime = new Date().getTime();
					mPlayBtn.setImageResource(R.drawable.els_video_player_pause_btn_icon);
				}
			}
		});
	}
	
	//初始化 返回按钮
	private void initQuitBtn(){
		//标题填充
		mScoNameTextView.setText(mElsScoInfo.getScoName());
		//返回事件
		mScoNameTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pause is only queued, so the check below sees isComplete as set by the last
				// findData call, at start-up or an earlier pause. Coins are added only when the
				// course rate reads 100 now but did not at that check.
				mPlayCtrlHandler.sendEmptyMessage(33);
				//如果课程播放完成，并且之前没有完成过，奖励玫瑰币
				ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource
						.getElsCourseStudyRecordByCourseId(mElsScoInfo.getCourseId());
				if (courseStudyRecord != null) {
					if (!isComplete && courseStudyRecord.getStudyRate() == 100) {
						ElsScoPlayerModel.addCoinAmountInfo(mElsScoInfo.getCourseId());
					}
				}
				finish();
			}
		});
	}
	
	//初始化 播放进度
	private void initProgressSeekBar(){
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private int startProgress;
			public void onStartTrackingTouch(SeekBar bar) {
				startProgress = bar.getProgress();
			}

			// 当拖动结束后回调的方法
			public void onStopTrackingTouch(SeekBar bar) {
				// Seek bar max is the video duration, so progress is in milliseconds; duration
				// stays 0 until onPrepared, so an early drag is ignored. Example: with max 600000,
				// releasing at the middle gives 300000 and the video seeks to 5:00.
				if (duration > 0) {
					// 计算手指离开时的应该更新的时长
					int progress = bar.getProgress();
					if (mElsScoStudyRecord != null) {
						// The new position is set on the loaded record object only; this listener
						// does not write it to storage.
						mElsScoStudyRecord.setCurrentPosition(progress);
					}
					mVideoView.seekTo(progress);
					// Refreshes labels and bar at once instead of waiting up to a second for the
					// next message 10.
					updateSeekbar(ElsVideoPlayerActivity.this);
				}
			}

			// 进度发生变化时回调的方法
			public void onProgressChanged(SeekBar bar, int progress,
					boolean fromUser) {
			}
		});
	}
	
	//初始化 显示讲义
	private void initShowLetureBtn(){
		mShowLectureTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only VISIBLE and GONE are handled; a pane in any other state is left as it is.
				// The lecture URL is loaded again on every opening.
				if (mLectureX5WebView.getVisibility() == View.VISIBLE) {
					mLectureX5WebView.setVisibility(View.GONE);
				} else if (mLectureX5WebView.getVisibility() == View.GONE) {
					mLectureX5WebView.setVisibility(View.VISIBLE);
					mLectureX5WebView.loadUrl(mElsScoInfo.getLectureUrl());
				}
			}
		});
	}
	
	//初始化 视频播放器
	private void initVideoView(){
		// The top and bottom bars consume every touch, so a tap on them is not passed on further,
		// such as to the video view, whose tap toggles the controls.
		mCtrlTopRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				
				return true;
			}
		});

		mCtrlBottomRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				
				return true;
			}
		});
		
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN toggles the control layer and is consumed; other actions return
				// false and go on to default handling.
				boolean isTouchDispate = false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mCtrlRelativeLayout.getVisibility() == View.GONE) {
						mCtrlRelativeLayout.setVisibility(View.VISIBLE);
					} else if (mCtrlRelativeLayout.getVisibility() == View.VISIBLE) {
						mCtrlRelativeLayout.setVisibility(View.GONE);
					}
					isTouchDispate = true;
				}
				return isTouchDispate;
			}
		});
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Setting duration here enables seek handling, and the span used by the time-based
				// saves starts at the same moment.
				duration = mp.getDuration();

				playStartTime = new Date().getTime();
				System.out.println("________>" + duration);
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Jumps to the end and pauses, then queues 33 so the position and span are saved
				// as at the end of the video.
				mVideoView.seekTo(duration);
				mVideoView.pause();
				mPlayCtrlHandler.sendEmptyMessage(33);
			}
		});
	}

	//初始化 数据
	private void initData() {
		// The SCO id from the intent keys every lookup, and the course comes from the SCO's course
		// id; the SCO lookup's result is used directly, so the id must match a stored SCO.
		String scoId = getIntent().getStringExtra(SCOID);
		mDmSco = DmCourseLocalDataSource.getDmSco(scoId);
		mElsScoInfo = ElsCourseLocalDataSource.getElsScoInfoById(scoId);
		mElsCourseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(mElsScoInfo.getCourseId());
		// This record is what the seek bar updates; playVideo reads the record again from storage
		// to find the resume point.
		mElsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
		//是否是结业状态
		findData(mElsScoInfo.getCourseId());
	}

	//初始化 视图
	private void initViews() {
		mVideoView = (VideoView) findViewById(R.id.els_video_player_videoview);
		mCtrlRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_rl);
		mCtrlTopRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_top);
		mScoNameTextView = (TextView) findViewById(R.id.els_video_player_sco_name);
		mShowLectureTextView = (TextView) findViewById(R.id.els_video_player_lecture_show_btn);
		mCtrlCenterTextView = (TextView) findViewById(R.id.els_video_player_ctrl_center);
		mLectureX5WebView = (X5WebView) findViewById(R.id.els_video_player_lecture_content);
		mCtrlBottomRelativeLayout = (RelativeLayout) findViewById(R.id.els_video_player_ctrl_bottom);
		mPlayBtn = (ImageView) findViewById(R.id.els_video_player_play_btn);
		playTimeTextView = (TextView)findViewById(R.id.els_video_player_play_time);
		totalTimeTextView = (TextView)findViewById(R.id.els_video_player_total_time);
		mSeekBar = (SeekBar) findViewById(R.id.els_video_player_progress_seekbar);
	}

	
	/**
	 * Created in onCreate, so it handles messages in order on the main thread: 10 for the progress
	 * loop, 11 for a timer reset, 31 to play, 33 to pause and save.
	 */
	private class PlayCtrlHandler extends Handler {
		//弱引用，避免持有 Activity 造成内存泄漏
		private WeakReference<ElsVideoPlayerActivity> 	mReference;


		public PlayCtrlHandler(ElsVideoPlayerActivity activty) {
			mReference = new WeakReference<ElsVideoPlayerActivity>(activty);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has been collected are dropped.
			ElsVideoPlayerActivity activty = mReference.get();
			if (activty != null) {
				switch (msg.what) {
					//循环更新进度条信息
					case 10: {
						// The timer is started only while the video plays and not already in
						// START, so each tick keeps it running without restarting it. The loop
						// reposts itself every 1000 ms until onDestroy clears the queue.
						if (activty.mVideoView.isPlaying() && mTimerUtil != null) {
							if (mTimerUtil.getTimerState() !=  TimerState.START) {
								mTimerUtil.start();
							}
						}
						updateSeekbar(activty);
						sendEmptyMessageDelayed(10, 1000);
						break;
					}
					case 11:
					{
						mTimerUtil.reset();
						break;
					}
					//播放视频
					case 31:
					{ 
						this.playVideo(activty);
						break;
					}
					//暂停视频
					case 33:
					{
						mTimerUtil.pause();
						this.pauseVideo(activty);
						break;
					}
				}
			}
			super.handleMessage(msg);
		}

		//播放视频
		private void playVideo(final ElsVideoPlayerActivity activty) {
			ElsScoInfo scoInfo = activty.mElsScoInfo;
			ElsCourseInfo courseInfo  = activty.mElsCourseInfo;
			DmSco sco = activty.mDmSco;
			// A blank path, or a path with no file on disk, shows the not-found text and plays
			// nothing, so message 10 is never started.
			if (sco != null && !StringUtils.isBlank(sco.getPath())) {
				if (new File(sco.getPath()).exists()) {
					int seekPosition = 0;
					//只有三分屏和两分屏才需要读取进度
					if ("THREESCREEN".equals(courseInfo.getCourseStandard()) || "TWOSCREEN".equals(courseInfo.getCourseStandard())) {
						ElsScoStudyRecord studyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoInfo.getScoId());
						if (studyRecord != null && studyRecord.getCurrentPosition() != null && studyRecord.getCurrentPosition() > 0) {
							seekPosition = studyRecord.getCurrentPosition();
						}	
					}
					
					// Earlier playback is stopped before the new path is set; seekTo before start
					// begins at the saved point, e.g. a stored 125000 resumes at 2:05.
					activty.mVideoView.stopPlayback();
					activty.mVideoView.setVideoPath(sco.getPath());
					activty.mVideoView.setKeepScreenOn(true);
					activty.mVideoView.requestFocus();
					activty.mVideoView.seekTo(seekPosition);
					activty.mVideoView.start();
					updateSeekbar(activty);
					// Starts the once-a-second message 10 loop.
					activty.mPlayCtrlHandler.sendEmptyMessage(10);
				} else {
					activty.mCtrlCenterTextView.setText("未找到视频资源");
				}
			} else {
				activty.mCtrlCenterTextView.setText("未找到视频资源");
			}
		}

		//暂停视频
		private void pauseVideo(ElsVideoPlayerActivity activty) {
			// Pauses only if playing, so a repeated 33, such as after completion, skips the pause
			// call but still saves.
			if (activty.mVideoView.isPlaying()) {
				activty.mVideoView.pause();
			}
			ElsScoInfo scoInfo = activty.mElsScoInfo;
			ElsCourseInfo courseInfo = activty.mElsCourseInfo;
			String scoId = scoInfo.getScoId();
			String courseId = courseInfo.getId();
			
			//如果已经完成，不加分数，否则加分数
			ElsVideoPlayerActivity.findData(courseId);
			
			String courseStandard = courseInfo.getCourseStandard();
			// Position-based savers get position and duration in milliseconds; e.g. 300000 of
			// 600000 means halfway.
			int currentPosition = activty.mVideoView.getCurrentPosition();
			int durationTime = activty.duration;
			Date date  = new Date();
			
			// Wall-clock milliseconds since the prepare or the last resume; playStartTime is then
			// cleared so each pause saves only its own span, and 0 (not prepared, or already
			// paused) saves none. Example: prepared at 10000, paused at 70000, gives 60000, and
			// the next span counts from the next resume.
			long timeRang = activty.playStartTime > 0 ? date.getTime()  - activty.playStartTime : 0;
			
			activty.playStartTime = 0;
			
			// Position-based saves cover THREESCREEN, TWOSCREEN, ONESCREEN, SCORM12 and SCORM14
			// (the SCORM ones use the two-screen saver). Span-based saves cover ONLINEPACKAGE,
			// OLINEURL and ONLINEDOC. Any other standard saves nothing, though the span is still
			// cleared.
			if ("THREESCREEN".equals(courseStandard)) {
				ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, currentPosition, durationTime);
			} else if ("TWOSCREEN".equals(courseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, durationTime);
			} else if ("ONESCREEN".equals(courseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, currentPosition, durationTime);
			}  else if ("ONLINEPACKAGE".equals(courseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, timeRang);
			} else if ("OLINEURL".equals(courseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, timeRang);
			} else if ("ONLINEDOC".equals(courseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, timeRang);
			} else if ("SCORM12".equals(courseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, durationTime);
			} else if ("SCORM14".equals(courseInfo.getCourseStandard())) {
				ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, currentPosition, durationTime);
			}
		}

	}

	
	//更新播放进度
	private static void updateSeekbar(ElsVideoPlayerActivity activty) {
		//当前播放位置
        int highLightPosition = activty.mVideoView.getCurrentPosition();
        // Position and duration are in milliseconds and are formatted by
        // ElsPlayUtil.stringForTime.
        String formatCurrentPlayTime = ElsPlayUtil.stringForTime(highLightPosition);
        activty.playTimeTextView.setText(formatCurrentPlayTime);
        
        int total = activty.mVideoView.getDuration();
        
        // VideoView reports -1 as the duration before the media is ready, so labels and bar are
        // left untouched until then.
        if (total >= 0) {
        	//总播放时间
            String formatTotalPlayTime = ElsPlayUtil.stringForTime(total);
            activty.totalTimeTextView.setText(formatTotalPlayTime);
            
            // Buffered share of the total, multiplied in long so total times 100 cannot overflow
            // int on long videos. Example: total 600000 with 40 percent buffered gives 240000.
            activty.mSeekBar.setSecondaryProgress((int) ((long) total * activty.mVideoView.getBufferPercentage() / 100));
            // Max equals the duration, so progress and seeks use milliseconds directly.
            activty.mSeekBar.setMax(total);
            activty.mSeekBar.setProgress(highLightPosition);
		}
	}


	@Override
	protected void onPause() {
		// Leaving the screen queues a pause, so the study record is saved whenever the activity is
		// paused.
		mPlayCtrlHandler.sendEmptyMessage(33);
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the pending message 10 loop and any other queued messages so none run against the
		// destroyed activity, then releases the timer.
		mPlayCtrlHandler.removeCallbacksAndMessages(null);
		if (mTimerUtil != null) {
			mTimerUtil.release();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press queues a pause, starts the sync service with this course id and isComplete as
		// of the last findData, and closes; the event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			mPlayCtrlHandler.sendEmptyMessage(33);
			Intent intent = new Intent();
			intent.putExtra("singleSync", true);
			intent.putExtra("isComplete", isComplete);
			intent.putExtra("courseId", mElsScoInfo.getCourseId());
			ElsSyncServiceUtil.startService(ElsVideoPlayerActivity.this, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//判断课程是否完成
	public static void findData(String courseId){
		// Sets isComplete false when there is no record or the rate is below 100, and true
		// otherwise; being static, the flag is shared by every instance of this activity.
		ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.
				getElsCourseStudyRecordByCourseId(courseId);
		if (courseStudyRecord == null || courseStudyRecord.getStudyRate() < 100 ) {
			isComplete = false;
		} else {
			isComplete = true;
		}
	}
}
