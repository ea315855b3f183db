/*
 * Shows a QR code card for a website passed in by Intent, and lets the user share or save it.
 * onCreate calls initView, which binds the views and builds a bottom popup menu, then calls
 * processIntent, which reads the website, icon and title extras and renders the code. Tapping the
 * share icon or the code opens the popup. clickListener dismisses it and routes to share() or
 * saveBitmap2SD(), and both read the rendered QR image from the code view's drawing cache. The
 * content and website fields link processIntent to share().
 */
package com.garvinex.locoso.revise.android.ui.main.aboutus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;
import com.garvinex.locoso.revise.android.util.DecodeBitmap2File;

public class CodeActivity extends BaseActivity {
	private static final String TAG = "CodeActivity";
	private ImageView code,icon;
	private TextView backTV,title_company,content_company;
	private TextView titleTV;
	private PopupWindow popup;
	private Button cancle, check, delete;
	private View convertView;
	private ImageView shareIV;
	private RelativeLayout parent;
	/**
	 * Share text. It stays empty unless a title extra arrives, and share() then falls back to the
	 * recommend message.
	 */
	String content="";
	String website="";
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus_code);
		initView();
		processIntent(getIntent());
	}

	private void processIntent(Intent intent) {
		// website is read before the title block so the share text built there can include it.
		if(intent.hasExtra("website")){
			titleTV.setText("二维码分享");
			website=intent.getStringExtra("website");
		}
		String pic="";
		if(intent.hasExtra("icon")){
			String iconurl=intent.getStringExtra("icon");
			if(TextUtils.isEmpty(iconurl)){
				
			}else{
				ImageloadMgr.from(this).displayImage(icon, iconurl, R.drawable.erweima_tubiao2);
			}
		}
		if(intent.hasExtra("title")){
			
			String titletxt=intent.getStringExtra("title");
			// Builds the share text from the title and the website. With no website extra, the
			// website part is the empty string.
			content="我在114本地搜上发现了"+titletxt+",更多详情："+website+" 114本地搜";
			title_company.setText(titletxt);
			if(intent.hasExtra("message")){
				if(TextUtils.isEmpty(intent.getStringExtra("message"))){}else{}
			}
			String issue="114本地搜客户端，实时获取超值优惠，发现附近精彩美食，更可搜索万千商户";
			content_company.setText(issue);
		}
		Log.v(TAG, "website:"+website+"pic:"+pic);
		// The QR code is drawn only for a non-empty website, and otherwise the code view keeps its
		// layout default.
		if (!TextUtils.isEmpty(website)) {
			testQrcodeCreator(website,"");
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed for every button. Only delete and check do more work, so the
			// cancel button just closes the menu.
			popup.dismiss();
			switch (v.getId()) {
			case R.id.delete:
				share();
				break;
			case R.id.check:
				saveBitmap2SD();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Enables the drawing cache to capture the displayed QR bitmap, writes it to a file through
	 * DecodeBitmap2File, and passes that file name to ShareAllGird with the text and website. The
	 * cache is disabled after the share screen starts.
	 */
	public void share() {
		if (code != null) {
			code.setDrawingCacheEnabled(true);
			String filename = DecodeBitmap2File.decodeBitmap2File(code.getDrawingCache());
			if(TextUtils.isEmpty(content)){
				DB_Set dbSet = new DB_Set(CodeActivity.this);
				content = dbSet.getRecommendMessage();
			}
			Intent intent = new Intent(this, ShareAllGird.class);
			intent.putExtra("share_pic",filename);
			intent.putExtra("share_txt", content);
			intent.putExtra("share_url", website);
			intent.putExtra("creditFlag","2");
			startActivity(intent);
			code.setDrawingCacheEnabled(false);
			Log.d("","##########");
		}
	}

	private void initView() {
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTV=(TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("二维码名片");
		shareIV=(ImageView) findViewById(R.id.shareIV);
		shareIV.setVisibility(View.VISIBLE);
		parent = (RelativeLayout)findViewById(R.id.parent);
		icon=(ImageView) findViewById(R.id.icon);
		title_company=(TextView) findViewById(R.id.title_company);
		content_company=(TextView) findViewById(R.id.content_company);
		new DB_Set(this);
		String content="实时获取超值优惠，发现附近精彩美食，搜索万千商户";
		content_company.setText(content);
		code = (ImageView) findViewById(R.id.code);
		convertView = LayoutInflater.from(this).inflate(R.layout.layout_comment_menu, null);
		popup = new PopupWindow(this);
		popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(convertView);
		cancle = (Button) convertView.findViewById(R.id.bus_line_item_cancel);
		check = (Button) convertView.findViewById(R.id.check);
		delete = (Button) convertView.findViewById(R.id.delete);
		cancle.setOnClickListener(clickListener);
		check.setOnClickListener(clickListener);
		delete.setOnClickListener(clickListener);
		// check and delete are reused from a shared menu layout and relabelled as save and share,
		// which is why clickListener routes R.id.delete to share().
		check.setText("保存二维码");
		delete.setText("分享");
		shareIV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
		});
		code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	/**
	 * 保存图片到SD
	 */
	private boolean saveBitmap2SD() {
		// Saving needs mounted external storage, and every failure path shows a toast, disables
		// the drawing cache and returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			code.setDrawingCacheEnabled(true);  
			Bitmap bitmap = code.getDrawingCache();
			if (bitmap != null) {
				try {
					// Inserts the captured bitmap into the system image store with title "qrcode"
					// and an empty description.
					MediaStore.Images.Media.insertImage( getContentResolver() ,  bitmap, "qrcode" , "");  
					Toast.makeText(getApplicationContext(), "保存成功!", Toast . LENGTH_SHORT ).show() ;
					code.setDrawingCacheEnabled( false ) ;
					// Broadcasts ACTION_MEDIA_MOUNTED for the external storage root so that media
					// listeners rescan and show the saved image.
					this.sendBroadcast( new Intent( Intent . ACTION_MEDIA_MOUNTED ,
	                        Uri . parse( "file://"  +  Environment . getExternalStorageDirectory ()))) ;

				} catch (Exception e) {
					e.printStackTrace();
					code.setDrawingCacheEnabled(false);
					return false;
				}
				return true;
			} else {
				Toast.makeText(getApplicationContext(), "保存失败! "+" 没有图片", Toast . LENGTH_SHORT ).show() ;
				code.setDrawingCacheEnabled(false);
				return false;
			}
		} else {
			Toast.makeText(getApplicationContext(), "保存失败! "+" 请插入存储卡", Toast . LENGTH_SHORT ).show() ;
			code.setDrawingCacheEnabled(false);
			return false;
		}
	}

	

	/**
	 * 根据网址生成带水印的二维码
	 */
	private void testQrcodeCreator(String website,String text) {
		String qrcode = website;
		try {
			String qrcode_ShowText = "   ";
	
			QrCodeCreator creator = new QrCodeCreator();
			// Encodes the website at size 300 with blank display text, then lays the
			// erweima_tubiao drawable over it as a watermark.
			creator.initQrcode(qrcode, qrcode_ShowText,0, 300);
			creator.initWatermark(this, R.drawable.erweima_tubiao);
			Bitmap bmp = creator.createWatermarkFixedQrCode(this);
			// A null result or any exception leaves the code view unchanged, and the exception is
			// only logged.
			if (bmp != null) code.setImageBitmap(bmp);
		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}
	}

	
	@Override
	protected void onDestroy() {
		// Releases the image loader that processIntent may have used for the icon before the
		// activity is torn down.
		ImageloadMgr.from(this).destoryLoader();
		super.onDestroy();
	}
}
