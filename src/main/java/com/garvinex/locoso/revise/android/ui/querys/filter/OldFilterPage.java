/*
 * A popup with two linked wheel pickers, one for a top category and one for its subcategory.
 * setData first puts a "全部" entry in front of every sub-list and of the top list. It then works
 * out which entries to preselect from the current bean and the button text, and fills both wheels.
 * Turning the first wheel reloads the second wheel with the chosen category's sub-list. The OK
 * button reads both wheels and passes the two chosen beans to the listener.
 */
package com.garvinex.locoso.revise.android.ui.querys.filter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.ui.food.util.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class OldFilterPage extends PopupWindow implements View.OnClickListener {
	private BeanSearchMainAll[] allcategories = null;
	/**
	 * Index to preselect on the first wheel; it is kept from earlier calls when no name matches.
	 */
	private int fposition = 0;
	/**
	 * Index to preselect on the second wheel, within the sub-list of the fposition entry.
	 */
	private int sposition = 0;
	private WheelView fWheelView;
	private WheelView sWheelView;
	private View view;
	private Button categroy_cancel, categroy_ok;
	private Context context;
	private OldFilterPageListener oldFilterPageListener;

	public OldFilterPage(Context context) {
		super(context);
		this.context = context;
		init();

	}

	View contentView;

	private void init() {
		view = LayoutInflater.from(context).inflate(
				R.layout.categroy_select_layout, null);
		fWheelView = (WheelView) view.findViewById(R.id.fcategroy);
		fWheelView.setVisibleItems(5);
		fWheelView.setCyclic(false);
		sWheelView = (WheelView) view.findViewById(R.id.scategroy);
		sWheelView.setMaxWidth(10);
		categroy_cancel = (Button) view.findViewById(R.id.categroy_cancel);
		categroy_ok = (Button) view.findViewById(R.id.categroy_ok);
		categroy_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();

			}
		});
		// OK is handled by this class's onClick, which needs setData and setListener to have run
		// first.
		categroy_ok.setOnClickListener(this);
		sWheelView.setVisibleItems(5);

		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		contentView = view.findViewById(R.id.categroyLayout);
	}

	/**
	 * Changes the caller's list in place: each category gets a "全部" child at position 0, and a
	 * "全部" category holding one "全部" child is put at position 0. For example [A,B] becomes
	 * [全部,A,B], with A's children now starting with "全部".
	 */
	public void setData(List<BeanSearchMainAll> allcategoriesArray,
			BeanSearchMainAll currentBeanSearchMainAll, String btnText) {

		for (int i = 0; i < allcategoriesArray.size(); i++) {
			BeanSearchMainAll beanSearchMain = new BeanSearchMainAll();
			beanSearchMain.setPId(allcategoriesArray.get(i).getId());
			beanSearchMain.setName("全部");
			beanSearchMain.setfName(allcategoriesArray.get(i).getfName());
			beanSearchMain.setId("-1");
			allcategoriesArray.get(i).getListBeanSearchMainAll()
					.add(0, beanSearchMain);
		}
		BeanSearchMainAll beanSearchMainAll = new BeanSearchMainAll();
		beanSearchMainAll.setName("全部");
		beanSearchMainAll.setPId("-1");
		beanSearchMainAll.setId("-1");
		List<BeanSearchMainAll> beanSearchMainAlls = new ArrayList<BeanSearchMainAll>();
		BeanSearchMainAll beanSearchMainAllOne = new BeanSearchMainAll();
		beanSearchMainAllOne.setName("全部");
		beanSearchMainAllOne.setPId("-1");
		beanSearchMainAllOne.setId("-1");
		beanSearchMainAllOne.setfName("全部");
		beanSearchMainAlls.add(beanSearchMainAllOne);
		beanSearchMainAll.setListBeanSearchMainAll(beanSearchMainAlls);
		allcategoriesArray.add(0, beanSearchMainAll);

		if (currentBeanSearchMainAll != null) {
			String currentName = currentBeanSearchMainAll.getName();
			String currentFName = currentBeanSearchMainAll.getfName();
			// With no parent name, currentName is taken as a first-level name and btnText chooses
			// the second-level entry; otherwise currentFName chooses the first level and
			// currentName the second level.
			if (TextUtils.isEmpty(currentFName) || "全部".equals(currentFName)) {
				if (TextUtils.isEmpty(currentName) || "全部".equals(currentName)) {
					fposition = 0;
					sposition = 0;
				} else {
					for (int i = 0; i < allcategoriesArray.size(); i++) {
						// Names are compared with equals on the list entries, so an entry with a
						// null name would throw here.
						if (allcategoriesArray.get(i).getName()
								.equals(currentName)) {
							fposition = i;
							break;
						}
					}
					sposition = 0;
					if (!TextUtils.isEmpty(btnText)) {
						for (int i = 0; i < allcategoriesArray.get(fposition)
								.getListBeanSearchMainAll().size(); i++) {
							if (allcategoriesArray.get(fposition)
									.getListBeanSearchMainAll().get(i)
									.getName().equals(btnText)) {
								sposition = i;
								break;
							}
						}
					}
				}

			} else {
				for (int i = 0; i < allcategoriesArray.size(); i++) {
					if (allcategoriesArray.get(i).getName()
							.equals(currentFName)) {
						fposition = i;
						break;
					}
				}
				for (int i = 0; i < allcategoriesArray.get(fposition)
						.getListBeanSearchMainAll().size(); i++) {
					if (allcategoriesArray.get(fposition)
							.getListBeanSearchMainAll().get(i).getName()
							.equals(currentName)) {
						sposition = i;
						break;
					}
				}
			}
		}

		// The array is what the listener and onClick read later, so it must match the list the
		// wheels were built from.
		allcategories = allcategoriesArray.toArray(new BeanSearchMainAll[allcategoriesArray
				.size()]);
		
		fWheelView
				.setAdapter(new ArrayWheelAdapter<BeanSearchMainAll>(
						allcategories));
		fWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				List<BeanSearchMainAll> scategoriesArray = allcategories[newValue]
						.getListBeanSearchMainAll();
				BeanSearchMainAll scategories[] = scategoriesArray
						.toArray(new BeanSearchMainAll[scategoriesArray.size()]);
				sWheelView
						.setAdapter(new ArrayWheelAdapter<BeanSearchMainAll>(
								scategories));
				// Each change of the first category resets the subcategory to its first entry, the
				// "全部" item.
				sWheelView.setCurrentItem(0);
			}
		});
		
		// The second wheel is filled and set after the first wheel moves, so sposition is applied
		// last, whatever the change listener does.
		fWheelView.setCurrentItem(fposition);
		List<BeanSearchMainAll> sinitArray = allcategories[fposition]
				.getListBeanSearchMainAll();
		sWheelView.setAdapter(new ArrayWheelAdapter<BeanSearchMainAll>(
				sinitArray.toArray(new BeanSearchMainAll[sinitArray.size()])));
		sWheelView.setCurrentItem(sposition);
	}

	public void startAnimation() {
		contentView.startAnimation(AnimationUtil.inFromBottomAnimation(400));
	}

	@Override
	public void onClick(View v) {
		// The current wheel positions are indexes into allcategories and into that entry's
		// sub-list.
		BeanSearchMainAll fBeanSearchMainAll = allcategories[fWheelView
				.getCurrentItem()];
		List<BeanSearchMainAll> sallcategoriesArray = fBeanSearchMainAll
				.getListBeanSearchMainAll();
		BeanSearchMainAll sBeanSearchMainAll = sallcategoriesArray
				.get(sWheelView.getCurrentItem());
		oldFilterPageListener.onClickSearch(v.getId(), fBeanSearchMainAll,
				sBeanSearchMainAll);
	}

	public void setListener(OldFilterPageListener oldFilterPageListener) {
		this.oldFilterPageListener = oldFilterPageListener;
	}

	public interface OldFilterPageListener {
		void onClickSearch(int id, BeanSearchMainAll fCategory,
				BeanSearchMainAll sCategory);
	}
}
