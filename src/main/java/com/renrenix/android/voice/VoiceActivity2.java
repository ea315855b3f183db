/*
 * Plays one spot's audio guide and shows that spot's picture and text introduction. onCreate
 * builds the handler, reads the intent extras and calls init, which wires the views, starts
 * loading audio through play1 and starts a worker thread in getData. The worker thread and the
 * progress timers never touch labels directly; they send message codes that the handler turns into
 * view updates. Playback state lives in the static Config fields (player, isPause, isComplete,
 * isPauseDIY), which the click handler, the lifecycle methods and the player listeners all read
 * and change.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.MediaPlayerUtil;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.util.StrUtil;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceActivity2 extends Activity implements View.OnClickListener {

	/**
	 * Intro text from the "introInfo" extra, or fetched in getData when that extra is absent;
	 * handler code 2 shows it.
	 */
	private String StrText;
	private TextView sinfo, title;
	private Handler handler;
	private ImageView controlBtn, imageView;
	private Bitmap pc_bm;
	private File picFile;
	private ProgressDialog dialog;
	/**
	 * Only the exact string "true" counts as free; together with paystatus it picks the playback
	 * address in play1.
	 */
	private String isFree;
	private boolean paystatus;
	private boolean hasNetConnection;

	/**
	 * Created on the main thread, so the background thread and timer threads can post codes and
	 * handleMessage runs on the main thread. It must exist before getData or any timer runs,
	 * because both send to it.
	 */
	public void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes are 0 for the default icon, 1 for the downloaded picture, 2 for the intro
				// text, 3 for the network error text and 4 for the progress labels.
				switch (msg.what) {
				case 0:
					imageView.setImageResource(R.drawable.voice_biggesticon);
					break;
				case 1:
					if (pc_bm != null) {
						imageView.setImageBitmap(pc_bm);
					} else {
						imageView.setImageResource(R.drawable.voice_biggesticon);
					}
					break;
				case 2:
					sinfo.setText(StrText);
					sinfo.setMovementMethod(ScrollingMovementMethod
							.getInstance());
					break;
				case 3:
					sinfo.setText(R.string.neterror);
					break;
				case 4:
					// Example: PROGRESS 30000 and MAXPROGRESS 90000 show toTime(30000) and " / " +
					// toTime(60000), so the second label counts down the remaining time.
					currentTime.setText(MediaPlayerUtil.toTime(PROGRESS));
					remainTime.setText(" / "
							+ MediaPlayerUtil.toTime(MAXPROGRESS - PROGRESS));
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice);
		// The handler is built before init, because init starts the thread that posts to it.
		getHandler();
		paystatus = getIntent().getBooleanExtra("paystatus", false);
		isFree = getIntent().getStringExtra("isfree");
		String info = getIntent().getStringExtra("introInfo");
		if (info != null) {
			StrText = info;
		} 
		// StrText is set before init so that getData can skip the network fetch.
		init();
	}

	@Override
	public void onClick(View v) {
		// The control button works as a three-way state machine: playing leads to pause, paused
		// mid-track leads to resume, and finished or failed playback leads to a restart.
		switch (v.getId()) {
		case R.id.controlbtn:
			// isPauseDIY marks a pause made by the user, so onResume will not restart playback
			// behind their back.
			if (!Config.isPause) {
				pause();
				Config.isPauseDIY = true;
			} else if (Config.isPause && !Config.isComplete) {
				resume();
				Config.isPauseDIY = false;
			} else {
				Config.isComplete = false;
				if (Config.player == null) {
					controlBtn.setClickable(false);
					play1();
				} else {
					play();
				}
				Config.isPause = false;
				Config.isPauseDIY = false;
			}
			break;
		}
	}

	/**
	 * 按下暂停按钮
	 */
	private void pause() {
		if (!Config.isPause) { // 在播放状态下可以暂停
			Config.player.pause();
			Config.isPause = true;
			controlBtn.setImageResource(R.drawable.myplay);
		}
	}

	/**
	 * 按下恢复按钮
	 */
	private void resume() {
		if (Config.isPause && Config.player != null) { // 在暂停状态下可以恢复
			Config.player.start();
			Config.isPause = false;
			controlBtn.setImageResource(R.drawable.voice_mypause);
		}
	}

	/**
	 * Picture and text are loaded one after the other on a single worker thread, and each step
	 * reports through its own codes. A failure in the picture step falls back to code 0 and does
	 * not stop the text step.
	 */
	public void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					hasNetConnection = GetNetworkInfo.getNetwork(VoiceActivity2.this);
					picFile = FileUtils.picSpotSave(hasNetConnection,
							Config.SCENICNAME, Config.SCENICID,
							Config.SPOTIMAGEURL, Config.SPOTNAME,
							"全部分景点");
					if (picFile != null) {
						pc_bm = BitmapFactory.decodeFile(picFile
								.getAbsolutePath());
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Throwable  e) {
					handler.sendEmptyMessage(0);
				}

				// Text passed in through the intent avoids a network request.
				if (StrText != null) {
					handler.sendEmptyMessage(2);
				} else {
					try {
						hasNetConnection = GetNetworkInfo.getNetwork(VoiceActivity2.this);
						StrText = ParseGetRequest.getSpot(hasNetConnection,Config.SPOTID);
						if (StrText != null) {
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(3);
						}
					} catch (Throwable e) {
						handler.sendEmptyMessage(3);
					}
				}
			}
		}).start();
	}

	/**
	 * Track duration in milliseconds; it is set only in onPrepared, and play reuses it.
	 */
	private int MAXPROGRESS;
	private int PROGRESS;
	private SeekBar seekBar;
	/**
	 * True while the user drags the seek bar; timer ticks skip their update so they do not move
	 * the thumb under the finger.
	 */
	private boolean isChanging;
	private TextView remainTime, currentTime;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Cleared on completion, error, home and exit, so a tick that is already due does not read the
	 * player or post progress.
	 */
	private boolean taskflag;

	/**
	 * Restarts the already prepared player and the progress timer.
	 */
	public void play() {
		// Listeners are attached again before restarting, so completion and error handling apply
		// to this run.
		Config.player.setOnCompletionListener(mycomple);
		Config.player.setOnErrorListener(myerror);
		try {
			Config.player.start();
			controlBtn.setImageResource(R.drawable.voice_mypause);

			seekBar.setMax(MAXPROGRESS);
			// The old timer is cancelled so that only one timer drives the progress display.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (isChanging == true) {
						return;
					}
					if (taskflag) {
						PROGRESS = Config.player.getCurrentPosition();
						handler.sendEmptyMessage(4);
						seekBar.setProgress(PROGRESS);
					}
				}
			};
			taskflag = true;
			// The first tick runs at once, then once each second.
			mTimer.schedule(mTimerTask, 0, 1000);
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(this, R.string.neterror, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Releases any previous shared player and builds a new one, then chooses a source and prepares
	 * it asynchronously. Playback, the seek bar range and the progress timer all start in
	 * onPrepared, not here.
	 */
	public void play1() {
		if (Config.player != null) {
			Config.player.release();
			Config.player = null;
		}
		Config.player = new MediaPlayer();
		Config.player.setOnCompletionListener(mycomple);
		Config.player.setOnErrorListener(myerror);
		String path = "";
		String uid;
		if (Config.PREFERENCESLOGIN.read("userid") != null) {
			uid = Config.PREFERENCESLOGIN.read("userid");
		} else {
			uid = "0";
		}
		// Free or paid spots use the address without a user id; others pass the logged-in user id,
		// or "0" when none is stored.
		if ("true".equals(isFree) || paystatus) {
			path = "http://audio-guide.example/ClientByPhone/am/unCheckPlayer.aspx?scenicId="
					+ Config.SCENICID
					+ "&spotId="
					+ Config.SPOTID
					+ "&voiceTypeId=1";
		} else {
			path = "http://audio-guide.example/ClientByPhone/am/CheckPlayer1.aspx?uid="
					+ uid
					+ "&scenicId="
					+ Config.SCENICID
					+ "&spotId=" + Config.SPOTID + "&voiceTypeId=1";
		}

		// A locally downloaded audio file takes precedence over streaming
		File spotFile = new File(Config.SDPATH + "/AUDIO/" + Config.SCENICNAME + "_"+ Config.SCENICID + "/全部分景点" + "/" + Config.SPOTNAME);
		// If the downloaded file exists at this path, it replaces the network address.
		if (spotFile != null && spotFile.exists()) {
			path = spotFile.getAbsolutePath();
		}
		try {
			Config.player.setDataSource(path);
			Config.player.prepareAsync();
			Config.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (dialog != null) {
						dialog.dismiss();
					}
					// Clicks stay disabled from init, or from the restart branch in onClick, until
					// the player is ready.
					controlBtn.setClickable(true);
					Config.player.start();
					MAXPROGRESS = Config.player.getDuration();
					seekBar.setMax(MAXPROGRESS);
					if (mTimer != null) {
						mTimer.cancel();
					}
					mTimer = new Timer();
					mTimerTask = new TimerTask() {
						@Override
						public void run() {
							if (isChanging == true) {
								return;
							}
							if (taskflag && Config.player !=null) {
								PROGRESS = Config.player.getCurrentPosition();
								handler.sendEmptyMessage(4);
								seekBar.setProgress(PROGRESS);
							}
						}
					};
					taskflag = true;
					mTimer.schedule(mTimerTask, 0, 1000);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(this, R.string.neterror, Toast.LENGTH_SHORT).show();
		}
	}

	protected void init() {
		myerror = new MyOnErrorListener();
		mycomple = new MyOnCompleListener();
		imageView = (ImageView) findViewById(R.id.voicebg);
		controlBtn = (ImageView) findViewById(R.id.controlbtn);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		remainTime = (TextView) findViewById(R.id.remaintime);
		currentTime = (TextView) findViewById(R.id.currenttime);
		sinfo = (TextView) findViewById(R.id.scenicinfo);
		title = (TextView) findViewById(R.id.title);
		controlBtn.setOnClickListener(this);
		controlBtn.setClickable(false);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		title.setText(StrUtil.setTitle(Config.SPOTNAME, 6));
		dialog = MyProgressDialog.GetDialog(this);
		// Audio loading starts before the picture and text fetch; both finish independently.
		play1();// 进来就直接播放
		getData();
	}

	/**
	 * 拖动条监听事件
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			isChanging = true;
		}

		/**
		 * Seeking happens only when the drag ends, using the bar's value in milliseconds.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (Config.player != null) {
				Config.player.seekTo(seekBar.getProgress());
			}
			isChanging = false;
		}
	}
	
	/**
	 * After completion, isPause and isComplete are set, so the next click takes the restart
	 * branch; the player is kept, so play is used.
	 */
	private final class MyOnCompleListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			Config.isComplete = true;
			Config.isPause = true;
			Config.isPauseDIY = true;

			taskflag = false;
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
				controlBtn.setImageResource(R.drawable.myplay);
				currentTime.setText(MediaPlayerUtil.toTime(0));
				remainTime.setText(" / " + MediaPlayerUtil.toTime(0));
				seekBar.setProgress(0);
			}
		}
	}

	/**
	 * home
	 * 
	 * @param view
	 */
	public void home(View view) {
		// Stops progress updates and pauses, and marks the pause as the user's so that onResume
		// keeps it paused.
		taskflag = false;
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		pause();
		Config.isPauseDIY = true;
	}

	public void exit() {
		taskflag = false;
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		finish();
	}

	/**
	 * Only the back key is consumed, and it calls exit; other keys return false without calling
	 * the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			flag = true;
			exit();
		}
		return flag;
	}

	/**
	 * 返回键
	 */
	public void fanhui(View view) {
		exit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskflag = false;
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
		if (Config.player != null) {
			Config.player.release();
			Config.player = null;
		}
		Config.isPause = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes only when the user did not pause it themselves.
		if (!Config.isPauseDIY) {
			resume();
		}
	}
	private MediaPlayer.OnErrorListener myerror;
	private MyOnCompleListener mycomple;

	/**
	 * Releases the player and sets isComplete, so the next click rebuilds the player through
	 * play1. Returning false makes MediaPlayer also call the completion listener, which marks the
	 * pause as the user's; its UI reset is skipped because mTimerTask is already null.
	 */
	private final class MyOnErrorListener implements MediaPlayer.OnErrorListener {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Toast.makeText(VoiceActivity2.this, R.string.neterror, Toast.LENGTH_SHORT).show();
			taskflag = false;
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			if (Config.player != null) {
				Config.player.release();
				Config.player = null;
			}
			Config.isPause = true;
			Config.isComplete = true;
			controlBtn.setImageResource(R.drawable.myplay);
			currentTime.setText(MediaPlayerUtil.toTime(0));
			remainTime.setText(" / " + MediaPlayerUtil.toTime(0));
			seekBar.setProgress(0);
			return false;
		}
	}
}
