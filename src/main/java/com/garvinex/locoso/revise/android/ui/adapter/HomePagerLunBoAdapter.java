/*
 * Feeds a looping ad carousel from an AdsArray. Each page is an ImageView loaded with the image
 * loader's default options, and a tap builds a parameter map from the ad and hands it to
 * Mode_Manger.startModesActivity. getCount reports Integer.MAX_VALUE pages, and instantiateItem
 * folds each position back onto the ad list.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvinex.locoso.revise.android.bin.Ads;
import com.garvinex.locoso.revise.android.bin.AdsArray;
import com.garvinex.locoso.revise.android.ui.customview.LunBoViewPager;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomePagerLunBoAdapter extends PagerAdapter {

	private Context context;
	private ImageLoader imgLoader;
	private AdsArray adsArray;
	private LayoutInflater inflater;
	public HomePagerLunBoAdapter(Context context, AdsArray adsArray,LayoutInflater inflater) {
		super();
		this.context = context;
		imgLoader = ImageLoader.getInstance();
		this.adsArray = adsArray;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// getDatas must be non-null whenever adsArray is set. Only an empty list yields zero
		// pages.
		return adsArray == null || adsArray.getDatas().isEmpty() ? 0 : Integer.MAX_VALUE;

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		LunBoViewPager pager = (LunBoViewPager) container;
		ImageView img = (ImageView) object;
		pager.removeView(img);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With five ads, position 12 shows ad 2. The tap handler reads the same folded index.
		final int park = position % adsArray.getDatas().size();
		String imgUrl = ((Ads) adsArray.getDatas().get(park)).getImg();

		ImageView img = new ImageView(context);
		img.setTag(position);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// 对ImageView进行赋值
		imgLoader.displayImage(imgUrl, img);
		
		LunBoViewPager pager = (LunBoViewPager) container;
		pager.addView(img);
		
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setOnclick((Ads) adsArray.getDatas().get(park));

			}
		});

		return img;
	}

	private void setOnclick(Ads ad) {
		
		if (ad == null) {
			Toast.makeText(context, "配置错误", Toast.LENGTH_SHORT).show();
		} else {
			String key = ad.getKey();
			if (TextUtils.isEmpty(key))return;
			Map<String, String> mode = new HashMap<String, String>();
			String url = ad.getUrl();
			// This branch is taken exactly when url is non-null and non-empty. The key wap is
			// added only if the URL contains http.
			if (url != null && (!TextUtils.isEmpty(url) || url.contains("http"))) {
				if (url.contains("http")) {
					mode.put("key", "wap");
				}
				mode.put("url", "" + url);
				mode.put("title", "" + ad.getName());
			} else {
				// Without a URL, these keys are passed by name together with title and url.
				// huafeibao is compared after trimming, and flowview is compared ignoring case.
				if ("huafeibao".equals(key.trim()) ||
						"flowview".equalsIgnoreCase(key) ||
						"index_flowview_query".equals(key) ||
						"datamall".equals(key) ||
						"flowcircle".equals(key) ||
						"wap".equals(key)) {
					mode.put("key", "" + key.trim());
					mode.put("title", "" + ad.getName());
					mode.put("url", url);
				} else {
					mode.put("key", "" + key.trim());
					// Other keys get a param holding the digits of url, or an empty string when
					// there are none.
					String paramStr = getNumberStr(url);
					if (paramStr != null && !TextUtils.isEmpty(paramStr))
						mode.put("param", paramStr);
					else
						mode.put("param", "");
					mode.put("title", "" + ad.getName());
				}
			}
			Mode_Manger.startModesActivity(context, mode);

		}
	}
	
	/**
	 * Strips every non-digit and trims: "id=12a3" gives "123". Null or empty input returns null.
	 */
	private String getNumberStr(String parame) {
		if (TextUtils.isEmpty(parame))return null;
		String regEx = "[^0-9]";
		Pattern p = null;

		p = Pattern.compile(regEx);
		Matcher m = p.matcher(parame);
		return m.replaceAll("").trim();
	}

}
