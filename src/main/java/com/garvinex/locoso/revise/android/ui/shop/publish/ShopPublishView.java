/*
 * Builds the discount-publishing form. Either constructor inflates the layout, then init() finds
 * the fields and pre-fills the start date with today and the end date with tomorrow. No button
 * responds until setShopPublishViewListener is called, because that method attaches every click
 * handler; the handlers forward send, image-choice and back actions to the listener. The Calendar
 * fields c and c2 hold the chosen start and end dates. Both date pickers read and update them,
 * checking each pick against the other date, and resetDataToView reloads them from a saved model.
 * getDataWithoutImage reads the fields back into a new model and carries over the id of the last
 * loaded model.
 */
package com.garvinex.locoso.revise.android.ui.shop.publish;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShopPublishView extends LinearLayout {
	protected static final String TAG = "ShopPublishView";
	private View back;
	private TextView backTV;
	private TextView titleTV;
	private EditText title;
	private EditText content;
	private EditText price;
	private Button begin_date;
	private Button end_date;
	private Button nextpage;
	private Button send;
	private ImageView addimage;
	private ImageView tabimage;
	private TabHost mTabHost;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Holds the most recently built date picker; showDatePickDialog replaces it on each call.
	 */
	private Dialog dialog = null;
	private int currentTabid = 0;
	private ProgressDialog progDialog;
	private ScrollView outscroller;
	private InnerScrollerView innerscroller;
	//日期相关
	private Calendar c;
	/**
	 * c2 holds the end date and c holds the start date; the start-date picker accepts only days
	 * before c2, and the end-date picker accepts only moments after c.
	 */
	private Calendar c2;
	/**
	 * Captured once in init and never changed; it is the lower bound a new start date is checked
	 * against.
	 */
	private Calendar currentdate;
	private ShopPublishViewListener mlistener;
	/**
	 * Last model given to resetDataToView, kept so getDataWithoutImage can reuse its id.
	 */
	private ShopPublishModel tempModel;
	/**
	 * This constructor inflates the layout before calling init(), like the AttributeSet one.
	 */
	public ShopPublishView(Context context) {
		super(context);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		// Attaching to this view lets init() find the layout's children with findViewById.
		layoutInflater.inflate(R.layout.activity_shop_publish, this, true);
		init();
	}

	public ShopPublishView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.activity_shop_publish, this, true);
		init();
	}

	/**
	 * 控件初始化
	 */
	public void init() {
		// Both calendars capture the moment init runs; c later becomes the chosen start date,
		// while currentdate stays fixed.
		c = Calendar.getInstance();
		currentdate = Calendar.getInstance();
		
		back = findViewById(R.id.iv_back);
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("发布优惠");

		nextpage = (Button) findViewById(R.id.next);
		send = (Button) findViewById(R.id.send);

		outscroller = (ScrollView) findViewById(R.id.publish_outscroll);

		title = (EditText) findViewById(R.id.et_title);
		content = (EditText) findViewById(R.id.et_content);
		price = (EditText) findViewById(R.id.et_price);
		price.setInputType(InputType.TYPE_CLASS_PHONE);
		begin_date = (Button) findViewById(R.id.begindate);
		// Calendar months are zero-based, hence +1, and one-digit values get a leading zero, so
		// month 2 with day 5 prints as YYYY-03-05, the same yyyy-MM-dd form the pickers write and
		// setDateFromText parses.
		String temp = c.get(Calendar.MONTH) + 1 + "";
		if(temp.length() == 1){
			temp = "0" + temp;
		}
		String temp2 = c.get(Calendar.DAY_OF_MONTH) + "";
		if(temp2.length() == 1){
			temp2 = "0" + temp2;
		}
		begin_date.setText(c.get(Calendar.YEAR) + "-"
				+ temp + "-"
				+ temp2);
		end_date = (Button) findViewById(R.id.enddate);
		c2 = Calendar.getInstance();
		// add() rolls over month and year, so a January 31 default start gives a February 1 end.
		c2.add(Calendar.DAY_OF_MONTH, 1);
		String temp1 = c2.get(Calendar.MONTH) + 1 + "";
		if(temp1.length() == 1){
			temp1 = "0" + temp1;
		}
		String temp3 = c2.get(Calendar.DAY_OF_MONTH) + "";
		if(temp3.length() == 1){
			temp3 = "0" + temp3;
		}
		end_date.setText(c2.get(Calendar.YEAR) + "-"
				+ temp1 + "-"
				+ temp3);
		addimage = (ImageView) findViewById(R.id.addpic);
	}

	public void setShopPublishViewListener(ShopPublishViewListener listener){
		mlistener = listener;
		// All click handlers are attached only here, so the buttons do nothing until a listener is
		// set.
		send.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShopPublishModel m = getDataWithoutImage();
				if(m != null){
					mlistener.onSend(m);
				}
			}
		});
		addimage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					chooseImage();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		begin_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("ShopPublishView", "click");
				// 114 selects the start-date picker, and 115 below selects the end-date picker.
				showDatePickDialog(114);

			}
		});
		end_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickDialog(115);
			}
		});
		backTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mlistener.onBack();
			}
		});
	}
	
	/**
	 * 显示日期选择对话框，114 为起始日期，115 为结束日期
	 * @param flag
	 */
	public void showDatePickDialog(int flag) {
		if (flag == 114) {
			dialog = new DatePickerDialog(getContext(),
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// tempbegin keeps the time of day of the pick, which is later than
							// currentdate's, so picking today passes the check and only earlier
							// days are rejected.
							Calendar tempbegin = Calendar.getInstance();
							tempbegin.set(year, monthOfYear, dayOfMonth);
							if (tempbegin.before(currentdate)) {
								Toast.makeText(context, "起始日期不能在当天之前哦",
										Toast.LENGTH_SHORT).show();

							}else{
								
							// The comparison includes time of day, and tempbegin's is later than
							// c2's, so a start on the same day as the end date is rejected.
							if (tempbegin.before(c2)) {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd");
								begin_date.setText(sdf
										.format(tempbegin.getTime()));
								// Replacing c moves the end picker's lower bound and the start
								// picker's initial date to this pick.
								c = tempbegin;
							
							} else {
								Toast.makeText(context, "起始日期必须在发布日期之前哦",
										Toast.LENGTH_SHORT).show();
							}
							}

						}
					},c.get(Calendar.YEAR), // 传入年份
					c.get(Calendar.MONTH), // 传入月份
					c.get(Calendar.DAY_OF_MONTH)); // 传入天数
		} else if (flag == 115) {
			
			dialog = new DatePickerDialog(getContext(),
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Calendar tempend = Calendar.getInstance();
							tempend.set(year, monthOfYear, dayOfMonth);

							// Compares full timestamps, including time of day, against the current
							// start calendar c.
							if (tempend.after(c)) {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd");
								end_date.setText(sdf.format(tempend.getTime()));
								c2 = tempend;
							} else {
								Toast.makeText(context, "发布日期必须在起始日期之后哦",
										Toast.LENGTH_SHORT).show();
							}

						}
					}, c2.get(Calendar.YEAR), // 传入年份
					c2.get(Calendar.MONTH), // 传入月份
					c2.get(Calendar.DAY_OF_MONTH)); // 传入天数
		}
		dialog.show();
	}

	public void showProgressDialog(Context ctx) {
		// The dialog is created once with the first context passed in and then reused; its style
		// and message are reapplied on every call.
		if (progDialog == null)
			progDialog = new ProgressDialog(ctx);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在提交,请稍候...");
		progDialog.show();
	}

	public void dismissProgressDialog() {

		progDialog.dismiss();
	}

	/**
	 * 选择图片
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public void chooseImage() throws UnsupportedEncodingException {
		// Item 0 asks the listener for a camera capture and item 1 for a gallery pick; both need
		// mounted external storage, otherwise a toast is shown.
		new AlertDialog.Builder(context).setTitle("选择相片")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(new String[] { "拍照获取图片", "从相册选取图片" },
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									if (Environment.MEDIA_MOUNTED
											.equals(Environment
													.getExternalStorageState())) {
										// 获取摄像头照片
										mlistener.onGetPicFromCapture();
									} else {
										Toast.makeText(context, "未检测到SD卡，无法进行拍照！！",
												Toast.LENGTH_SHORT).show();
									}
									break;
								case 1:
									if (Environment.MEDIA_MOUNTED
											.equals(Environment
													.getExternalStorageState())) {
										mlistener.onGetPicFromSD();
									} else {
										Toast.makeText(context, "未检测到SD卡，无法读取照片！！",
												Toast.LENGTH_SHORT).show();
									}
									break;
								default:
									break;
								}
							}
						}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * 设置图片
	 * 
	 * @param bm
	 */
	public void setImage(Bitmap bm) {
		addimage.setImageBitmap(bm);
	}

	public  interface ShopPublishViewListener{
		public void onSend(ShopPublishModel m);
		public void onGetPicFromSD();
		public void onGetPicFromCapture();
		public void onBack();
		public void onLoadSucceed(Bitmap bm);
	}

	public void resetDataToView(ShopPublishModel model) {
		if(model != null){
			tempModel = model;
			// Null model fields are shown as empty text.
			title.setText((model.getTitle()==null?"":model.getTitle()));
			content.setText((model.getContent()==null?"":model.getContent()));
			price.setText((model.getPrice()==null?"":model.getPrice()));
			begin_date.setText((model.getBegin_date()==null?"":model.getBegin_date()));
			end_date.setText((model.getEnd_date()==null?"":model.getEnd_date()));
			// Keeps the picker calendars in step with the loaded texts; a null or unparsable date
			// leaves the calendar unchanged.
			setDateFromText(model.getBegin_date(), c);
			setDateFromText(model.getEnd_date(), c2);
			String imgUrl = model.getImgUrl();
			if(!TextUtils.isEmpty(imgUrl)){
				LogUtil.i("MicroLife", "imgUrl=" + imgUrl);
				if(imgUrl.startsWith("http://")){
					loadImage(imgUrl);
				}else{
					imgUrl = "http://files.example/fileserver/diskaccess.do?id=" + imgUrl;
					loadImage(imgUrl);
				}
			}
		}
	}
	
	/**
	 * Parses yyyy-MM-dd and copies only year, month and day into the given calendar in place, so c
	 * and c2 keep their time of day and stay the same objects.
	 */
	private void setDateFromText(String text, Calendar cal) {
		if (text == null) {
			return;
		}
		try {
			Calendar parsed = Calendar.getInstance();
			parsed.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
			cal.set(parsed.get(Calendar.YEAR), parsed.get(Calendar.MONTH),
					parsed.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
			Log.w(TAG, "unparsable date: " + text);
		}
	}

	/**
	 * On success the bitmap goes to the listener's onLoadSucceed; onError does nothing.
	 */
	private void loadImage(String imgUrl){
		ImageloadMgr.from(context).displayImage(
				addimage, imgUrl, 0, 0, new ImageloadMgr.OnImageLoadListener() {

					@Override
					public void onSuccess(Bitmap bitmap, ImageRef ref) {
						mlistener.onLoadSucceed(bitmap);
					}

					@Override
					public void onError(ImageView view, Integer path) {

					}
				});
	}

	public ShopPublishModel getDataWithoutImage() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id serves as the token, and a null id becomes an empty string.
		String token = tm.getDeviceId();
		if(token == null){
			token = "";
		}
		ShopPublishModel mModel = new ShopPublishModel();
		mModel.setToken(token);
		// Dates are read back from the button texts that the pickers or resetDataToView last set.
		mModel.setBegin_date(begin_date.getText().toString());
		mModel.setEnd_date(end_date.getText().toString());
		mModel.setTitle(title.getText().toString());
		mModel.setContent(content.getText().toString());
		mModel.setPrice(price.getText().toString());
		// The id is copied only after a model has been loaded, so a fresh form yields a model with
		// no id set.
		if(tempModel != null){
			mModel.setId(tempModel.getId());
		}
		return mModel;
	}

}
