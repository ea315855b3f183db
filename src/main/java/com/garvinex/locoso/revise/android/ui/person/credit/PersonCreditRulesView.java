/*
 * Lays out credit rules as question and answer blocks. The first three entries fill fixed slots in
 * the layout: the first and third as a title with text, the second as a title with a two-column
 * table whose first row is the header and whose other rows go to a PersonCreditRulesTableAdapter
 * on a CannotRollListView. Entries after the third are inflated from an item layout and appended
 * to ll_content. The isshow placeholder is hidden once a non-empty list arrives.
 */
package com.garvinex.locoso.revise.android.ui.person.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.customview.CannotRollListView;
import com.garvinex.locoso.revise.android.ui.person.credit.adpter.PersonCreditRulesTableAdapter;
import com.garvinex.locoso.revise.android.ui.person.credit.model.BeanRulesAQ;
import com.garvinex.locoso.revise.android.ui.person.credit.model.BeanTable;

import java.util.List;

public class PersonCreditRulesView {

	private View rootView;
	private Context context;
	public Button ivBack;
	private LinearLayout ll_content;
	private TextView tv_title1;
	private TextView tv_content1;
	private TextView tv_title2;
	private TextView colum1;
	private TextView colum2;
	public CannotRollListView get_listview;
	private LinearLayout isshow;
	private TextView tv_title3;
	public ScrollView scrollView;
	private PersonCreditRulesTableAdapter adapter;
	private TextView tv_content3;

	public PersonCreditRulesView(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		init();
	}

	private void init() {
		ivBack = (Button) rootView.findViewById(R.id.iv_back);
		ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
		tv_title1 = (TextView) rootView.findViewById(R.id.tv_title1);
		tv_content1 = (TextView) rootView.findViewById(R.id.tv_content1);
		tv_title2 = (TextView) rootView.findViewById(R.id.tv_title2);
		colum1 = (TextView) rootView.findViewById(R.id.colum1);
		colum2 = (TextView) rootView.findViewById(R.id.colum2);
		get_listview = (CannotRollListView) rootView
				.findViewById(R.id.get_listview);
		isshow = (LinearLayout) rootView.findViewById(R.id.isshow);
		tv_title3 = (TextView) rootView.findViewById(R.id.tv_title3);
		scrollView = (ScrollView) rootView.findViewById(R.id.credit_rules_scroll);
		tv_content3 = (TextView) rootView.findViewById(R.id.tv_content3);
		setAdapter();
	}

	public void setClickListener(View.OnClickListener listener) {
		ivBack.setOnClickListener(listener);
	}

	/**
	 * Does nothing; the flag is ignored.
	 */
	public void setViewShow(int flag) {

	}

	/**
	 * Example: five entries put indices 0 to 2 into the fixed slots and append two inflated views
	 * for 3 and 4; exactly three fill only the slots; one or two hide the placeholder but fill
	 * nothing; a null or empty list changes nothing.
	 */
	public void setData(List<BeanRulesAQ> datas) {
		if (datas != null && datas.size() != 0) {
			isshow.setVisibility(View.GONE);
			if (datas.size() > 3) {
				// the first three entries go into the fixed layout, the rest are inflated below it
				List<BeanRulesAQ> subBeanRulesAQs = datas.subList(0, 3);
				showView(subBeanRulesAQs);
				List<BeanRulesAQ> subBeanRulesAQsT = datas.subList(3, datas.size());
				for (int n = 0; n < subBeanRulesAQsT.size(); n++) {
					View view = LayoutInflater.from(context).inflate(R.layout.person_credit_rules_item , null);
					
					TextView titelView = (TextView) view.findViewById(R.id.tv_title);
					TextView contentView = (TextView) view.findViewById(R.id.tv_content);
					BeanRulesAQ bean = subBeanRulesAQsT.get(n);
					if (bean != null) {
						titelView.setText(bean.getQuestion());
						contentView.setText(bean.getAnswer());
					}
					// Each call appends new views without removing earlier ones.
					ll_content.addView(view);
				}
				
					
				}else if(datas.size() == 3){
						showView(datas);
				}
			
		}
		
	}

	/**
	 * Reads indices 0, 1 and 2, so the list must hold at least three entries; setData only calls
	 * it in that case.
	 */
	private void showView(List<BeanRulesAQ> datas) {
		BeanRulesAQ dataAq1 = datas.get(0);
		if (dataAq1 != null) {
			tv_title1.setText(dataAq1.getQuestion());
			tv_content1.setText(dataAq1.getAnswer());
		}
		BeanRulesAQ dataAq2 = datas.get(1);
		if (dataAq2 != null) {
			tv_title2.setText(dataAq2.getQuestion());
			List<BeanTable> tables = dataAq2.getTables();
			if (tables != null && tables.size() > 0) {
				// first row is the table header
				BeanTable table = tables.get(0);
				colum1.setText(table.getColum1());
				colum2.setText(table.getColum2());
				// Example: four table rows give a header from row 0 and three list rows from rows
				// 1 to 3; a single row passes an empty list.
				List<BeanTable> subBeanTables = tables.subList(1, tables.size());
				setAdapterData(subBeanTables);
			}

		}
		BeanRulesAQ dataAq3 = datas.get(2);
		if (dataAq3 != null) {
			tv_title3.setText(dataAq3.getQuestion());
			tv_content3.setText(dataAq3.getAnswer());
		}
	}
	/**
	 * The adapter is created and bound once during init, so setAdapterData only has to replace its
	 * data.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new PersonCreditRulesTableAdapter(context);
		}
		get_listview.setAdapter(adapter);
	}
	public void setAdapterData(List<BeanTable> datas){
		if(adapter != null){
			adapter.setData(datas);
			// After the table rows change, the list is made non-focusable and the enclosing scroll
			// view is moved back to its top.
			get_listview.setFocusable(false);
			scrollView.smoothScrollTo(0, 0);
		}
	}
}
