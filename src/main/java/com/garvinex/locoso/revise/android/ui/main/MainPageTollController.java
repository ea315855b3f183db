/*
 * Builds the home page's paged grid of tools and its page indicator. The constructor finds the
 * views, stops the sliding menu from claiming touches on the grid area, wraps the caller's
 * ad-click listener so tool taps reach it, and sizes each cell from the screen width. setToolData
 * installs a new adapter whenever the list changes, and for more than eight items it shows and
 * drives the page indicator. The context must be a MainSlidingActivity, because both methods cast
 * it.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.Model;
import com.garvinex.locoso.revise.android.ui.BasePage;
import com.garvinex.locoso.revise.android.ui.adapter.MainpageToolAdapter;
import com.garvinex.locoso.revise.android.ui.customview.GridViewPager;
import com.garvinex.locoso.revise.android.ui.customview.ViewPagerFocusView;
import com.garvinex.locoso.revise.android.ui.sliding.homepage.HomePageFragment;
import com.garvinex.locoso.revise.android.ui.sliding.homepage.MainSlidingActivity;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.List;

public class MainPageTollController extends BasePage {
	private Context context;
	private LayoutInflater inflater;
	private MainpageTollListener mainpageTollListener;
	private List<Model> datas;
	/**
	 * Number of tools per page. It is used to count pages and also as the number of margins taken
	 * out of the screen width.
	 */
	private final int PAGESIZE = 8;
	private RelativeLayout tools_layout;
	private GridViewPager tools_pager;
	private ViewPagerFocusView tools_focus;
	private MainpageToolAdapter mainpageToolAdapter;
	private int cellWidth = 100;
	private int cellMargin = 20;

	public interface MainpageTollListener {
		public void onTollClick(Model model);
	}

	public MainPageTollController(final Context context,
			final HomePageFragment.OnMainAdsItemClickListener listener, final View rootView,
			final LayoutInflater inflater) {
		super(context, rootView);
		// Converted from dip to pixels once, before cellWidth uses it.
		cellMargin = Screen.dip2px(context, cellMargin);
		tools_layout = (RelativeLayout) rootView
				.findViewById(R.id.tools_layout);
		tools_pager = (GridViewPager) rootView.findViewById(R.id.tools_pager);
		((MainSlidingActivity) context).getSlidingMenu().addIgnoredView(
				tools_layout);
		tools_focus = (ViewPagerFocusView) rootView
				.findViewById(R.id.tools_focus);
		this.context = context;
		this.inflater = inflater;
		mainpageTollListener = new MainpageTollListener() {

			@Override
			public void onTollClick(final Model model) {
				listener.onItemClick(model);
			}
		};
		// The width left after taking out eight margins is split into four columns. For example, a
		// 1080-pixel screen with a 60-pixel margin gives (1080 - 480) / 4 = 150.
		cellWidth = (int) ((Screen.getScreenWidth() - cellMargin * PAGESIZE) / 4.0f);
	}

	public void setToolData(final List<Model> datas, final int numAtts) {
		// A new list whose toString equals the stored one counts as unchanged and returns early,
		// so the adapter and indicator are not rebuilt.
		if (this.datas != null) {
			if (datas.toString().equals(this.datas.toString())) {
				return;
			} else {
				this.datas = datas;
			}
		} else {
			this.datas = datas;
		}
		((MainSlidingActivity) context).getSlidingMenu().addIgnoredView(
				tools_pager);
		mainpageToolAdapter = new MainpageToolAdapter(context, inflater, datas,
				numAtts, mainpageTollListener, cellWidth);
		tools_pager.setAdapter(mainpageToolAdapter);
		if (datas != null && datas.size() > PAGESIZE) {
			// Page count is the item count divided by PAGESIZE, rounded up. For 19 items, 19 / 8 =
			// 2 with remainder 3, so there are 3 pages.
			int number = datas.size() % PAGESIZE;
			int size = datas.size() / PAGESIZE;
			if (number > 0) {
				size += 1;
			}
			tools_focus.setCount(size, true);
			int gbs = 1000 / datas.size();
			int i = gbs * datas.size();
			// The pager goes back to the first page, and the indicator is set to the matching
			// index, 0.
			tools_pager.setCurrentItem(0);
			int currentIndex = tools_pager.getCurrentItem() % datas.size();
			tools_focus.setCurrentIndex(currentIndex);
			tools_focus.setVisibility(View.VISIBLE);
			tools_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(final int position) {
					int currentIndex = position % datas.size();
					tools_focus.setCurrentIndex(currentIndex);
				}

				@Override
				public void onPageScrolled(final int arg0, final float arg1,
						final int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(final int arg0) {

				}
			});
		} else {
			// Eight or fewer items, or a null list, fit on one page, so the indicator is hidden.
			tools_focus.setVisibility(View.GONE);
		}
	}
}
