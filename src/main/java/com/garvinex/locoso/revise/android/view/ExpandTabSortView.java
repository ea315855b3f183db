/*
 * Shows a two-level category picker. The left list holds the top-level categories passed to
 * setData, and the right list holds the subcategories of whichever left row was last clicked.
 * setData stores the list and the committed positions, then freshData builds both adapters, wires
 * their click handlers and scrolls both lists to those positions. Clicking a left row only
 * previews its subcategories; the choice is committed, and the listener told, only when a right
 * row is clicked with a listener set. refresh reapplies the committed positions to both adapters.
 */
package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.model.Categorie;
import com.garvinex.locoso.revise.android.ui.adapter.CategorieAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabSortView extends LinearLayout implements ViewBaseAction
{
	private Context context;
	private ListView oneLevelLV;
	private ListView secondLevelLV;
	private CategorieAdapter oneLevelAdapter;
	private CategorieAdapter secondLevelAdapter;
	private List<Categorie> categories = new ArrayList<Categorie>();
	
	/**
	 * Committed selection: an index into categories and an index into that category's subcategory
	 * list, written by setData and by a right-row click when a listener is set.
	 */
	private int oneLevelPosition = 0;
	private int twoLevelPosition = 0;
	/**
	 * Text returned by getShowText; starts as 不限 and becomes the name of the last clicked
	 * subcategory.
	 */
	private String sortName = "不限";
	/**
	 * Left row currently previewed, which can differ from oneLevelPosition until a subcategory is
	 * picked.
	 */
	private int tempPosition = 0;

	public ExpandTabSortView(Context context)
	{
		super(context);
		init(context);
	}

	public ExpandTabSortView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	/**
	 * 设置数据源
	 * 
	 * @param categories
	 */
	public void setData(List<Categorie> categories, int oneLevelPosition, int twoLevelPosition)
	{
		this.categories = categories;
		this.oneLevelPosition = oneLevelPosition;
		this.twoLevelPosition = twoLevelPosition;
		// The preview starts at the committed row, so a right click with no left click first
		// commits the same top-level index.
		this.tempPosition = oneLevelPosition;
		// Creates new adapters on every call, dropping the listeners and highlights the previous
		// ones held.
		freshData(context);
	}

	private void init(final Context context)
	{
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout as this view's own children; both lists must exist in it or the
		// lookups below return null.
		inflater.inflate(R.layout.view_sort, this, true);
		oneLevelLV = (ListView) findViewById(R.id.oneLevelLV);
		secondLevelLV = (ListView) findViewById(R.id.secondLevelLV);
	}

	/**
	 * 创建两级列表的Adapter并绑定点击事件
	 */
	private void freshData(final Context context)
	{
		// 获取一级分类Adapter
		oneLevelAdapter = new CategorieAdapter(context, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.home_bg));
		oneLevelAdapter.setCategories(categories);
		oneLevelAdapter.setTextSize(17);
		
		// 一级分类选择
		oneLevelAdapter.setSelectedPositionNoNotify(oneLevelPosition);

		// 绑定一级分类列表
		oneLevelLV.setAdapter(oneLevelAdapter);

		oneLevelAdapter.setOnItemClickListener(new CategorieAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(int position)
			{
				// Example with committed (2, 1): clicking left row 0 clears the right highlight
				// and lists category 0's children; clicking row 2 again restores highlight 1.
				boolean flag = false;
				
				if (oneLevelPosition != position)
				{
					// secondLevelAdapter is read when the click happens, after it has been
					// assigned below, not when this listener is created.
					secondLevelAdapter.clearSelectedPosition();
				}else{
					flag = true;
				}
				tempPosition = position;
				secondLevelAdapter.setCategories(categories.get(position).getRyCategories());
				
				if (flag)
				{
					secondLevelAdapter.setSelectedPositionNoNotify(twoLevelPosition);
				}
				
			}
		});

		// 获取二级分类选项信息
		secondLevelAdapter = new CategorieAdapter(context, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white));
		
		// An empty list leaves the right adapter without data; otherwise oneLevelPosition must be
		// a valid index.
		if (categories.size() > 0)
		{
			secondLevelAdapter.setCategories(categories.get(oneLevelPosition).getRyCategories());
		}
		
		secondLevelAdapter.setTextSize(17);
		secondLevelAdapter.setSelectedPositionNoNotify(twoLevelPosition);
		
		secondLevelLV.setAdapter(secondLevelAdapter);

		secondLevelAdapter.setOnItemClickListener(new CategorieAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(int position)
			{
				// sortName changes even with no listener set, so getShowText reflects the click
				// either way.
				sortName = secondLevelAdapter.getCategories().get(position).getName();
				if (mOnSelectListener != null)
				{
					// Commits the previewed left row together with the clicked right row.
					oneLevelPosition = tempPosition;
					twoLevelPosition = position;
					
					// Passes the selected top-level category's id as text, then its name, then the
					// subcategory name.
					mOnSelectListener.getValue(oneLevelAdapter.getCategories().get(oneLevelAdapter.getSelectedPosition()).getId() + "", oneLevelAdapter.getCategories().get(oneLevelAdapter.getSelectedPosition()).getName(), sortName);
				}

			}
		});
		
		setDefaultSelect();
	}
	
	private void refreshPosition()
	{
		// The null checks let refresh run before setData has built the adapters.
		if (oneLevelAdapter != null)
		{
			oneLevelAdapter.setSelectedPositionNoNotify(oneLevelPosition);
		}
		if (secondLevelAdapter != null)
		{
			secondLevelAdapter.setSelectedPositionNoNotify(twoLevelPosition);
		}
	}

	public void setDefaultSelect()
	{
		// 定位到当前一级分类
		oneLevelLV.setSelection(oneLevelPosition);
		// 定位到当前二级分类
		secondLevelLV.setSelection(twoLevelPosition);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener)
	{
		mOnSelectListener = onSelectListener;
	}
	public String getShowText()
	{
		return sortName;
	}

	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener
	{
		public void getValue(String showText, String oneLevel, String twoLevel);
	}

	@Override
	public void hide()
	{

	}

	@Override
	public void show()
	{

	}

	@Override
	public void refresh()
	{
		refreshPosition();
	}

}
