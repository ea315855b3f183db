/*
 * Part of the stand-in server (see StubServer): the download page that the app's shares and QR
 * code point at (/pages/yn/down/yn_download.jsp on the portal, shop-portal, download and app-site
 * hosts: DB_Set.getRecommendMessage, ShareAllGird, ShareWeixin, AboutUsActivity, Mode_Manger).
 * It names the app and the host it was reached on.
 */
package server;

import java.nio.charset.StandardCharsets;

final class ShareRoutes implements StubServer.Registrar
{
	@Override
	public void register(StubServer server)
	{
		server.route("/pages/yn/down/yn_download.jsp", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String page = "<html><head><meta charset=\"utf-8\"><title>114本地搜客户端下载</title></head><body>"
						+ "<h3>114本地搜</h3><p>实时获取超值优惠，发现附近精彩美食，更可搜索万千商户。</p>"
						+ "<p>Android客户端（" + request.host + "）</p>"
						+ "</body></html>";
				return StubServer.Response.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			}
		});
	}
}
