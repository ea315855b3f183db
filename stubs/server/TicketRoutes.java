/*
 * Part of the stand-in server (see StubServer): the scenic ticket hosts of the com.renrenix module.
 * It keeps ticket products per scenic area with their prices and bookable days
 * (stubs/server/data/scenic_tickets.json) and the users' orders (scenic_orders.json), and answers
 * the ticket pages, the day calendar and its checks, the order form (checking every field the app
 * sends), the user's order list and an order's details. The payment page is a billing stand-in:
 * it always answers that the order is still unpaid; only a test's own call to
 * /stub/billing/paid on pay.example marks an order paid: a ticket order, a recharge order or a
 * voice order.
 */
package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.GuideRoutes.escape;
import static server.GuideRoutes.str;
import static server.GuideRoutes.tag;
import static server.GuideRoutes.value;

final class TicketRoutes implements StubServer.Registrar
{
	static final String UNPAID = "未支付";
	static final String PAID = "已支付";
	private static final int ORDERS_PAGE = 10;
	private static final Pattern CHINESE_NAME = Pattern.compile("^[\u4e00-\u9fa5]{2,10}$");
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

	private Store store;
	private int sequence;

	@Override
	public void register(StubServer server)
	{
		store = server.store();
		server.route("jingdian.service.example", "/ClientPhone/1_2/ScenicPiao.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return StubServer.Response.xml(ticketPage(request.param("sid")));
			}
		});
		server.route("jingdian.travelsite.example", "/piao/MobileClient/ProvinceInfoIntro/areaAll.xml", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return StubServer.Response.xml(GuideRoutes.regions(store, "isPiao"));
			}
		});
		server.route(GuideRoutes.PORTAL, "/ClientByPhone/201303/json/getTicketNotice.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return GuideRoutes.text(store.find("scenic_areas", "id", request.param("scenicId")), "notice");
			}
		});
		server.route(GuideRoutes.PORTAL, "/ClientByPhone/201303/xml/getTel.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject area = store.find("scenic_areas", "id", request.param("scenicId"));
				String tel = area == null ? "118114" : str(area, "tel");
				return StubServer.Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>" + tag("IRenrenixPhone", tel) + "</root>");
			}
		});
		server.route("booking.example", "/piao/server.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject product = store.find("scenic_tickets", "ProductID", request.param("PID"));
				if (product == null)
				{
					return StubServer.Response.status(404, "no such ticket");
				}
				if ("4".equals(request.param("flag")))
				{
					return calendar(product);
				}
				if ("3".equals(request.param("flag")))
				{
					return dayCheck(product, request.param("Date"), DirectoryData.number(request.param("Num"), 0));
				}
				return StubServer.Response.status(400, "unknown flag");
			}
		});
		server.route("tickets.example", "/piao/OrderH.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request) throws IOException
			{
				return order(GuideRoutes.form(request));
			}
		});
		server.route("api.example", "/piao/serviceface/servicefaceH.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return orderList(request.param("uid"), DirectoryData.number(request.param("pageNum"), 1));
			}
		});
		server.route("scenic.example", "/piao/serviceface/Servicefacedetail.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject order = store.find("scenic_orders", "OID", request.param("TOrdersID"));
				if (order == null || !str(order, "uid").equals(request.param("uid")))
				{
					return StubServer.Response.status(403, "not this user's order");
				}
				return StubServer.Response.xml(details(order));
			}
		});
		StubServer.Route payPage = new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				Matcher no = Pattern.compile("<payApplyNo>([^<]*)</payApplyNo>").matcher(request.param("strXml"));
				JsonObject order = no.find() ? store.find("scenic_orders", "OID", no.group(1)) : null;
				if (order == null)
				{
					return StubServer.Response.bytes("text/html; charset=utf-8", html("在线支付", "找不到要支付的订单。"));
				}
				return StubServer.Response.bytes("text/html; charset=utf-8", html("在线支付", "订单 " + str(order, "OID")
						+ "，金额 ￥" + str(order, "total") + "：银行没有确认付款，订单" + str(order, "status") + "。"));
			}
		};
		server.route("pay.example", "/appservers/paybank.aspx", payPage);
		server.route("jingdian.travelsite.example", "/appservers/paybank.aspx", payPage);
		// not called by the app: a test's own call stands for the bank confirming a payment: of a ticket
		// order (OID), of a recharge order of AppsRoutes (id), or of the voice orders (GuideRoutes) whose
		// SMS a phone has paid (phone)
		server.route("pay.example", "/stub/billing/paid", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject ticket = store.find("scenic_orders", "OID", request.param("OID"));
				JsonObject recharge = store.find("apps_recharge_orders", "id", request.param("id"));
				List<JsonObject> voice = GuideRoutes.rows(store, "scenic_voice_orders", "phone", request.param("phone"));
				if (ticket != null)
				{
					ticket.addProperty("status", PAID);
				}
				else if (recharge != null)
				{
					recharge.addProperty("status", 2);
					recharge.addProperty("payno", "P" + request.param("id"));
				}
				else if (!request.param("phone").isEmpty() && !voice.isEmpty())
				{
					for (JsonObject order : voice)
					{
						order.addProperty("status", "paid");
					}
				}
				else
				{
					return StubServer.Response.status(404, "no such order");
				}
				return StubServer.Response.status(200, "paid");
			}
		});
	}

	/** A scenic area's ticket page: the area and its products (none for an area without tickets). */
	private String ticketPage(String sid)
	{
		JsonObject area = store.find("scenic_areas", "id", sid);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><DataInfo>");
		if (area != null)
		{
			xml.append(tag("SName", str(area, "name"))).append(tag("Leve", str(area, "level"))).append(tag("ScenicId", sid))
					.append(tag("Locate", str(area, "address"))).append(tag("Pic", str(area, "pic")))
					.append(tag("Des", str(area, "mes"))).append(tag("Type", str(area, "type")))
					.append(tag("Season", str(area, "bestSeason")));
			if ("1".equals(str(area, "isPiao")))
			{
				for (JsonObject p : GuideRoutes.rows(store, "scenic_tickets", "scenicId", sid))
				{
					xml.append("<ProductList>");
					for (String field : new String[] { "Name", "OutPrice", "SalePrice", "BasePrice", "Bonus", "ProductID", "PayMent",
							"TakeTicketAddress", "ExChangeName", "Description" })
					{
						xml.append(tag(field, str(p, field)));
					}
					xml.append("</ProductList>");
				}
			}
		}
		return xml.append("</DataInfo></root>").toString();
	}

	/** The bookable days of a product, from today on, with their price. */
	private StubServer.Response calendar(JsonObject product)
	{
		StringBuilder json = new StringBuilder("{\"list\":[");
		Calendar day = today();
		for (int i = 0; i < days(product); i++)
		{
			json.append(i == 0 ? "" : ",").append("{\"date\":\"").append(format(day.getTime())).append("\",\"money\":\"￥")
					.append(str(product, "SalePrice")).append("\"}");
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return StubServer.Response.json(json.append("]}").toString());
	}

	/** Whether num tickets can be booked for the day (yyyy-MM-dd or yyyy-M-d). */
	private StubServer.Response dayCheck(JsonObject product, String date, int num)
	{
		JsonObject answer = new JsonObject();
		String refusal = refusal(product, date, num);
		answer.addProperty("CanBeOrdered", String.valueOf(refusal == null));
		answer.addProperty("Msg", refusal == null ? "" : refusal);
		answer.addProperty("GetTicketTypeId", str(product, "GetTicketTypeId"));
		Date day = parse(date);
		answer.addProperty("DateStart", day == null ? "" : format(day));
		answer.addProperty("DateEnd", day == null ? "" : format(day));
		answer.addProperty("Price", str(product, "SalePrice"));
		answer.addProperty("MustPrice", money(price(product)));
		return GuideRoutes.json(answer);
	}

	/** Why the day cannot be booked, or null when it can. */
	private String refusal(JsonObject product, String date, int num)
	{
		Date day = parse(date);
		if (day == null)
		{
			return "请选择出游日期";
		}
		if (num < 1)
		{
			return "请输入购买数量";
		}
		if (day.before(today().getTime()))
		{
			return "出游日期不能早于今天";
		}
		Calendar last = today();
		last.add(Calendar.DAY_OF_MONTH, days(product) - 1);
		if (day.after(last.getTime()))
		{
			return "该日期暂不能预订，最多可提前" + days(product) + "天预订";
		}
		return null;
	}

	/** Takes an order as OrderH.aspx receives it, checking each field the app sends. */
	private StubServer.Response order(Map<String, String> form) throws IOException
	{
		JsonObject product = store.find("scenic_tickets", "ProductID", value(form, "Pid"));
		String uid = value(form, "UID");
		String name = URLDecoder.decode(value(form, "TName"), "UTF-8").trim();
		String phone = value(form, "Tphone").trim();
		String idCard = value(form, "TID").trim();
		String typeId = value(form, "GetTicketTypeId");
		String note = URLDecoder.decode(value(form, "TicketTypeCont"), "UTF-8").trim();
		int num = DirectoryData.number(value(form, "ONum"), 0);
		String refusal = null;
		if (uid.isEmpty() || "null".equals(uid) || "0".equals(uid))
		{
			refusal = "请先登录";
		}
		else if (product == null)
		{
			refusal = "该门票已下架";
		}
		else if ((refusal = refusal(product, value(form, "TourTime"), num)) != null)
		{
			// the day's own reason
		}
		else if (!CHINESE_NAME.matcher(name).matches())
		{
			refusal = "请填写取票人的中文姓名";
		}
		else if (!MOBILE.matcher(phone).matches())
		{
			refusal = "请填写正确的取票人手机号码";
		}
		else if (str(product, "ExChangeName").contains("身份") && !ID_CARD.matcher(idCard).matches())
		{
			refusal = "请填写正确的取票人身份证号码";
		}
		else if ("2".equals(typeId) && !EMAIL.matcher(note).matches())
		{
			refusal = "请填写正确的电子邮箱";
		}
		else if ("3".equals(typeId) && note.isEmpty())
		{
			refusal = "请填写取票备注";
		}
		JsonObject answer = new JsonObject();
		if (refusal != null)
		{
			answer.addProperty("OrderOK", "false");
			answer.addProperty("Msg", refusal);
			return GuideRoutes.json(answer);
		}
		String total = money(price(product) * num);
		JsonObject order = new JsonObject();
		order.addProperty("OID", nextOrderId());
		order.addProperty("uid", uid);
		order.addProperty("ProductID", str(product, "ProductID"));
		order.addProperty("num", String.valueOf(num));
		order.addProperty("tourTime", format(parse(value(form, "TourTime"))));
		order.addProperty("name", name);
		order.addProperty("phone", phone);
		order.addProperty("idCard", idCard);
		order.addProperty("note", note);
		order.addProperty("status", UNPAID);
		order.addProperty("time", GuideRoutes.now());
		order.addProperty("total", total);
		store.add("scenic_orders", order);
		answer.addProperty("OrderOK", "true");
		answer.addProperty("Msg", "预订成功");
		answer.addProperty("OID", str(order, "OID"));
		answer.addProperty("ProductName", str(product, "Name"));
		answer.addProperty("Total", total);
		// 1: paid at the scenic area; 2: paid online; 3: a part paid online beforehand
		String payMent = str(product, "PayMent");
		answer.addProperty("PayType", "在线支付".equals(payMent) ? "2" : "部分预付".equals(payMent) ? "3" : "1");
		return GuideRoutes.json(answer);
	}

	private synchronized String nextOrderId()
	{
		return "T" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%04d", ++sequence);
	}

	/** The user's orders, newest first, a page at a time; pageSize says how many pages there are. */
	private StubServer.Response orderList(String uid, int pageNum)
	{
		List<JsonObject> orders = GuideRoutes.rows(store, "scenic_orders", "uid", uid);
		// reversed first, so that orders of the same second stay newest first through the stable sort
		Collections.reverse(orders);
		Collections.sort(orders, new Comparator<JsonObject>()
		{
			@Override
			public int compare(JsonObject a, JsonObject b)
			{
				return str(b, "time").compareTo(str(a, "time"));
			}
		});
		int pages = (orders.size() + ORDERS_PAGE - 1) / ORDERS_PAGE;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>").append(tag("pageSize", String.valueOf(pages)))
				.append(tag("readCount", String.valueOf(orders.size())));
		for (JsonObject order : GuideRoutes.page(orders, pageNum, ORDERS_PAGE))
		{
			JsonObject product = store.find("scenic_tickets", "ProductID", str(order, "ProductID"));
			xml.append("<TOrderModel>").append(tag("TOrdersID", str(order, "OID")))
					.append(tag("ProductName", str(product, "Name"))).append(tag("OrdersTime", str(order, "time")))
					.append("</TOrderModel>");
		}
		return StubServer.Response.xml(xml.append("</root>").toString());
	}

	private String details(JsonObject order)
	{
		JsonObject product = store.find("scenic_tickets", "ProductID", str(order, "ProductID"));
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root>" + tag("TOrdersID", str(order, "OID"))
				+ tag("OrderMoney", "￥" + str(order, "total")) + tag("OrderStaus", str(order, "status"))
				+ tag("OrderTName", str(order, "name")) + tag("OrderTphone", str(order, "phone")) + "<Order>"
				+ tag("ProdName", str(product, "Name")) + tag("SalePrice", "￥" + str(product, "SalePrice"))
				+ tag("ProNum", str(order, "num")) + tag("ExceTime", str(order, "tourTime")) + tag("Stime", str(order, "tourTime"))
				+ tag("Etime", str(order, "tourTime")) + tag("Payment", str(product, "PayMent"))
				+ tag("ExceArdess", str(product, "TakeTicketAddress")) + tag("ExceNote", str(product, "ExChangeName"))
				+ tag("IsActivity", str(product, "IsActivity")) + "</Order></root>";
	}

	/** What one ticket costs when ordered: the part paid beforehand for a part-prepaid ticket. */
	private static double price(JsonObject product)
	{
		double sale = Double.parseDouble(str(product, "SalePrice"));
		return "部分预付".equals(str(product, "PayMent")) ? sale - Double.parseDouble(str(product, "BasePrice")) : sale;
	}

	private static int days(JsonObject product)
	{
		return DirectoryData.number(str(product, "days"), 30);
	}

	private static Calendar today()
	{
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	private static Date parse(String date)
	{
		if (date == null || !date.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
		{
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
		format.setLenient(false);
		try
		{
			return format.parse(date.trim());
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	private static String format(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	private static String money(double amount)
	{
		return new DecimalFormat("0.00").format(amount);
	}

	private static byte[] html(String title, String text)
	{
		String page = "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>" + escape(title)
				+ "</h3><p>" + escape(text) + "</p></body></html>";
		return page.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
