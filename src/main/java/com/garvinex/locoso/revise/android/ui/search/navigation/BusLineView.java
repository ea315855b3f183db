/*
 * A compound view for a route-search screen. It inflates a layout with start and target address
 * fields, an arrow, walk/bus/car buttons and a history list. It also builds a popup for choosing
 * the source of a location and a dialog with a text field for typed addresses. A single click
 * listener dispatches on view id and forwards actions to a BusLineViewListener. The view itself
 * only shows or hides the popup, input dialog, keyboard and progress dialog.
 * setBusLineViewListener must be called before the user clicks, because the click handlers call
 * the listener directly.
 */
package com.garvinex.locoso.revise.android.ui.search.navigation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

public class BusLineView extends LinearLayout

{
	private View back;
	private RelativeLayout headview;
	private ImageView MyLocation, TargetLocation;
	private AutoCompleteTextView builderEdi;
	private Button confirm, cancle, mapchoose, mylocationchoose, inputchoose,
			canclechoose,delete_history;
	private TextView tvAddress, TargetAddress, titleView;
	private Button walk_route, car_route, bus_route;
	private Dialog customDia;
	private ProgressDialog dialog;
	private View inputLayout;
	private ListView historylist;
	private View convertView;
	private LayoutInflater inflater;
	private PopupWindow popup;
	private ImageView arrow;



	private InputMethodManager imm;
	private BusLineViewListener listener;
	/**
	 * Shared by every wired view; a click is handled only if the view was registered in
	 * initViewListener and its id appears in this switch.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				listener.onBack();
				break;
			case R.id.bus_line_search_confirm:
				imm.hideSoftInputFromWindow(builderEdi.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Moving focus to the arrow takes it away from the text field after the keyboard
				// is hidden.
				arrow.requestFocus();
				// The text is read before the field is cleared. An empty entry closes the dialog
				// without calling onConfirm.
				String text = builderEdi.getEditableText().toString();
				builderEdi.setText("");
				if (text != null && !"".equals(text)) {
					listener.onConfirm(text);
				}
				customDia.dismiss();
				break;
			case R.id.bus_line_search_cancel:
				imm.hideSoftInputFromWindow(builderEdi.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				customDia.dismiss();
				builderEdi.setText("");
				break;
			case R.id.bus_line_search_button_:
				// Both location buttons reset the label of the popup's location-choice button,
				// then show the popup at the bottom of the main layout.
				mylocationchoose.setText("我的位置");
				popup.showAtLocation((View) findViewById(R.id.bus_line_search_main),
						Gravity.BOTTOM, 0, 0);
				listener.onMyLocationClick();
				break;
			case R.id.bus_line_search_merchants_button_:
				mylocationchoose.setText("我的位置");
				popup.showAtLocation((View) findViewById(R.id.bus_line_search_main),
						Gravity.BOTTOM, 0, 0);
				listener.onTargetLocationClick();
				break;
			case R.id.bus_line_item_MyLocation:
				popup.dismiss();
				listener.onMyLocationChoose();
				break;
			case R.id.bus_line_item_input:
				popup.dismiss();
				showInput();
				// The input dialog is shown first, then the field takes focus, and the keyboard
				// toggle follows after a delay.
				builderEdi.setFocusable(true);
				builderEdi.requestFocus();
				showSoftKeyBoard();
				listener.onInputChoose();
				break;
			case R.id.bus_line_item_cancel:
				popup.dismiss();
				break;
			case R.id.self_textview:
				// onBeginTextClick is called both here and again after the keyboard request, so
				// the listener receives it twice per click.
				listener.onBeginTextClick();
				showInput();
				builderEdi.setFocusable(true);
				builderEdi.requestFocus();
				showSoftKeyBoard();
				listener.onBeginTextClick();
				break;
			// The target field reports through onTargetLocationClick, the same callback the target
			// button uses.
			case R.id.shop_textview:
				showInput();
				listener.onTargetLocationClick();
				builderEdi.setFocusable(true);
				builderEdi.requestFocus();
				showSoftKeyBoard();
				break;
			case R.id.route_arrow:
				// Both texts are read at click time, so the listener gets whatever the fields show
				// at that moment.
				String startadd=tvAddress.getText().toString();
				String targetadd=TargetAddress.getText().toString();
				listener.onArrowClick(startadd,targetadd);
				break;
			case R.id.radiowalk:
				listener.onWalkRoute();
				break;
			case R.id.radiobus:
				listener.onBusRoute();	
				break;
				
			case R.id.radiocar:
				listener.onCarRoute();
				break;
			case R.id.delete_history:
				AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
				builder.setTitle("您确定要清空历史记录？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 0 and 8 are View.VISIBLE and View.GONE, the reverse of
						// showHistoryRecord. This happens only when the user confirms; the
						// negative button just closes the dialog.
						findViewById(R.id.defaultiamge).setVisibility(0);
						findViewById(R.id.history_record).setVisibility(8);
						listener.onDeleteHistory();
					}
				}).setNegativeButton("取消", null).show();
				break;
				default:
					break;
			}
		}
	};

	/**
	 * Both constructors inflate the layout into the view before init runs its findViewById lookups.
	 */
	public BusLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bus_line_search, this, true);
		init();
	}
	
	public BusLineView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bus_line_search, this, true);
		init();
	}

	/**
	 * Views come from three separately inflated trees. The main layout is attached to this view,
	 * widget_nav_input is the input dialog's content, and bus_line_item is the popup's content.
	 * Each button must be looked up in its own tree, because inputLayout and convertView are not
	 * children of this view.
	 */
	public void init() {	
		imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		headview = (RelativeLayout)findViewById(R.id.topbg);
		inputLayout = inflater.inflate(R.layout.widget_nav_input, null);
		dialog=new ProgressDialog(getContext());
		titleView = (TextView) headview.findViewById(R.id.title_view);
		titleView.setText("一键导航");
		titleView.setGravity(Gravity.CENTER);
		back = headview.findViewById(R.id.btn_back);
		arrow=(ImageView) findViewById(R.id.route_arrow);
		historylist = (ListView) findViewById(R.id.near_search_input_list);
		MyLocation = (ImageView)findViewById(R.id.bus_line_search_button_);
		TargetLocation = (ImageView)findViewById(R.id.bus_line_search_merchants_button_);
		tvAddress = (TextView) findViewById(R.id.self_textview);
		TargetAddress = (TextView) findViewById(R.id.shop_textview);
		walk_route = (Button) findViewById(R.id.radiowalk);
		car_route = (Button) findViewById(R.id.radiocar);
		bus_route = (Button) findViewById(R.id.radiobus);
		customDia = new Dialog(getContext(), R.style.commentDialog);
		customDia.setContentView(inputLayout);
		confirm = (Button) inputLayout.findViewById(R.id.bus_line_search_confirm);
		cancle = (Button) inputLayout.findViewById(R.id.bus_line_search_cancel);
		builderEdi = (AutoCompleteTextView) inputLayout.findViewById(R.id.builder);
		delete_history=(Button)findViewById(R.id.delete_history);
		convertView = inflater.inflate(R.layout.bus_line_item,null);
		// The popup spans the full width, takes focus and is dismissed by a touch outside it.
		popup = new PopupWindow(this);
		popup.setWidth(LayoutParams.FILL_PARENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(convertView);
		inputchoose = (Button) convertView.findViewById(R.id.bus_line_item_input);
		mylocationchoose = (Button) convertView.findViewById(R.id.bus_line_item_MyLocation);
		canclechoose = (Button) convertView.findViewById(R.id.bus_line_item_cancel);
		// Listeners are attached last, once every field they reference has been assigned.
		initViewListener();
	}
	
	private void initViewListener() {
		back.setOnClickListener(onClickListener);
		MyLocation.setOnClickListener(onClickListener);
		TargetLocation.setOnClickListener(onClickListener);
		confirm.setOnClickListener(onClickListener);
		cancle.setOnClickListener(onClickListener);
		if (mapchoose != null) {
			mapchoose.setOnClickListener(onClickListener);
		}
		inputchoose.setOnClickListener(onClickListener);
		mylocationchoose.setOnClickListener(onClickListener);
		tvAddress.setOnClickListener(onClickListener);
		TargetAddress.setOnClickListener(onClickListener);
		arrow.setOnClickListener(onClickListener);
		canclechoose.setOnClickListener(onClickListener);
		walk_route.setOnClickListener(onClickListener);
		bus_route.setOnClickListener(onClickListener);
		car_route.setOnClickListener(onClickListener);
		delete_history.setOnClickListener(onClickListener);
		// Making the cancel button focusable in touch mode lets it receive key events while the
		// popup is shown.
		canclechoose.setFocusableInTouchMode(true);
		canclechoose.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (popup.isShowing()) {
							popup.dismiss();
						}
						break;
					default:
						break;
					}
				}
				// Returning true consumes every key event, including Back's up event, so nothing
				// else handles keys while this button has focus.
				return true;
			}
		});
		historylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the row position is passed, so the listener must look it up in its own
				// history list.
				listener.onHistoryItemClick(position);
			}
		});
	}
	
	/**
	 * Posts the toggle 500 ms later on the calling thread's looper. toggleSoftInput shows the
	 * keyboard when it is hidden and hides it when it is shown.
	 */
	private void showSoftKeyBoard() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500);
	}
	
	/**
	 * Swaps the empty-state image for the history list; the delete confirmation does the reverse.
	 */
	public void showHistoryRecord(){
		findViewById(R.id.defaultiamge).setVisibility(GONE);
		findViewById(R.id.history_record).setVisibility(VISIBLE);
	}
	
	public void showInput() {
		customDia.show();
	}
	
	public void setBeginAdressText(String s) {
		tvAddress.setText(s);
	}

	public void setEndAdressText(String s) {
		TargetAddress.setText(s);
	}

	public void setHistoryAdapter(HistoryResultAdapter adapter) {
		historylist.setAdapter(adapter);
	}
	
	public String getBeginAddressText() {
		return tvAddress.getText().toString();
	}

	public String getEndAddressText() {
		return TargetAddress.getText().toString();
	}
	public void setBusLineViewListener(BusLineViewListener listener) {
		this.listener = listener;
	}
	public interface BusLineViewListener {

		public void onBack();
		
		public void onInputChoose();
		
		public void onConfirm(String string);

 		public void onMapChoose();

		public void onMyLocationChoose();

		public void onTargetLocationClick();

		public void onMyLocationClick();
		
		public void onBeginTextClick();
		
	    public void onEndTextClick();
		 
	    public void onWalkRoute();

		public void onBusRoute();

		public void onCarRoute();
		
		public void onArrowClick(String start,String target);
		
		public void onHistoryItemClick(int position);

		public void onDeleteHistory();
	}
	
	/**
	 * The progress dialog is created once in init and reused, and its title and message are set
	 * again on each show.
	 */
	public void showDialog(){
		dialog.setTitle("提示");
		dialog.setMessage("获取坐标信息中，请稍等!!!");
		dialog.show();
	}
	
	public boolean isDialogShowing(){
		return dialog.isShowing();
	}
	
	public void dismissDialog(){
		dialog.dismiss();
	}

	/**
	 * Dismisses the input dialog.
	 */
	public void hideInput() {
		customDia.dismiss();
 	}
}
