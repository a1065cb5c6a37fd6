// Stand-in backend, the online store (YouZan) link: the store itself is an outside service, so what it holds for an
// account set (the authorised shop sob.a "YouZan", its goods list "YZProduct", its orders list "YZOrder") is put in
// the store as that service has it; these handlers answer the app's own backend paths from there. The connection
// itself is recorded when the service calls its authorisation callback back (Youzan/AuthCallback, without a token).
// A downloaded order lives in the shop's books where the app shows it: a pending stock-out bill of type 31 (its out bill
// made once the store has shipped it), the sale reports' rows of type 10 and the cash flow's rows of type 31.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class YouZanHandler {
	static final String EXPIRED = "您的有赞授权已到期，请重新授权";
	/** The built-in customer of the store's orders (the sale screens refuse it as a customer of their own). */
	static final String CLIENT = "有赞客户";

	static void register() {
		StubServer.on("Youzan/CheckToken", c -> shop(c) == null ? StubServer.ok(null)
				: StubServer.ok(Store.copy(shop(c), new JSONObject(), "AccessToken", "YZOpenIO")));
		// the authorisation page is the outside service's: it sends the browser on to the callback named here, the
		// account set riding along as its state
		StubServer.on("System/getYouZanlink", c -> StubServer.ok(new JSONObject().put("url",
				"https://open.youzan.com/oauth/authorize?response_type=code&state=" + c.sob.a.optString("SOBId") + "&redirect_uri="
						+ URLEncoder.encode("http://127.0.0.1:" + Integer.getInteger("stub.port", 18731) + "/Youzan/AuthCallback", StandardCharsets.UTF_8))));
		StubServer.on("Youzan/AuthCallback", YouZanHandler::authorised);
		StubServer.on("Youzan/UpdateShop", c -> {
			JSONObject s = shop(c);
			if (s == null)
				return StubServer.fail("尚未授权有赞店铺");
			JSONObject w = c.sob.find("Warehouse", "WarehouseId", c.body.optString("WarehouseId")),
					a = c.sob.find("Account", "AccountId", c.body.optString("AccountId"));
			if (w == null || a == null)
				return StubServer.fail("仓库或结算账户不存在");
			Store.copy(c.body, s, "WarehouseId", "AccountId", "NotStockZero", "DownLoadYZOrder");
			s.put("WarehouseName", w.optString("WarehouseName")).put("AccountName", a.optString("AccountName"));
			return StubServer.reply(true, "200", "保存成功", null);
		});
		StubServer.on("Youzan/QueryProduct", c -> {
			List<JSONObject> rows = new ArrayList<>();
			String listed = c.body.optString("BillState"), rel = c.body.optString("RelationState"), key = c.body.optString("SearchKey");
			for (JSONObject p : c.sob.list("YZProduct"))
				if ((listed.isEmpty() || listed.equals(p.optString("islisting")))
						&& (rel.isEmpty() || rel.equals("1") == "1".equals(p.optString("isrelation")))
						&& p.optString("productname").contains(key))
					rows.add(p);
			return StubServer.ok(new JSONObject().put("BillList", Store.page(rows, c.body)));
		});
		// Nothing is fetched from the store here: the reply only counts the goods already held in
		// YZProduct, whereas a real download brings the store's goods list in from the outside
		// service.
		StubServer.on("Youzan/DownLoadProduct", c -> live(c) != null ? live(c)
				: StubServer.reply(true, "200", "下载完成，共" + c.sob.list("YZProduct").size() + "个商品", null));
		StubServer.on("Youzan/RelationProduct", YouZanHandler::relate);
		// the local product's colour/size rows a store product can be linked to (one row when it has none)
		StubServer.on("online/Property/queryYCDetailListByProductId", c -> {
			JSONObject p = c.sob.find("Product", "ProductId", c.body.optString("ProductId"));
			if (p == null)
				return StubServer.fail("本地商品不存在");
			JSONArray rows = SaleHandler.combos(p);
			for (int i = 0; i < rows.length(); i++)
				rows.getJSONObject(i).put("ProductId", p.getString("ProductId"));
			return StubServer.ok(rows);
		});
		StubServer.on("Youzan/BatchCopyProduct", c -> {
			int n = 0;
			for (String id : c.body.optString("productids").split(",")) {
				JSONObject p = c.sob.find("YZProduct", "productid", id);
				if (p == null || "1".equals(p.optString("isrelation")))
					continue;
				String pid = c.sob.newId("Product");
				c.sob.list("Product").add(new JSONObject().put("ProductId", pid).put("ProductCode", id)
						.put("ProductName", p.optString("productname")).put("PFPrice", p.optDouble("pfprice", 0))
						.put("ProductImg", p.optString("productimg")).put("BranchId", c.body.optString("BranchId")));
				p.put("isrelation", "1").put("relationproductid", pid).put("relationproductname", p.optString("productname"));
				n++;
			}
			return StubServer.reply(true, "200", "成功生成" + n + "个商品", null);
		});
		StubServer.on("Youzan/UpdateOrder", YouZanHandler::download);
		StubServer.on("online/YZOrder/CheckDateIsInTheNoDownDate", c -> {
			boolean in = false;
			for (JSONObject o : c.sob.list("YZOrder"))
				in |= "1".equals(o.optString("nodown")) && between(o, c.body.optString("StartDate"), c.body.optString("EndDate"));
			return StubServer.ok(new JSONObject().put("isExits", in));
		});
		// querytype 0: the search box's keyword (number, customer or product); 1: the filter menu's status (selorderstatus),
		// pay type (paytype2) and creation dates
		StubServer.on("Youzan/GetOrderList", c -> {
			List<JSONObject> rows = new ArrayList<>();
			JSONObject q = c.body;
			boolean filter = "1".equals(q.optString("querytype"));
			for (JSONObject o : c.sob.list("YZOrder"))
				if (o.optBoolean("downloaded") && (filter ? (q.optString("selorderstatus").isEmpty() || q.optString("selorderstatus").equals(o.optString("orderstatus")))
						&& (q.optString("paytype2").isEmpty() || q.optString("paytype2").equals(o.optString("paytype")))
						&& between(o, q.optString("startcreatedate"), q.optString("endcreatedate").isEmpty() ? "" : q.optString("endcreatedate") + " 23:59:59")
						: (o.optString("saleno") + o.optString("clientlink") + o.optJSONArray("details")).contains(q.optString("keyword"))))
					rows.add(shown(o));
			return StubServer.ok(new JSONObject().put("resultlist", Store.page(rows, q)));
		});
		StubServer.on("Youzan/GetOrderDetail", c -> {
			JSONObject o = c.sob.find("YZOrder", "saleid", c.body.optString("saleid"));
			return o == null || !o.optBoolean("downloaded") ? StubServer.fail("该订单不存在")
					: StubServer.ok(new JSONObject().put("yzorder", shown(o)));
		});
		// the out screens show a type-31 bill's buyer as its delivery info
		StubServer.Handler outDetail = StubServer.routes.get("online/io/queryiooutdetail");
		StubServer.on("online/IO/QueryIOOUTDetail", c -> buyer(c, outDetail.handle(c)));
	}

	/**
	 * The outside service's call back once the user has authorised the store (code, state = the account set): the
	 * connection is recorded with its token, valid 7 days as the service grants it, settings of an earlier connection
	 * kept. The store's own account (type 2, its payments) and its orders' built-in customer are opened once, and, as the
	 * app tells the user on connecting, stock in/out bills are switched on.
	 */
	static JSONObject authorised(StubServer.Call c) throws Exception {
		Store.Sob sob = null;
		for (Store.Sob s : Store.sobs)
			if (s.a.optString("SOBId").equals(c.body.optString("state")))
				sob = s;
		if (sob == null || c.body.optString("code").isEmpty())
			return StubServer.fail("授权失败");
		JSONObject s = sob.a.optJSONObject("YouZan");
		if (s == null)
			sob.a.put("YouZan", s = new JSONObject().put("WarehouseId", "").put("AccountId", "").put("NotStockZero", "0").put("DownLoadYZOrder", "0"));
		long now = System.currentTimeMillis();
		// The token is only a hash of the code and the account set, so no code is exchanged with
		// the outside service here, unlike a standard OAuth authorization-code flow, where the
		// backend trades the code for the service's access token.
		s.put("YZName", sob.a.optString("ContactName")).put("YZLogo", "").put("CreateDate", Store.TIME.format(new Date(now)))
				.put("ExpiresDate", Store.TIME.format(new Date(now + 7 * 86400000L)))
				.put("AccessToken", Integer.toHexString((c.body.optString("code") + sob.a.optString("SOBId")).hashCode()));
		if (sob.find("Account", "AccountType", 2) == null)
			sob.list("Account").add(new JSONObject().put("AccountId", sob.newId("Account")).put("AccountName", "有赞收款")
					.put("AccountSimpleName", "有赞收款").put("AccountType", "2").put("IsStop", "0").put("DefaultOption", "0")
					.put("Balance", 0).put("BranchId", sob.a.getJSONArray("Branches").getJSONObject(0).optString("BranchId")));
		if (sob.find("Customer", "ClientName", CLIENT) == null)
			sob.list("Customer").add(new JSONObject().put("ClientId", sob.newId("Customer")).put("ClientName", CLIENT).put("Balance", 0)
					.put("DefaultOption", "0").put("IsStop", "0").put("BranchId", sob.a.getJSONArray("Branches").getJSONObject(0).optString("BranchId")));
		sob.config.put("IsOpenIO", "1");
		return StubServer.reply(true, "200", "授权成功", null);
	}

	static JSONObject shop(StubServer.Call c) {
		return c.sob.a.optJSONObject("YouZan");
	}

	/** A failure reply when the shop is not authorised or its authorisation has run out, else null. */
	static JSONObject live(StubServer.Call c) throws Exception {
		JSONObject s = shop(c);
		if (s == null)
			return StubServer.fail("尚未授权有赞店铺");
		return s.optString("ExpiresDate").compareTo(Store.TIME.format(new Date())) < 0 ? StubServer.fail(EXPIRED) : null;
	}

	static boolean between(JSONObject order, String from, String to) {
		String d = order.optString("createdatestr");
		return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
	}

	/** Type 1 links a store product (or one colour/size of it, yzycid) to a local product; Type 2 removes the link. */
	static JSONObject relate(StubServer.Call c) throws Exception {
		JSONObject p = c.sob.find("YZProduct", "productid", c.body.optString("ProductId"));
		if (p == null)
			return StubServer.fail("有赞商品不存在");
		boolean link = "1".equals(c.body.optString("Type"));
		JSONObject local = c.sob.find("Product", "ProductId", c.body.optString("RelationProductId"));
		if (link && local == null)
			return StubServer.fail("本地商品不存在");
		JSONObject target = p;
		JSONArray kids = p.optJSONArray("childList");
		for (int i = 0; kids != null && i < kids.length(); i++) {
			JSONObject k = kids.getJSONObject(i);
			if (link ? k.optString("yzycid").equals(c.body.optString("yzycid")) && !k.optString("yzycid").isEmpty()
					: k.optString("ysid").equals(c.body.optString("ysid")) && k.optString("cmid").equals(c.body.optString("cmid"))
					&& !c.body.optString("ysid").isEmpty())
				target = k;
		}
		target.put("isrelation", link ? "1" : "0").put("relationproductid", link ? local.optString("ProductId") : "")
				.put("relationproductname", link ? local.optString("ProductName") : "")
				.put("ysid", link ? c.body.optString("ysid") : "").put("cmid", link ? c.body.optString("cmid") : "");
		if (target != p) {
			boolean any = false;
			for (int i = 0; i < kids.length(); i++)
				any |= "1".equals(kids.getJSONObject(i).optString("isrelation"));
			p.put("childhasrelation", any ? "1" : "0");
		}
		return StubServer.reply(true, "200", link ? "关联成功" : "已取消关联", null);
	}

	/**
	 * Brings the store's orders of the chosen scope (orderscope 1: that day, else the week up to it as the app confirms
	 * it; none: all) into the shop's books, and the store's later states of those downloaded before. Each new order is
	 * kept as the shop's online-store sale with the store's warehouse and account and the built-in customer: its amount
	 * goes into that account, its lines count in the sale reports, and its goods linked to local products wait for their
	 * out bill. An order the store has shipped gets that out bill.
	 */
	static JSONObject download(StubServer.Call c) throws Exception {
		JSONObject failed = live(c);
		if (failed != null)
			return failed;
		String day = c.body.optString("orderdate"), from = "", to = "";
		if (!day.isEmpty()) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(Store.DAY.parse(day));
			cal.add(Calendar.DATE, "1".equals(c.body.optString("orderscope")) ? 0 : -7);
			from = Store.DAY.format(cal.getTime());
			to = day + " 23:59:59";
		}
		int n = 0;
		JSONObject s = shop(c), client = c.sob.find("Customer", "ClientName", CLIENT), wh = c.sob.find("Warehouse", "WarehouseId", s.optString("WarehouseId"));
		for (JSONObject o : c.sob.list("YZOrder"))
			if (!o.optBoolean("downloaded") && !"1".equals(o.optString("nodown")) && between(o, from, to)) {
				o.put("downloaded", true).put("warehousename", s.optString("WarehouseName"))
						.put("accountname", s.optString("AccountName")).put("createusername", c.user.optString("UserName"))
						.put("Id", o.optString("saleid")).put("SaleDate", o.optString("createdatestr")).put("ClientId", client == null ? "" : client.optString("ClientId"))
						.put("WarehouseId", s.optString("WarehouseId")).put("AccountId", s.optString("AccountId"))
						.put("BranchId", wh == null ? "" : wh.optString("BranchId")).put("CreateUserId", c.user.optString("UserId"))
						.put("CreateDate", Store.TIME.format(new Date())).put("WriteBack", "0");
				Store.move(c.sob.find("Account", "AccountId", s.optString("AccountId")), "Balance", o.optDouble("saleamt"));
				pending(c, o, wh == null ? new JSONObject() : wh);
				n++;
			}
		for (JSONObject o : c.sob.list("YZOrder"))
			if (o.optBoolean("downloaded") && o.optString("orderstatus").matches("1|2")) // 已发货, 已完成
				ship(c, o);
		return StubServer.ok(new JSONObject().put("newnum", n + ""));
	}

	/**
	 * A downloaded order's lines as the sale reports read them (Items: the local product a line's goods are linked to,
	 * none for goods not linked) and, for its linked goods, its pending stock-out bill of type 31 (the store's product
	 * named, the local one as OurProductName) in the store's warehouse.
	 */
	static void pending(StubServer.Call c, JSONObject o, JSONObject wh) throws Exception {
		JSONArray items = new JSONArray(), lines = new JSONArray();
		for (JSONObject l : StockHandler.rows(o.optJSONArray("details"))) {
			JSONObject p = c.sob.find("YZProduct", "productid", l.optString("productid"));
			String pid = p == null ? "" : p.optString("relationproductid"), ys = pid.isEmpty() ? "" : p.optString("ysid"), cm = pid.isEmpty() ? "" : p.optString("cmid");
			items.put(new JSONObject().put("ProductId", pid).put("YSId", ys).put("CMId", cm).put("Count", l.optDouble("salecount"))
					.put("Price", l.optDouble("saleprice")).put("Amt", l.optDouble("saleamt")));
			if (pid.isEmpty())
				continue;
			JSONObject local = c.sob.find("Product", "ProductId", pid);
			local = local == null ? new JSONObject() : local;
			l.put("ourproductname", p.optString("relationproductname"));
			lines.put(new JSONObject().put("Id", c.sob.newId("IOLine")).put("BusiDetailId", l.optString("productid")).put("ProductId", pid).put("ProductName", l.optString("productname"))
					.put("OurProductName", p.optString("relationproductname")).put("ProductCode", local.optString("ProductCode"))
					.put("UnitName", local.optString("UnitName")).put("ProductImg", l.optString("yzproductimg")).put("LocalImg", "")
					.put("YSId", ys).put("CMId", cm).put("Count", l.optDouble("salecount")).put("IOHasCount", 0)
					.put("PropertyList", (l.optString("ysname") + " " + l.optString("cmname")).trim()));
		}
		o.put("Items", items);
		if (lines.length() == 0)
			return;
		c.sob.list("IOOut").add(0, new JSONObject().put("IOId", c.sob.newId("IOOut")).put("BusiId", o.optString("saleid"))
				.put("BusiNo", o.optString("saleno")).put("BusiType", "31").put("IOType", "1").put("IOState", "0").put("WriteBack", "0")
				.put("HasRead", false).put("CRId", o.optString("ClientId")).put("CRName", CLIENT).put("CRType", "1")
				.put("WarehouseId", o.optString("WarehouseId")).put("WarehouseName", wh.optString("WarehouseName"))
				.put("BranchId", wh.optString("BranchId")).put("BranchName", wh.optString("BranchName"))
				.put("IODate", o.optString("createdatestr")).put("BusiDateStr", o.optString("createdatestr")).put("BusiDateSdf", "yyyy-MM-dd HH:mm")
				.put("BusiUserName", c.user.optString("UserName")).put("IORemark", o.optString("saleremark"))
				.put("CreateUserName", c.user.optString("UserName")).put("CreateDate", Store.TIME.format(new Date())).put("Lines", lines));
	}

	/**
	 * The out bill of an order the store has shipped (the app sends no type-31 bill out itself: "请至有赞批发中进行发货"):
	 * what its pending bill still waits for leaves the warehouse, as an out bill moves it, and the pending bill is done.
	 */
	static void ship(StubServer.Call c, JSONObject o) throws Exception {
		JSONObject src = null;
		for (JSONObject r : c.sob.list("IOOut"))
			if ("31".equals(r.optString("BusiType")) && r.optString("BusiId").equals(o.optString("saleid")) && "0".equals(r.optString("WriteBack"))
					&& !"2".equals(r.optString("IOState")))
				src = r;
		if (src == null)
			return;
		String now = Store.TIME.format(new Date());
		JSONObject bill = Store.copy(src, new JSONObject(), "BusiId", "BusiNo", "BusiType", "IOType", "CRId", "CRName", "CRType", "WarehouseId",
						"WarehouseName", "BranchId", "BranchName", "BusiDateStr", "BusiUserName")
				.put("IOId", c.sob.newId("IOOutBill")).put("SourceBillId", src.optString("IOId")).put("WriteBack", "0").put("HasRead", true)
				.put("IONo", c.sob.billNo("CK")).put("IODate", now).put("IORemark", "").put("CreateUserName", c.user.optString("UserName")).put("CreateDate", now);
		JSONArray lines = new JSONArray();
		for (JSONObject l : StockHandler.rows(src.getJSONArray("Lines"))) {
			double n = l.optDouble("Count") - l.optDouble("IOHasCount");
			if (n <= 0)
				continue;
			lines.put(new JSONObject(l.toString()).put("Id", c.sob.newId("IOLine")).put("SourceLineId", l.optString("Id")).put("IOCount", n).put("Count", n));
			l.put("IOHasCount", l.optDouble("Count"));
			c.sob.moveStock(l.optString("ProductId"), src.optString("WarehouseId"), l.optString("YSId"), l.optString("CMId"), -n);
		}
		src.put("IOState", "2");
		c.sob.list("IOOutBill").add(0, bill.put("Lines", lines));
	}

	/** A type-31 out detail (pending or out bill) with its order's buyer as the delivery info the screens show. */
	static JSONObject buyer(StubServer.Call c, JSONObject reply) throws Exception {
		JSONObject d = reply.optJSONObject("Data") == null ? null : reply.getJSONObject("Data").optJSONObject("OUTDetail");
		JSONObject o = d == null || !"31".equals(d.optString("busitype")) ? null : c.sob.find("YZOrder", "saleid", d.optString("busiid"));
		if (o != null)
			d.put("clientaddress", o.optString("receaddress")).put("clienttel", o.optString("clienttel")).put("clientlink", o.optString("clientlink"));
		return reply;
	}

	/** The cash flow's rows of the downloaded orders (type 31): each order's amount into the store's account. */
	static List<JSONObject> cashMoves(StubServer.Call c) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : c.sob.list("YZOrder"))
			if (o.optBoolean("downloaded"))
				rows.add(MoneyHandler.move(c, o, "31", "有赞订单", o.optString("saleno"), CLIENT, o.optString("AccountId"), o.optString("accountname"),
						o.optDouble("saleamt"), o.optString("createdatestr"), o.optString("CreateUserId"), ""));
		return rows;
	}

	/** An order as the app reads it: its amounts written as decimals (SaleOrderListAdapter takes saleamt as a Double). */
	static JSONObject shown(JSONObject o) throws Exception {
		JSONObject out = new JSONObject(o.toString()).put("saleamt", new Amount(o.optDouble("saleamt")));
		JSONArray lines = out.optJSONArray("details");
		for (int i = 0; lines != null && i < lines.length(); i++)
			lines.getJSONObject(i).put("saleprice", new Amount(lines.getJSONObject(i).optDouble("saleprice")))
					.put("saleamt", new Amount(lines.getJSONObject(i).optDouble("saleamt")));
		return out;
	}

	/**
	 * A money amount written with its two decimals (176.00), as the backend writes its money columns, so that the app
	 * reads it as a Double. org.json writes a number whose double equals its long as that long (176, an Integer to the
	 * app); this one's long is the amount in cents, so it is written by its toString.
	 */
	static final class Amount extends Number {
		final double value;

		Amount(double value) {
			this.value = Math.round(value * 100) / 100.0;
		}

		public double doubleValue() {
			return value;
		}

		public float floatValue() {
			return (float) value;
		}

		public int intValue() {
			return (int) value;
		}

		public long longValue() {
			return Math.round(value * 100);
		}

		public String toString() {
			return String.format(java.util.Locale.ROOT, "%.2f", value);
		}
	}
}
