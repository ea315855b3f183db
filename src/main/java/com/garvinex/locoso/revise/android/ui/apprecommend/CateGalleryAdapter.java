/*
 * Shows advertisement images in an endlessly looping gallery. It reports Integer.MAX_VALUE items
 * and maps each position back into the ad list by modulo. Each item is a new ImageView sized from
 * the screen width and loaded at that size; an ad with no image URL shows the default drawable.
 * setData must supply a non-empty list before the gallery draws, because getView divides by the
 * list size.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.List;

public class CateGalleryAdapter extends BaseAdapter {
	private List<AdBean> list;
	private int screenw = 0;
	private ImageloadMgr mImageWorker;  //图片异步加载功能类
	private Context mContext;
	
	public CateGalleryAdapter(Context ct,ImageloadMgr mImageWorker) {
		this.mImageWorker =mImageWorker;
		mContext = ct;
		// The context is cast to Activity, so any other Context throws ClassCastException.
		Screen.getInstance((Activity)mContext);
		screenw = (int) Screen.getScreenWidth();
	}

	public void setData(List<AdBean> pics) {
		this.list = pics;
		notifyDataSetChanged();
	}
	

	// 返回极大值，使画廊可循环滚动
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
	
	@Override
	public Object getItem(int position) {
		// Uses the raw position without the modulo wrap, so only positions below the list size are
		// valid here.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// 按循环位置取广告的id
	public long getId(int position) {
		// With 3 ads, position 7 maps to index 1; a null list yields 0.
		return list != null ? list.get(position % list.size()).getId() : 0;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(parent.getContext());
		AdBean bean = list.get(position % list.size());
		if (!(TextUtils.isEmpty(bean.getImage()))) {
			// With screenw 720 each tile is 350 wide and 180 tall; the loader is given the same
			// size.
			Gallery.LayoutParams lparams =new Gallery.LayoutParams((screenw / 2) -10,screenw/4);
			image.setLayoutParams(lparams);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageWorker.displayImage(image, bean.getImage(),R.drawable.att_company_item_iv_default,(screenw / 2) -10,screenw/4);
		}else{
			image.setImageResource(R.drawable.att_company_item_iv_default);
        }
		return image;
	}

	
}
