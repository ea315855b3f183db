/*
 * Shows a list of strings in which at most one is marked as selected, and reports clicks through
 * OnItemClickListener. The selection is held both as a position and as its text. getView compares
 * each row's text with selectedText, so the selection follows the string rather than the position.
 * Clicking a row selects it through setSelectedPosition, which redraws the list, and then hands
 * the row's text and position to the listener. Colors and text size come from the constructor and
 * setTextSize.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends BaseAdapter{
	
	private List<String> mListData = new ArrayList<String>();
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
	private int selectedPos = -1;
	/**
	 * Because selection is matched by text, two items holding the same string both show as
	 * selected.
	 */
	private String  selectedText = "" ;
	private float textSize;
	/**
	 * These values go straight to setBackgroundColor, so they are color values, not resource ids.
	 * When they are equal, a check icon marks the selection instead.
	 */
	private int selectedColorId, normalColorId;

	public List<String> getmListData() {
		return mListData;
	}

	public void setmListData(List<String> mListData) {
		this.mListData = mListData;
		notifyDataSetChanged();
	}
	
	public void clearSelectedPosition(){
		selectedPos = -1;
		selectedText = "" ;
		notifyDataSetChanged();
	}
	
	/**
	 * A position at or past the end of the list is ignored and the previous selection stays. The
	 * stored text is what getView compares against.
	 */
	public void setSelectedPosition(int pos){
		if(mListData!=null&&pos < mListData.size()){
			selectedPos = pos;
			selectedText = mListData.get(selectedPos);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Stores pos even when it is out of range, in which case the old text stays, and skips the
	 * redraw until something else notifies.
	 */
	public void setSelectedPositionNoNotify(int pos){
		selectedPos = pos;
		if(mListData!=null&&pos < mListData.size()){
			selectedText = mListData.get(selectedPos);
		}
	}
	
	/**
	 * Returns -1 when the stored position is at or past the list's end, for example after
	 * setmListData supplies a shorter list.
	 */
	public int getSelectedPosition(){
		int res = -1;
		if(mListData!=null&&selectedPos < mListData.size()){
			res = selectedPos;
		}
		return res;
	}
	
	public void setTextSize(float tSize){
		textSize = tSize;
	}
		
	public TextAdapter(Context context, List<String> listData, int sId, int nId) {
		mContext = context;
		mListData = listData;
		selectedColorId = sId;
		normalColorId = nId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.subTV = (TextView) convertView.findViewById(R.id.subTV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView
					.getTag();
		}
		// A position past the list's end binds an empty string instead of throwing.
		String mString = "";
		if(mListData!=null&&position < mListData.size()){
			mString = mListData.get(position);
		}
		// Any item containing 不限 is shown as just that word, while the full string is still used
		// for selection matching and passed to the click callback.
		if(mString.contains("不限")){
			viewHolder.subTV.setText("不限");
		}else{
			viewHolder.subTV.setText(mString);
		}
		// textSize stays 0 until setTextSize is called, and it is applied in sp on every bind.
		viewHolder.subTV.setTextSize( TypedValue.COMPLEX_UNIT_SP, textSize);
		
		if(selectedText!=null&&selectedText.equals(mString)) {
			viewHolder.subTV.setBackgroundColor(selectedColorId);
			// When the selected and normal colors are equal the background cannot show the
			// selection, so a check icon on the right does. setBounds is needed because
			// setCompoundDrawables draws the icon with the bounds exactly as given.
			if(selectedColorId == normalColorId){
				Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ic_check);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
				viewHolder.subTV.setCompoundDrawables(null, null, nav_up, null);
			}else{
				Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ic_check);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
				viewHolder.subTV.setCompoundDrawables(null, null, null, null);
			}
		}else{
			viewHolder.subTV.setBackgroundColor(normalColorId);
			Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ic_check);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
			viewHolder.subTV.setCompoundDrawables(null, null, null, null);
		}


		viewHolder.subTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


				// Selecting first redraws the list, then the listener gets the full stored string
				// and its position.
				selectedPos = position;
				setSelectedPosition(selectedPos);
					if(mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(mListData.get(selectedPos),selectedPos);
				}
			}
		});
		return convertView;
	}
	
	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder{
		private TextView subTV;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(String text, int position);
	}


}
