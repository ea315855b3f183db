/*
 * Comments are fetched one page per request on a new background thread, and the outcome returns to
 * the handler as a what code, so the list, the adapter and the toasts change on the UI thread. The
 * handler and the scroll callbacks share the next page number, the server's total and the loading
 * flag. A page is requested only when the list rests at its end, no load is pending and fewer
 * comments are held than the total. Posting also runs on its own thread; a reply starting "true"
 * resets that state and loads page one again.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.CommetAdapter;
import com.renrenix.android.domain.CommentInfo;
import com.renrenix.android.util.GetRequest;
import com.renrenix.android.util.PostRequest;
import com.renrenix.android.util.StrUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评: the voice-guide comments on the current scenic area (Config.SCENICID), a page at a time
 * as the list is scrolled to its end, and a box to add one. Adding needs a logged-in user; the
 * list then starts again from its first page, with the new comment.
 */
public class ReviewActivity extends Activity implements AbsListView.OnScrollListener {

	/**
	 * Message codes sent from the worker threads: LOADED carries the page's list in obj, POSTED
	 * carries the server's reply string, and the others carry nothing.
	 */
	private static final int LOADED = 1;
	private static final int NO_COMMENTS = 2;
	private static final int NET_ERROR = 3;
	private static final int POSTED = 4;

	private ListView list;
	private EditText contentEdit;
	private Button submit;
	private CommetAdapter adapter;
	/** Every comment loaded so far. */
	private List<CommentInfo> comments = new ArrayList<CommentInfo>();
	/** The number of comments in all, as the first answer says. */
	private int count;
	/** The next page to load. */
	private int page = 1;
	/**
	 * True from loadPage until LOADED, NO_COMMENTS or NET_ERROR arrives, so scrolling cannot start
	 * a second fetch of the same page.
	 */
	private boolean loading;
	private boolean lastVisible;

	/**
	 * Built during construction on the UI thread, so it takes that thread's looper and every case
	 * below runs there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOADED:
				@SuppressWarnings("unchecked")
				List<CommentInfo> pageComments = (List<CommentInfo>) msg.obj;
				comments.addAll(pageComments);
				page++;
				// The total is read again from the first comment of each page; LOADED is sent only
				// for a non-empty page, so get(0) exists. A count that fails to parse becomes 0,
				// and comments.size() < 0 is never true, so paging stops.
				count = parseCount(pageComments.get(0).getCount());
				if (adapter == null) {
					adapter = new CommetAdapter(comments, ReviewActivity.this);
					list.setAdapter(adapter);
				} else {
					adapter.setCommentInfos(comments);
					adapter.notifyDataSetChanged();
				}
				loading = false;
				break;
			case NO_COMMENTS:
				// Only an empty screen gets the hint; running out on a later page stays silent.
				if (comments.isEmpty()) {
					Toast.makeText(ReviewActivity.this, "还没有点评，来说两句吧", Toast.LENGTH_SHORT)
							.show();
				}
				loading = false;
				break;
			case NET_ERROR:
				Toast.makeText(ReviewActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
				loading = false;
				submit.setEnabled(true);
				break;
			case POSTED:
				// The reply has the form "flag|message", so "true|text" gives reply[0] "true" and
				// reply[1] the text to show. split returns at least one element, so reply[0]
				// exists.
				String[] reply = ((String) msg.obj).split("\\|");
				submit.setEnabled(true);
				if (reply.length > 1) {
					Toast.makeText(ReviewActivity.this, reply[1], Toast.LENGTH_SHORT).show();
				}
				if ("true".equals(reply[0])) {
					contentEdit.setText("");
					reload();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review);
		((TextView) findViewById(R.id.title)).setText(StrUtil.setTitle(Config.SCENICNAME, 6));
		list = (ListView) findViewById(R.id.spotcommentlist);
		list.setOnScrollListener(this);
		contentEdit = (EditText) findViewById(R.id.comcontentedit);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment();
			}
		});
		loadPage();
	}

	private void reload() {
		// A new list goes to the adapter before page one is fetched, so the old comments disappear
		// at once and the paging restarts.
		comments = new ArrayList<CommentInfo>();
		count = 0;
		page = 1;
		if (adapter != null) {
			adapter.setCommentInfos(comments);
			adapter.notifyDataSetChanged();
		}
		loadPage();
	}

	/** Loads the next page of comments; an answer whose result starts "false" has none. */
	private void loadPage() {
		loading = true;
		final String path = "http://scenic.service.example/ClientByPhone/MPSign/GetScenicCommon.aspx?sid="
				+ Config.SCENICID + "&page=" + page + "&cTypeId=1&spotid=0";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<CommentInfo> pageComments = GetRequest.getCommentInfo(path);
					// A null list counts as a failed request. An empty list, or a first result
					// whose part before '|' is "false", means the page has no comments.
					if (pageComments == null) {
						handler.sendEmptyMessage(NET_ERROR);
					} else if (pageComments.isEmpty()
							|| "false".equals(String.valueOf(pageComments.get(0).getResult())
									.split("\\|")[0])) {
						handler.sendEmptyMessage(NO_COMMENTS);
					} else {
						handler.obtainMessage(LOADED, pageComments).sendToTarget();
					}
				} catch (Throwable e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NET_ERROR);
				}
			}
		}).start();
	}

	/** Sends the comment in the box, when there is one and the user is logged in. */
	private void comment() {
		// Line breaks are removed before trimming, so text made only of blank lines counts as
		// empty.
		final String content = contentEdit.getText().toString().replaceAll("[\r\n]", "").trim();
		if (content.length() == 0) {
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String userId = Config.PREFERENCESLOGIN.read("userid");
		if (userId == null || userId.length() == 0 || "null".equals(userId)) {
			Toast.makeText(this, "您还没有登录客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		final String userface = Config.PREFERENCESLOGIN.read("userface");
		// Stays disabled until POSTED or NET_ERROR comes back, so repeated taps cannot send the
		// comment twice.
		submit.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = PostRequest.uploadComment(ReviewActivity.this, Config.SCENICID, "0",
						content, userface == null ? "" : userface);
				if (result == null || result.length() == 0) {
					handler.sendEmptyMessage(NET_ERROR);
				} else {
					handler.obtainMessage(POSTED, result).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Null input throws NullPointerException and non-numeric text throws NumberFormatException;
	 * both are RuntimeExceptions, so either gives 0. For example, " 23 " gives 23.
	 */
	private static int parseCount(String count) {
		try {
			return Integer.parseInt(count.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 返回 */
	public void fanhui(View view) {
		finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// True when the visible rows reach the end of the adapter. For example, first 5 with 5
		// visible of 10 gives 5 + 5 >= 10. An empty list never counts.
		lastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, 10 of 23 comments held fetches the next page once scrolling stops at the
		// end. With 23 of 23 held, or a load still in flight, nothing happens.
		if (scrollState == SCROLL_STATE_IDLE && lastVisible && !loading
				&& comments.size() < count) {
			loadPage();
		}
	}
}
