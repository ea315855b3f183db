/*
 * Comment-entry view for a shop: it inflates a form with a rating bar, a per-person price field, a
 * text field with a character counter, a photo thumbnail and a bottom popup menu. It routes most
 * user actions to a CommentView2Listener supplied by the host. On submit, the host gives the
 * company ID through onSubmit. The view then checks the text and the login state, and passes a
 * filled CommentModel to onPost. Photo picking, viewing and deletion are handed to the host the
 * same way. setCommentView2Listener must be called before any click, since the handlers call the
 * listener without a null check.
 */
package com.garvinex.locoso.revise.android.ui.search.comment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.util.DeviceUtil;

import org.json.JSONObject;

public class CommentView2 extends LinearLayout {

	private RatingBar ratingBar;
	private EditText et_renjun;
	private EditText et_content;
	private Context context;

	private ProgressDialog progressDialog;
	private CommentView2Listener listener;
	private TextView valuetxt;

	private TextView count;
	private Button post;
	private ImageView choosephoto;

	private View convertView;
	private PopupWindow popup;
	private Button cancle, check, delete;
	private TextView titleTV, backTV;

	/**
	 * Shared handler for the three popup-menu buttons; each case dismisses the popup before
	 * acting. Delete clears and hides the thumbnail and calls onDelete but leaves hasphoto
	 * unchanged, since that flag changes only through setHasPhoto.
	 */
	private OnClickListener menuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bus_line_item_cancel:
				popup.dismiss();
				break;
			case R.id.check:
				popup.dismiss();
				listener.onCheckPhoto();
				break;
			case R.id.delete:
				popup.dismiss();
				choosephoto.setImageBitmap(null);
				choosephoto.setVisibility(View.GONE);
				listener.onDelete();
				break;
			}
		}
	};
	/**
	 * When true, a comment with empty text passes the emptiness check in submitComment.
	 */
	private boolean hasphoto = false;

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * Builder reused by showLoginDialog; it is created on first use with this view's context.
	 */
	private AlertDialog.Builder dialog = null;
	/**
	 * Created lazily in submitComment once the login check has passed.
	 */
	private MicrolifeAPIV1 mAPI = null;

	/**
	 * This constructor inflates the comment layout before init() looks up the child views.
	 */
	public CommentView2(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_shopdetail_comment, this, true);
		init();
	}

	/**
	 * Used when the view is declared in an XML layout; like the one-argument constructor, it
	 * inflates the layout into this view before init, because init's findViewById calls need those
	 * children.
	 */
	public CommentView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_shopdetail_comment, this, true);
		init();
	}

	/**
	 * Looks up child views, builds the popup menu and attaches all listeners. The constructors
	 * call it once after inflation; calling it again would create another popup and progress
	 * dialog and register the listeners again.
	 */
	public void init() {
		progressDialog = new ProgressDialog(getContext());
		valuetxt = (TextView) findViewById(R.id.value);

		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("点评");

		et_renjun = (EditText) findViewById(R.id.price);
		et_content = (EditText) findViewById(R.id.comment);

		ratingBar = (RatingBar) findViewById(R.id.comment_rating);
		choosephoto = (ImageView) findViewById(R.id.choosephoto);
		post = (Button) findViewById(R.id.submit);
		count = (TextView) findViewById(R.id.count);
		// The menu layout is inflated with no parent and placed in a PopupWindow that fills the
		// width, takes focus and closes on outside touches.
		convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_menu, null);
		popup = new PopupWindow(this);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(convertView);
		cancle = (Button) convertView.findViewById(R.id.bus_line_item_cancel);
		check = (Button) convertView.findViewById(R.id.check);
		delete = (Button) convertView.findViewById(R.id.delete);

		delete.setOnClickListener(menuClickListener);
		check.setOnClickListener(menuClickListener);
		cancle.setOnClickListener(menuClickListener);

		choosephoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onPhotoPick();
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the raw length against the 140 limit, e.g. 12 characters gives "12/140";
				// typing past the limit is not blocked here, it is rejected at submit using the
				// trimmed text.
				int n = s.length();
				count.setText(n + "/" + 140);
			}
		});
		backTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onBack();
			}
		});
		post.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host returns the company ID here; an empty or null value makes submitComment
				// show an error toast and post nothing.
				String companyID = listener.onSubmit();
				submitComment(companyID);
			}
		});
		choosephoto.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				popup.showAtLocation(CommentView2.this, Gravity.BOTTOM, 0, 0);
				// Returning true consumes the long press.
				return true;
			}
		});
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Mirrors the rating as text, e.g. three and a half stars shows "3.5".
				valuetxt.setText("" + rating);
			}
		});
	}

	/**
	 * Checks run in order: company ID present, then text or photo present, then trimmed text at
	 * most 140 characters, then login. Each failure shows a toast or the login dialog and returns.
	 * Only when all pass is a CommentModel built and passed to onPost, and its content keeps the
	 * untrimmed text.
	 */
	private void submitComment(String companyID) {
		String comment = et_content.getEditableText().toString();

		if (!TextUtils.isEmpty(companyID)) {
			if (TextUtils.isEmpty(comment.trim()) && hasphoto == false) {
				Toast.makeText(getContext(), "发表内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Counts the trimmed text, so 140 characters plus trailing spaces passes, while 141
			// visible characters is rejected.
			if (comment.trim().length() > 140) {
				Toast.makeText(getContext(), "你输入内容已超过140字", Toast.LENGTH_SHORT).show();
				return;
			}

			// Logged-out users get a dialog offering login or an anonymous post instead of posting
			// here.
			if (!new DB_User(context).isLogin())// 如果用户没有登录
			{
				showLoginDialog("登录即可发表评论哦,赶紧登录吧~", companyID);
				return;
			}

			if (mAPI == null) {
				mAPI = new MicrolifeAPIV1();
			}
			// An empty account name falls back to the fixed anonymous display name.
			String name = new DB_User(context).getAccounterName();
			if (TextUtils.isEmpty(name)) {
				name = "匿名网友";
			}
			String id = null;
			if (new DB_User(context).isLogin()) {
				id = new DB_User(context).getLoginCasid();
			} else {
				id = DeviceUtil.getDeviceID(getContext());
			}

			String price = et_renjun.getText().toString();
			if (TextUtils.isEmpty(price)) {
				price = "";
			}

			// The rating is read at submit time, so a value set by setGrade is posted unless the
			// user changed it.
			float rating = ratingBar.getRating();
			CommentModel model = new CommentModel();
			model.setRating(rating);
			model.setId(id);
			model.setContent(comment);
			model.setName(name);
			model.setPrice(price);
			model.setCompanyid(companyID);
			listener.onPost(model);
		} else {
			Toast.makeText(getContext(), "暂不能对该商户发表评论！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置星级
	 * 
	 * @param grade
	 */
	public void setGrade(float grade) {
		ratingBar.setRating(grade);
	}

	/**
	 * Returns the JSON "status" field as a string, or "-1" when the field is absent or null or the
	 * input does not parse; parse exceptions are swallowed.
	 */
	private String parseResult(String result) {
		String s = "-1";
		try {
			JSONObject jsonObject = new JSONObject(result);
			s = jsonObject.isNull("status") ? "-1" : jsonObject.getString("status");
		} catch (Exception e) {
		}

		return s;
	}

	public void setPhoto(Uri uri) {
		choosephoto.setImageURI(uri);
		// 0 is View.VISIBLE, so the thumbnail reappears after a delete has hidden it.
		choosephoto.setVisibility(0);
	}

	public void setPhoto2(Bitmap pic) {
		choosephoto.setImageBitmap(pic);
		choosephoto.setVisibility(0);
	}

	/**
	 * Uses the dialog created in init, which is separate from progDialog; each show must be paired
	 * with its own dismiss method.
	 */
	public void showprogress(String Title, String Message) {
		progressDialog.setTitle(Title);
		progressDialog.setMessage(Message);
		progressDialog.show();
	}

	public void dismissProgress() {
		progressDialog.dismiss();
	}

	/**
	 * The builder is reused, so the title, message and both buttons are set again on every call,
	 * and the handlers capture that call's companyID; create() builds a new dialog each time.
	 */
	private void showLoginDialog(String content, final String companyID) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext());
		}
		dialog.setTitle("提示");
		dialog.setMessage(content);
		dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the account binding screen without posting; the user has to submit again
				// after logging in.
				getContext().startActivity(new Intent(getContext(), PersonBangding.class));
			}
		});
		dialog.setNegativeButton("匿名评论", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Re-reads the text when the button is pressed. Unlike submitComment, this path
				// checks only the 140-character limit and not empty text, and it always uses the
				// device ID with the fixed anonymous name.
				String comment = et_content.getEditableText().toString();
				if (!TextUtils.isEmpty(companyID)) {
					if (comment.trim().length() > 140) {
						Toast.makeText(getContext(), "你输入内容已超过140字", Toast.LENGTH_SHORT).show();
						return;
					}
					String name = "匿名网友";
					String id = DeviceUtil.getDeviceID(getContext());
					String price = et_renjun.getText().toString();
					if (TextUtils.isEmpty(price)) {
						price = "";
					}

					float rating = ratingBar.getRating();
					CommentModel model = new CommentModel();
					model.setRating(rating);
					model.setId(id);
					model.setContent(comment);
					model.setName(name);
					model.setPrice(price);
					model.setCompanyid(companyID);
					listener.onPost(model);
				} else {
					Toast.makeText(getContext(), "暂不能对该商户发表评论！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.create().show();
	}

	private ProgressDialog progDialog;

	/**
	 * Creates the dialog on the first call with the given context and reuses it after that;
	 * dismissProgressDialog needs this to have run at least once, because progDialog starts null.
	 */
	public void showProgressDialog(Context ctx) {

		if (progDialog == null) {
			progDialog = new ProgressDialog(ctx);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在提交,请稍候...");
		progDialog.show();
	}

	public void dismissProgressDialog() {
		progDialog.dismiss();
	}

	public void setCommentView2Listener(CommentView2Listener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks the host implements: onSubmit supplies the company ID and onPost receives the
	 * built model, while onAnon and onSubSucess are never called from this class.
	 */
	public static interface CommentView2Listener {
		public void onDelete();

		public void onPhotoPick();

		public void onPost(CommentModel model);

		public void onAnon();

		public void onSubSucess();

		public String onSubmit();

		public void onCheckPhoto();

		public void onBack();
	}

	/**
	 * The host sets this true once a photo is attached, so that empty text is accepted.
	 */
	public void setHasPhoto(boolean flag) {
		hasphoto = flag;
	}
}
