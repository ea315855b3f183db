/*
 * A full-screen popup that lets the user drill down a tree of categories. A row of breadcrumb
 * buttons in gridView shows the path so far, and the list shows the children of the last node on
 * that path. setData builds the first path, either from saved indexes or from the root. After
 * that, a click on a list row adds a level, and a click on a breadcrumb button cuts the path back
 * to that button. Each of these clicks also stores the node in tempTree, which confirm hands to
 * the listener.
 */
package com.garvinex.locoso.revise.android.ui.querys.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCateTree;
import com.garvinex.locoso.revise.android.ui.food.util.AnimationUtil;
import com.garvinex.locoso.revise.android.ui.querys.adapter.QuerysCategoryListAdapterNew;
import com.garvinex.locoso.revise.android.util.LogUtil;
import com.garvinex.locoso.revise.android.view.LineBreakLayout;

import java.util.List;

/**
 * 类名：FilterPage
 * 
 * 描述：筛选界面
 */
public class FilterPage extends PopupWindow {
	private Context context;
	private LineBreakLayout gridView;
	private ListView listView;
	private TextView text;
	private Button cancel, confirm;
	/**
	 * Must be set through setButtonClickLisener before cancel or confirm is pressed, since both
	 * handlers call it with no null check.
	 */
	FilterPageButtonClickLisener lisener;
	private QuerysCategoryListAdapterNew adapter;
	/**
	 * The last node clicked in the list or the breadcrumb row; it is null until the first click or
	 * after cleanData, and onConfirm then receives null.
	 */
	private BeanCateTree tempTree;

	public FilterPage(Context context) {
		super(context);
		this.context = context;
		init();
	}

	View contentView;

	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.querys_filter_popview, null);
		gridView = (LineBreakLayout) view.findViewById(R.id.custom_grid);
		listView = (ListView) view.findViewById(R.id.subcate_listview);
		text = (TextView) view.findViewById(R.id.text);
		cancel = (Button) view.findViewById(R.id.bt_cancel);
		confirm = (Button) view.findViewById(R.id.bt_confirm);
		// A background drawable is set so that setOutsideTouchable can take effect and a touch
		// outside the window dismisses it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
	    this.setOutsideTouchable(true);
		this.setContentView(view);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		contentView = view.findViewById(R.id.contentLayout);
		setAdapter();
		listClickLisener();
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FilterPage.this.dismiss();
				FilterPage.this.lisener.onCancel();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FilterPage.this.dismiss();
				FilterPage.this.lisener.onConfirm(tempTree);
			}
		});

	}

	public void startAnimation() {
		contentView.startAnimation(AnimationUtil.inFromBottomAnimation(400));
	}

	/**
	 * @param cateList
	 *            所有分类
	 * @param filterModel
	 *            已选择分类的索引
	 */
	public void setData(List<BeanCateTree> cateList,
			QuerysFilterModel filterModel) {
		// Walks down the tree along the saved indexes; for example indexs [2,1] adds the buttons
		// "全部", cateList[2] and cateList[2]'s child 1, then lists that child's children.
		BeanCateTree subTemp = null;
		List<Integer> indexs = null;
		if(filterModel != null){
			indexs = filterModel.getIndexs();
		}
		if (indexs != null && indexs.size() > 0) {
			Button button = new Button(context);
			button.setText("全部");
			BeanCateTree tree = new BeanCateTree();
			tree.setName("全部");
			tree.setCode("");
			tree.setRyCateTrees(cateList);
			button.setTag(tree);
			addCusGridItem(button);

			for (int i = 0; i < indexs.size(); i++) {
				int position = indexs.get(i);
				// The first index selects from the root list; each later index selects from the
				// children of the node found so far.
				if (i == 0) {
					subTemp = cateList.get(indexs.get(0));
				} else {
					if (subTemp != null && subTemp.getRyCateTrees() != null
							&& subTemp.getRyCateTrees().size() > position) {
						subTemp = subTemp.getRyCateTrees().get(position);
					} else {
						// Once an index is out of range or a node has no children, subTemp stays
						// null, so no further buttons are added and the list is left as it was.
						subTemp = null;
					}
				}

				if (subTemp != null) {
					Button button1 = new Button(context);
					button1.setText(subTemp.getName());
					button1.setTag(subTemp);
					addCusGridItem(button1);
					// Only the deepest node fills the list, or shows the text view instead when it
					// has no children.
					if (i == indexs.size() - 1) {
						List<BeanCateTree> subTrees = subTemp.getRyCateTrees();
						listView.setVisibility(View.VISIBLE);
						text.setVisibility(View.GONE);
						if (subTrees != null && subTrees.size() > 0) {
							adapter.setData(subTrees);
						} else {
							listView.setVisibility(View.GONE);
							text.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}else{
			// With no saved path, the popup shows only the root button and lists the top-level
			// categories.
			Button button = new Button(context);
			button.setText("全部");
			BeanCateTree tree = new BeanCateTree();
			tree.setName("全部");
			tree.setCode("");
			tree.setRyCateTrees(cateList);
			button.setTag(tree);
			addCusGridItem(button);
			adapter.setData(cateList);
		}	
	}

	/**
	 * 添加列表项点击事件
	 */
	private void listClickLisener() {
		//添加列表项点击事件监听器
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				BeanCateTree tree = (BeanCateTree) adapter.getItem(position);
				tempTree = tree;
				// A row without a name is still stored in tempTree but adds no breadcrumb button
				// and does not change the list.
				if (tree != null && !TextUtils.isEmpty(tree.getName())) {
					Button button = new Button(context);
					button.setText(tree.getName());
					button.setTag(tree);
					addCusGridItem(button);
					List<BeanCateTree> subTrees = tree.getRyCateTrees();
					listView.setVisibility(View.VISIBLE);
					text.setVisibility(View.GONE);
					if (subTrees != null && subTrees.size() > 0) {
						adapter.setData(subTrees);
						// Scrolls back to the top, because the adapter keeps the same ListView but
						// now holds a different level.
						listView.setSelection(0);
					} else {
						listView.setVisibility(View.GONE);
						text.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 增加网格项
	 * 
	 * @param button
	 */
	public void addCusGridItem(Button button) {
		LogUtil.i("MicroLife", "add view");
		button.setBackgroundResource(R.drawable.layout_selector_all_v5);
		button.setSingleLine(true);
		button.setTextColor(Color.parseColor("#000000"));
		button.setGravity(Gravity.CENTER_VERTICAL);
		button.setPadding(10, 10, 10, 10);
		button.setTextSize(15);
		// The id equals the button's position in the row, and removeCusGridItem relies on this;
		// this holds only while buttons are removed from the end of the row.
		button.setId(gridView.getChildCount());
		gridView.addView(button);
		setCusGridItemColor();
		LogUtil.i("MicroLife", "child cout = " + gridView.getChildCount());
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BeanCateTree tree = (BeanCateTree) v.getTag();
				tempTree = tree;
				int index = v.getId();
				// Clicking the button with id 1 among ids 0..3 removes ids 3 and 2, so this button
				// becomes the last one in the path.
				removeCusGridItem(index);
				listView.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
				// A node with an empty but non-null child list still makes the list visible, with
				// no rows.
				if (tree != null && tree.getRyCateTrees() != null) {
					adapter.setData(tree.getRyCateTrees());
					listView.setSelection(0);
				} else {
					listView.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 移除指定索引之后的网格项
	 * 
	 * @param index
	 */
	public void removeCusGridItem(int index) {
		int cont = gridView.getChildCount();
		LogUtil.i("MicroLife", "index = " + index);
		LogUtil.i("MicroLife", "cont = " + cont);
		// Counts down from the end so that the positions of the views not yet removed stay valid
		// while views are removed.
		for (int j = cont - 1; j > index; j--) {
			LogUtil.i("MicroLife", "j = " + j);
			gridView.removeViewAt(j);
			gridView.requestLayout();
			gridView.postInvalidate();
		}
		setCusGridItemColor();
	}

	/**
	 * 设置网格项颜色
	 */
	private void setCusGridItemColor() {
		int cont = gridView.getChildCount();
		for (int i = 0; i < cont; i++) {
			Button but = (Button) gridView.getChildAt(i);
			// The last button, which marks the current level, is drawn in orange and all the
			// others in black.
			if (i == cont - 1) {
				but.setTextColor(Color.parseColor("#f2761a"));
			} else {
				but.setTextColor(Color.parseColor("#000000"));
			}
		}
	}
	
	/**
	 * 设置adapter
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new QuerysCategoryListAdapterNew(context);
		}
		listView.setAdapter(adapter);
	}

	/**
	 * 清除缓存数据
	 */
	public void cleanData(){
		if(tempTree!=null){
			tempTree = null;
		}
	}
	
	public void setButtonClickLisener(FilterPageButtonClickLisener lisener){
		this.lisener = lisener;
	}
	
	public interface FilterPageButtonClickLisener{
		void onCancel();
		void onConfirm(Object selectObj);
	}

}
