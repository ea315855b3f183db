package com.garvinex.locoso.revise.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments: page i shows the i-th fragment of the list.
 */
public class NormalFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public NormalFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is used as given. FragmentPagerAdapter keeps the fragments it has already made,
		// so changing the list later does not replace them on pages already shown.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}
}
