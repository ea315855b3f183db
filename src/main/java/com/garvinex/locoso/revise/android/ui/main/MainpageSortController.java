/*
 * Shows the home page's category pager. The constructor finds the pager, keeps it out of the
 * sliding menu's touch handling and creates the listener that every adapter receives.
 * updateSortpager replaces the adapter with one built from the latest MainpageCategorie. The
 * context must be a MainSlidingActivity, because both methods cast it.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.json.MainpageCategorie;
import com.garvinex.locoso.revise.android.model.Categorie;
import com.garvinex.locoso.revise.android.ui.BasePage;
import com.garvinex.locoso.revise.android.ui.adapter.MainpageSortAdapter;
import com.garvinex.locoso.revise.android.ui.customview.WrapcontentViewPager;
import com.garvinex.locoso.revise.android.ui.sliding.homepage.MainSlidingActivity;

public class MainpageSortController extends BasePage {
	private Context context;
	private LayoutInflater inflater;
	private MainpageSortListener mainpageSortListener;
	private WrapcontentViewPager main_page_sort_pager;
	private MainpageSortAdapter mainpageSortAdapter;

	public interface MainpageSortListener {
		public void onSortClick(Categorie categorie, String fName, long fId);
	}

	public MainpageSortController(final Context context, final View rootView,
			final LayoutInflater inflater) {
		super(context, rootView);
		main_page_sort_pager = (WrapcontentViewPager) rootView
				.findViewById(R.id.main_page_sort_pager);
		this.context = context;
		((MainSlidingActivity) context).getSlidingMenu().addIgnoredView(
				main_page_sort_pager);
		this.inflater = inflater;
		// This single listener instance is shared by every adapter that updateSortpager creates.
		mainpageSortListener = new MainpageSortListener() {
			@Override
			public void onSortClick(final Categorie categorie,
					final String fName, final long fId) {

			}
		};
	}

	public void updateSortpager(final MainpageCategorie mainpageCategorie) {
		((MainSlidingActivity) context).getSlidingMenu().addIgnoredView(
				main_page_sort_pager);
		mainpageSortAdapter = new MainpageSortAdapter(context,
				mainpageCategorie, inflater, mainpageSortListener);
		main_page_sort_pager.setAdapter(mainpageSortAdapter);
	}
}
