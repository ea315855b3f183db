/*
 * Drives the home screen's advertising carousel. initAdv either falls back to one static image
 * when there are no ads, or installs a HomePagerLunBoAdapter on the LunBoViewPager. The pager
 * starts at a large index that is a multiple of the ad count, and each page index taken modulo
 * that count picks the dot shown by ViewPagerFocusView. startLunbo and pauseLunbo start and stop
 * the pager's timer, guarded by a flag so repeated calls have no effect.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.Ads;
import com.garvinex.locoso.revise.android.bin.AdsArray;
import com.garvinex.locoso.revise.android.ui.BasePage;
import com.garvinex.locoso.revise.android.ui.adapter.HomePagerLunBoAdapter;
import com.garvinex.locoso.revise.android.ui.customview.LunBoViewPager;
import com.garvinex.locoso.revise.android.ui.customview.ViewPagerFocusView;
import com.garvinex.locoso.revise.android.ui.sliding.homepage.MainSlidingActivity;

import java.util.List;

public class HomeAdvPage extends BasePage {
	private ViewPagerFocusView focusView;
	private LunBoViewPager mViewPager;
	private View focusview_bg;
	private Context context;
	private LayoutInflater inflater;
	private AdsArray adsArray;
	private boolean ifStartLunbo;

	/**
	 * Only this constructor stores an inflater, which initLunbo passes on to the adapter.
	 */
	public HomeAdvPage(Context context, View rootView, LayoutInflater inflater) {
		super(context, rootView);
		focusView = (ViewPagerFocusView) rootView.findViewById(R.id.focusview);
		mViewPager = (LunBoViewPager) rootView.findViewById(R.id.guidePages);
		focusview_bg = (View) rootView.findViewById(R.id.focusview_bg);
		adsArray = new AdsArray();
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Leaves inflater null, so the adapter built in initLunbo receives null.
	 */
	public HomeAdvPage(Context context, View rootView) {
		super(context, rootView);
		focusView = (ViewPagerFocusView) rootView.findViewById(R.id.focusview);
		mViewPager = (LunBoViewPager) rootView.findViewById(R.id.guidePages);
		focusview_bg = (View) rootView.findViewById(R.id.focusview_bg);
		adsArray = new AdsArray();
		this.context = context;
	}

	
	/**
	 * Resizes the adv_panel container in place; the container must already have layout params.
	 */
	public void setHeight(int height) {
		View ll = rootView.findViewById(R.id.adv_panel);   
        ViewGroup.LayoutParams params = ll.getLayoutParams();   
        params.height = height;  
        ll.setLayoutParams(params);  
	}
	
	/**
	 * A null array or context, or an empty ad list, hides the pager and shows the bundled
	 * home_adv_image instead. Only a non-empty list replaces the stored adsArray and starts the
	 * carousel.
	 */
	public void initAdv(AdsArray adsArray) {
		if (adsArray == null || context == null) {
			mViewPager.setVisibility(View.GONE);
			ImageView iv = (ImageView) rootView
					.findViewById(R.id.adv_image_view);
			iv.setImageResource(R.drawable.home_adv_image);
			iv.setVisibility(View.VISIBLE);
			return;
		}
		List<Ads> datas = adsArray.getDatas();
		if (datas == null || datas.size() <= 0) {
			mViewPager.setVisibility(View.GONE);
			ImageView iv = (ImageView) rootView
					.findViewById(R.id.adv_image_view);
			iv.setImageResource(R.drawable.home_adv_image);
			iv.setVisibility(View.VISIBLE);
			return;
		}
		this.adsArray = adsArray;
		initLunbo();
	}

	/**
	 * Requires context to be a MainSlidingActivity, because the pager is registered as an ignored
	 * view with that activity's sliding menu.
	 */
	private void initLunbo() {
		((MainSlidingActivity) context).getSlidingMenu().addIgnoredView(
				mViewPager);
		HomePagerLunBoAdapter lunboAdapter = new HomePagerLunBoAdapter(context,
				adsArray, inflater);
		mViewPager.setAdapter(lunboAdapter);
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		focusView.setCount(adsArray.getDatas().size());
		focusView.setVisibility(View.GONE);

		// Starts at the largest multiple of the ad count not above 1000, so the first ad is shown.
		// For example, 3 ads give 333 * 3 = 999, and 999 % 3 = 0.
		int gbs = 1000 / adsArray.getDatas().size();
		int totalMax = gbs * adsArray.getDatas().size();
		mViewPager.setCurrentItem(totalMax);

		int currentIndex = mViewPager.getCurrentItem()
				% adsArray.getDatas().size();
		focusView.setCurrentIndex(currentIndex);
		focusView.setVisibility(View.VISIBLE);
		focusview_bg.setVisibility(View.VISIBLE);

		startLunbo();
	}
	
	public void onResume() {
		
	}

	public void onPause(){
		
	}

	public void onDestroy() {
		
	}

	public void onStop() {
		
	}

	public void onRestart() {
		
	}

	public void startLunbo() {
		if (mViewPager != null) {
			// The flag makes a second start a no-op, so the timer is started once until pauseLunbo
			// clears it.
			if (ifStartLunbo == false) {
				mViewPager.startTimer();
				ifStartLunbo = true;
			}
		}
	}

	public void pauseLunbo() {
		if (mViewPager != null) {
			if (ifStartLunbo == true) {
				mViewPager.stopTimer();
				ifStartLunbo = false;
			}
		}
	}
	
	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Maps the page index back to an ad position; for example, page 1000 with 3 ads
			// selects dot 1.
			int currentIndex = arg0 % adsArray.getDatas().size();
			focusView.setCurrentIndex(currentIndex);
		}

	}
}
