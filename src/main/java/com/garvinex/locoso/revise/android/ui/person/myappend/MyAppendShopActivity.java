/*
 * Shows the list of shops the user has added, each with its review state. onCreate wires the views
 * through init and then calls getData. getData clears the adapter, shows a cancelable progress
 * dialog and requests page curPage with a page size of 10. The callback parses the JSON with
 * ParseAppendShopJson and either fills the adapter or shows a toast. Tapping an approved shop
 * opens its detail page, while other states only show a toast; the add button starts
 * AddShopActivity with request code 100, and a RESULT_OK return for that code reloads the list.
 */
package com.garvinex.locoso.revise.android.ui.person.myappend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.BaseActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.garvinex.locoso.revise.android.ui.search.location.AddShopActivity;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.util.List;

/**
 *我添加的商户页面
 *
 */
public class MyAppendShopActivity extends BaseActivity {

	private TextView backTV;// 返回按钮
	private TextView titleTV;// 标题头
	private ImageView shareIV;// 添加商家

	private ListView appendList;// 商户列表
	private MyAppendShopAdapter adapter;// 适配器
	private View footView;// 加载更多的view

	private TextView tips;// 无数据的提示信息

	private MicrolifeAPIV1 apiv1;

	/**
	 * Page to request; 1 means the first page, where results replace the adapter data rather than
	 * being appended to it.
	 */
	int curPage=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_appendshop_layout);

		// init must run first: getData reads adapter, footView, tips and appendList, which are
		// only assigned there.
		init();
		getData();
	}

	/**
	 * 初始化
	 */
	private void init() {
		backTV = (TextView) findViewById(R.id.backTV);
		backTV.setVisibility(View.VISIBLE);
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("我添加的商户");

		shareIV = (ImageView) findViewById(R.id.shareIV);
		shareIV.setVisibility(View.VISIBLE);
		shareIV.setBackgroundResource(R.drawable.my_add_icon1);

		appendList = (ListView) findViewById(R.id.my_appendlist);
		adapter = new MyAppendShopAdapter();
		appendList.setAdapter(adapter);
		appendList.setOnScrollListener(onScrollListener);
		appendList.setOnItemClickListener(onItemClickListener);
		footView = findViewById(R.id.list_footview);
		tips = (TextView) findViewById(R.id.my_tips);

		findViewById(R.id.shareIV).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAppendShopActivity.this,AddShopActivity.class);
				String city="";
				// String concatenation turns a null city name into the text "null"; the city
				// travels to AddShopActivity inside a new CompanyModel under the key
				// "companyModel".
				city = "" + MicrolifeApplication.getInstance().getCurrentCityName();
				CompanyModel companyModel = new CompanyModel();
				companyModel.setCity(city);
				intent.putExtra("companyModel", companyModel);
				
				// Request code 100 is matched in onActivityResult, which reloads the list when the
				// add screen returns RESULT_OK.
				startActivityForResult(intent, 100);
			}
		});

	}
	
	/**
	 * 获取商户数据
	 */
	private void getData() {
		if (apiv1 == null) {
			apiv1 = new MicrolifeAPIV1();
		}
		
		// Clears the list in place and refreshes the view so old rows vanish while the request
		// runs; this is the same list object last passed to setData, so the caller's list is
		// emptied too.
		if(adapter.getDatas()!=null){
			adapter.getDatas().clear();
			adapter.notifyDataSetChanged();
		}
		showProgressDialog("正在获取数据");
		setProgressDialogCancelable(true);
		apiv1.getAppendShopData(curPage, 10, new HttpRequestCompletedListener() {

			@Override
			public void httprequestException(HttpResponseResultModel mode) {
				hideProgressDialog();
				showMyToastShort("获取数据失败!");
				footView.setVisibility(View.GONE);
			}

			@Override
			public void httprequestCompleted(HttpResponseResultModel mode,
					boolean bool) {
				hideProgressDialog();
				footView.setVisibility(View.GONE);
				String result=mode.getResult();
				LogUtil.i("MicroLife", "getAppendShopData = "+result);
				ParseAppendShopJson parseAppendShopJson=new ParseAppendShopJson();
				List<AppendShopModel> shopArray = parseAppendShopJson.parse(result);
				// A null list means the body was empty, not JSON, lacked status "1" or failed to
				// parse; in that case the list and tips stay as they are and no toast is shown.
				if(shopArray!=null){
					if(shopArray.size()>0){
						appendList.setVisibility(View.VISIBLE);
						tips.setVisibility(View.GONE);
						// Later pages are appended to the existing rows; page 1 replaces the
						// adapter list with the parsed one.
						if(curPage>1){
							adapter.addData(shopArray);
						}else{
							adapter.setData(shopArray);
						}
					}else{
						if(curPage>1){
							showMyToastShort("没有更多数据");
						}else{
							showMyToastShort("你还没有添加商户哦!");
						}
					}
				}


			}
		});

	}
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (adapter != null) {
				AppendShopModel model = (AppendShopModel) adapter
						.getItem(position);
				if (model != null) {
					int status = model.getStatus();
					// Status codes: 2 approved, 1 not yet reviewed, 3 rejected; any other value
					// does nothing. The detail page receives the id as a string under
					// "CompanyDetail".
					if (2 == status) {// 审核通过 ,要跳转到对应的商户提详情页面
						Intent it = new Intent(MyAppendShopActivity.this,ShopDetailActivity.class);
						it.putExtra("CompanyDetail", ""+model.getId());
						startActivity(it);
					} else if (1 == status) {
						showMyToastShort("您添加的网店暂未审核!");
					} else if (3 == status) {
						showMyToastShort("您添加的网店不通过!");
					}
				} else {
					showMyToastShort("获取数据失败!");
				}
			}
		}
	};
	AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 100:
				getData();
				break;
			}
		}
	}
	
}
