/*
 * Feeds an image carousel built from CMSItem entries. Each page is an ImageView filled through
 * Universal Image Loader, and a tap turns its entry into a parameter map passed to
 * ModeManager.startModesActivity. The page count is made huge so the pager can keep scrolling, and
 * instantiateItem folds each position back onto the list.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.manager.ModeManager;
import com.garvinex.locoso.revise.android.model.CMSItem;
import com.garvinex.locoso.revise.android.ui.customview.LunBoViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeADLunBoAdapter extends PagerAdapter {
	private Context context;
	private DisplayImageOptions options;
	private List<CMSItem> cmsItems;

	public HomeADLunBoAdapter(Context context, List<CMSItem> cmsItems) {
		this.context = context;
		this.cmsItems = cmsItems;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_ad_default)
				.showImageForEmptyUri(R.drawable.ic_ad_default)
				.showImageOnFail(R.drawable.ic_ad_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// A non-empty list reports Integer.MAX_VALUE pages. A null or empty list reports none, so
		// the modulo in instantiateItem only runs on a non-empty list.
		return cmsItems == null || cmsItems.size() <= 0 ? 0
				: Integer.MAX_VALUE;

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The container must be a LunBoViewPager, as in instantiateItem, or the cast throws.
		LunBoViewPager pager = (LunBoViewPager) container;
		ImageView img = (ImageView) object;
		pager.removeView(img);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Folds the position onto the list: with three items, position 7 shows item 1.
		final int park = position % cmsItems.size();
		String imgUrl = cmsItems.get(park).getImg();

		ImageView img = new ImageView(context);
		// The tag keeps the raw pager position, not the folded index.
		img.setTag(position);
		img.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageLoader.getInstance().displayImage(imgUrl, img, options);

		LunBoViewPager pager = (LunBoViewPager) container;
		pager.addView(img);

		img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setOnclick(cmsItems.get(park));

            }
        });
		return img;
	}

	private void setOnclick(CMSItem cmsItem){

        // A null entry only shows a short toast.
        if (cmsItem == null){
            Toast.makeText(context, "配置错误", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> mode = new HashMap<String, String>();

        String key = cmsItem.getmKey();
        // Entries with no key, or with a key other than toshop or wap, do nothing on tap.
        if(TextUtils.isEmpty(key)){return;}

        if ("toshop".equals(key)){
            String param1 = cmsItem.getParam1();
            if(TextUtils.isEmpty(param1)){return;}
            mode.put("key", "toshop");
            mode.put("companyId", "" + param1);// 如果该模块点击后是查看商家详情的，此项参数固定添加
            ModeManager.startModesActivity(context, mode);
        } else if("wap".equals(key)){

            String url = cmsItem.getUrl();
            // A wap entry needs a URL starting with http. It then opens with that URL and with the
            // entry name as its title.
            if(TextUtils.isEmpty(url) || !url.startsWith("http")){return;}
            if (url.contains("http")) {
                mode.put("key", "wap");// 标识该模块点击后需要转到wap网页上
            }
            mode.put("url", "" + url);// 当是wap时此标识网页的URL地址
            mode.put("title", "" + cmsItem.getName());// 网页标题
            ModeManager.startModesActivity(context, mode);
        }
	}
}
