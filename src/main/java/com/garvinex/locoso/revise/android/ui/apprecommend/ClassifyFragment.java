/*
 * A fragment showing an ad gallery with dot indicators above a category list, passing taps on
 * either to an OnClassifyFragmentListener taken from the host activity. The host must give the
 * enclosing ViewPager through initGalleryParent before the view is created. It sets the gallery
 * size and adapters afterwards, since the gallery and list exist only once onCreateView has run.
 * Each gallery selection redraws the dots from gallerysize.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;

public class ClassifyFragment extends Fragment {

	private static final String TAG = "TestFragment";
	private ListView applist;
	private InnerGallery ad_gallery;
	private LinearLayout points;
	private int gallerysize = 0;
	private OnClassifyFragmentListener listener;
	private String hello;
	private ViewPager parent;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the listener interface; otherwise attaching fails
			// with a ClassCastException naming the activity.
			this.listener = (OnClassifyFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		// Missing arguments leave hello as an empty string, while arguments without the key give
		// null.
		this.hello = data != null ? data.getString("hello") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_classifyfragment,
				container, false);

		ad_gallery = (InnerGallery) view.findViewById(R.id.ad_gallery);
		// parent is read here, so initGalleryParent has to run before onCreateView for the gallery
		// to hold off the pager.
		ad_gallery.setParentScrollView(parent);

		points = (LinearLayout) view.findViewById(R.id.viewGroup);
		applist = (ListView) view.findViewById(R.id.applist);

		applist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					listener.onClassifyItemClick(position);
				}
			}
		});
		ad_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the gallery position into the dot range; for example, size 3 and position 4
				// select dot 1. setGallerySize must have set a non-zero size first, or the modulo
				// throws ArithmeticException.
				initPoints(gallerysize, position % gallerysize);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		ad_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the raw gallery position, not reduced by gallerysize.
				listener.onClassifyAdItemClick(position);
			}
		});
		return view;
	}
	
	public interface OnClassifyFragmentListener {

		void onClassifyItemClick(int position);

		void onClassifyAdItemClick(int position);
	}

	public void setGallerySize(int size) {
		this.gallerysize = size;
	}

	/**
	 * Rebuilds all n dots from scratch, each 10 by 10 pixels with 5-pixel margins, and gives the
	 * selected index the radio_sel background. It does nothing before the view exists, and a
	 * select outside 0 to n-1 highlights no dot.
	 */
	public void initPoints(int n, int select) {
		if (points != null) {
			points.removeAllViews();
			ImageView[] imageViews = new ImageView[n];
			for (int i = 0; i < n; i++) {
				imageViews[i] = new ImageView(getActivity());
				LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(
						10, 10);
				tempLayoutParams.setMargins(5, 5, 5, 5);
				imageViews[i].setLayoutParams(tempLayoutParams);
				if (i == select) {
					imageViews[i].setBackgroundResource(R.drawable.radio_sel);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.radio);
				}
				points.addView(imageViews[i]);
			}
		}
	}

	public void initGalleryParent(ViewPager parent) {
		this.parent = parent;
	}

	public void setGalleryAdapter(BaseAdapter adapter) {
		ad_gallery.setAdapter(adapter);
		// With more than two items the gallery starts at position 1 rather than 0. ad_gallery
		// exists only after onCreateView.
		if (adapter != null && adapter.getCount() > 2) {
			ad_gallery.setSelection(1);
		}
	}

	public void setListAdapter(BaseAdapter adapter) {
		if (applist != null) {
			applist.setAdapter(adapter);
		}
	}

	public void setOnClassifyFragmentListener(OnClassifyFragmentListener listener) {
		this.listener = listener;
	}

}
