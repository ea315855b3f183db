/*
 * Lists categories as rows with a name, an optional description and a side tab, and highlights at
 * most one row. The selected position is held in selectItem, and setSelectItem changes it and
 * redraws. getView reads it on every bind, so a recycled row takes on the current selection. A
 * click listener can be stored and read back, but getView attaches no click handling itself.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.model.Categorie;

import java.util.ArrayList;
import java.util.List;

public class SortListAdapter extends BaseAdapter {
	private Context context;
	private List<Categorie> categories = new ArrayList<Categorie>();
	private LayoutInflater inflater;
	/**
	 * A value of -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	private OnSortItemClickListener onSortItemClickListener;
	public SortListAdapter(Context context, List<Categorie> categories) {
		this.context = context;
		this.categories =  categories;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Categorie getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortListViewHolder sortListViewHolder = null;
		
		if(convertView==null){
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent.
			convertView = inflater.inflate(R.layout.sort_item, parent, false);
			 sortListViewHolder = new  SortListViewHolder();
			 sortListViewHolder.sort_layout = convertView.findViewById(R.id.sort_layout);  
			 sortListViewHolder.sortTabView = convertView.findViewById(R.id.sortTabView); 
			 sortListViewHolder.sortNameTop = (TextView) convertView.findViewById(R.id.sortNameTop);  
			 sortListViewHolder.sortNameTbottom = (TextView) convertView.findViewById(R.id.sortNameBottom); 
			 convertView.setTag(sortListViewHolder);
		}else{
			sortListViewHolder = (SortListViewHolder) convertView.getTag();
		}
		
		Categorie categorie = categories.get(position);
		sortListViewHolder.sortNameTop.setText(categorie.getName());
		// An empty or null description hides the second line, so such a category takes a single
		// line.
		if(TextUtils.isEmpty(categorie.getDesc())){
			sortListViewHolder.sortNameTbottom.setVisibility(View.GONE);
		}else{
			sortListViewHolder.sortNameTbottom.setText(categorie.getDesc());
			sortListViewHolder.sortNameTbottom.setVisibility(View.VISIBLE);
		}
		
		 // The selected row gets the home_bg background plus a theme-colored tab and title. Every
		 // other row is reset to white with a black title, which is needed because rows are
		 // recycled.
		 if(selectItem== position) {
			sortListViewHolder.sort_layout.setBackgroundColor(context.getResources().getColor(R.color.home_bg));
			sortListViewHolder.sortTabView.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
			sortListViewHolder.sortNameTop.setTextColor(context.getResources().getColor(R.color.theme_color));
		 }else{
			 sortListViewHolder.sort_layout.setBackgroundColor(Color.WHITE);
			 sortListViewHolder.sortTabView.setBackgroundColor(Color.WHITE);
			 sortListViewHolder.sortNameTop.setTextColor(context.getResources().getColor(R.color.black));
		 }

		return convertView;
	}
	
	/**
	 * Callback that receives the clicked view and its position. The adapter only stores it through
	 * the getter and setter.
	 */
	public interface  OnSortItemClickListener {
		
		public void onItemClick(View view,int position);
		
	}

	public OnSortItemClickListener getOnSortItemClickListener() {
		return onSortItemClickListener;
	}

	public void setOnSortItemClickListener(
			OnSortItemClickListener onSortItemClickListener) {
		this.onSortItemClickListener = onSortItemClickListener;
	}

	public List<Categorie> getCategories() {
		return categories;
	}

	/**
	 * This replaces the reference without notifying, so the rows change only after the next
	 * notifyDataSetChanged or setSelectItem.
	 */
	public void setCategories(List<Categorie> categories) {
		this.categories = categories;
	}

	/**
	 * Redraws every row, so the previously selected row loses its highlight.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		this.notifyDataSetChanged();
	}

	public int getSelectItem() {
		return selectItem;
	}
	
	protected class SortListViewHolder {

		private View sort_layout,sortTabView; 
		 private TextView sortNameTop,sortNameTbottom;
	}

}
