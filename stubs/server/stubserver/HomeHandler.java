// Stand-in backend, main screen: today's sales, stock in/out state with unread counts, notices and their read marks,
// the online-store (YouZan) link the main screen checks on opening.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class HomeHandler {

	static void register() {
		StubServer.on("Sale/ReportTotal", HomeHandler::saleTotal);
		StubServer.on("online/IO/QueryIOState", c -> StubServer.ok(new JSONObject()
				.put("IsOpenIO", c.sob.configOn("IsOpenIO") ? 1 : 0)
				.put("IOOut", unread(c, "IOOut", "1")).put("IOIn", unread(c, "IOIn", "2"))));
		StubServer.on("online/Common/UpdateLastLookDate", c -> {
			String now = Store.TIME.format(new Date());
			c.user.put("LastLookDate" + c.body.optString("ViewType"), now);
			return StubServer.ok(now);
		});
		StubServer.on("Youzan/QueryShop", c -> c.sob.a.has("YouZan") ? StubServer.ok(c.sob.a.getJSONObject("YouZan"))
				: StubServer.fail("尚未授权有赞店铺"));
		StubServer.on("News/GetTopNews", HomeHandler::topNews);
		StubServer.on("News/GetNewsById", c -> {
			for (JSONObject n : Store.common.list("News"))
				if (n.optString("NewsId").equals(c.body.optString("NewsId")))
					return StubServer.ok(shown(c, n));
			return StubServer.fail("该公告不存在");
		});
		StubServer.on("News/ReadedNews", c -> {
			JSONArray read = c.user.has("ReadNews") ? c.user.getJSONArray("ReadNews") : new JSONArray();
			if (!read.toString().contains("\"" + c.body.optString("NewsId") + "\""))
				read.put(c.body.optString("NewsId"));
			c.user.put("ReadNews", read);
			return StubServer.ok(null);
		});
	}

	/** Today's sale bills the caller may see (all of them for admins or with AllowView "1", else their own). */
	static JSONObject saleTotal(StubServer.Call c) throws Exception {
		String today = Store.DAY.format(new Date()), me = c.user.optString("UserId");
		boolean all = c.user.optBoolean("IsAdmin") || "1".equals(c.body.optString("AllowView"));
		double money = 0;
		int count = 0;
		for (JSONObject r : c.sob.list("Sale"))
			if (r.optString("SaleDate").startsWith(today) && (all || me.equals(r.optString("CreateUserId")))) {
				money += r.optDouble("SaleAmt", 0);
				count++;
			}
		return StubServer.ok(new JSONObject().put("SalesMoney", String.format("%.2f", money)).put("SalesItems", count));
	}

	/** Rows of a kind created since the user last looked at that list (ViewType 1 out, 2 in). */
	static JSONObject unread(StubServer.Call c, String kind, String viewType) throws Exception {
		String last = c.user.optString("LastLookDate" + viewType);
		int count = 0;
		for (JSONObject r : c.sob.list(kind))
			if (r.optString("CreateDate").compareTo(last) > 0)
				count++;
		return new JSONObject().put("Count", count).put("LastDate", last);
	}

	/** Notices of the asked PubTypes, newest first, one page. */
	static JSONObject topNews(StubServer.Call c) throws Exception {
		List<String> types = Arrays.asList(c.body.optString("PubType").split(","));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject n : Store.common.list("News"))
			if (!c.body.has("PubType") || types.contains(n.optString("PubType")))
				rows.add(shown(c, n));
		rows.sort((a, b) -> b.optString("PubDate").compareTo(a.optString("PubDate")));
		return StubServer.ok(Store.page(rows, c.body));
	}

	private static JSONObject shown(StubServer.Call c, JSONObject n) throws Exception {
		JSONArray read = c.user.optJSONArray("ReadNews");
		String pub = n.optString("PubDate");
		return new JSONObject(n.toString()).put("StrPubDate", pub.length() > 10 ? pub.substring(0, 10) : pub)
				.put("IsNew", read == null || !read.toString().contains("\"" + n.optString("NewsId") + "\""));
	}
}
