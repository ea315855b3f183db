/*
 * Shows a ranked list under four sort tabs and pages through it for the hosting activity. The
 * listener receives item clicks, tab changes and footer pull requests; the activity loads the data
 * and reports back through hidePulltorefresh, needHideFooter and setListSelection. Each tab type,
 * 0 to 3, keeps its own page index, saved scroll position and end-of-data flag, and currentType
 * picks which set the scroll, footer and selection code reads or writes. Header pull-to-refresh is
 * turned off, so paging only moves forward through the footer.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.view.PullToRefreshView;

public class OrderFragment extends Fragment {
	private static final String TAG = "TestFragment";
	private String hello;
	private OnOrderFragmentListener listener;
	private Button order_all;
	private Button order_wangyou;
	private Button order_zuixin;
	private Button order_haoping;
	private PullToRefreshView pullToRefreshView;
	private ListView orderlist;
	/**
	 * Read only once, in onCreateView, so setListAdapter must run before the view is built; a
	 * later call does not reach the list.
	 */
	BaseAdapter adapter;
	
	/**
	 * Returns null until onCreateView has run.
	 */
	public View getListView(){
		return orderlist;
	}

	/**
	 * Active sort type, 0 to 3: button order_all is 0, order_haoping 1, order_zuixin 2 and
	 * order_wangyou 3.
	 */
	private int currentType = 0;
	/**
	 * Per-type page numbers start at 1 and only grow, by one step per footer refresh of that type.
	 */
	private int pageindex_zong = 1;
	private int pageindex_haoping = 1;
	private int pageindex_zuixin = 1;
	private int pageindex_xiazai = 1;
	/**
	 * Page index last sent or selected; it is copied from the current type's counter on footer
	 * refresh and on tab switch.
	 */
	private int mypageindex = pageindex_zong;
	/**
	 * Per-type saved scroll positions, each one past the first visible row at the moment scrolling
	 * last stopped.
	 */
	private int firstVisibleItem_zong = 0;
	private int firstVisibleItem_zuixin = 0;
	private int firstVisibleItem_haoping = 0;
	private int firstVisibleItem_xiazai = 0;
	
	/**
	 * Set by needHideFooter once the list end is visible for that type, and read by
	 * resetSearchData.
	 */
	private boolean isEnd_zong = false;
	private boolean isEnd_haoping = false;
	private boolean isEnd_zuixin = false;
	private boolean isEnd_xiazai = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity has to implement the listener; otherwise attaching fails with a
			// ClassCastException that names the activity.
			listener = (OnOrderFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ "must implement mListener");
		}
	}

	// Container Activity must implement this interface
	public interface OnOrderFragmentListener {
		public void onOrderItemClick(int position);

		/**
		 * Receives the already incremented page number of the current type.
		 */
		public void onOrderFooterRefresh(int pageIndex);

		public void onTypeChanged(int type);

	}

	// Store instance variables based on arguments passed
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Missing arguments leave hello as an empty string rather than null.
		hello = args != null ? args.getString("hello") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_orderfragment, container,
				false);
		pullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.pulltorefresh);
		//禁用下拉刷新
		pullToRefreshView.setOnHeaderRefreshAble(false);
		order_all = (Button) view.findViewById(R.id.order_all);
		order_wangyou = (Button) view.findViewById(R.id.order_wangyou);
		order_zuixin = (Button) view.findViewById(R.id.order_zuixin);
		order_haoping = (Button) view.findViewById(R.id.order_haoping);
		order_all.setOnClickListener(clickListener);
		order_wangyou.setOnClickListener(clickListener);
		order_zuixin.setOnClickListener(clickListener);
		order_haoping.setOnClickListener(clickListener);
		orderlist = (ListView) view.findViewById(R.id.applist);
		// Uses whatever adapter setListAdapter stored, or null if it was never called.
		orderlist.setAdapter(adapter);
		orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (listener != null) {
					listener.onOrderItemClick(arg2);
				}
			}
		});
		//相应滚动条动作
		orderlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					Log.e(TAG, "已经停止：SCROLL_STATE_IDLE"+ view.getLastVisiblePosition());
					// Saves where scrolling stopped for the active type only, adding one; for
					// example, first visible position 4 in type 0 stores 5, which setListSelection
					// later restores.
					switch (currentType){
					case 0:
						firstVisibleItem_zong = orderlist.getFirstVisiblePosition()+1;
						break;
					case 1:
						firstVisibleItem_haoping = orderlist.getFirstVisiblePosition()+1;
						break;
					case 2:
						firstVisibleItem_zuixin = orderlist.getFirstVisiblePosition()+1;
						break;
					case 3:
						firstVisibleItem_xiazai = orderlist.getFirstVisiblePosition()+1;
						break;	
						
					}
									
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

						Log.e(TAG, "滚动到底部");

					}

					break;
				}
			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		//滚动条拉动事件
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						//获得下页
						switch (currentType){
						case 0://进行这类排名自增
							pageindex_zong++;
							mypageindex = pageindex_zong;
							
							break;
						case 1:
							pageindex_haoping++;
							mypageindex = pageindex_haoping;

							break;
						case 2:
							pageindex_zuixin++;
							mypageindex = pageindex_zuixin;

							break;
						case 3:
							pageindex_xiazai++;
							mypageindex = pageindex_xiazai;

							break;	
							
						}
						
						// Needs a listener; onAttach sets one unless setOnOrderFragmentListener
						// later replaced it with null.
						listener.onOrderFooterRefresh(mypageindex);
					}
				});
		return view;
	}

	
	/**
	 * Passing -1 jumps to the top; any other value only chooses to restore the active type's saved
	 * position, and the number itself is not used.
	 */
	public void setListSelection(int position){
		if(position == -1){//加载页面时候对应显示第一页
			orderlist.setSelection(0);
		}else {
			switch (currentType){
			case 0:
				orderlist.setSelection(firstVisibleItem_zong);
				break;
			case 1:
				orderlist.setSelection(firstVisibleItem_haoping);
				break;
			case 2:
				orderlist.setSelection(firstVisibleItem_zuixin);
				break;
			case 3:
				orderlist.setSelection(firstVisibleItem_xiazai);
				break;	
				
			}
			
		}

	}
	/**
	 * Ends the footer loading state; call this after each onOrderFooterRefresh has been handled.
	 */
	public void hidePulltorefresh() {
		pullToRefreshView.onFooterRefreshComplete();
	}
	/**
	 * count is the list's item total, and the end is reached when the last visible position equals
	 * count - 1. For example, count 20 with row 19 on screen marks the active type as ended,
	 * disables footer refresh and shows a toast; otherwise footer refresh is re-enabled.
	 */
	public void needHideFooter(int count){
		Log.e(TAG, "orderlist:-----"+orderlist.getLastVisiblePosition()+"-----count:"+count);
		if(orderlist.getLastVisiblePosition()==(count-1)){
			switch (currentType){
			case 0:
				isEnd_zong = true;
				break;
			case 1:
				isEnd_haoping = true;
				break;
			case 2:
				isEnd_zuixin = true;
				break;
			case 3:
				isEnd_xiazai = true;
				break;	
			}
			pullToRefreshView.setOnFooterRefreshAble(false);
			Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
		}else{
			pullToRefreshView.setOnFooterRefreshAble(true);
		}
	}
	/**
	 * Points mypageindex at the given type's page counter and sets footer refresh from that type's
	 * end flag, before the final call below enables footer refresh.
	 */
	public void resetSearchData(int type){
		switch (type) {
		case 0:
			mypageindex = pageindex_zong;
			pullToRefreshView.setOnFooterRefreshAble(isEnd_zong?false:true);
			break;
		case 1:
			mypageindex = pageindex_haoping;
			pullToRefreshView.setOnFooterRefreshAble(isEnd_haoping?false:true);
			break;
		case 2:
			mypageindex = pageindex_zuixin;
			pullToRefreshView.setOnFooterRefreshAble(isEnd_zuixin?false:true);
			break;
		case 3:
			mypageindex = pageindex_xiazai;
			pullToRefreshView.setOnFooterRefreshAble(isEnd_xiazai?false:true);
			break;
		}
		pullToRefreshView.setOnFooterRefreshAble(true);
	}

	public void setListAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnOrderFragmentListener(OnOrderFragmentListener listener) {
		this.listener = listener;
	}

	/**
	 * One handler serves all four tabs: the pressed tab gets white text and the tab background,
	 * and the other three turn gray and transparent. onTypeChanged fires only when the type
	 * actually changes, so pressing the active tab again only repaints.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_all:
				order_all.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				order_all
						.setBackgroundResource(R.drawable.recommend_order_tab);
				order_wangyou.setTextColor(getActivity().getResources()
						.getColor(R.color.gray));
				order_wangyou
						.setBackgroundResource(R.color.transparent);
				order_zuixin.setTextColor(getActivity().getResources()
						.getColor(R.color.gray));
				order_zuixin
						.setBackgroundResource(R.color.transparent);
				order_haoping.setTextColor(getActivity().getResources()
						.getColor(R.color.gray));
				order_haoping
						.setBackgroundResource(R.color.transparent);
				if (currentType != 0) {
					mypageindex = pageindex_zong;
					currentType = 0;
					listener.onTypeChanged(currentType);
				}
				break;

			case R.id.order_wangyou:
				order_wangyou.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				order_wangyou
						.setBackgroundResource(R.drawable.recommend_order_tab);
				order_all.setTextColor(getActivity().getResources().getColor(
						R.color.gray));
				order_all
						.setBackgroundResource(R.color.transparent);
				order_zuixin.setTextColor(getActivity().getResources()
						.getColor(R.color.gray));
				order_zuixin
						.setBackgroundResource(R.color.transparent);
				order_haoping.setTextColor(getActivity().getResources()
						.getColor(R.color.gray));
				order_haoping
						.setBackgroundResource(R.color.transparent);
				// The order_wangyou tab selects type 3, which uses the pageindex_xiazai counter.
				if (currentType != 3) {
					mypageindex = pageindex_xiazai;
					currentType = 3;
					listener.onTypeChanged(currentType);
				}
				break;

			case R.id.order_zuixin:
				order_zuixin.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				order_zuixin
						.setBackgroundResource(R.drawable.recommend_order_tab);
				order_wangyou.setTextColor(getActivity().getResources()
						.getColor(R.color.gray));
				order_wangyou
						.setBackgroundResource(R.color.transparent);
				order_all.setTextColor(getActivity().getResources().getColor(
						R.color.gray));
				order_all
						.setBackgroundResource(R.color.transparent);
				order_haoping.setTextColor(getActivity().getResources()
						.getColor(R.color.gray));
				order_haoping
						.setBackgroundResource(R.color.transparent);
				if (currentType != 2) {
					mypageindex = pageindex_zuixin;
					currentType = 2;
					listener.onTypeChanged(currentType);
				}
				break;
			case R.id.order_haoping:
				order_haoping.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				order_haoping
						.setBackgroundResource(R.drawable.recommend_order_tab);
				order_wangyou.setTextColor(getActivity().getResources()
						.getColor(R.color.gray));
				order_wangyou
						.setBackgroundResource(R.color.transparent);
				order_zuixin.setTextColor(getActivity().getResources()
						.getColor(R.color.gray));
				order_zuixin
						.setBackgroundResource(R.color.transparent);
				order_all.setTextColor(getActivity().getResources().getColor(
						R.color.gray));
				order_all
						.setBackgroundResource(R.color.transparent);
				if (currentType != 1) {
					mypageindex = pageindex_haoping;
					currentType = 1;
					listener.onTypeChanged(currentType);
				}
				break;
			default:
				break;
			}
		}
	};
}
