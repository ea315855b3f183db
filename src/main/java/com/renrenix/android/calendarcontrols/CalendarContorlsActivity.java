/*
 * Shows one month as a fixed grid of day cells, marks the days that have a price, and on a tap
 * checks with the server whether that day can be ordered. onCreate reads the colours into the
 * static fields, starts calendarList empty, builds the 6×7 grid once, draws the current month and
 * then loads prices. The previous and next buttons move month and redraw the same cells. Both
 * requests run on their own threads and report back through handler by message code, so views are
 * only touched on the main thread. The progress dialog opened by a tap stays up until one of the
 * three result codes arrives.
 */
package com.renrenix.android.calendarcontrols;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrenix.android.domain.SpotTicketingInfo;
import com.renrenix.android.ticket.TicketingFillInActivtity;
import com.renrenix.android.util.GetRequest;
import com.renrenix.android.util.ParseJson;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择出游日期: a month of a ticket product's calendar, each day with its price (DateWidgetDayCell
 * draws the days from the static colours and calendarList here). A tap on a day from today on
 * asks whether the ticket can be had that day; when it can, the order form opens with the
 * product's details (the extras SpotListAdapter passes on), the day and the day's terms.
 */
public class CalendarContorlsActivity extends Activity {

	/** The prices by day of the product shown; an empty list until they have loaded. */
	public static CalendarList calendarList;
	/**
	 * Read from resources in onCreate before the grid is built, because the cells draw with these
	 * values.
	 */
	public static int Calendar_DayBgColor;
	public static int isToday_BgColor;
	public static int isPresentMonth_FontColor;
	public static int unPresentMonth_FontColor;
	/** The mark of a day that has a price. */
	public static int special_Reminder;

	/**
	 * Six rows fit any month: a 31-day month that starts on a Saturday has 1 day in its first week
	 * and 30 days in the next five weeks.
	 */
	private static final int WEEKS = 6;
	/**
	 * Message codes for handler: one for loaded prices and three for the outcomes of a day check.
	 */
	private static final int PRICES_LOADED = 1;
	private static final int ORDERABLE = 2;
	private static final int NOT_ORDERABLE = 3;
	private static final int NET_ERROR = 4;

	/**
	 * Gives the same yyyy-MM-dd text that the price items hold and that the day check sends;
	 * Locale.US keeps the digits ASCII.
	 */
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();
	/** The first day of the month shown. */
	private Calendar month;
	private TextView monthText;
	/**
	 * The cell last chosen. showMonth compares cells by identity, and the same cells are reused
	 * for every month.
	 */
	private DateWidgetDayCell selected;
	/**
	 * Null whenever no dialog is showing; dismissProgress resets it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and can update views and show toasts.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PRICES_LOADED:
				// The static list is replaced first, so the hasPrice calls made during the redraw
				// see the new prices.
				calendarList = (CalendarList) msg.obj;
				showMonth();
				break;
			case ORDERABLE:
				dismissProgress();
				openOrderForm(msg.getData().getString("day"), (SpotTicketingInfo) msg.obj);
				break;
			case NOT_ORDERABLE:
				dismissProgress();
				// Shows the server's own message when there is one, otherwise a fixed text.
				SpotTicketingInfo info = (SpotTicketingInfo) msg.obj;
				Toast.makeText(CalendarContorlsActivity.this,
						info.getMsg() == null ? "该日期不能预订" : info.getMsg(), Toast.LENGTH_SHORT)
						.show();
				break;
			case NET_ERROR:
				dismissProgress();
				Toast.makeText(CalendarContorlsActivity.this, R.string.neterror,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendars_main);
		Resources res = getResources();
		Calendar_DayBgColor = res.getColor(R.color.Calendar_DayBgColor);
		isToday_BgColor = res.getColor(R.color.isToday_BgColor);
		isPresentMonth_FontColor = res.getColor(R.color.isPresentMonth_FontColor);
		unPresentMonth_FontColor = res.getColor(R.color.unPresentMonth_FontColor);
		special_Reminder = res.getColor(R.color.specialReminder);
		// An empty list lets hasPrice run during the first draw, before the prices arrive.
		calendarList = new CalendarList();
		calendarList.setList(new ArrayList<CalendarListItem>());

		((TextView) findViewById(R.id.title)).setText(R.string.calendar_home_title);
		monthText = (TextView) findViewById(R.id.Top_Date);
		findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		// Start at the first day of the current month; showMonth counts back from this day to the
		// Sunday before it.
		month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		// The grid must exist before showMonth fills it. Prices load last, so the month first
		// appears unmarked and is redrawn when PRICES_LOADED arrives.
		buildGrid((LinearLayout) findViewById(R.id.calendar_days));
		showMonth();
		loadPrices();
	}

	/** The week-day header and WEEKS rows of seven day cells, as wide as the screen. */
	private void buildGrid(LinearLayout grid) {
		// One seventh of the screen width, rounded down; for example, 1080 px gives 154 px. Each
		// cell is square.
		int width = getResources().getDisplayMetrics().widthPixels / 7;
		LinearLayout header = new LinearLayout(this);
		for (String name : getResources().getStringArray(R.array.week_days)) {
			TextView day = new TextView(this);
			day.setText(name);
			day.setGravity(Gravity.CENTER);
			day.setTextColor(Color.WHITE);
			day.setBackgroundColor(isToday_BgColor);
			header.addView(day, new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		grid.addView(header);
		DateWidgetDayCell.OnItemClick click = new DateWidgetDayCell.OnItemClick() {
			@Override
			public void OnClick(DateWidgetDayCell cell) {
				choose(cell);
			}
		};
		// The cells are added row by row, so index 0 of days is the top-left Sunday and index 41
		// is the last cell.
		for (int w = 0; w < WEEKS; w++) {
			LinearLayout row = new LinearLayout(this);
			for (int d = 0; d < 7; d++) {
				DateWidgetDayCell cell = new DateWidgetDayCell(this, width, width);
				cell.setItemClick(click);
				days.add(cell);
				row.addView(cell);
			}
			grid.addView(row);
		}
	}

	/** Fills the cells with the weeks of the month shown, from its first Sunday. */
	private void showMonth() {
		monthText.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		Calendar today = Calendar.getInstance();
		Calendar day = (Calendar) month.clone();
		// Calendar.SUNDAY is 1, so this moves back to that week's Sunday; for example, a month
		// starting on a Wednesday (4) moves back 3 days.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (DateWidgetDayCell cell : days) {
			int y = day.get(Calendar.YEAR);
			int m = day.get(Calendar.MONTH);
			int d = day.get(Calendar.DAY_OF_MONTH);
			boolean isToday = y == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH)
					&& d == today.get(Calendar.DAY_OF_MONTH);
			// The shown month is passed in so the cell can tell days of the neighbouring months
			// apart. The price mark comes from comparing the formatted date with each price item.
			cell.setData(y, m, d, isToday, false, month.get(Calendar.MONTH),
					hasPrice(dayFormat.format(day.getTime())));
			cell.setSelected(cell == selected);
			cell.invalidate();
			// The day advances once per cell, so the grid covers 42 days in a row.
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * A linear search through every price item, run once for each of the 42 cells on every redraw.
	 */
	private static boolean hasPrice(String day) {
		for (CalendarListItem item : calendarList.getList()) {
			if (day.equals(item.getDate())) {
				return true;
			}
		}
		return false;
	}

	/** The product's prices by day: {"list":[{"date":"yyyy-MM-dd","money":"…"}]}. */
	private void loadPrices() {
		final String path = "http://booking.example/piao/server.aspx?flag=4&PID="
				+ getIntent().getStringExtra("ProductID");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = GetRequest.getInStream(path);
					// A missing stream is reported the same way as an exception.
					if (in == null) {
						handler.sendEmptyMessage(NET_ERROR);
					} else {
						handler.obtainMessage(PRICES_LOADED, ParseJson.getCalendarList(in))
								.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NET_ERROR);
				}
			}
		}).start();
	}

	/**
	 * A tap on a day: days before today cannot be chosen; for the others the ticket's terms for
	 * one ticket that day are asked (as the order form asks them).
	 */
	private void choose(DateWidgetDayCell cell) {
		Calendar today = Calendar.getInstance();
		// Today is cut to midnight, so only days before today's date are refused and today itself
		// can still be chosen.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (cell.getDate().before(today)) {
			Toast.makeText(this, "请选择今天以后的日期", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only one cell is marked at a time.
		if (selected != null) {
			selected.setSelected(false);
		}
		selected = cell;
		cell.setSelected(true);
		final String day = dayFormat.format(cell.getDate().getTime());
		final String path = "http://booking.example/piao/server.aspx?flag=3&PID="
				+ getIntent().getStringExtra("ProductID") + "&Num=1&Date=" + day;
		// Dismissed by whichever result message arrives next.
		progressDialog = MyProgressDialog.GetDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SpotTicketingInfo info = new Gson().fromJson(GetRequest.getPointString(path),
							SpotTicketingInfo.class);
					// A null parse result is treated as a network failure.
					if (info == null) {
						handler.sendEmptyMessage(NET_ERROR);
						return;
					}
					// Only "true", in any letter case, counts as orderable; any other value,
					// including null, gives NOT_ORDERABLE.
					Message msg = handler.obtainMessage("true".equalsIgnoreCase(info
							.getCanBeOrdered()) ? ORDERABLE : NOT_ORDERABLE, info);
					// The day travels with the message, so the order form gets the day that was
					// asked about even if another cell is tapped first.
					msg.getData().putString("day", day);
					msg.sendToTarget();
				} catch (Throwable e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NET_ERROR);
				}
			}
		}).start();
	}

	/** Opens the order form for the chosen day with the product's details. */
	private void openOrderForm(String day, SpotTicketingInfo info) {
		// The product extras are passed through unchanged from the intent that opened this screen.
		// The chosen day, the answer's date end and the ticket type are added, and the type falls
		// back to "1" when the answer has none.
		Intent from = getIntent();
		Intent intent = new Intent(this, TicketingFillInActivtity.class);
		intent.putExtra("Name", from.getStringExtra("Name"));
		intent.putExtra("PJiangJin", from.getStringExtra("PJiangJin"));
		intent.putExtra("SalePrice", from.getStringExtra("SalePrice"));
		intent.putExtra("ProductID", from.getStringExtra("ProductID"));
		intent.putExtra("PayMent", from.getStringExtra("PayMent"));
		intent.putExtra("TakeTicketAddress", from.getStringExtra("TakeTicketAddress"));
		intent.putExtra("ExChangeName", from.getStringExtra("ExChangeName"));
		intent.putExtra("singleticket", day);
		intent.putExtra("dpyxq", info.getDateEnd());
		intent.putExtra("GetTicketTypeId", info.getGetTicketTypeId() == null ? "1" : info
				.getGetTicketTypeId());
		startActivity(intent);
	}

	/**
	 * The null check and reset make this a no-op when no dialog is showing.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** 返回 */
	public void fanhui(View v) {
		finish();
	}
}
