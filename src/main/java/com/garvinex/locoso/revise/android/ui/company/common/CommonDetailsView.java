/*
 * Holds the views of the deal detail screen and fills them from a DealsInfo. The constructor looks
 * up each child view under the given root once, so setClickListener and setData rely on those ids
 * existing in the layout. setData also keeps the deal, which the hosting activity reads back
 * through getInfo when the buy button is pressed. The main image loads asynchronously, with a
 * progress bar shown in its place until the load finishes.
 */
package com.garvinex.locoso.revise.android.ui.company.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvinex.framework.icache.ImageRef;
import com.garvinex.framework.icache.ImageloadMgr;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.company.DealsInfo;

public class CommonDetailsView {

	private Context context;
	private View rootView;

	LinearLayout btBack;
	TextView tvTitle;
	TextView btBuy;
	TextView detailsTitel;
	ImageView detailsFlag;
	TextView detailsFrom;
	ImageView detailsImage;
	TextView detailsValidity;
	TextView detailsContent;
	ProgressBar loadingBar;

	/**
	 * Null until setData receives a non-null deal.
	 */
	private DealsInfo info;

	public DealsInfo getInfo() {
		return info;
	}

	public void setInfo(DealsInfo info) {
		this.info = info;
	}

	public CommonDetailsView(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		init();
	}

	private void init() {
		btBack = (LinearLayout) rootView.findViewById(R.id.iv_back);
		tvTitle = (TextView) rootView.findViewById(R.id.title_view);
		btBuy = (TextView) rootView.findViewById(R.id.btn_buy);
		detailsTitel = (TextView) rootView.findViewById(R.id.details_titel_name);
		detailsFlag = (ImageView) rootView.findViewById(R.id.details_flag);
		detailsFrom = (TextView) rootView.findViewById(R.id.details_from);
		detailsImage = (ImageView) rootView.findViewById(R.id.details_image);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_pro);
		detailsValidity = (TextView) rootView.findViewById(R.id.details_validity);
		detailsContent = (TextView) rootView.findViewById(R.id.details_content);
	}
	
	/**
	 * Both buttons share one listener, which tells them apart by view id.
	 */
	public void setClickListener(View.OnClickListener listener){
		btBack.setOnClickListener(listener);
		btBuy.setOnClickListener(listener);
	}
	
	public void setData(DealsInfo info){
		// A null deal is ignored, leaving the views and the stored deal unchanged.
		if(info != null){
			setInfo(info);
			detailsTitel.setText(info.getTitle());
			String type = info.getType();
			// Only type "2" sets the flag; any other type leaves the image the layout already
			// gives it.
			if("2".equals(type)){
				detailsFlag.setImageResource(R.drawable.search_list_coupon);
			}
			String from = info.getDataFrom();
			// An empty source shows the same label as "0", while an unlisted value such as "7"
			// leaves the text as it was.
			if(!TextUtils.isEmpty(from)){
				if ("0".equals(from)) {
					detailsFrom.setText("来自：114本地搜");
				} else if ("1".equals(from)) {
					detailsFrom.setText("来自：百度");
				} else if ("2".equals(from)) {
					detailsFrom.setText("来自：大众点评");
				} else if ("3".equals(from)) {
					detailsFrom.setText("来自：丁丁");
				} else if ("4".equals(from)) {
					detailsFrom.setText("来自：东软");
				}
			}else{
				detailsFrom.setText("来自：114本地搜");
			}
			// The validity line joins the publish date and the purchase deadline as a range.
			detailsValidity.setText("有效期：" + info.getPublishDate() + " 至 "
					+ info.getPurchaseDeadline());
			detailsContent.setText(info.getDetails());
			String imageUrl = info.getImageUrl();
			if (!TextUtils.isEmpty(imageUrl)) {
				// a bare file id is served by the file server
				if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
					// For example, "abc123" becomes the file server address ending in id=abc123,
					// while a full http or https URL is used unchanged.
					imageUrl = "http://files.example/fileserver/diskaccess.do?id=" + imageUrl;
				}
				loadImage(imageUrl);
			}
		}
	}
	
	private void loadImage(String imageUrl){
		// Either callback swaps the bar back for the image view, so the spinner goes away after
		// both a successful and a failed load.
		detailsImage.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
		ImageloadMgr.from(context).displayImage(detailsImage, imageUrl, 0, 0, new ImageloadMgr.OnImageLoadListener() {
			
			@Override
			public void onSuccess(Bitmap bitmap, ImageRef ref) {
				detailsImage.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onError(ImageView ImageView, Integer failResource) {
				detailsImage.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
			}
		});
	}

}
