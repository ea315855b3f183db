/*
 * A relative layout that inflates a list and an alphabet side bar, and jumps the list to a
 * letter's first row when the user touches that letter. It does the jump through a
 * letter-to-position map that the caller supplies with setAlphabetIndex. It also shows a large
 * letter hint in a separate window, then hides it again after a delay through a Handler. The hint
 * window is attached to the WindowManager in init and stays there until destory removes it. The
 * remaining setters pass styling, adapter and listeners through to the inner list, side bar or
 * hint.
 */
package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.HashMap;

/**
 * 显示城市列表的ListView
 */
public class AlphabetListView extends RelativeLayout {

	private Context mContext;

	public ListView mListView;
	private AlphabetView mAlphabetView;
	// 保存按照首字母排序list位置的哈希表
	private HashMap<String, Integer> alphaIndexer;
	// 弹出首字母提示框的文本
	public TextView overlay;

	/**
	 * Kept so that destory can detach the hint; destory sets it back to null, so a second call
	 * does nothing.
	 */
	public WindowManager windowManager;

	// 显示放大字符对话框线程处理Handler
	private Handler handler;
	/**
	 * One shared Runnable, so removeCallbacks can cancel the hide that is still pending before a
	 * new one is posted.
	 */
	private OverlayThread overlayThread;

	public AlphabetListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public AlphabetListView(Context context) {
		super(context);
		this.init(context);
	}

	/**
	 * The order matters: the layout is inflated first so the child lookups find views, and the
	 * Handler and Runnable are created before any letter touch can post them.
	 */
	private void init(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.alphabet_list, this, true);

		mListView = (ListView) this.findViewById(R.id.tal_list_view);
		mAlphabetView = (AlphabetView) findViewById(R.id.tal_alphabet_view);

		// This Handler is bound to the looper of the thread that builds the view, so the delayed
		// hide runs on that thread.
		handler = new Handler();
		overlayThread = new OverlayThread();
		// 初始化显示放大字母
		initOverlay();
		mAlphabetView
				.setOnTouchingLetterChangedListener(new AlphabetView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// Until setAlphabetIndex is called, touching a letter does nothing.
						if (alphaIndexer != null) {
							// The lookup key is the exact string the side bar reports, so the map
							// keys must match those strings, for example "A" mapped to 0 and "B"
							// mapped to 12.
							Integer position = alphaIndexer.get(s);
							if (position != null) {
								mListView.setSelection(position);
								overlay.setText(s);
								overlay.setVisibility(View.VISIBLE);
								// Cancelling the earlier hide before posting a new one keeps the
								// hint visible while the finger moves, and hides it 1000 ms after
								// the last letter change.
								handler.removeCallbacks(overlayThread);
								handler.postDelayed(overlayThread, 1000);
							} else {
								// A touched letter that is not in the map is only handled when it
								// is "其他"; that case scrolls to the top, shows "其" and hides after
								// 1500 ms. Any other missing letter is ignored.
								if ("其他".equals(s)) {
									mListView.setSelection(0);
									overlay.setText("其");
									overlay.setVisibility(View.VISIBLE);
									handler.removeCallbacks(overlayThread);
									handler.postDelayed(overlayThread, 1500);
								}
							}
						}
					}
				});
	}

	/**
	 * interface 设置首字母索引
	 * 
	 * @param alphaIndexer
	 *            list条目首字母索引和索引位置的哈希键值对
	 *            String 是首字母
	 * 			  Integer 是listView的索引位置
	 */
	public void setAlphabetIndex(HashMap<String, Integer> alphaIndexer) {
		// The reference is stored as given, and lookups happen on every touch, so later changes
		// the caller makes to the map are seen.
		this.alphaIndexer = alphaIndexer;
	}

	/**
	 * 初始化显示放大字符对话框
	 */
	private void initOverlay() {
		// The hint is inflated without a parent because it goes into its own window and not into
		// this layout.
		if (mContext != null) {
			overlay = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.city_overlay, null);
			overlay.setVisibility(View.INVISIBLE);
			// Not focusable and not touchable, so the hint window takes no key focus and touches
			// pass through it to the list below.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);

			windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			// The hint window is outside the view tree, so it stays attached after this view is
			// gone unless destory is called.
			windowManager.addView(overlay, lp);
		}
	}

	/**
	 * 隐藏放大字符
	 */
	public class OverlayThread implements Runnable {
		@Override
		public void run() {
			// GONE rather than INVISIBLE; the next letter touch sets it back to VISIBLE.
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 销毁
	 */
	public void destory() {
		// The removal is skipped when the window was never added or has already been released.
		if (overlay != null && windowManager != null) {
			windowManager.removeView(overlay);
		}
		windowManager = null;
	}

	public void setListViewBackgroundResource(int resid) {
		if (null != mListView) {
			mListView.setBackgroundResource(resid);
		}
	}

	public void setListViewBackgroundDrawable(Drawable d) {
		if (null != mListView) {
			mListView.setBackgroundDrawable(d);
		}
	}

	public void setListViewDivider(Drawable divider) {
		if (null != mListView) {
			mListView.setDivider(divider);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		if (null != mListView) {
			mListView.setAdapter(adapter);
		}
	}

	public void setListViewsetVisibility(int visibility) {
		if (null != mListView) {
			mListView.setVisibility(visibility);
		}
	}

	public void setDefaultColor(int color) {
		if (null != mAlphabetView) {
			mAlphabetView.setDefaultColor(color);
		}
	}

	public void setSelectColor(int color) {
		if (null != mAlphabetView) {
			mAlphabetView.setSelectColor(color);

		}
	}

	public void setShowSearchIcon(boolean isShowSearchIcon) {
		if (null != mAlphabetView) {
			mAlphabetView.setShowSearchIcon(isShowSearchIcon);
		}
	}

	public void setOverlayTextSize(float size) {
		if (null != overlay) {
			overlay.setTextSize(size);
		}
	}

	public void setOverlayTextColor(int color) {
		if (null != overlay) {
			overlay.setTextColor(color);
		}
	}

	public void setOverlayBackground(int resid) {
		if (null != overlay) {
			overlay.setBackgroundResource(resid);
		}
	}

	public void setAlphabetViewVisibility(int visibility) {
		if (null != mAlphabetView) {
			mAlphabetView.setVisibility(visibility);
		}
	}
	
	/**
	 * The given listener is wrapped, and a null listener still installs the wrapper, which then
	 * ignores the clicks.
	 */
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (null != mListView) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (listener != null) {
						listener.onItemClick(parent, view, position, id);
					}
				}
			});
		}
	}
	
	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		if (null != mListView) {
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (listener != null) {
						listener.onItemLongClick(parent, view, position, id);
					}
					// Always returns false, so the list treats the long press as not consumed,
					// whatever the caller's listener does.
					return false;
				}
			});
		}
	}
	
	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
	
	public interface OnItemLongClickListener {
		void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
	}
}
