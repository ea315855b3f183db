/*
 * A three-column grid of share targets. setData reads the share extras from an intent, builds a
 * fixed list of eight icon-and-label entries, adds a QR-code entry when setHasQrCode(true) was
 * called, and hands the list to an adapter created on first use. setHasQrCode must therefore be
 * called before setData to take effect. The adapter copies the list and binds each entry's icon
 * and label into a recycled item view.
 */
package com.garvinex.locoso.revise.android.ui.person.share;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.ArrayList;
import java.util.List;

public class WeiboGridView extends GridView {
	private Context c = null;
	private int iconWidth = 0;
	private ShareDataAdapter adapter = null;
	private String share_txt = "";
	private String share_pic = "";
	private boolean hascode=false;

	public WeiboGridView(Context context) {
		super(context);
		c = context;
		init(context);
	}
	public WeiboGridView(Context context, AttributeSet attrs){
		super(context, attrs);
		c = context;
		init(context);
	}
	
	public void setHasQrCode(boolean flag){
		this.hascode=flag;
	}

	private void init(Context context) {
		int dp_10 = ShareUtils.dipToPx(getContext(), 10);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int scrW = dm.widthPixels;
		// Three columns across the screen less 10dp margins on each side, minus 40dp; with dp_10
		// at 30 pixels on a 1080-pixel screen, this gives (1080 - 60) / 3 - 120 = 220.
		iconWidth = (scrW - dp_10 * 2) / 3 - dp_10 * 4;
		this.setNumColumns(3);
		this.setVerticalSpacing(dp_10 * 4);
		this.setGravity(Gravity.CENTER);
		// These paddings are raw pixels, unlike the dp-based spacing above, so they look smaller
		// on denser screens.
		this.setPadding(0, 20, 0, 30);
	}

	public void setData(Intent intent) {
		share_txt = intent.getStringExtra("share_txt");
		share_pic = intent.getStringExtra("share_pic");
		Log.e("TJD", "share_txt = " + share_txt + " || share_pic" + share_pic);
		List<ShareModel> lsShare = new ArrayList<WeiboGridView.ShareModel>();
		ShareModel sm = new ShareModel();
		sm.setIcon(R.drawable.logo_wechat);
		sm.setTxt("微信");
		lsShare.add(sm);

		sm = new ShareModel();
		sm.setIcon(R.drawable.logo_wechatmoments);
		sm.setTxt("朋友圈");
		lsShare.add(sm);

		sm = new ShareModel();
		sm.setIcon(R.drawable.logo_sinaweibo);
		sm.setTxt("新浪微博");
		lsShare.add(sm);

		sm = new ShareModel();
		sm.setIcon(R.drawable.logo_tencentweibo);
		sm.setTxt("腾讯微博");
		lsShare.add(sm);

		sm = new ShareModel();
		sm.setIcon(R.drawable.logo_shortmessage);
		sm.setTxt("短信");
		lsShare.add(sm);

		sm = new ShareModel();
		sm.setIcon(R.drawable.share_email);
		sm.setTxt("邮件");
		lsShare.add(sm);
		
		
		sm = new ShareModel();
		sm.setIcon(R.drawable.share_qq);
		sm.setTxt("QQ");
		lsShare.add(sm);
		
		sm = new ShareModel();
		sm.setIcon(R.drawable.share_qzone);
		sm.setTxt("QQ空间");
		lsShare.add(sm);
		
		// The QR entry is appended last, which gives nine entries, or three full rows.
		if(hascode){
			sm = new ShareModel();
			sm.setIcon(R.drawable.share_qrcode);
			sm.setTxt("二维码生成");
			lsShare.add(sm);
		}
		

		setDataToAdapter(lsShare);
	}

	private void setDataToAdapter(List<ShareModel> list) {
		// The adapter is created and attached only once, and later setData calls replace its
		// contents.
		if (adapter == null) {
			adapter = new ShareDataAdapter();
			this.setAdapter(adapter);
		}
		adapter.setData(list);
	}

	public class ShareDataAdapter extends BaseAdapter {
		List<ShareModel> list = new ArrayList<WeiboGridView.ShareModel>();

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new item view is inflated only when none is recycled, and its child views are
			// cached in the tag so reused views skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(c).inflate(
						R.layout.share_all_grid_item, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ShareModel sm = list.get(position);
			// The icon is set as the background rather than the image source, so it stretches to
			// the view's size.
			holder.iv.setBackgroundResource(sm.getIcon());
			holder.tv.setText(sm.getTxt());

			return convertView;
		}

		public void setData(List<ShareModel> list) {
			// The entries are copied into the adapter's own list, so later changes to the caller's
			// list do not reach the grid.
			this.list.clear();
			this.list.addAll(list);
		}

		class ViewHolder {
			TextView tv = null;
			ImageView iv = null;
		}
	}

	class ShareModel {
		private String txt = null;
		private int icon = 0;

		public String getTxt() {
			return txt;
		}

		public void setTxt(String txt) {
			this.txt = txt;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}
	}
}
