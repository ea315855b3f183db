/*
 * Walks the scenic-ticket flow screen by screen through Drive's static helpers and checks what
 * each screen shows and what the next screen receives. The local helpers build what the tests
 * share: day formats dates relative to today, adultTicket builds the Intent the order form
 * expects, calendarOfAdultTicket reaches the calendar from an area's ticket list, order submits a
 * form and follows it to the confirmation page, and details opens an order and waits for its
 * status. Tests that place orders call Drive.login first. Others set login state directly through
 * DB_User or Config preferences to reach a particular refusal. Payment is checked through the URL
 * the WebView last loaded and, in one test, by fetching that URL with java.net.URL.
 */
package com.renrenix.android.ticket;

import static com.renrenix.android.Drive.filled;
import static com.renrenix.android.Drive.follow;
import static com.renrenix.android.Drive.open;
import static com.renrenix.android.Drive.rows;
import static com.renrenix.android.Drive.shows;
import static com.renrenix.android.Drive.tap;
import static com.renrenix.android.Drive.tapChild;
import static com.renrenix.android.Drive.tapRow;
import static com.renrenix.android.Drive.toast;
import static com.renrenix.android.Drive.toastSaying;
import static com.renrenix.android.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.renrenix.android.Drive;
import com.renrenix.android.bag.MyTicketOrderActivity;
import com.renrenix.android.bag.TicketingOrderDetailsActivity;
import com.renrenix.android.calendarcontrols.CalendarContorlsActivity;
import com.renrenix.android.calendarcontrols.DateWidgetDayCell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.ServerRule;

/** Scenic tickets: found by province and city, a day chosen, the order filled in, submitted, and waiting unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TicketOrderTest {

	/**
	 * JUnit creates a new test object for each test method, so each test gets its own rule
	 * instance.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Counts from today's date in the default time zone, and Calendar.add carries the count across
	 * month and year ends. For example, day(1) on 2 March gives 3 March of the same year.
	 * Locale.US keeps the digits ASCII whatever the default locale is.
	 */
	private static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
	}

	private static TextView text(android.app.Activity screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	/** The order form of 石林成人票 (paid at the area, exchanged by SMS code) for tomorrow, as the calendar opens it. */
	private static Intent adultTicket() {
		// The order date is tomorrow and the sale price is 150, so two tickets come to ￥300.00 and
		// a single ticket is sent to the bank as 15000 cents.
		return new Intent().putExtra("Name", "石林成人票").putExtra("PJiangJin", "5").putExtra("SalePrice", "150")
				.putExtra("ProductID", "30101").putExtra("PayMent", "景区面付").putExtra("TakeTicketAddress", "石林南门售票处")
				.putExtra("ExChangeName", "短信码").putExtra("singleticket", day(1)).putExtra("dpyxq", day(1))
				.putExtra("GetTicketTypeId", "1");
	}

	/** Fills in the form's name and phone and submits it. */
	private static void submit(TicketingFillInActivtity form, String name, String phone) {
		((EditText) form.findViewById(R.id.ticketfillinpqname)).setText(name);
		((EditText) form.findViewById(R.id.ticketfillinqpphone)).setText(phone);
		// Whatever strings are passed are set as they are, so an empty name or phone reaches the
		// form and tests the form's own check for that field.
		tap(form, "提交订单");
	}

	/** Taps a day of the calendar's month grid. */
	private static void touch(CalendarContorlsActivity calendar, String day) {
		// Scans the rows of the calendar_days grid for the DateWidgetDayCell whose date, in the
		// same pattern day uses, equals day. It sends that cell a down event and then an up event
		// 50 ms later at 5,5 inside it. It throws if the shown month has no such cell.
		ViewGroup grid = (ViewGroup) calendar.findViewById(R.id.calendar_days);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (int r = 0; r < grid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				View cell = row.getChildAt(c);
				// The instanceof check skips grid children that are not day cells.
				if (cell instanceof DateWidgetDayCell && day.equals(format.format(((DateWidgetDayCell) cell).getDate().getTime()))) {
					long now = SystemClock.uptimeMillis();
					cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
					cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
					return;
				}
			}
		}
		throw new AssertionError("the calendar shows no " + day);
	}

	private static CalendarContorlsActivity calendarOfAdultTicket() throws InterruptedException {
		TicketScenicdeTailedActivity page = open(TicketScenicdeTailedActivity.class,
				new Intent().putExtra("id", "101").putExtra("name", "石林风景区"));
		ListView tickets = (ListView) page.findViewById(R.id.ticketscenicdetaillistq);
		until("the tickets", filled(tickets));
		// The message is the joined rows, so a failure shows the whole list.
		assertTrue(rows(tickets), rows(tickets).startsWith("石林成人票 | 景区面付 | 昆明市石林彝族自治县石林镇 | 门市价:175 | 118114会员价:150"));
		assertTrue(rows(tickets), rows(tickets).contains("石林门票加观光车 | 在线支付"));

		// Builds the first row fresh from the adapter and clicks its R.id.yuding1 view, without
		// needing the list to be laid out.
		tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.yuding1).performClick();
		CalendarContorlsActivity calendar = follow(page, CalendarContorlsActivity.class);
		// calendarList is static on CalendarContorlsActivity. The wait ends when it holds 60
		// entries, the same limit the far-day refusal names.
		until("the bookable days", new Drive.Condition() {
			public boolean holds() {
				return CalendarContorlsActivity.calendarList.getList().size() == 60;
			}
		});
		return calendar;
	}

	@Test
	public void ticketAreasAreFoundByProvinceAndCity() throws Exception {
		TicketScenicSearchActivity search = open(TicketScenicSearchActivity.class);
		// The final locals are read by the anonymous Condition classes below.
		final ExpandableListView provinces = (ExpandableListView) search.findViewById(R.id.ticketsearchexpandlist);
		until("the provinces", new Drive.Condition() {
			public boolean holds() {
				return provinces.getExpandableListAdapter() != null;
			}
		});
		tapChild(provinces, "云南");
		final TicketScenicActivity areas = follow(search, TicketScenicActivity.class);
		final ListView list = (ListView) areas.findViewById(R.id.searchbycity_lv);
		until("the areas", filled(list));
		// The province has three areas, and 滇池 is not among them.
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(rows(list).contains("滇池"));

		final Spinner cities = (Spinner) areas.findViewById(R.id.leibie);
		until("the cities", new Drive.Condition() {
			public boolean holds() {
				return cities.getAdapter().getCount() == 4;
			}
		});
		// Selects the third city, then waits until the selected item equals 大理; the equals check
		// needs the adapter's items to be Strings.
		cities.setSelection(2);
		until("the choice", new Drive.Condition() {
			public boolean holds() {
				return "大理".equals(cities.getSelectedItem());
			}
		});
		tap(areas, "确定");
		// After 确定, only the chosen city's single area should be left.
		until("the city's areas", new Drive.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 1;
			}
		});
		tapRow(list, "崇圣寺三塔");
		TicketScenicdeTailedActivity page = follow(areas, TicketScenicdeTailedActivity.class);
		assertEquals("崇圣寺三塔", text(page, R.id.ticketscenicdename).getText().toString());
	}

	@Test
	public void aDayChosenInTheCalendarOpensTheOrderForm() throws Exception {
		CalendarContorlsActivity calendar = calendarOfAdultTicket();
		touch(calendar, day(1));
		// leaves waits until the calendar has started the next screen, since the tapped day is
		// checked first.
		until("the day's check", leaves(calendar));
		TicketingFillInActivtity form = follow(calendar, TicketingFillInActivtity.class);
		assertEquals("石林成人票", text(form, R.id.ticketfillinproductname).getText().toString());
		assertEquals(day(1), text(form, R.id.ticketfillintraveltime).getText().toString());
		assertEquals(day(1), text(form, R.id.ticketfillinduipiaotime).getText().toString());
		// A single ticket costs the sale price of 150.
		assertEquals("150", text(form, R.id.ticketfillinpayallmoney).getText().toString());
		// a code by SMS: no ID card asked for
		assertEquals(View.GONE, form.findViewById(R.id.ticketqupiaoidlayout).getVisibility());
	}

	@Test
	public void theCalendarRefusesPastAndFarDays() throws Exception {
		CalendarContorlsActivity calendar = calendarOfAdultTicket();
		touch(calendar, day(-1));
		// The toast is read straight away, so the refusal of a past day must happen during the
		// touch itself.
		assertEquals("请选择今天以后的日期", toast());
		// Three presses of next move the calendar three months on, and the first day of that month
		// is touched. For example, from 20 March that is 1 June, 73 days ahead.
		calendar.findViewById(R.id.next).performClick();
		calendar.findViewById(R.id.next).performClick();
		calendar.findViewById(R.id.next).performClick();
		Calendar far = Calendar.getInstance();
		far.add(Calendar.MONTH, 3);
		far.set(Calendar.DAY_OF_MONTH, 1);
		touch(calendar, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(far.getTime()));
		// until waits here, because this refusal may only come after later work.
		until("the refusal", toastSaying("最多可提前60天预订"));
	}

	@Test
	public void aCommentWithoutTheModulesUserIdIsRefused() throws Exception {
		// logged in to the app, but the module's user id was never stored
		new DB_User(RuntimeEnvironment.getApplication()).setIsLogin(true);
		TicketScenicdeTailedActivity page = open(TicketScenicdeTailedActivity.class,
				new Intent().putExtra("id", "101").putExtra("name", "石林风景区"));
		tap(page, "点评");
		tap(page, "我要点评");
		((EditText) page.findViewById(R.id.comcontentedit)).setText("石林的石头真奇特");
		tap(page, "发表");
		until("the refusal, with the wait over", new Drive.Condition() {
			public boolean holds() {
				// Waits both for the toast and for the loading dialog to be gone.
				return toast().equals("您还没有登录客户端") && !Drive.dialogShowing("正在加载").holds();
			}
		});
		// The refused comment must still be in the edit box.
		assertEquals("石林的石头真奇特", ((EditText) page.findViewById(R.id.comcontentedit)).getText().toString());
	}

	/** Waits until the screen has opened another one. */
	private static Drive.Condition leaves(final android.app.Activity screen) {
		return new Drive.Condition() {
			public boolean holds() {
				// peekNextStartedActivity leaves the intent in the queue, so a later follow can
				// still read it.
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		};
	}

	/** An order placed through the form, as submitted: its confirmation page. */
	private static OrderSubmitActivity order(int tickets) throws InterruptedException {
		// The form starts at one ticket, so tickets - 1 taps on "+" are needed: order(2) taps
		// once, giving 2 × 150 = ￥300.00.
		TicketingFillInActivtity form = open(TicketingFillInActivtity.class, adultTicket());
		for (int i = 1; i < tickets; i++) {
			tap(form, "+");
		}
		submit(form, "张三", "13800000001");
		until("the order", leaves(form));
		return follow(form, OrderSubmitActivity.class);
	}

	private static TicketingOrderDetailsActivity details(String orderId) throws InterruptedException {
		TicketingOrderDetailsActivity details = open(TicketingOrderDetailsActivity.class, new Intent().putExtra("orderID", orderId));
		final TextView status = text(details, R.id.ticketorserstatu);
		until("the order's details", new Drive.Condition() {
			public boolean holds() {
				// The status text is empty until the details have loaded.
				return status.getText().length() > 0;
			}
		});
		return details;
	}

	@Test
	public void aSubmittedOrderWaitsUnpaidInMyOrders() throws Exception {
		Drive.login();
		OrderSubmitActivity submitted = order(2);
		String id = text(submitted, R.id.ordersubmitcode).getText().toString();
		// The order id must be a T followed by 12 digits.
		assertTrue(id, id.matches("T\\d{12}"));
		assertEquals("石林成人票", text(submitted, R.id.ordersubmitscenicname).getText().toString());
		assertEquals("￥300.00", text(submitted, R.id.ordersubmitmoney).getText().toString());
		assertEquals("景区面付", text(submitted, R.id.ordersubmitzhifu).getText().toString());

		tap(submitted, "查看我的订单");
		MyTicketOrderActivity mine = follow(submitted, MyTicketOrderActivity.class);
		ListView orders = (ListView) mine.findViewById(R.id.myoderlist);
		until("my orders", filled(orders));
		assertTrue(rows(orders), rows(orders).startsWith("石林成人票 | "));
		assertTrue(rows(orders), rows(orders).contains("虎丘门票"));

		tapRow(orders, "石林成人票");
		// Peeked, not taken, so the follow below can still take it.
		Intent opened = shadowOf(mine).peekNextStartedActivity();
		assertEquals(id, opened.getStringExtra("orderID"));
		TicketingOrderDetailsActivity details = follow(mine, TicketingOrderDetailsActivity.class);
		final TextView status = text(details, R.id.ticketorserstatu);
		until("the order's details", new Drive.Condition() {
			public boolean holds() {
				return status.getText().length() > 0;
			}
		});
		assertEquals("未支付", status.getText().toString());
		assertEquals("张三", text(details, R.id.ticketordername).getText().toString());
		assertEquals("￥300.00", text(details, R.id.ticketorsersmoney).getText().toString());
		assertTrue(shows(details, "去支付"));
		// The travel date must be tomorrow, as the order was placed.
		assertTrue(shows(details, day(1)));
	}

	@Test
	public void aUserWithoutOrdersIsToldSo() throws Exception {
		// Writes a login flag and user id straight into the preferences, for a user who has no
		// orders.
		Config.PREFERENCESLOGIN.save("dengluflag", "success");
		Config.PREFERENCESLOGIN.save("userid", "90002");
		open(MyTicketOrderActivity.class);
		until("the answer", Drive.dialogShowing("对不起，您还没有订单哦~"));
	}

	@Test
	public void anOrderWithoutNameOrPhoneOrLoginIsRefused() throws Exception {
		TicketingFillInActivtity form = open(TicketingFillInActivtity.class, adultTicket());
		submit(form, "张三", "13800000001");
		// Without a login the form sends the user to PersonBangding instead of submitting.
		assertEquals(PersonBangding.class.getName(), Drive.next(form));

		Drive.login();
		submit(form, "", "13800000001");
		until("the name refused", toastSaying("请输入正确的名字"));
		submit(form, "张三", "");
		until("the phone refused", toastSaying("请填写正确的取票人手机号码"));

		// exchanged with an ID card: the card's number is asked for
		TicketingFillInActivtity card = open(TicketingFillInActivtity.class, adultTicket().putExtra("ProductID", "30102")
				.putExtra("ExChangeName", "身份证").putExtra("PayMent", "在线支付"));
		submit(card, "张三", "13800000001");
		assertEquals("请输入身份证信息", toast());
	}

	@Test
	public void payingLeavesTheOrderUnpaid() throws Exception {
		Drive.login();
		String id = text(order(1), R.id.ordersubmitcode).getText().toString();
		TicketingOrderDetailsActivity details = details(id);
		tap(details, "去支付");
		WebViewPalyActivity pay = follow(details, WebViewPalyActivity.class);
		// One ticket at 150 is sent as 150 × 100 = 15000 cents.
		String page = shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(page, page.contains("<payApplyNo>" + id + "</payApplyNo>") && page.contains("<amount>15000</amount>"));
		// what the bank's page says when the browser shows it
		InputStream in = new URL(page.replace("<", "%3C").replace(">", "%3E")).openStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Reads the response one byte at a time until read returns -1.
		for (int b; (b = in.read()) != -1;) {
			body.write(b);
		}
		assertTrue(body.toString("UTF-8"), body.toString("UTF-8").contains("银行没有确认付款，订单未支付"));

		assertEquals("未支付", text(details(id), R.id.ticketorserstatu).getText().toString());
		// once the bank confirms it (the billing stand-in's switch), the order shows paid, with nothing more to pay
		new URL("http://pay.example/stub/billing/paid?OID=" + id).openStream().close();
		// A freshly opened details screen must now show 已支付 and no 去支付 button.
		TicketingOrderDetailsActivity paid = details(id);
		assertEquals("已支付", text(paid, R.id.ticketorserstatu).getText().toString());
		assertFalse(shows(paid, "去支付"));
	}

	@Test
	public void aSumWithCentsGoesToTheBankInWholeCents() throws Exception {
		// as an order's details hand on an order of ￥2.10
		WebViewPalyActivity pay = open(WebViewPalyActivity.class, new Intent().putExtra("OrderId", "T1")
				.putExtra("ProductName", "石林成人票").putExtra("PayMoney", "2.10"));
		String page = shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl();
		// 2.10 becomes 2.10 × 100 = 210 whole cents.
		assertTrue(page, page.contains("<amount>210</amount>"));
	}

	@Test
	public void anOnlineTicketGoesToTheBankAndCancellingIsByPhone() throws Exception {
		Drive.login();
		TicketingFillInActivtity form = open(TicketingFillInActivtity.class, adultTicket().putExtra("Name", "石林门票加观光车")
				.putExtra("SalePrice", "180").putExtra("ProductID", "30102").putExtra("ExChangeName", "身份证").putExtra("PayMent", "在线支付"));
		((EditText) form.findViewById(R.id.ticketfillinqpcard)).setText("53010219800101001X");
		submit(form, "张三", "13800000001");
		until("the order", leaves(form));
		// This toast is read right after the order, before the bank page is followed.
		assertEquals("在线支付产品，下订单成功，进入支付页面", toast());
		ChooseBankActivity bank = follow(form, ChooseBankActivity.class);
		String page = shadowOf((WebView) bank.findViewById(R.id.webview)).getLastLoadedUrl();
		// The order id is read from the static yuOrderInfo field on the form.
		String id = TicketingFillInActivtity.yuOrderInfo.getOID();
		// Checks the bank page's base address, the order id and 180 × 100 = 18000 cents.
		assertTrue(page, page.startsWith("https://pay.example/appservers/paybank.aspx?") && page.contains("<payApplyNo>" + id + "<")
				&& page.contains("<amount>18000</amount>"));

		TicketingOrderDetailsActivity details = details(id);
		assertEquals("未支付", text(details, R.id.ticketorserstatu).getText().toString());
		tap(details, "取消订单");
		// Cancelling an order offers a hotline dialog instead of cancelling directly.
		until("the hotline offer", Drive.dialogShowing("取消订单请拨打客服电话"));
		tap(Drive.dialog(), "拨打");
		Intent call = shadowOf(details).getNextStartedActivity();
		// The hotline is started with ACTION_CALL, which calls directly rather than opening the
		// dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:118114", call.getDataString());
	}
}
