/*
 * Stand-in for the app's servers (its own API host, the shop API, weather, traffic, lottery, air
 * tickets, the voice-guide and ticket hosts, image and file hosts...), none of which can be reached
 * here. One HTTP server on the JDK's com.sun.net.httpserver, listening on 127.0.0.1 at port 80 and
 * each other port the app's URLs name; stubs/hosts points every host name of those URLs at it.
 * It routes by path (and by host where two hosts share a path), keeps what the app sends in memory
 * (seeded from the data files under stubs/server/data/), and computes every answer from the request
 * and that data. An address that no route answers but the data names (a picture, a page) is
 * answered by DataAddresses.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class StubServer implements HttpHandler
{
	/** The ports that the app's URLs name, besides 80. */
	private static final int[] PORTS = { 80, 7080, 8080, 8084 };

	/** Names the JVM-wide flag that says a server is up: each Robolectric sandbox loads this class anew. */
	private static final String STARTED = "stubserver.started";

	/** Each area's routes; every area adds its own registrar here. Where two register one path, the later wins. */
	private static final Registrar[] AREAS = {
			new InstallbackRoutes(),
			new StartRoutes(),
			new AccountRoutes(),
			new RecordsRoutes(),
			new CityRoutes(),
			new SearchRoutes(),
			new CompanyRoutes(),
			new NearbyRoutes(),
			new RouteRoutes(),
			new WeatherRoutes(),
			new TrafficRoutes(),
			new AirTicketRoutes(),
			new LotteryRoutes(),
			new FeedbackRoutes(),
			new ShareRoutes(),
			new FollowRoutes(),
			new PullRoutes(),
			new ContactRoutes(),
			new CallRoutes(),
			new ShopRoutes(),
			new AppsRoutes(),
			new DealsRoutes(),
			new AdvertRoutes(),
			new HomeRoutes(),
			new GuideRoutes(),
			new TicketRoutes() };

	/** Something that adds the routes of one area. */
	public interface Registrar
	{
		void register(StubServer server);
	}

	/** Answers one path. */
	public interface Route
	{
		Response answer(Request request) throws IOException;
	}

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Store store = new Store();

	/** Starts the server once for the whole JVM; later calls do nothing. */
	public static synchronized void start() throws IOException
	{
		if (System.getProperty(STARTED) != null)
		{
			return;
		}
		StubServer server = new StubServer();
		for (Registrar area : AREAS)
		{
			area.register(server);
		}
		for (int port : PORTS)
		{
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			http.createContext("/", server);
			http.start();
		}
		System.setProperty(STARTED, "true");
	}

	/** Runs the server alone, for the README's start: `java ... server.StubServer`. */
	public static void main(String[] args) throws IOException
	{
		start();
	}

	public Store store()
	{
		return store;
	}

	/** Adds a route for a path on every host. */
	public void route(String path, Route route)
	{
		routes.put(path, route);
	}

	/** Adds a route for a path on one host, where two hosts share a path. */
	public void route(String host, String path, Route route)
	{
		routes.put(host + path, route);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		Response response;
		try
		{
			Request request = Request.of(exchange);
			Route route = routes.get(request.host + request.path);
			if (route == null)
			{
				route = routes.get(request.path);
			}
			response = route == null ? DataAddresses.answer(store, request) : route.answer(request);
			if (response == null)
			{
				response = Response.status(404, "no such path: " + request.path);
			}
		}
		catch (RuntimeException e)
		{
			response = Response.status(500, String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(response.body);
		out.close();
	}

	/** One request: host without port, path, and the query and form parameters together. */
	public static final class Request
	{
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final byte[] body;

		private Request(String method, String host, String path, byte[] body)
		{
			this.method = method;
			this.host = host;
			this.path = path;
			this.body = body;
		}

		static Request of(HttpExchange exchange) throws IOException
		{
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
			Request request = new Request(exchange.getRequestMethod(), host,
					exchange.getRequestURI().getPath(), read(exchange.getRequestBody()));
			request.parse(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			{
				request.parse(new String(request.body, "UTF-8"));
			}
			return request;
		}

		private void parse(String encoded) throws IOException
		{
			if (encoded == null || encoded.isEmpty())
			{
				return;
			}
			for (String pair : encoded.split("&"))
			{
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}

		/** A parameter's value, or "" when the request has none. */
		public String param(String name)
		{
			String value = params.get(name);
			return value == null ? "" : value;
		}

		private static byte[] read(InputStream in) throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
			{
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** One answer. */
	public static final class Response
	{
		final int status;
		final String contentType;
		final byte[] body;

		private Response(int status, String contentType, byte[] body)
		{
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Response json(String json)
		{
			return new Response(200, "application/json; charset=utf-8", utf8(json));
		}

		public static Response xml(String xml)
		{
			return new Response(200, "text/xml; charset=utf-8", utf8(xml));
		}

		public static Response bytes(String contentType, byte[] body)
		{
			return new Response(200, contentType, body);
		}

		public static Response status(int status, String text)
		{
			return new Response(status, "text/plain; charset=utf-8", utf8(text));
		}

		private static byte[] utf8(String text)
		{
			try
			{
				return text.getBytes("UTF-8");
			}
			catch (IOException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
