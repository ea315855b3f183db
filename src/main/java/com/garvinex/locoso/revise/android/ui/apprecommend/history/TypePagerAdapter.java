package com.garvinex.locoso.revise.android.ui.apprecommend.history;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the recharge history's order-type tabs: one page a view given to createViews.
 */
public class TypePagerAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();

	public TypePagerAdapter(Context context) {
	}

	/**
	 * The pages to show, in order.
	 */
	public void createViews(List<View> views) {
		// Views are used as given, not copied or recreated. Each page's view is added on
		// instantiate and removed on destroy.
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's key is its own view, so this is an identity check.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so a page's view must not be attached anywhere else
		// when it is given.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
