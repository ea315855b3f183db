/*
 * Adapter for a list in which each row shows a top-level category, its icon, and a three-column
 * grid of subcategories. The row data comes from a CategoryListDataController built from the list
 * and the screen width. Rows whose positions are in indexList show every subcategory; other rows
 * show only the first-page list. The fold button switches a row between the two. Tapping a
 * category header or a grid cell opens NearSearchActivity with the stored coordinates and the
 * chosen id.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.ui.customview.CannotRollGridView;
import com.garvinex.locoso.revise.android.ui.querys.CategoryListDataController;
import com.garvinex.locoso.revise.android.util.Screen;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	public static class ViewHolder {
		public RelativeLayout categoryBtn;
		public ImageView categoryImage;
		public TextView categoryTv;
		public CannotRollGridView gridView;
		public RelativeLayout foldBtn;
		public ImageView flodImage;

	}

	List<BeanSearchMainAll> list = new ArrayList<BeanSearchMainAll>();
	/**
	 * Positions of expanded rows, stored as boxed Integers. The fold click adds a position only
	 * when it is absent, so no position is stored twice. Removal passes an Integer object so that
	 * List.remove(Object) runs rather than remove-by-index.
	 */
	List<Object> indexList = new ArrayList<Object>();
	LayoutInflater layoutInflater;
	CategoryListDataController controller;
	/**
	 * Read once in the constructor and passed to every controller and sub-grid adapter this class
	 * creates.
	 */
	private float screenwidth;
	/**
	 * Coordinates copied into every launch intent; click handlers read these fields at tap time,
	 * so setlocation affects the next tap without a refresh.
	 */
	double locationlat;
	double locationlng;

	public CategoryListAdapter(Context context, List<BeanSearchMainAll> list,
			double lat, double lng) {
		locationlat = lat;
		locationlng = lng;
		this.list = list;
		screenwidth = Screen.getScreenWidth();
		// The controller keeps the list given here; setData builds a new controller for a new
		// list.
		controller = new CategoryListDataController(list, screenwidth);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * A null list is ignored and the old list and controller stay. indexList is not cleared, so a
	 * row expanded before the call stays expanded at the same position in the new data.
	 */
	public void setData(List<BeanSearchMainAll> tempList) {
		if (tempList != null) {
			list = tempList;
			controller = new CategoryListDataController(tempList, screenwidth);
			notifyDataSetChanged();
		}

	}

	public void setlocation(double lat, double lng) {
		locationlat = lat;
		locationlng = lng;
	}

	@Override
	public int getCount() {
		// Returns 0 while no list is set, so the ListView shows no rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public BeanSearchMainAll getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Context context = parent.getContext();

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.categorylist_item,
					null);

			holder = new ViewHolder();

			holder.gridView = (CannotRollGridView) convertView
					.findViewById(R.id.gridview);
			holder.gridView.setNumColumns(3);
			holder.categoryTv = (TextView) convertView
					.findViewById(R.id.category_tv);
			holder.categoryBtn = (RelativeLayout) convertView
					.findViewById(R.id.categoryBtn);
			holder.categoryImage = (ImageView) convertView
					.findViewById(R.id.category_icon);
			holder.foldBtn = (RelativeLayout) convertView.findViewById(R.id.fold_btn);
			holder.flodImage = (ImageView) convertView.findViewById(R.id.fold_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		controller.getFatherCategory(position);
		final String categoryId = controller.getID(position);
		holder.categoryTv.setText((controller.getName(position)));
		// A new sub-adapter is built on every bind. setData below then picks the first-page list
		// or the full list, based on whether this row is expanded.
		CategorySubItemAdapter adapter = new CategorySubItemAdapter(context,
				controller.getFirstpageList(position), screenwidth);
		// The int position autoboxes to Integer here, which matches the objects stored in
		// indexList.
		if (indexList.contains(position)) {

			adapter.setData(controller.getAllList(position));
			holder.flodImage.setImageResource(R.drawable.upaccessory);
		} else {
			adapter.setData(controller.getFirstpageList(position));
			holder.flodImage.setImageResource(R.drawable.downaccessory);
		}
		
		// The arrow starts hidden on every bind, including recycled rows, and is shown only when
		// the full list has more than 9 entries. For example, 12 subcategories show the arrow and
		// 9 hide it.
		holder.foldBtn.setClickable(false);
		holder.foldBtn.setVisibility(View.VISIBLE);
		holder.flodImage.setVisibility(View.INVISIBLE);
		if (controller.getAllList(position).size() > 9) {
			holder.flodImage.setVisibility(View.VISIBLE);
			LogUtil.v("size", "size >9");
			holder.foldBtn.setClickable(true);
		}
		// Toggling this row's expansion and calling notifyDataSetChanged rebinds the rows, so the
		// grid swaps lists and the arrow flips between up and down.
		holder.foldBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (indexList.contains(position)) {
					// 收起，只显示首页数据
					indexList.remove(Integer.valueOf(position));

					notifyDataSetChanged();
				} else {
					// 显示所有全部数据
					indexList.add(position);

					notifyDataSetChanged();
				}

			}
		});

		holder.gridView.setAdapter(adapter);
		// The row position is stored on the grid so that onItemClick, which all grids share, can
		// tell which parent row was tapped.
		holder.gridView.setTag(Integer.valueOf(position));
		holder.gridView.setOnItemClickListener(this);

		// The icon is chosen by category id. An id not listed leaves d null, so the recycled
		// ImageView is cleared instead of keeping an old icon.
		Drawable d = null;
		if (categoryId.equals("1")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_cate);
		} else if (categoryId.equals("2")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_recreation);
		} else if (categoryId.equals("3")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_shopping);
		} else if (categoryId.equals("4")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_beauty);
		} else if (categoryId.equals("5")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_marry);
		} else if (categoryId.equals("6")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_parent_child);
		} else if (categoryId.equals("7")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_sport);
		} else if (categoryId.equals("8")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_hotel);
		} else if (categoryId.equals("9")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_car);
		} else if (categoryId.equals("10")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_life);
		} else if (categoryId.equals("190")) {
			d = context.getResources().getDrawable(R.drawable.category_icon_more);
		}
		holder.categoryImage.setImageDrawable(d);

		holder.categoryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The parent category is looked up again at tap time, and its id is sent as both
				// "fid" and "categoryId".
				BeanSearchMainAll e = controller
						.getFatherCategory(position);
				Intent intent = new Intent(context, NearSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putDouble("GLAT", locationlat);
				bundle.putDouble("GLNG", locationlng);
				bundle.putString("fid", e.getId());
				bundle.putString("categoryId", e.getId());
				
				intent.putExtras(bundle);
				context.startActivity(intent);
			}

		});
		return convertView;
	}

	/**
	 * Reads the parent row from the grid's tag, then indexes the same list the grid is showing.
	 * For example, if row 2 is collapsed, tapping cell 4 opens item 4 of row 2's first-page list.
	 * If row 2 is expanded, it opens item 4 of the full list.
	 */
	@Override
	public void onItemClick(AdapterView<?> gridpar, View view, int position,
			long id) {
		int parentPosition = (int) (Integer) gridpar.getTag();
		Context context = gridpar.getContext();
		if (!indexList.contains(parentPosition)) {
			BeanSearchMainAll e = (BeanSearchMainAll) controller.getFirstpageList(
					parentPosition).get(position);
			Intent intent = new Intent(context, NearSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("GLAT", locationlat);
			bundle.putDouble("GLNG", locationlng);
			bundle.putString("categoryId", e.getId());
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			BeanSearchMainAll e = (BeanSearchMainAll) controller.getAllList(
					parentPosition).get(position);
			Intent intent = new Intent(context, NearSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("GLAT", locationlat);
			bundle.putDouble("GLNG", locationlng);
			bundle.putString("categoryId", e.getId());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

	}

}
