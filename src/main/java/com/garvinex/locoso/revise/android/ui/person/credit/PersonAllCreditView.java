/*
 * Holds the widgets of the all-records screen and passes credit data into a
 * PersonCreditInfoAdapter bound to the list. The activity supplies the listeners and calls
 * addAdapterData for each page. From the item count and the page marker, the view decides whether
 * to append rows, hide the loading footer, show a notice, or replace the list with the info text.
 */
package com.garvinex.locoso.revise.android.ui.person.credit;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.credit.adpter.PersonCreditInfoAdapter;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditData;
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditItemData;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

public class PersonAllCreditView {

	private View rootView;
	private Context context;
	public ListView lvCreditAllList;
	public TextView tvInfo1;
	public Button btn_back;
	public TextView title_view;
	private PersonCreditInfoAdapter adapter;
    private View footView;
	/**
	 * The root view must already be inflated and contain every id that init looks up.
	 */
	public PersonAllCreditView(Context context,View rootView) {		
		this.context = context;
		this.rootView = rootView;
		init();
	}
	private void init() {
		btn_back = (Button) rootView.findViewById(R.id.btn_back);
		title_view = (TextView) rootView.findViewById(R.id.title_view);
		tvInfo1 = (TextView) rootView.findViewById(R.id.tv_info1);
		lvCreditAllList = (ListView) rootView.findViewById(R.id.credit_list_all);
        footView = rootView.findViewById(R.id.list_footview);
        // The footer starts hidden and is shown with showFootView(1) while a further page is
        // loading.
        footView.setVisibility(View.GONE);
		initDefaultView();
		setAdapter();
	}
	private void initDefaultView() {
		title_view.setText("\u5168\u90e8\u8bb0\u5f55");
		
	}
	
	public void setClickListener(View.OnClickListener listener){
		btn_back.setOnClickListener(listener);
	}
	// 1: show content, 2: show the info text instead of the list
	public void setViewShow(int flag){
		// Flag 1 leaves the views as they are; values other than 1 and 2 are ignored.
		if(1 == flag){
			
		}else if(2 == flag){
			tvInfo1.setVisibility(View.VISIBLE);
			lvCreditAllList.setVisibility(View.GONE);
		}
	}
	
	// 1: show the footer, 2: hide it
	public void showFootView(int visible){
		if(1 == visible ){
			footView.setVisibility(View.VISIBLE);
		}else if(2 == visible){
			footView.setVisibility(View.GONE);
		}
	}
	
	private void setAdapter() {
		if(adapter == null){
			adapter = new PersonCreditInfoAdapter(context);
		}
		lvCreditAllList.setAdapter(adapter);
		
	}
	
	
	
	/**
	 * Rows loaded so far; the activity compares this with the page size before requesting more.
	 */
	public int getChildCount(){		
			return adapter!=null?adapter.getCount():0;		
	}
	/**
	 * Replaces the adapter's rows instead of appending them, and ignores data whose item list is
	 * null.
	 */
	public void setAdapterData(CreditData data){
		if(data != null ){
			List<CreditItemData> items = data.getItems();
			if(items != null && adapter != null){
				LogUtil.i("MicroLife", "SetCreditAllData!!");
				adapter.setData(items);
			}
		}
	}
	
	public void addAdapterData(CreditData data, String cur){
		if(data != null ){
			List<CreditItemData> items = data.getItems();
			// A non-empty page is appended and the loading footer is hidden.
			if(items != null && items.size() != 0){
				if(adapter != null){
					LogUtil.i("MicroLife", "addCreditInfoData !!");
					adapter.addData(items);
					showFootView(2);
				}
			}else{
				// An empty later page means there is nothing more to load, so a notice is shown
				// and the footer hidden; an empty first page ("1") means there are no records, so
				// the list is swapped for the info text.
				if(!"1".equals(cur)){
					// The 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(context, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\uff01", 0).show();
					showFootView(2);
				}else{
					setViewShow(2);
				}
			}
		}
	}
	public void loadMore(AbsListView.OnScrollListener onScrollListener){
		lvCreditAllList.setOnScrollListener(onScrollListener);
	}
}
