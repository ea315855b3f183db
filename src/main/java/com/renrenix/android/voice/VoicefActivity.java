/*
 * Plays a locally stored audio guide for one spot and shows that spot's stored picture. init reads
 * four intent extras and builds the picture and audio paths under Config.SDPATH. The picture is
 * decoded on a background thread, and the audio is loaded into the shared Config.player, where it
 * waits paused at the start. A Timer task reads the playback position every second, moves the
 * SeekBar and posts message 4 so the Handler updates the time labels on the UI thread. The static
 * Config flags isPause, isPauseDIY and isComplete hold the play/pause state, which the click
 * handler, the completion and error listeners and onResume read and write.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.util.MediaPlayerUtil;
import com.renrenix.android.util.StrUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoicefActivity extends Activity {

	/**
	 * Written by the background thread in getBackground and read by the Handler when message 1
	 * arrives.
	 */
	private Bitmap pc_bm;
	private SeekBar seekBar;
	private TextView remainTime;
	private TextView currentTime;
	private ImageView controlBtn;
	/**
	 * Audio duration in milliseconds from getDuration, also used as the SeekBar maximum.
	 */
	private int MAXPROGRESS;
	/**
	 * Latest playback position in milliseconds, written by the timer task and read by the Handler
	 * for message 4.
	 */
	private int PROGRESS;

	private String scenicname;
	private String scenicId;
	private String folderJMName;
	private String spotName;
	private File picFile;
	private File audioFile;
	private ProgressDialog dialog;
	private Handler handler;

	/**
	 * The timer task skips its update while this is false; it is set true just before scheduling
	 * and cleared on completion, error, exit and destroy.
	 */
	private boolean taskflag;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private boolean isChanging = false;// 互斥变量，防止定时器与SeekBar拖动时进度冲突
	private TextView title;
	private String picpath;
	private String audioUrl;
	private ImageView imageView;

	/**
	 * Must run before init, because init starts the picture thread and play, and both post
	 * messages to this Handler.
	 */
	public void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message codes: 0 means no picture path, 1 means the picture decode finished, 4
				// is a progress tick and 5 is an audio load failure.
				switch (msg.what) {
				case 0:
					if (dialog != null)
						dialog.dismiss();
					Toast.makeText(VoicefActivity.this, "当前景点没有图片", 0).show();
					break;
				case 1:
					// A null bitmap here means the file existed but could not be decoded, so the
					// file is deleted.
					if (pc_bm != null)
						imageView.setImageBitmap(pc_bm);
					else {
						picFile.delete();
						Toast.makeText(VoicefActivity.this, "当前景点没有图片", 0).show();
					}
					break;
				case 4:
					// For example, PROGRESS 30000 with MAXPROGRESS 125000 shows toTime(30000)
					// followed by " / " and toTime(95000).
					currentTime.setText(MediaPlayerUtil.toTime(PROGRESS));
					remainTime.setText(" / "
							+ MediaPlayerUtil.toTime(MAXPROGRESS - PROGRESS));
					break;
				case 5:
					if (dialog != null) {
						dialog.dismiss();
					}
					Toast.makeText(VoicefActivity.this, R.string.neterror, 0)
							.show();
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voicef);
		getHandler();

		init();
	}

	public void getBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// picpath is still null when init found no picture file, which leads to message 0.
				if (picpath != null) {
					pc_bm = BitmapFactory.decodeFile(picpath);
					handler.sendEmptyMessage(1);
				} else
					handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Stops progress updates, releases the shared player and puts the controls back to zero;
	 * returning false lets MediaPlayer go on to call its completion listener.
	 */
	public class MyOnErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			taskflag = false;
			if (mTimerTask != null) { // 放弃定时器资源
				mTimerTask.cancel();
				mTimerTask = null;
			}
			if (Config.player != null) {
				Config.player.release();
				Config.player = null;
			}
			if (controlBtn != null) {
				controlBtn.setImageResource(R.drawable.myplay);
				currentTime.setText(MediaPlayerUtil.toTime(0));
				remainTime.setText(" / " + MediaPlayerUtil.toTime(0));
				seekBar.setProgress(0);
			}
			return false;
		}
	}

	/**
	 * Initial load: any player left in Config.player is released and replaced, then audioUrl is
	 * prepared synchronously on the calling thread.
	 */
	public void play() {
		if (Config.player == null)
			Config.player = new MediaPlayer();
		else {
			Config.player.release();
			Config.player = new MediaPlayer();
		}
		Config.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 设置播放完监听事件
					@Override
					public void onCompletion(MediaPlayer mp) {
						Config.isComplete = true;
						Config.isPause = true;
						Config.isPauseDIY = true;
						taskflag = false;
						// The UI reset only happens while a timer task is still pending and the
						// views are bound.
						if (mTimerTask != null && controlBtn != null) {
							mTimerTask.cancel(); // 放弃定时器资源
							mTimerTask = null;
							controlBtn.setImageResource(R.drawable.myplay);
							currentTime.setText(MediaPlayerUtil.toTime(0));
							remainTime.setText(" / "
									+ MediaPlayerUtil.toTime(MAXPROGRESS));
							seekBar.setProgress(0);
						}
					}
				});
		Config.player.setOnErrorListener(new MyOnErrorListener());
		try {
			Config.player.setDataSource(audioUrl); // 将音频载入播放器
			Config.player.prepare(); // prepare()方法同步
			Config.player.start(); // 开始播放
			// Calling start and then pause at once leaves the player paused at its start, so the
			// resume branch in ClickEvent can simply call start.
			Config.player.pause(); // 暂停播放
			Config.isComplete = false;
			Config.isPause = true;
			Config.isPauseDIY = true;
			MAXPROGRESS = Config.player.getDuration();
			seekBar.setMax(MAXPROGRESS); // 获取音频了长
			// 使用计时器执行定时任务:
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread and does nothing while the user drags the SeekBar
					// or after taskflag has been cleared.
					if (isChanging == true || taskflag != true)
						return;
					if (Config.player != null && seekBar != null) {
						PROGRESS = Config.player.getCurrentPosition();
						handler.sendEmptyMessage(4);
						seekBar.setProgress(PROGRESS);
					}
				}

			};
			taskflag = true;
			mTimer.schedule(mTimerTask, 0, 1000); // 每1000ms执行一次run方法，刷新播放进度
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * Reload after completion or error: reuses the existing player through reset and starts
	 * playback at once; unlike play it leaves the isPause flags to ClickEvent, which sets them
	 * after this returns.
	 */
	public void play1() {
		if (Config.player == null)
			Config.player = new MediaPlayer();
		else
			Config.player.reset();
		Config.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 设置播放完监听事件
					@Override
					public void onCompletion(MediaPlayer mp) {
						Config.isComplete = true;
						Config.isPause = true;
						Config.isPauseDIY = true;
						taskflag = false;
						if (mTimerTask != null && controlBtn != null) {
							mTimerTask.cancel(); // 放弃定时器资源
							mTimerTask = null;
							controlBtn.setImageResource(R.drawable.myplay);
							currentTime.setText(MediaPlayerUtil.toTime(0));
							remainTime.setText(" / "
									+ MediaPlayerUtil.toTime(MAXPROGRESS));
							seekBar.setProgress(0);
						}
					}
				});
		Config.player.setOnErrorListener(new MyOnErrorListener());
		try {
			Config.player.setDataSource(audioUrl); // 将音频载入播放器
			Config.player.prepare(); // prepare()方法同步
			Config.player.start(); // 开始播放
			Config.isComplete = false;
			MAXPROGRESS = Config.player.getDuration();
			seekBar.setMax(MAXPROGRESS); // 获取音频了长
			// 使用计时器执行定时任务:
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (isChanging == true || taskflag != true)
						return;
					if (Config.player != null && seekBar != null) {
						PROGRESS = Config.player.getCurrentPosition();
						handler.sendEmptyMessage(4);
						seekBar.setProgress(PROGRESS);
					}
				}

			};
			taskflag = true;
			mTimer.schedule(mTimerTask, 0, 1000); // 每1000ms执行一次run方法，刷新播放进度
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
			handler.sendEmptyMessage(5);
		}
	}

	protected void init() {
		Intent spotintent = getIntent();
		scenicname = spotintent.getStringExtra("scenicname");
		scenicId = spotintent.getStringExtra("scenicId");
		folderJMName = spotintent.getStringExtra("folderJMName");
		spotName = spotintent.getStringExtra("spotName");
		// The picture and the audio use the same relative path and differ only in the PICTURE or
		// AUDIO folder.
		picFile = new File(Config.SDPATH + "/PICTURE/" + scenicname + "_"
				+ scenicId + "/" + folderJMName + "/" + spotName);
		if (picFile.exists())
			picpath = picFile.getAbsolutePath();
		audioFile = new File(Config.SDPATH + "/AUDIO/" + scenicname + "_"
				+ scenicId + "/" + folderJMName + "/" + spotName);
		if (audioFile.exists())
			audioUrl = audioFile.getAbsolutePath();
		imageView = (ImageView) findViewById(R.id.voicebg);
		controlBtn = (ImageView) findViewById(R.id.controlbtn);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		remainTime = (TextView) findViewById(R.id.remaintime);
		currentTime = (TextView) findViewById(R.id.currenttime);
		title = (TextView) findViewById(R.id.title);
		controlBtn.setOnClickListener(new ClickEvent());
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		title.setText(StrUtil.setTitle(spotName, 6));
		getBackground();
		// The loading dialog is shown before play and is dismissed either by play on success or by
		// message 5.
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载音频中......");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();
		// prepare inside play blocks the UI thread until the audio is loaded.
		play();
	}

	public void exit() {
		// Only stops the timer updates; the player itself is released in onDestroy.
		taskflag = false;
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed so that exit cancels the timer task before finishing; all other
		// keys return false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return false;
	}

	// 返回
	public void fanhui(View view) {
		exit();
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isChanging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (Config.player != null)
				Config.player.seekTo(seekBar.getProgress());
			isChanging = false;
		}
	}

	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.controlbtn:
				// Three cases: if playing, pause; if paused and not complete, resume; otherwise,
				// when playback has completed or the player is null after an error, reload through
				// play1.
				if (Config.isPause == false && Config.player != null) {// 从播放状态转到暂停状态
					Config.player.pause();
					Config.isPauseDIY = true;
					Config.isPause = true;
					controlBtn.setImageResource(R.drawable.myplay);
				} else if (Config.isPause == true && Config.isComplete == false
						&& Config.player != null) {
					// 暂停状态下再次开始播放的状态转到播放状态
					controlBtn
							.setImageResource(R.drawable.voice_mypause);
					Config.player.start();
					Config.isPause = false;
					Config.isPauseDIY = false;
				} else {// 播放完毕状态下再次开始播放
					play1();
					controlBtn
							.setImageResource(R.drawable.voice_mypause);
					Config.isPause = false;
					Config.isPauseDIY = false;
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the shared player so that playback does not continue after this screen is gone.
		super.onDestroy();
		taskflag = false;
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (Config.player != null) {
			Config.player.release();
			Config.player = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// isPauseDIY is true after the initial load, a user pause or completion, so playback
		// resumes only if it was playing before.
		if (Config.isPauseDIY == false) {
			controlBtn
					.setImageResource(R.drawable.voice_mypause);
			if (Config.player != null)
				Config.player.start();
			Config.isPause = false;
		}
	}
}
