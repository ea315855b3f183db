/*
 * Shows a route map for one line: on creation it wires the buttons, installs a UI-thread handler
 * in the static ConfigL.handler, and loads the map bitmap on a worker thread behind a spinner.
 * When the bitmap arrives, message HANDLER_SHOW_BASE_MAP starts a second worker that fetches the
 * line's points, filters them into ConfigL.lists and posts HANDLER_SHOW_POS_LIST, which hands
 * points and bitmap to LineMapView. Forward and backward step the index i through ConfigL.lists to
 * show the next stop. The main button fans five button layouts out in a half circle and pulls them
 * back with animation sets built on first use. The download button reads saved preferences and
 * then opens favorites, starts MusicService or opens the login screen.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.bag.FavoritesActivity;
import com.renrenix.android.domain.PointL;
import com.renrenix.android.global.ConfigL;
import com.renrenix.android.interpolator.BounceInterpolator;
import com.renrenix.android.interpolator.EasingType;
import com.renrenix.android.service.MusicService;
import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.util.StrUtil;
import com.renrenix.android.view.LineMapView;
import com.renrenix.android.view.Panel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineMapActivity extends Activity implements View.OnClickListener, Panel.OnPanelListener {
	/**
	 * Message codes posted to ConfigL.handler; the handler also reacts to the bare codes 0, 1, 5
	 * to 11, 13 and 14.
	 */
	public final static int HANDLER_SHOW_BASE_MAP = 20;
	public final static int HANDLER_SHOW_POS_LIST = 21;
	public final static int NET_ERROR = 23;
	private ProgressDialog initDialog;
	private ProgressDialog playDialog;
	private Dialog dialog;
	private LineMapView lineMapView;
	private Bitmap mapBK_base;
	/**
	 * Points as returned by the server, before filerList drops those with a zero coordinate.
	 */
	private List<PointL> ls;
	private String lineid;
	private String linename;
	private String username;
	private String password;
	private String userloginreport;
	private Button prompt;
	/**
	 * Index into ConfigL.lists of the current stop; clamped to 0 and below lists.size() - 1
	 * wherever it is read, and shared by showMapView and the forward and backward taps.
	 */
	private int i;
	private Panel topPanel;
	private LinearLayout mB1;
	private LinearLayout mB2;
	private LinearLayout mB3;
	private LinearLayout mB4;
	private LinearLayout mB5;
	private LinearLayout boss;
	private Button bt1;
	private Button bt2;
	private Button bt3;
	private Button bt4;
	private Button bt5;
	private Button mMain;
	/**
	 * Set when the fan-out starts and cleared when a layout's bounce-back ends or clearAnimation
	 * runs; while true, taps on the main button are ignored.
	 */
	private boolean isEnd = false;
	/** 半径 **/
	private static final int RADIUS = 175;
	/** true to out, false to in **/
	private boolean isIn = true;
	/**
	 * The animation sets are built on the first main-button tap rather than in onCreate, because
	 * they read boss's bounds, which are only set once layout has run.
	 */
	private boolean isFirstInitAnim = true;
	/**
	 * One set per entry of mList, in the same order, so startInAnimation and startOutAnimation can
	 * pair them by index.
	 */
	private List<AnimationSet> mOutAnimatinSets;
	private List<AnimationSet> mInAnimatinSets;
	/**
	 * Order b1 to b5 decides each layout's fan-out angle in initAnimation.
	 */
	private List<LinearLayout> mList = new ArrayList<LinearLayout>();
	/**
	 * Duration in milliseconds shared by every translate, rotate and fade in the menu.
	 */
	private int duratime = 500;
	private ImageView backward;
	private ImageView forward;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 48 toggles topPanel but still returns false, so the event is not reported as
		// consumed; Back finishes the screen and consumes it.
		boolean flag = false;
		if (keyCode == 48) {
			topPanel.setOpen(topPanel.isOpen() ? false : true, false);

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view must be set before findViewById, which initData depends on throughout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linemap);
		lineMapView = (LineMapView) findViewById(R.id.linemapview);
		initData();

	}

	@Override
	protected void onResume() {
		// Collapses the fan-out menu whenever the screen returns, for example after a menu button
		// opened another activity.
		super.onResume();
		clearAnimation();
	}

	/**
	 * Acts only after initAnimation has run; moves each layout back onto boss's bounds, hides it
	 * and its label, and resets isIn and isEnd to the collapsed state. Any exception is swallowed.
	 */
	private void clearAnimation() {
		try {
			if (mInAnimatinSets != null) {
				isEnd = false;
				isIn = true;
				for (int i = 0, size = mList.size(); i < size; i++) {
					LinearLayout layout = mList.get(i);
					if (layout != null && boss != null) {
						layout.layout(boss.getLeft(), boss.getTop(), boss.getRight(), boss.getBottom());
						layout.setVisibility(View.INVISIBLE);
						layout.clearAnimation();
						TextView tView = null;
						if (layout.getId() == mB1.getId()) {
							tView = (TextView) layout.findViewById(R.id.tv1);
						} else if (layout.getId() == mB2.getId()) {
							tView = (TextView) layout.findViewById(R.id.tv2);
						} else if (layout.getId() == mB3.getId()) {
							tView = (TextView) layout.findViewById(R.id.tv3);
						} else if (layout.getId() == mB4.getId()) {
							tView = (TextView) layout.findViewById(R.id.tv4);
						} else if (layout.getId() == mB5.getId()) {
							tView = (TextView) layout.findViewById(R.id.tv5);
						}
						if (tView != null) {
							tView.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPanelClosed(Panel panel) {

	}

	@Override
	public void onPanelOpened(Panel panel) {

	}

	/**
	 * Order matters: the views must be found before the handler can touch them, and
	 * ConfigL.handler must be installed before doNetGetData starts the worker that posts to it.
	 * ConfigL.lists is replaced here so filerList can clear it.
	 */
	private void initData() {
		initBtn();
		getHandler();
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(StrUtil.setTitle(Config.SCENICNAME, 6));
		ConfigL.lists = new ArrayList<PointL>();
		readRes();
		doNetGetData();
	}

	private void initBtn() {
		mB1 = (LinearLayout) findViewById(R.id.b1);
		mB2 = (LinearLayout) findViewById(R.id.b2);
		mB3 = (LinearLayout) findViewById(R.id.b3);
		mB4 = (LinearLayout) findViewById(R.id.b4);
		mB5 = (LinearLayout) findViewById(R.id.b5);
		boss = (LinearLayout) findViewById(R.id.boss);
		bt1 = (Button) findViewById(R.id.bt1);
		bt2 = (Button) findViewById(R.id.bt2);
		bt3 = (Button) findViewById(R.id.bt3);
		bt4 = (Button) findViewById(R.id.bt4);
		bt5 = (Button) findViewById(R.id.bt5);
		mMain = (Button) findViewById(R.id.main);

		// The sub-menu layouts start hidden; startOutAnimation makes them visible when the menu
		// opens.
		mB1.setVisibility(View.INVISIBLE);
		mB2.setVisibility(View.INVISIBLE);
		mB3.setVisibility(View.INVISIBLE);
		mB4.setVisibility(View.INVISIBLE);
		mB5.setVisibility(View.INVISIBLE);

		mList.add(mB1);
		mList.add(mB2);
		mList.add(mB3);
		mList.add(mB4);
		mList.add(mB5);

		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
		mMain.setOnClickListener(this);
		backward = (ImageView) findViewById(R.id.backward);
		forward = (ImageView) findViewById(R.id.forward);
		backward.setOnClickListener(this);
		forward.setOnClickListener(this);
		topPanel = (Panel) findViewById(R.id.topPanel);
		topPanel.setOnPanelListener(this);
		topPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
	}

	private void doNetGetData() {
		// Shown on the UI thread here and dismissed by the handler on message 21, 23, 0, 9, 13 or
		// 14.
		initDialog = new ProgressDialog(this);
		initDialog.setMessage("数据加载中......");
		initDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		initDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPicture();
			}
		}).start();
	}

	private void doNetGetPosListData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPosListData();
			}
		}).start();
	}

	/**
	 * Runs on a worker thread. Both branches post HANDLER_SHOW_POS_LIST, so the map is shown even
	 * with no points; after an exception NET_ERROR is posted first and ls stays as it was.
	 */
	protected void getPosListData() {
		// linename is written on this thread and read by showMapView only after the message below
		// is handled, so the message queue orders the two.
		lineid = getIntent().getStringExtra("lineid");
		linename = getIntent().getStringExtra("linename");
		boolean netFlag = false;
		netFlag = GetNetworkInfo.getNetwork(LineMapActivity.this);
		try {
			ls = ParseGetRequest.getLBSXMLL(netFlag, Config.SCENICID, lineid);
		} catch (Exception e) {
			e.printStackTrace();
			ConfigL.handler.sendEmptyMessage(NET_ERROR);
		}
		if (ls != null && ls.size() > 0) {
			filerList();
			ConfigL.handler.sendEmptyMessage(HANDLER_SHOW_POS_LIST);
		} else {
			ConfigL.handler.sendEmptyMessage(HANDLER_SHOW_POS_LIST);
		}
	}

	/**
	 * If the file cannot be decoded it is deleted, so a later call fetches it again instead of
	 * reading the same unreadable file. When no bitmap is produced, message 9 closes initDialog
	 * and says there is no data.
	 */
	public void getPicture() {
		System.gc();
		File mapFile = null;
		try {
			boolean netFlag = GetNetworkInfo.getNetwork(LineMapActivity.this);
			// Gets the map file for this scenic area, passing whether the network is available; a
			// null result leads to message 9 below.
			mapFile = FileUtils.picSave(netFlag, Config.SCENICNAME, Config.SCENICID);
			if (mapFile != null) {
				mapFile.getAbsolutePath();
				mapBK_base = BitmapFactory.decodeStream(new BufferedInputStream(new FileInputStream(mapFile)));
				if (mapBK_base == null) {
					mapFile.delete();
				}
			}
		} catch (Exception e) {
			if (mapFile != null) {
				mapFile.delete();
			}
		}
		if (mapBK_base != null) {
			ConfigL.handler.sendEmptyMessage(HANDLER_SHOW_BASE_MAP);
		} else {
			ConfigL.handler.sendEmptyMessage(9);
		}
	}

	/**
	 * The handler is stored in the static ConfigL.handler, so the most recently created
	 * LineMapActivity receives every message posted through it, including those from worker
	 * threads. Once the screen is closing, messages are dropped.
	 */
	private void getHandler() {
		ConfigL.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (isFinishing()) {
					return;
				}
				switch (msg.what) {
				// The point list is fetched only after the base map has loaded, so points and
				// bitmap are both ready when HANDLER_SHOW_POS_LIST arrives.
				case HANDLER_SHOW_BASE_MAP:
					doNetGetPosListData();
					break;
				case HANDLER_SHOW_POS_LIST:
					initDialog.dismiss();
					showMapView();
					break;
				case NET_ERROR:
				case 0:
					Toast.makeText(LineMapActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
					if (initDialog != null) {
						initDialog.dismiss();
					}
					break;
				case 1:
					Toast.makeText(LineMapActivity.this, "该线路目前没有设置旅游景点", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					if (playDialog != null) {
						playDialog.dismiss();
					}
					break;
				case 6:
					// Shows the part after the first '|'; for a report of "x|msg" the toast reads
					// "msg".
					Toast.makeText(LineMapActivity.this, userloginreport.split("\\|")[1], Toast.LENGTH_SHORT).show();
					break;
				case 7:
					// Warns only when the user name or the password equals the empty string.
					if ("".equals(username) || "".equals(password)) {
						Toast.makeText(LineMapActivity.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
					}
					break;
				case 8:
					Toast.makeText(LineMapActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					// After a login success the login dialog is closed and the download flow
					// restarts through xiazai.
					dialog.dismiss();
					xiazai();
					break;
				case 9:
					if (initDialog != null) {
						initDialog.dismiss();
					}
					Toast.makeText(LineMapActivity.this, R.string.responseNodata, Toast.LENGTH_SHORT).show();
					break;
				case 10:
					// A new spinner is created on each message 10; messages 5 and 11 dismiss the
					// most recent one.
					playDialog = new ProgressDialog(LineMapActivity.this);
					playDialog.setMessage("加载音频中......");
					playDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					playDialog.show();
					playDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
						}
					});
					break;
				case 11:
					if (playDialog != null) {
						playDialog.dismiss();
					}
					break;
				case 13:
					if (initDialog != null) {
						initDialog.dismiss();
					}
					// Message 13 means the line's audio is already downloaded, so favorites opens
					// instead of a new download.
					Intent intent = new Intent(LineMapActivity.this, FavoritesActivity.class);
					LineMapActivity.this.startActivity(intent);
					break;
				case 14:
					if (initDialog != null) {
						initDialog.dismiss();
					}
					downLoad();
					break;
				}
			}
		};
	}

	/**
	 * ConfigL.scale is forced to 1, so xCoord and yCoord equal the point's own coordinates. A
	 * point with either coordinate zero is skipped: (0, 50) is dropped, while (120, 80) is kept
	 * with x = 120 and, if ConfigL.disa were 20, xCoord = 100.
	 */
	private void filerList() {
		ConfigL.scale = 1;
		ConfigL.lists.clear();
		PointL pl = null;
		float rawx, rawy;
		for (Iterator<PointL> it = ls.iterator(); it.hasNext();) {
			pl = it.next();
			rawx = pl.getRawx();
			rawy = pl.getRawy();
			float xCoord = pl.getxCoord() * ConfigL.scale;
			float yCoord = pl.getyCoord() * ConfigL.scale;
			String sumb = pl.getSumb();
			if (xCoord == 0 || yCoord == 0) {
				continue;
			} else {
				float x = xCoord;
				float y = yCoord;
				String id = pl.getSpId();
				String spname = pl.getSpName();
				String imageUrl = pl.getImageUrl();
				String isFree = pl.getIsFree();
				xCoord = x - ConfigL.disa;
				// Arguments go in the order id, name, image, sumb, x, y, shifted x, y, raw x, raw
				// y, isFree.
				ConfigL.lists.add(new PointL(id, spname, imageUrl, sumb, x, y, xCoord, yCoord, rawx, rawy, isFree));
				pl = null;
			}
		}
	}

	protected void showMapView() {
		prompt = (Button) findViewById(R.id.panelContent);
		prompt.getBackground().setAlpha(100);
		prompt.setTextSize(16);
		// Toggles the top panel so the prompt button is shown with the route text.
		topPanel.setOpen(!topPanel.isOpen(), false);
		if (ConfigL.lists != null && ConfigL.lists.size() != 0) {
			try {
				// LineMapView takes an array, so the list is copied; any exception from initData
				// is swallowed and the prompt is still set.
				PointL[] pArray = new PointL[ConfigL.lists.size()];
				ConfigL.lists.toArray(pArray);
				lineMapView.initData(pArray, mapBK_base);
			} catch (Exception e) {
			}
			if (ConfigL.lists != null && ConfigL.lists.size() > 0) {
				if (i < 0) {
					i = 0;
				}
				// With four stops and i = 0 the prompt names stop 0 as start and stop 1 as next;
				// once i reaches 3 (past size - 2) it names the last stop as the terminus.
				if (i <= ConfigL.lists.size() - 2) {
					prompt.setText(linename + ";起点：" + ConfigL.lists.get(0).getSpName() + ";下一站："
							+ ConfigL.lists.get(i + 1).getSpName());
				} else {
					prompt.setText(linename + ";终点：" + ConfigL.lists.get(ConfigL.lists.size() - 1).getSpName());
				}
			} else {
				prompt.setText(linename);
			}
		} else {
			// With no points the map still draws the bitmap alone and the prompt shows just the
			// line name.
			lineMapView.initData(null, mapBK_base);
			prompt.setText(linename);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled to free its pixel memory as soon as the screen is gone.
		if (mapBK_base != null) {
			mapBK_base.recycle();
			mapBK_base = null;
		}
		if (mapBK_base != null) {
			if (!mapBK_base.isRecycled()) {
				mapBK_base.recycle();
			}
		}
		if (lineMapView != null) {
			lineMapView = null;
		}
	}

	private void readRes() {
	}

	public void goToStarMap() {
		Intent intent = new Intent(LineMapActivity.this, StarMapActivity.class);
		LineMapActivity.this.startActivity(intent);
	}

	public void chooseSigns() {
		Intent intent = new Intent(LineMapActivity.this, ChooseSignsActivity.class);
		LineMapActivity.this.startActivity(intent);
	}

	public void chooseLine() {
		Intent intent = new Intent(LineMapActivity.this, ChooseLineActivity.class);
		LineMapActivity.this.startActivity(intent);
	}

	public void review() {
		Intent intent = new Intent(LineMapActivity.this, ReviewActivity.class);
		LineMapActivity.this.startActivity(intent);
	}

	public void home() {
	}

	public void fanhui(View view) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Forward stops at the last index: with three stops i goes 0, 1, 2 and then stays, showing
		// stop 2 as next at i = 1 and as terminus at i = 2. The text here has no line-name prefix,
		// unlike showMapView.
		case R.id.forward:
			if (i < 0) {
				i = 0;
			}
			if (ConfigL.lists != null && ConfigL.lists.size() > 0) {
				if (i < ConfigL.lists.size() - 1) {
					i++;
				}
				if (i <= ConfigL.lists.size() - 2) {
					prompt.setText("起点：" + ConfigL.lists.get(0).getSpName() + ";下一站："
							+ ConfigL.lists.get(i + 1).getSpName());
				} else {
					prompt.setText("终点：" + ConfigL.lists.get(ConfigL.lists.size() - 1).getSpName());
				}
			} else {
				if (linename != null) {
					prompt.setText(linename);
				}
			}
			break;
		case R.id.backward:
			// Backward is floored at 0, so at the first stop the prompt keeps naming stop 1 as
			// next.
			i = i - 1;
			if (i < 0) {
				i = 0;
			}
			if (ConfigL.lists != null && ConfigL.lists.size() > 0) {
				if (i <= ConfigL.lists.size() - 2) {
					prompt.setText("起点：" + ConfigL.lists.get(0).getSpName() + ";下一站："
							+ ConfigL.lists.get(i + 1).getSpName());
				} else {
					prompt.setText("终点：" + ConfigL.lists.get(ConfigL.lists.size() - 1).getSpName());
				}
			} else {
				if (linename != null) {
					prompt.setText(linename);
				}
			}
			break;
		case R.id.bt1:
			xiazai();
			break;
		case R.id.bt2:
			review();
			break;
		case R.id.bt3:
			chooseSigns();
			break;
		case R.id.bt4:
			chooseLine();
			break;
		case R.id.bt5:
			home();
			break;
		case R.id.main:
			// Built once, on the first tap, when boss has been laid out; later taps reuse the same
			// sets.
			if (isFirstInitAnim) {
				initAnimation();
				isFirstInitAnim = false;
			}
			// 获取焦点
			if (v.getId() != mMain.getId()) {
				getFocus(v);
			}
			// The toggle runs only while no fan-out is in progress and no animation is attached to
			// the main button.
			if (v.getId() == mMain.getId() && !isEnd) {
				if (v.getAnimation() == null) {
					// Collapsed (isIn true) spins the main button +360 degrees while opening; open
					// spins it -360 while closing.
					float degree = isIn ? 360 : -360;
					// If focus can be taken now the toggle runs at once; otherwise the same toggle
					// is deferred to a focus listener and getFocus makes the button focusable.
					if (v.requestFocus()) {
						RotateAnimation rotateAnimation = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF,
								0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation.setDuration(500);
						v.startAnimation(rotateAnimation);
						// Flags are flipped before the sets start, so their onAnimationStart
						// listeners see the new isIn.
						if (isIn) {
							isIn = false;
							isEnd = true;
							startOutAnimation();
						} else {
							isIn = true;
							startInAnimation();
						}
					} else {
						// 设置获取焦点后的listener
						final float f = degree;
						v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if (hasFocus) {
									RotateAnimation rotateAnimation = new RotateAnimation(0, f,
											Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
									rotateAnimation.setDuration(500);
									v.startAnimation(rotateAnimation);
									if (isIn) {
										isEnd = true;
										isIn = false;
										startOutAnimation();
									} else {
										isIn = true;
										startInAnimation();
									}
								}
							}
						});
						// 获取焦点
						getFocus(v);
					}
				}
			}
			break;
		case R.id.iv_star:
			goToStarMap();
			break;
		}
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// For five layouts, layout 0 goes to (175, 0), layout 4 to (-175, 0) and layouts 1 to 3
		// sit on a half circle of RADIUS above boss. Each one travels the full radius, bounces
		// back to two thirds of it and is then moved there for real; collapsing reverses the
		// two-thirds offset.
		mInAnimatinSets = new ArrayList<AnimationSet>();
		mOutAnimatinSets = new ArrayList<AnimationSet>();
		// xy定义点的压出角度(按半圈计算)
		int x, y;
		x = 0;
		y = 0;
		for (int i = 0, size = mList.size(); i < size; i++) {
			final LinearLayout layout = mList.get(i);
			if (i == 0) {
				x = 175;
				y = 0;
			} else if (i == size - 1) {
				x = -175;
				y = 0;
			} else if (i > 0 && i <= 2) {
				// The angle uses integer division before the conversion: with size 5, i = 1 gives
				// 45 and i = 3 gives 135, so layout 1 lands at (123, -123). For i = 2 the angle is
				// 90, so x is 0 and y is -175. A negative y means up on screen.
				double angle = i * 180 / (size - 1);
				x = (int) (RADIUS * Math.cos(Math.toRadians(angle)));
				y = -(int) (RADIUS * Math.sin(Math.toRadians(angle)));
			} else if (i > 2 && i < size - 1) {
				double angle = i * 180 / (size - 1);
				x = (int) (RADIUS * Math.cos(Math.toRadians(angle)));
				y = -(int) (RADIUS * Math.sin(Math.toRadians(angle)));
			}
			// 布局压出去然后再压回来的偏移坐标系
			final int left = boss.getLeft() + (x * 2 / 3);
			final int top = boss.getTop() + (y * 2 / 3);
			final int right = boss.getRight() + (x * 2 / 3);
			final int bottom = boss.getBottom() + (y * 2 / 3);
			// 压出去动画
			TranslateAnimation outTranAni = new TranslateAnimation(0, x, 0, y);
			outTranAni.setFillAfter(true);
			outTranAni.setDuration(duratime);
			final AnimationSet outSet = new AnimationSet(true);
			outSet.addAnimation(outTranAni);
			mOutAnimatinSets.add(outSet);
			// 压回来动画
			final AnimationSet outAfterSet = new AnimationSet(true);
			// Starts where outTranAni ended (x, y) and eases back to two thirds, giving the
			// bounce.
			TranslateAnimation outAfterTranAni = new TranslateAnimation(x, x * 2 / 3, y, y * 2 / 3);
			outAfterTranAni.setFillAfter(true);
			outAfterTranAni.setDuration(duratime);
			outAfterSet.addAnimation(outAfterTranAni);
			// 设置动画监听器
			outSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (layout != null) {
						Button button = null;
						if (layout.getId() == mB1.getId()) {
							button = (Button) layout.findViewById(R.id.bt1);
						} else if (layout.getId() == mB2.getId()) {
							button = (Button) layout.findViewById(R.id.bt2);
						} else if (layout.getId() == mB3.getId()) {
							button = (Button) layout.findViewById(R.id.bt3);
						} else if (layout.getId() == mB4.getId()) {
							button = (Button) layout.findViewById(R.id.bt4);
						} else if (layout.getId() == mB5.getId()) {
							button = (Button) layout.findViewById(R.id.bt5);
						}
						// isIn is already false when the menu opens, so each sub-button spins +720
						// degrees as it flies out.
						float degree = isIn ? -720 : 720;
						RotateAnimation rotateanim = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						rotateanim.setFillAfter(true);
						rotateanim.setDuration(duratime);
						if (button != null) {
							button.startAnimation(rotateanim);
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Chains the bounce-back so it starts only when the full-radius move has
					// finished.
					layout.startAnimation(outAfterSet);
				}
			});
			outAfterSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (layout != null) {
						// The translation is cleared and layout() moves the view to the same spot,
						// so it stays there without relying on fillAfter and its real bounds match
						// where it is drawn.
						layout.clearAnimation();
						layout.layout(left, top, right, bottom);
						TextView tv = null;
						if (layout.getId() == mB1.getId()) {
							tv = (TextView) layout.findViewById(R.id.tv1);
						} else if (layout.getId() == mB2.getId()) {
							tv = (TextView) layout.findViewById(R.id.tv2);
						} else if (layout.getId() == mB3.getId()) {
							tv = (TextView) layout.findViewById(R.id.tv3);
						} else if (layout.getId() == mB4.getId()) {
							tv = (TextView) layout.findViewById(R.id.tv4);
						} else if (layout.getId() == mB5.getId()) {
							tv = (TextView) layout.findViewById(R.id.tv5);
						}
						if (tv != null) {
							tv.setVisibility(View.VISIBLE);
						}
						AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
						alphaAnimation.setDuration(duratime);
						if (tv != null) {
							tv.startAnimation(alphaAnimation);
						}
						// Re-enables main-button taps once a layout has settled.
						isEnd = false;
					}
				}
			});
			// 压回动画
			TranslateAnimation inTranAni = new TranslateAnimation(0, -x * 2 / 3, 0, -y * 2 / 3);
			inTranAni.setFillAfter(true);
			inTranAni.setDuration(duratime);
			final AnimationSet inSet = new AnimationSet(true);
			inSet.addAnimation(inTranAni);
			mInAnimatinSets.add(inSet);
			// 设置动画监听器
			inSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (layout != null) {
						Button button = null;
						TextView tView = null;
						if (layout.getId() == mB1.getId()) {
							button = (Button) layout.findViewById(R.id.bt1);
							tView = (TextView) layout.findViewById(R.id.tv1);
						} else if (layout.getId() == mB2.getId()) {
							button = (Button) layout.findViewById(R.id.bt2);
							tView = (TextView) layout.findViewById(R.id.tv2);
						} else if (layout.getId() == mB3.getId()) {
							button = (Button) layout.findViewById(R.id.bt3);
							tView = (TextView) layout.findViewById(R.id.tv3);
						} else if (layout.getId() == mB4.getId()) {
							button = (Button) layout.findViewById(R.id.bt4);
							tView = (TextView) layout.findViewById(R.id.tv4);
						} else if (layout.getId() == mB5.getId()) {
							button = (Button) layout.findViewById(R.id.bt5);
							tView = (TextView) layout.findViewById(R.id.tv5);
						}
						// isIn is true when collapsing, so the sub-buttons spin -720 degrees,
						// opposite to the fan-out.
						float degree = isIn ? -720 : 720;
						RotateAnimation rotateanim = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						rotateanim.setFillAfter(true);
						rotateanim.setDuration(duratime);
						if (button != null) {
							button.startAnimation(rotateanim);
						}
						if (tView != null) {
							// Labels are hidden at the start of the collapse; they fade back in
							// only after the next fan-out settles.
							tView.setVisibility(View.INVISIBLE);
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Snaps the layout back onto boss's bounds and hides it, matching the state
					// clearAnimation produces.
					layout.layout(boss.getLeft(), boss.getTop(), boss.getRight(), boss.getBottom());
					layout.setVisibility(View.INVISIBLE);
					layout.clearAnimation();
				}
			});

		}
	}

	/**
	 * 开始压入动画
	 */
	private void startInAnimation() {
		// Relies on mInAnimatinSets being filled in mList's order by initAnimation; calling this
		// before initAnimation would find the sets list null.
		for (int i = 0; i < mList.size(); i++) {
			LinearLayout l = mList.get(i);
			l.startAnimation(mInAnimatinSets.get(i));
		}
	}

	/**
	 * 开始压出动画
	 */
	private void startOutAnimation() {
		for (int i = 0; i < mList.size(); i++) {
			LinearLayout l = mList.get(i);
			// Layouts start invisible, so they are made visible before their out animation starts
			// or the move would not be seen.
			if (l.getVisibility() == View.INVISIBLE) {
				l.setVisibility(View.VISIBLE);
			}
			l.startAnimation(mOutAnimatinSets.get(i));
		}
	}

	/**
	 * 获取焦点
	 */
	private void getFocus(View view) {
		// Returns at once for null or when focus is granted; otherwise the view is made focusable,
		// including in touch mode, and asked again.
		if (view == null || view.requestFocus()) {
			return;
		} else {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
		}
	}

	private void xiazai() {
		// Downloads need the SD card flag set; otherwise only a toast is shown.
		if (Config.SDFLAG) {
			openOrStartDownload();
		} else {
			Toast.makeText(this, "sd卡不能正确使用,不能下载本地", Toast.LENGTH_SHORT).show();
		}
	}

	private void downLoad() {
		// The saved "isServiceRunning" value "true" blocks a second start. A missing or "fail"
		// login flag sends the user to the login screen; any other value starts MusicService and
		// records it as running.
		if (!"true".equals(Config.PREFERENCESLOGIN.read("isServiceRunning"))) {
			String flag = Config.PREFERENCESLOGIN.read("dengluflag");
			if (flag == null || "fail".equals(flag)) {
				login();
			} else {
				Toast.makeText(this, "正在下载,请不要退出客户端", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, MusicService.class);
				startService(intent);
				Config.PREFERENCESLOGIN.save("isServiceRunning", "true");
			}

		} else {
			Toast.makeText(this, "下载服务已经开启,请等待当前任务完成", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Message 13 is sent only when the saved flag for this scenic area is "1" and the voice files
	 * exist; every other case, including missing preferences, sends 14, which leads to downLoad.
	 * Going through the handler queues the work on the UI thread.
	 */
	private void openOrStartDownload() {
		if (Config.PREFERENCESLOGIN != null) {
			String isd = Config.PREFERENCESLOGIN.read("download_v_" + Config.SCENICID);
			if (isd != null) {
				if ("1".equals(isd)
						&& FileUtils.isExistVoice(Config.SCENICNAME, Config.SCENICID, "全部分景点")) {
					ConfigL.handler.sendEmptyMessage(13);
				} else {
					ConfigL.handler.sendEmptyMessage(14);
				}
			} else {
				ConfigL.handler.sendEmptyMessage(14);
			}
		} else {
			ConfigL.handler.sendEmptyMessage(14);
		}
	}

	protected void login() {
		startActivity(new Intent(this, PersonBangding.class));
	}
}
