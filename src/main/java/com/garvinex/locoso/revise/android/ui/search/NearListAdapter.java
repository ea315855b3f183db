/*
 * Binds a list of company detail beans to list rows that show name, address, rating, a distance
 * label and a thumbnail. setData swaps the list and refreshes the view. getView reuses recycled
 * rows and sets every field each time, so values left from an earlier row are overwritten.
 * Thumbnails load through an ImageFetcher with a memory cache set to a 0.25 share, and a default
 * drawable is shown while an image loads.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvinex.framework.bitmapfun.ImageCache;
import com.garvinex.framework.bitmapfun.ImageFetcher;
import com.garvinex.framework.bitmapfun.ImageWorker;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.DistanceUtil;

import java.util.List;

public class NearListAdapter extends BaseAdapter {
	private Context Mcontext;
	private double locationLon, locationLat;

	/**
	 * Arguments come latitude first. The stored coordinates are not read by getView, which
	 * measures from the application-wide position instead.
	 */
	public NearListAdapter(Context context, double latitude, double longitude) {
		Mcontext = context;
		locationLon = longitude;
		locationLat = latitude;
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(Mcontext, "images");
		cacheParams.setMemCacheSizePercent(Mcontext, 0.25f);
		cacheParams.memoryCacheEnabled = true;
		mImageWorker = new ImageFetcher(Mcontext, 250);
		// 添加一个ImageCache
		mImageWorker.addImageCache(cacheParams);
		// 传入一个快要加载出来的Bitmap备用方案
		mImageWorker.setLoadingImage(R.drawable.att_company_item_iv_default);
	}
	public void setLatLon(double latitude, double longitude){
		locationLat = latitude;
		locationLon = longitude;
	}

	private ImageFetcher mImageWorker;
	/**
	 * Null until setData is called; getCount treats null as an empty list.
	 */
	private List<BeanCompanyDetailInfo> compantDatas;

	public void setData(List<BeanCompanyDetailInfo> data) {
		compantDatas = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return compantDatas != null ? compantDatas.size() : 0;
	}

	@Override
	public BeanCompanyDetailInfo getItem(int arg0) {
		// There is no null or range check, so this relies on callers staying below getCount.
		return compantDatas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A row is inflated only when the list has none to recycle.
		if (convertView == null) {
			convertView = View.inflate(Mcontext,
					R.layout.map_list_item, null);
		}
		BeanCompanyDetailInfo tempBeanCompanyDetailInfo = getItem(position);
		if (tempBeanCompanyDetailInfo != null) {
			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(tempBeanCompanyDetailInfo.getName());
			TextView locaiton = (TextView) convertView
					.findViewById(R.id.address);
			locaiton.setText(tempBeanCompanyDetailInfo.getAddress());
			RatingBar ratingBar = (RatingBar) convertView
					.findViewById(R.id.shop_detail_main_ratingbar);
			ratingBar.setRating(tempBeanCompanyDetailInfo.getGrade());
			double distance = DistanceUtil.getDistance(
					MicrolifeApplication.getInstance().lon,
					MicrolifeApplication.getInstance().lat,
					tempBeanCompanyDetailInfo.getgLng(),
					tempBeanCompanyDetailInfo.getgLat());
			// Below 1000 the raw double is printed with "m". Otherwise it is divided by 1000 and
			// truncated, so 2750 becomes "2km" and 1999 becomes "1km".
			if (distance < 1000) {
				TextView text = (TextView) convertView
						.findViewById(R.id.distance);
				text.setText(distance + "m");
			} else {
				TextView text = (TextView) convertView
						.findViewById(R.id.distance);
				distance = distance / 1000;
				int showDistance = (int) distance ;
				text.setText(showDistance + "km");
			}
			// 显示图片
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			String imageUrl = tempBeanCompanyDetailInfo.getImg();

			if (!"".equals(imageUrl) && imageUrl.contains("http://")) {
				mImageWorker.loadImage(imageUrl, image, null);
			} else {
				image.setImageResource(R.drawable.att_company_item_iv_default);
			}
		}
		return convertView;
	}

	
	
	/**
	 * 处理加载图片对页面数据的影响
	 * 
	 * @param url
	 * @param imageView
	 */
	public void doImageCacheAction(String url, ImageView imageView) {
		// Loads url into imageView and makes the view visible once the bitmap arrives. The
		// progress and error callbacks do nothing, so a failed load leaves visibility unchanged.
		if (mImageWorker != null) {
			mImageWorker.loadImage(url, imageView,
					new ImageWorker.LoadImageCallBack() {

						@Override
						public void loadingImage(int flag) {
						}

						@Override
						public void loadImageProgressAble(boolean flag) {
						}

						@Override
						public void loadImageCompleted(ImageView imageView,
								Bitmap bitmap) {
							imageView.setVisibility(View.VISIBLE);
						}

						@Override
						public void loadError() {

						}
					});
		}
	}
}
