/*
 * A two-column picker for a nearby distance or a district of the city. The left column lists "周边"
 * (only when cityName equals the application's local city) and "区县". The right column shows the
 * distance list or the district list. setData must be called once with a non-null cityName, and it
 * builds every list and adapter. A left click only switches the right list and remembers which one
 * is showing in tempPosition. A right click commits both positions and reports the choice to the
 * OnSelectListener.
 */
package com.garvinex.locoso.revise.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.model.AreaItem;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabAreaView extends LinearLayout implements ViewBaseAction {

	public static final int NEAR = 1;
	public static final int AREA = 2;

	// 1.周边，2.区县
	private int type;

	private Context context;

	private ListView oneLevelLV;
	private ListView secondLevelLV;
	/**
	 * The row labels of the left column, either ["周边", "区县"] or just ["区县"].
	 */
	private List<String> leftList = new ArrayList<String>();
	/**
	 * Index i here matches row i of areaList, so a clicked district row maps straight to its item
	 * and id.
	 */
	private List<AreaItem> areaItems = new ArrayList<AreaItem>();
	private List<String> areaList = new ArrayList<String>();
	private List<String> nearbyList = new ArrayList<String>();
	private TextAdapter oneLevelAdapter;
	private TextAdapter secondLevelAdapter;
	/**
	 * The committed selection, changed only by a right-column click while a listener is set.
	 */
	private int oneLevelPosition = 0;
	private int twoLevelPosition = 0;
	private String cityName;

	private OnSelectListener mOnSelectListener;
	private String sortName = "不限";

	private boolean hasNear = false;

	/**
	 * Which right list is showing (0 for distances, 1 for districts when nearby exists). Without
	 * nearby it stays 0 while the district list is shown.
	 */
	private int tempPosition = 0;
	
	public ExpandTabAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandTabAreaView(Context context) {
		super(context);
		init(context);
	}

	public void setData(List<AreaItem> lareaItems, int type, String cityName) {
		
		
		// The synthetic first row with id -1 stands for every district. Choosing it reports "-1"
		// as the id.
		AreaItem allArea = new AreaItem();
		allArea.setName("所有区县");
		allArea.setId(-1);
		areaItems.add(allArea);
		// The lists are appended to and never cleared, so each call adds to the rows already
		// there.
		areaItems.addAll(lareaItems);
		for (int i = 0, size = areaItems.size(); i < size; i++) {
			areaList.add(areaItems.get(i).getName());
		}
		
		this.type = type;
		this.cityName = cityName;
		freshData(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_area, this, true);
		oneLevelLV = (ListView) findViewById(R.id.oneLevelLV);
		secondLevelLV = (ListView) findViewById(R.id.secondLevelLV);
	}

	private void freshData(Context context) {
		// The nearby column and its distance choices exist only for the local city, and hasNear
		// records this for every later branch.
		if (cityName.equals(MicrolifeApplication.getInstance().localCityName)) {
			leftList.add("周边");
			nearbyList.add("默认");
			nearbyList.add("500m");
			nearbyList.add("1000m");
			nearbyList.add("2000m");
			nearbyList.add("5000m");
			nearbyList.add("10000m");
			nearbyList.add("20000m");
			hasNear = true;
		}
		leftList.add("区县");


		oneLevelAdapter = new TextAdapter(context, leftList,
				context.getResources().getColor(R.color.white),
				context.getResources().getColor(R.color.home_bg));
		oneLevelAdapter.setTextSize(17);
		oneLevelLV.setAdapter(oneLevelAdapter);
		oneLevelAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String item, int position) {
				if (hasNear) {
					// Checks whether the clicked row is the "周边" row. Any other row shows the
					// districts.
					if ("周边".endsWith(item)) {
						tempPosition = 0;
						secondLevelAdapter.setmListData(nearbyList);
					} else {
						tempPosition = 1;
						secondLevelAdapter.setmListData(areaList);
					}
				} else {
					tempPosition = 0;
					secondLevelAdapter.setmListData(areaList);
				}
				// A different left row than the committed one clears the right highlight.
				// Returning to the committed row restores its right row.
				if (oneLevelPosition != position) {
					secondLevelAdapter.clearSelectedPosition();
				} else {
					secondLevelAdapter.setSelectedPositionNoNotify(twoLevelPosition);
				}
				
			}
		});

		// Builds the right adapter on the list that the start column needs. For example, AREA with
		// nearby gives district list, left row 1 and tempPosition 1. An unknown type behaves like
		// NEAR. Without nearby the district list is always used at row 0.
		if (hasNear) {
			switch (type) {
			case NEAR:
				secondLevelAdapter = new TextAdapter(context, nearbyList,
						context.getResources().getColor(R.color.white),
						context.getResources().getColor(R.color.white));
				oneLevelPosition = 0;
				twoLevelPosition = 0;
				tempPosition = 0;
				break;
			case AREA:
				secondLevelAdapter = new TextAdapter(context, areaList,
						context.getResources().getColor(R.color.white),
						context.getResources().getColor(R.color.white));
				oneLevelPosition = 1;
				twoLevelPosition = 0;
				tempPosition = 1;
				break;
			default:
				secondLevelAdapter = new TextAdapter(context, nearbyList,
						context.getResources().getColor(R.color.white),
						context.getResources().getColor(R.color.white));
				oneLevelPosition = 0;
				twoLevelPosition = 0;
				tempPosition = 0;
				break;
			}
		} else {
			secondLevelAdapter = new TextAdapter(context, areaList,
					context.getResources().getColor(R.color.white),
					context.getResources().getColor(R.color.white));
			oneLevelPosition = 0;
			twoLevelPosition = 0;
			tempPosition = 0;
		}
		oneLevelAdapter.setSelectedPositionNoNotify(oneLevelPosition);

		secondLevelAdapter.setTextSize(17);
		secondLevelAdapter.setSelectedPositionNoNotify(twoLevelPosition);
		secondLevelLV.setAdapter(secondLevelAdapter);
		secondLevelAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String item, int position) {
				// sortName is updated even when no listener is set, but the positions are only
				// committed when one is.
				sortName = item;
				if (mOnSelectListener != null) {
					if (hasNear) {
						switch (tempPosition) {
						case 0:
							oneLevelPosition = tempPosition;
							twoLevelPosition = position;
							// Distance choices are reported as type 0 with an empty id. The label,
							// such as "500m", carries the choice.
							mOnSelectListener.getValue(sortName, 0, "");
							break;
						case 1:
							oneLevelPosition = tempPosition;
							twoLevelPosition = position;
							// For example, row 2 reports the id of the second district supplied to
							// setData, since row 0 is the added "所有区县".
							mOnSelectListener.getValue(item, 1, areaItems.get(
									position).getId()
									+ "");
							break;
						default:
							break;
						}
					} else {
						// Without nearby, tempPosition is 0 but the rows are districts, so the
						// report uses type 1 and the district id.
						oneLevelPosition = tempPosition;
						twoLevelPosition = position;
						mOnSelectListener.getValue(item, 1, areaItems.get(position).getId()
								+ "");
					}
				}
			}
		});
		setDefaultSelect();
	}

	/**
	 * Re-applies the committed positions to both adapters, so a picker that was reopened shows the
	 * last confirmed choice and not an uncommitted left click.
	 */
	private void refreshPosition() {
		if (oneLevelAdapter != null) {
			oneLevelAdapter.setSelectedPositionNoNotify(oneLevelPosition);
		}
		if (secondLevelAdapter != null) {
			secondLevelAdapter.setSelectedPositionNoNotify(twoLevelPosition);
		}
	}

	/**
	 * Scrolls both lists to the committed rows, so the selected rows are in view.
	 */
	public void setDefaultSelect() {
		oneLevelLV.setSelection(oneLevelPosition);
		secondLevelLV.setSelection(twoLevelPosition);
	}

	public String getShowText() {
		return sortName;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String showText, int type, String id);
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

	@Override
	public void refresh() {
		refreshPosition();
	}

}
