package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.adapter.NormalFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * App推荐 (R.layout.activity_apprecommend): the three pages of this package, ClassifyFragment,
 * OrderFragment and RechargeFragment, in a pager under three tabs. The pages report their taps to
 * the host through their listener interfaces; this host only shows the pages.
 */
public class AppRecommendActivity extends BaseActivity implements
		ClassifyFragment.OnClassifyFragmentListener,
		OrderFragment.OnOrderFragmentListener,
		RechargeFragment.RechargeFragmentListener {

	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apprecommend);
		pager = (ViewPager) findViewById(R.id.vPager);
		ClassifyFragment classify = new ClassifyFragment();
		// The ad gallery hands swipes back to this pager only if it knows it before its view is made.
		classify.initGalleryParent(pager);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(classify);
		fragments.add(new OrderFragment());
		fragments.add(new RechargeFragment());
		pager.setAdapter(new NormalFragmentAdapter(getSupportFragmentManager(), fragments));
		int[] tabs = { R.id.tabs_1, R.id.tabs_2, R.id.tabs_3 };
		for (int i = 0; i < tabs.length; i++) {
			final int page = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
		}
	}

	@Override
	public void onClassifyItemClick(int position) {
	}

	@Override
	public void onClassifyAdItemClick(int position) {
	}

	@Override
	public void onOrderItemClick(int position) {
	}

	@Override
	public void onOrderFooterRefresh(int pageIndex) {
	}

	@Override
	public void onTypeChanged(int type) {
	}

	@Override
	public void onComplete(String qq) {
	}

	@Override
	public void onRechargeTypeSelected(String type) {
	}

	@Override
	public void onRechargePriceSelected(int position) {
	}

	@Override
	public void onPayTypeSelected(int position) {
	}
}
