/*
 * Builds a recharge-order history screen with a back button, a two-page pager of eight filter
 * buttons, an order list, and a bottom popup of order actions. Every user action goes out through
 * one RechargeHistoryViewListener set by the host. The listener receives a back press, a filter
 * index from 0 to 7, a row position, or an action string paired with the tapped order. Two fields
 * carry state between handlers: select_bean is written by the list click and read by the popup
 * menu, and currentType is shared by all eight filter handlers so that re-tapping the active
 * filter sends no new event.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend.history;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryView extends LinearLayout {

	private Button back;
	/**
	 * The pager shows two pages built by initTypeViews, each holding four filter buttons.
	 */
	private ViewPager viewpager;
	private TypePagerAdapter adapter;
	private TextView title;
	private ListView historylist;
	private ProgressDialog progressDialog;
	/**
	 * The listener may be null. The back, row-click and menu handlers check for that before
	 * calling it.
	 */
	private RechargeHistoryViewListener listener;
	private Button cancle;
	private Button delete;

	/**
	 * The popup is built once in init and then reused for every row tap. convertView is its
	 * content and holds the four menu buttons.
	 */
	private PopupWindow popup;
	private View convertView;

	/**
	 * Holds the item under the last tapped row. It is set before the popup opens and is not
	 * cleared on dismiss, so menu actions always refer to the most recent tap.
	 */
	private RechargeHistoryBean select_bean;

	/**
	 * These two buttons are shown only when the selected order's status is 0. The item click
	 * handler toggles them.
	 */
	private Button recharge, check;

	/** Index of the selected order filter tab */
	private int currentType = 0;

	/**
	 * The layout is inflated with attachToRoot true, so its children become children of this view.
	 * init's findViewById calls depend on that.
	 */
	public RechargeHistoryView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.layout_apprecommend_historylist, this, true);
		init();
	}

	/**
	 * This is the XML constructor, and it uses the same inflate-then-init sequence as the code
	 * constructor.
	 */
	public RechargeHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.layout_apprecommend_historylist, this, true);

		init();

	}

	/**
	 * This must run after the layout is inflated, because every findViewById here looks inside it.
	 * It also creates the popup and filter pages, so calling it again builds fresh copies.
	 */
	public void init() {
		back = (Button) findViewById(R.id.btn_back);
		viewpager = (ViewPager) findViewById(R.id.vPager);

		// The pages are handed to the adapter before setAdapter, so the pager has its content when
		// it first asks for items.
		adapter = new TypePagerAdapter(getContext());
		adapter.createViews(initTypeViews());
		viewpager.setAdapter(adapter);

		title = (TextView) findViewById(R.id.title_view);
		title.setText("充值订单");

		historylist = (ListView) findViewById(R.id.history_list);

		// The view is inflated with a null parent because it belongs to the popup window, not to
		// this layout.
		convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_comment_menu, null);

		// The View constructor makes this layout the initial content, which is replaced on the
		// setContentView line. Full width with wrapped height gives a bottom sheet.
		popup = new PopupWindow(this);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		// Focusable lets the popup take key input, and outside touches are delivered to the popup
		// rather than passing through.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(convertView);

		cancle = (Button) convertView.findViewById(R.id.bus_line_item_cancel);

		check = (Button) convertView.findViewById(R.id.check);
		check.setText("关闭订单");

		delete = (Button) convertView.findViewById(R.id.delete);
		delete.setText("删除订单");

		recharge = (Button) convertView.findViewById(R.id.recharge);
		recharge.setText("再充");
		// All four menu buttons share one listener. The cancel button matches no case there, so
		// tapping it only dismisses the popup.
		recharge.setOnClickListener(menuClickListener);
		delete.setOnClickListener(menuClickListener);
		check.setOnClickListener(menuClickListener);
		cancle.setOnClickListener(menuClickListener);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBack();
				}
			}
		});

		// The host is told the position first, and then the row's item is read from the list
		// adapter. The cast means the adapter must supply RechargeHistoryBean items.
		historylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					listener.onItemClick(position);
				}
				select_bean = (RechargeHistoryBean) parent.getAdapter()
						.getItem(position);
				// Status 0 shows all four actions. Any other status, for example 1, leaves only
				// delete and cancel visible.
				if (select_bean.getStatus() == 0) {
					recharge.setVisibility(View.VISIBLE);
					check.setVisibility(View.VISIBLE);
				} else {
					recharge.setVisibility(View.GONE);
					check.setVisibility(View.GONE);
				}
				// The animation style is applied before showing. The popup is anchored to this
				// view's window at the bottom edge with zero offset.
				popup.setAnimationStyle(R.style.PopupAnimation);
				popup.showAtLocation(RechargeHistoryView.this,
						Gravity.BOTTOM, 0, 0);
				popup.update();
			}
		});
	}

	/**
	 * The first call creates the dialog with ProgressDialog.show, which also displays it. Later
	 * calls reuse that dialog, changing only the title before showing it again. The message text
	 * stays the one given at creation.
	 */
	public void showProgressDialog(String title) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(getContext(), title, "正在加载数据...");
		} else {
			progressDialog.setTitle(title);
			progressDialog.show();
		}
		// Cancelable is reapplied on every call, so the user can always dismiss the dialog with
		// back.
		progressDialog.setCancelable(true);
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden, so it can be called
	 * repeatedly.
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shared by the four popup buttons. It always dismisses the popup first, then maps the button
	 * id to an action string for the host.
	 */
	private OnClickListener menuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			popup.dismiss();
			if (listener != null) {
				switch (v.getId()) {
				case R.id.delete:
					// select_bean is null until the first row tap, and in that case no action is
					// sent.
					if (select_bean != null) {
						listener.onOperate("delete", select_bean);
					}
					break;
				// The check button is relabelled in init and reports the action "close", not
				// "check".
				case R.id.check:
					if (select_bean != null) {
						listener.onOperate("close", select_bean);
					}
					break;
				case R.id.recharge:
					if (select_bean != null) {
						listener.onOperate("recharge", select_bean);
					}
					break;

				default:
					break;
				}
			}

		}
	};

	/**
	 * Replaces the list's adapter. The row click handler expects its items to be
	 * RechargeHistoryBean.
	 */
	public void setHistoryAdapter(BaseAdapter adpater) {
		historylist.setAdapter(adpater);
	}

	public void setRechargeHistoryViewListener(
			RechargeHistoryViewListener listener) {
		this.listener = listener;
	}

	/**
	 * onTypeChanged gets the filter index 0–7. onOperate gets "delete", "close" or "recharge"
	 * together with the tapped order.
	 */
	public interface RechargeHistoryViewListener {
		public void onBack();

		public void onTypeChanged(int type);

		public void onItemClick(int position);

		public void onOperate(String action, RechargeHistoryBean select_bean);
	}

	/**
	 * Both pages are inflated from the same layout, so they reuse the same four ids. Each lookup
	 * goes through its own page view, never through this layout. Page one gives indices 0–3 and
	 * page two gives indices 4–7.
	 */
	private List<View> initTypeViews() {
		List<View> views = new ArrayList<View>();
		View view1 = View.inflate(getContext(), R.layout.widget_type_choice, null);
		View view2 = View.inflate(getContext(), R.layout.widget_type_choice, null);
		// Variables are final so that all eight click handlers below can capture every button and
		// restyle it.
		final Button quanbu = (Button) view1.findViewById(R.id.order_all);
		quanbu.setText("全部");
		final Button weichuli = (Button) view1.findViewById(R.id.order_haoping);
		weichuli.setText("未处理");
		final Button zhifuchenggong = (Button) view1.findViewById(R.id.order_zuixin);
		zhifuchenggong.setText("支付成功");
		final Button zhifushibai = (Button) view1.findViewById(R.id.order_wangyou);
		zhifushibai.setText("支付失败");

		final Button chongzhichenggong = (Button) view2.findViewById(R.id.order_all);
		chongzhichenggong.setText("充值成功");
		final Button chongzhishibai = (Button) view2.findViewById(R.id.order_haoping);
		chongzhishibai.setText("充值失败");
		final Button zhifuzhong = (Button) view2.findViewById(R.id.order_zuixin);
		zhifuzhong.setText("支付中");
		final Button yiguanbi = (Button) view2.findViewById(R.id.order_wangyou);
		yiguanbi.setText("已关闭");

		// Each of the eight handlers follows one pattern. It paints its own button white on the
		// tab drawable and resets the other seven to gray on transparent. It then reports only a
		// real change: tapping index 2 while currentType is already 2 repaints but sends nothing.
		quanbu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				quanbu.setTextColor(getContext().getResources().getColor(R.color.white));
				quanbu.setBackgroundResource(R.drawable.recommend_order_tab);
				weichuli.setTextColor(getContext().getResources().getColor(R.color.gray));
				weichuli.setBackgroundResource(R.color.transparent);
				zhifuchenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuchenggong.setBackgroundResource(R.color.transparent);
				zhifushibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifushibai.setBackgroundResource(R.color.transparent);
				chongzhichenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhichenggong.setBackgroundResource(R.color.transparent);
				chongzhishibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhishibai.setBackgroundResource(R.color.transparent);
				zhifuzhong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuzhong.setBackgroundResource(R.color.transparent);
				yiguanbi.setTextColor(getContext().getResources().getColor(R.color.gray));
				yiguanbi.setBackgroundResource(R.color.transparent);

				if (currentType != 0) {
					currentType = 0;
					listener.onTypeChanged(currentType);
				}

			}
		});

		
		
		// Index 1, first page, second button.
		weichuli.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				weichuli.setTextColor(getContext().getResources().getColor(R.color.white));
				weichuli.setBackgroundResource(R.drawable.recommend_order_tab);
				quanbu.setTextColor(getContext().getResources().getColor(R.color.gray));
				quanbu.setBackgroundResource(R.color.transparent);
				zhifuchenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuchenggong.setBackgroundResource(R.color.transparent);
				zhifushibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifushibai.setBackgroundResource(R.color.transparent);
				
				chongzhichenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhichenggong.setBackgroundResource(R.color.transparent);
				chongzhishibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhishibai.setBackgroundResource(R.color.transparent);
				zhifuzhong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuzhong.setBackgroundResource(R.color.transparent);
				yiguanbi.setTextColor(getContext().getResources().getColor(R.color.gray));
				yiguanbi.setBackgroundResource(R.color.transparent);

				if (currentType != 1) {
					currentType = 1;
					listener.onTypeChanged(currentType);
				}

			}
		});
		// Index 2, first page, third button.
		zhifuchenggong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zhifuchenggong.setTextColor(getContext().getResources().getColor(R.color.white));
				zhifuchenggong.setBackgroundResource(R.drawable.recommend_order_tab);
				quanbu.setTextColor(getContext().getResources().getColor(R.color.gray));
				quanbu.setBackgroundResource(R.color.transparent);
				
				weichuli.setTextColor(getContext().getResources().getColor(R.color.gray));
				weichuli.setBackgroundResource(R.color.transparent);
				zhifushibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifushibai.setBackgroundResource(R.color.transparent);
				
				chongzhichenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhichenggong.setBackgroundResource(R.color.transparent);
				chongzhishibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhishibai.setBackgroundResource(R.color.transparent);
				zhifuzhong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuzhong.setBackgroundResource(R.color.transparent);
				yiguanbi.setTextColor(getContext().getResources().getColor(R.color.gray));
				yiguanbi.setBackgroundResource(R.color.transparent);

				if (currentType != 2) {
					currentType = 2;
					listener.onTypeChanged(currentType);
				}

			}
		});
		// Index 3, first page, fourth button.
		zhifushibai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zhifushibai.setTextColor(getContext().getResources().getColor(R.color.white));
				zhifushibai.setBackgroundResource(R.drawable.recommend_order_tab);
				quanbu.setTextColor(getContext().getResources().getColor(R.color.gray));
				quanbu.setBackgroundResource(R.color.transparent);
				zhifuchenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuchenggong.setBackgroundResource(R.color.transparent);
				weichuli.setTextColor(getContext().getResources().getColor(R.color.gray));
				weichuli.setBackgroundResource(R.color.transparent);
				
				chongzhichenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhichenggong.setBackgroundResource(R.color.transparent);
				chongzhishibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhishibai.setBackgroundResource(R.color.transparent);
				zhifuzhong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuzhong.setBackgroundResource(R.color.transparent);
				yiguanbi.setTextColor(getContext().getResources().getColor(R.color.gray));
				yiguanbi.setBackgroundResource(R.color.transparent);

				if (currentType != 3) {
					currentType = 3;
					listener.onTypeChanged(currentType);
				}

			}
		});
		
		
		// Index 4, second page, first button. It resets the second-page buttons before the
		// first-page ones, but the end state is the same.
		chongzhichenggong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chongzhichenggong.setTextColor(getContext().getResources().getColor(R.color.white));
				chongzhichenggong.setBackgroundResource(R.drawable.recommend_order_tab);
				chongzhishibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhishibai.setBackgroundResource(R.color.transparent);
				zhifuzhong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuzhong.setBackgroundResource(R.color.transparent);
				yiguanbi.setTextColor(getContext().getResources().getColor(R.color.gray));
				yiguanbi.setBackgroundResource(R.color.transparent);
				
				quanbu.setTextColor(getContext().getResources().getColor(R.color.gray));
				quanbu.setBackgroundResource(R.color.transparent);
				weichuli.setTextColor(getContext().getResources().getColor(R.color.gray));
				weichuli.setBackgroundResource(R.color.transparent);
				zhifuchenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuchenggong.setBackgroundResource(R.color.transparent);
				zhifushibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifushibai.setBackgroundResource(R.color.transparent);

				if (currentType != 4) {
					currentType = 4;
					listener.onTypeChanged(currentType);
				}

			}
		});
		
		// Index 5, second page, second button.
		chongzhishibai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chongzhishibai.setTextColor(getContext().getResources().getColor(R.color.white));
				chongzhishibai.setBackgroundResource(R.drawable.recommend_order_tab);
				chongzhichenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhichenggong.setBackgroundResource(R.color.transparent);
				zhifuzhong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuzhong.setBackgroundResource(R.color.transparent);
				yiguanbi.setTextColor(getContext().getResources().getColor(R.color.gray));
				yiguanbi.setBackgroundResource(R.color.transparent);
				
				quanbu.setTextColor(getContext().getResources().getColor(R.color.gray));
				quanbu.setBackgroundResource(R.color.transparent);
				weichuli.setTextColor(getContext().getResources().getColor(R.color.gray));
				weichuli.setBackgroundResource(R.color.transparent);
				zhifuchenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuchenggong.setBackgroundResource(R.color.transparent);
				zhifushibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifushibai.setBackgroundResource(R.color.transparent);

				if (currentType != 5) {
					currentType = 5;
					listener.onTypeChanged(currentType);
				}

			}
		});
		
		// Index 6, second page, third button.
		zhifuzhong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zhifuzhong.setTextColor(getContext().getResources().getColor(R.color.white));
				zhifuzhong.setBackgroundResource(R.drawable.recommend_order_tab);
				chongzhichenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhichenggong.setBackgroundResource(R.color.transparent);
				chongzhishibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhishibai.setBackgroundResource(R.color.transparent);
				yiguanbi.setTextColor(getContext().getResources().getColor(R.color.gray));
				yiguanbi.setBackgroundResource(R.color.transparent);
				
				quanbu.setTextColor(getContext().getResources().getColor(R.color.gray));
				quanbu.setBackgroundResource(R.color.transparent);
				weichuli.setTextColor(getContext().getResources().getColor(R.color.gray));
				weichuli.setBackgroundResource(R.color.transparent);
				zhifuchenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuchenggong.setBackgroundResource(R.color.transparent);
				zhifushibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifushibai.setBackgroundResource(R.color.transparent);

				if (currentType != 6) {
					currentType = 6;
					listener.onTypeChanged(currentType);
				}

			}
		});
		
		// Index 7, second page, fourth button, the last filter.
		yiguanbi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				yiguanbi.setTextColor(getContext().getResources().getColor(R.color.white));
				yiguanbi.setBackgroundResource(R.drawable.recommend_order_tab);
				chongzhichenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhichenggong.setBackgroundResource(R.color.transparent);
				zhifuzhong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuzhong.setBackgroundResource(R.color.transparent);
				chongzhishibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				chongzhishibai.setBackgroundResource(R.color.transparent);
				
				quanbu.setTextColor(getContext().getResources().getColor(R.color.gray));
				quanbu.setBackgroundResource(R.color.transparent);
				weichuli.setTextColor(getContext().getResources().getColor(R.color.gray));
				weichuli.setBackgroundResource(R.color.transparent);
				zhifuchenggong.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifuchenggong.setBackgroundResource(R.color.transparent);
				zhifushibai.setTextColor(getContext().getResources().getColor(R.color.gray));
				zhifushibai.setBackgroundResource(R.color.transparent);

				if (currentType != 7) {
					currentType = 7;
					listener.onTypeChanged(currentType);
				}

			}
		});
		

		// The order of adds fixes the pager order, so page 0 holds indices 0–3. Swapping these
		// lines would leave the indices unchanged but show the second set first.
		views.add(view1);
		views.add(view2);
		return views;
	}

}
