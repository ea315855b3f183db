/*
 * List adapter for a category picker that remembers the selection by name as well as by position.
 * getView draws each Categorie row and highlights the row whose name equals currentName. A click
 * on a row stores its position, redraws, and then calls the OnItemClickListener. The selection
 * setters keep selectedPos and currentName in step; setSelectedPositionNoNotify does so without a
 * redraw.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.model.Categorie;

import java.util.ArrayList;
import java.util.List;

public class CategorieAdapter extends BaseAdapter {
	private List<Categorie> categories = new ArrayList<Categorie>();
	private Context mContext;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPos = -1;// 选中的位置
	/**
	 * Rows are highlighted by name, so after setCategories any row with the same name stays
	 * highlighted, and two rows sharing a name are both highlighted.
	 */
	private String currentName="";
	/**
	 * Passed straight to setBackgroundColor, so both fields hold color values rather than resource
	 * ids.
	 */
	private int selectedColorId;
	private int normalColorId;
	
	private OnItemClickListener mOnItemClickListener;
	
	/**
	 * In sp; stays 0 until setTextSize is called.
	 */
	private float textSize;
	
	public CategorieAdapter(Context context,int sId,int nId) {
		this.mContext = context;
		this.selectedColorId=sId;
		this.normalColorId=nId;
	}
	
	public void setSelectedPosition(int position) {
		// A position at or past the end of the list is ignored and leaves the old selection in
		// place.
		if(categories!=null&&position<categories.size()){
			selectedPos = position;
			currentName=categories.get(position).getName();
			notifyDataSetChanged();
		}	
	}
	/**
	 * Does the same as setSelectedPosition without a redraw, for use when a later notify or
	 * setCategories will refresh the rows.
	 */
	public void setSelectedPositionNoNotify(int position){
		if(categories!=null&&position<categories.size()){
			selectedPos = position;
			currentName=categories.get(position).getName();
		}	
	}
	public void clearSelectedPosition(){
		selectedPos=-1;
		currentName="";
		notifyDataSetChanged();
	}
	public int getSelectedPosition() {
		// Returns -1 when the stored position is beyond the current list, e.g. selectedPos 5 after
		// the list shrank to 3 items.
		return categories!=null&&selectedPos<categories.size()?selectedPos:-1;
	}
	
	public void setTextSize(float tSize){
		this.textSize=tSize;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The ViewHolder is kept in the view's tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.check_item, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.nameLY = (LinearLayout) convertView.findViewById(R.id.nameLY);
			viewHolder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			viewHolder.checkIV = (ImageView) convertView.findViewById(R.id.checkIV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Categorie cmsItem = categories.get(position);
		viewHolder.nameTV.setText(cmsItem.getName());
		viewHolder.nameTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (currentName != null && currentName.equals(cmsItem.getName())) {
			viewHolder.nameLY.setBackgroundColor(selectedColorId);
			// When the selected and normal colors are equal, the background gives no cue, so the
			// check icon marks the selection instead.
			if(selectedColorId==normalColorId){
				viewHolder.checkIV.setVisibility(View.VISIBLE);
			}else{
				viewHolder.checkIV.setVisibility(View.GONE);
			}
		} else {
			viewHolder.nameLY.setBackgroundColor(normalColorId);
			viewHolder.checkIV.setVisibility(View.GONE);
		}
		// The listener is rebuilt on each bind so it captures this row's current position.
		viewHolder.nameLY.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				selectedPos = position;
				// Redraws before notifying, so the listener runs after the new selection is
				// already applied.
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(selectedPos);
				}
			}
		});

		return convertView;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener = listener;
	}
	public interface OnItemClickListener{
		public void onItemClick(int position);
	}
	public List<Categorie> getCategories() {
		return categories;
	}

	public void setCategories(List<Categorie> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder {
		private LinearLayout nameLY;
		private TextView nameTV;
		private ImageView checkIV;
	}
}
