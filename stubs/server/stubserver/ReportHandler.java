// Stand-in backend, reports and the main screen's overall search: every figure is summed from the account set's stored
// bills (Sale, SaleReturn, Buy, BuyReturn lines under "Items"; IncomeAndPay; the Stock table) for the date range
// (StartDate/EndDate, "" = all), branch, warehouse and the other filters the request carries. Voided bills
// (WriteBack 1) count nowhere. Bill keys are read case-insensitively; row keys go out as the screens read them.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReportHandler {
	static final List<String> TRADE = Arrays.asList("Sale", "SaleReturn", "Buy", "BuyReturn");
	/** Bill type codes of TRADE as the overall search gives them. */
	static final String[] TYPE = {"1", "2", "3", "4"}, TYPE_NAME = {"销售单", "销售退货单", "进货单", "进货退货单"};

	/** One bill line: its bill and kind, sign (-1 for returns), product, colour, size, count, amount and cost. */
	static final class Line {
		JSONObject bill, product;
		String kind, type, day, productId, ysId, cmId;
		int sign;
		double count, amt, cost;
	}

	static void register() {
		StubServer.on("Report/ProductSaleReport", c -> {
			List<Line> ls = lines(c, true, "Sale", "SaleReturn", "YZOrder");
			List<JSONObject> ps = group(c, ls, "sale", "0"), cs = group(c, ls, "sale", "2");
			JSONObject o = new JSONObject().put("ProductName", "").put("ProductSalesMoney", "").put("ClientName", "").put("ClientSalesMoney", "").put("SalesMoney", money(sum(ls, 0))).put("SalesItems", sum(ls, 1))
					.put("SalesGrossProfit", money(sum(ls, 0) - sum(ls, 2)));
			if (!ps.isEmpty())
				o.put("ProductName", ps.get(0).optString("productname")).put("ProductSalesMoney", ps.get(0).opt("saleamt"));
			if (!cs.isEmpty())
				o.put("ClientName", cs.get(0).optString("clientname")).put("ClientSalesMoney", cs.get(0).opt("saleamt"));
			return StubServer.ok(new JSONObject().put("SaleObj", out(o)));
		});
		StubServer.on("Report/ProductBuyReport", c -> {
			List<Line> ls = lines(c, true, "Buy", "BuyReturn");
			List<JSONObject> ps = group(c, ls, "buy", "0"), ss = group(c, ls, "buy", "2");
			JSONObject d = new JSONObject().put("BuyObj", new JSONObject().put("buyamt", money(sum(ls, 0))).put("buytotal", sum(ls, 1)));
			if (!ps.isEmpty())
				d.put("ProductObj", new JSONObject().put("productname", ps.get(0).optString("productname")).put("buyamt", ps.get(0).opt("buyamt")));
			if (!ss.isEmpty())
				d.put("SupplierObj", new JSONObject().put("suppliername", ss.get(0).optString("suppliername")).put("buyamt", ss.get(0).opt("buyamt")));
			return StubServer.ok(d);
		});
		StubServer.on("Report/ProductSaleListReport", c -> StubServer.ok(new JSONObject().put("DataList",
				Store.page(group(c, lines(c, true, "Sale", "SaleReturn", "YZOrder"), "sale", c.body.optString("Type", "0")), c.body))));
		StubServer.on("Report/ProductBuyListReport", c -> StubServer.ok(new JSONObject().put("DataList",
				Store.page(group(c, lines(c, true, "Buy", "BuyReturn"), "buy", c.body.optString("Type", "0")), c.body))));
		StubServer.on("Report/ProductSaleChartReport", c -> {
			Map<String, JSONObject> days = new java.util.TreeMap<>();
			for (Line l : lines(c, true, "Sale", "SaleReturn", "YZOrder"))
				Store.move(days.computeIfAbsent(l.day, k -> row("datestring", k)), "saleamt", l.sign * l.amt);
			return StubServer.ok(new JSONObject().put("DataList", new JSONArray(days.values())));
		});
		StubServer.on("Report/ProductSaleDetailReport", c -> StubServer.ok(bills(c, "Sale", "SaleReturn", "YZOrder")));
		StubServer.on("Report/ProductBuyDetailReport", c -> StubServer.ok(bills(c, "Buy", "BuyReturn")));
		StubServer.on("Report/EmployeePerformanceDetailReport", c -> StubServer.ok(bills(c, "Sale", "SaleReturn")));
		StubServer.on("Report/EmployeePerformanceReport", c -> StubServer.ok(staff(c)));
		StubServer.on("Report/ProfitReport", c -> StubServer.ok(profit(c)));
		// Report/Inventory also serves the stock area's stock list (StockHandler, registered first): the stock-state
		// screen's request is the one with IsMobile.
		StubServer.Handler stockList = StubServer.routes.get("report/inventory");
		StubServer.on("Report/Inventory", c -> c.body.has("IsMobile") || stockList == null ? inventory(c) : stockList.handle(c));
		StubServer.on("Report/InventoryDetail", ReportHandler::inventoryDetail);
		String[] pages = {"Sale", "Profit", "Stock", "Money", "ClientSale", "EmployeeSale", "Total"};
		for (String p : pages)
			StubServer.on("ManagementReport/" + p, c -> StubServer.ok(busiState(c, p)));
		StubServer.on("online/Query/searchList", ReportHandler::search);
		StubServer.on("online/Common/searchProductDetail", c -> {
			JSONObject p = c.sob.find("Product", "ProductId", c.body.optString("ProductId"));
			if (p == null)
				return StubServer.fail("该商品不存在");
			double count = stockOf(c, p.optString("ProductId"), c.body.optString("WarehouseId"));
			return StubServer.ok(new JSONObject().put("proinfo", out(new JSONObject(p.toString()))).put("stockcount", count)
					.put("availablestockcount", count).put("winStockcount", 0).put("woutstockcount", 0));
		});
	}

	// ---- reading bills

	/** The value of the first of the keys the object holds, matched ignoring case, as text ("" when none). */
	static String s(JSONObject o, String... keys) {
		for (String k : keys)
			for (Iterator<String> it = o.keys(); it.hasNext(); ) {
				String have = it.next();
				if (have.equalsIgnoreCase(k) && !o.isNull(have))
					return o.optString(have);
			}
		return "";
	}

	static double d(JSONObject o, String... keys) {
		try {
			return Double.parseDouble(s(o, keys));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static JSONObject row(String key, Object value) {
		try {
			return new JSONObject().put(key, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean voided(JSONObject bill) {
		String wb = s(bill, "WriteBack");
		return "1".equals(wb) || "true".equals(wb);
	}

	static String day(JSONObject bill) {
		String day = s(bill, "SaleDate", "BuyDate", "ReturnDate", "BusiDate", "CreateDate");
		return day.length() > 10 ? day.substring(0, 10) : day;
	}

	/** Whether a bill passes the request's branch, warehouse and view filters, and its date range when dates is set. */
	static boolean shown(StubServer.Call c, JSONObject bill, boolean dates) {
		JSONObject b = c.body;
		String day = day(bill), from = b.optString("StartDate"), to = b.optString("EndDate");
		if (voided(bill) || dates && (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0))
			return false;
		if (!b.optString("BranchId").isEmpty() && !s(bill, "BranchId").isEmpty() && !b.optString("BranchId").equals(s(bill, "BranchId")))
			return false;
		if (!b.optString("WarehouseId").isEmpty() && !b.optString("WarehouseId").equals(s(bill, "WarehouseId")))
			return false;
		return !"0".equals(b.optString("AllowView")) || c.user.optString("UserId").equals(s(bill, "CreateUserId"));
	}

	static JSONArray items(JSONObject bill, String kind) {
		JSONArray a = bill.optJSONArray("Items");
		return a != null ? a : bill.optJSONArray(kind + "DetailList") != null ? bill.optJSONArray(kind + "DetailList") : new JSONArray();
	}

	/** The lines of the kinds' shown bills that match the request's ProductId, YSId, CMId, ClientId and SupplierId. */
	static List<Line> lines(StubServer.Call c, boolean dates, String... kinds) {
		List<Line> out = new ArrayList<>();
		String pid = c.body.optString("ProductId"), ys = c.body.optString("YSId"), cm = c.body.optString("CMId");
		for (String kind : kinds)
			for (JSONObject bill : c.sob.list(kind)) {
				if (!shown(c, bill, dates) || !c.body.optString("ClientId").isEmpty() && !c.body.optString("ClientId").equals(s(bill, "ClientId"))
						|| !c.body.optString("SupplierId").isEmpty() && !c.body.optString("SupplierId").equals(s(bill, "SupplierId")))
					continue;
				JSONArray items = items(bill, kind);
				for (int i = 0; i < items.length(); i++) {
					JSONObject it = items.optJSONObject(i);
					JSONArray subs = it.optJSONArray("SingleProductList");
					for (int j = 0; j < (subs == null || subs.length() == 0 ? 1 : subs.length()); j++) {
						JSONObject sub = subs == null || subs.length() == 0 ? it : subs.optJSONObject(j);
						Line l = new Line();
						l.bill = bill;
						l.kind = kind;
						// the report rows' codes: a bill 1, its return 2, an online-store order 10 (微店销售)
						l.type = "YZOrder".equals(kind) ? "10" : kind.endsWith("Return") ? "2" : "1";
						l.day = day(bill);
						l.sign = kind.endsWith("Return") ? -1 : 1;
						l.productId = s(it, "ProductId");
						l.ysId = s(sub, "YSId");
						l.cmId = s(sub, "CMId");
						if (!pid.isEmpty() && !pid.equals(l.productId) || !ys.isEmpty() && !ys.equals(l.ysId) || !cm.isEmpty() && !cm.equals(l.cmId))
							continue;
						l.product = product(c, l.productId);
						l.count = d(sub, "Count", "AllCount", "SaleCount", "BuyCount", "ReturnCount");
						double price = s(sub, "Price", "SalePrice", "BuyPrice", "ReturnPrice").isEmpty()
								? d(it, "Price", "SalePrice", "BuyPrice", "ReturnPrice") : d(sub, "Price", "SalePrice", "BuyPrice", "ReturnPrice");
						l.amt = s(sub, "Amt", "SaleAmt", "BuyAmt", "ReturnAmt").isEmpty() ? l.count * price : d(sub, "Amt", "SaleAmt", "BuyAmt", "ReturnAmt");
						l.cost = l.count * d(l.product, "BuyPrice");
						out.add(l);
					}
				}
			}
		return out;
	}

	/** Net sum over lines of amount (0), count (1) or cost (2). */
	static double sum(List<Line> ls, int what) {
		double t = 0;
		for (Line l : ls)
			t += l.sign * (what == 0 ? l.amt : what == 1 ? l.count : l.cost);
		return Math.round(t * 100) / 100.0;
	}

	static JSONObject product(StubServer.Call c, String id) {
		JSONObject p = c.sob.find("Product", "ProductId", id);
		return p != null ? p : new JSONObject();
	}

	static String name(StubServer.Call c, String kind, String idKey, String id, String nameKey) {
		JSONObject r = c.sob.find(kind, idKey, id);
		return r == null ? "" : s(r, nameKey);
	}

	/** The name of a product's colour (YS) or size (CM) id from its YSList/CMList. */
	static String colour(JSONObject p, String kind, String id) {
		JSONArray a = p.optJSONArray(kind + "List");
		for (int i = 0; a != null && i < a.length(); i++)
			if (s(a.optJSONObject(i), kind + "Id").equals(id))
				return s(a.optJSONObject(i), kind + "Name");
		return "";
	}

	static List<JSONObject> users(StubServer.Call c) {
		List<JSONObject> us = new ArrayList<>();
		JSONArray a = c.sob.a.optJSONArray("Users");
		for (int i = 0; a != null && i < a.length(); i++)
			us.add(a.optJSONObject(i));
		for (JSONObject e : c.sob.list("Employee"))
			if (us.stream().noneMatch(u -> u.optString("UserId").equals(e.optString("UserId"))))
				us.add(e);
		return us;
	}

	static String userName(StubServer.Call c, String id) {
		for (JSONObject u : users(c))
			if (u.optString("UserId").equals(id))
				return s(u, "UserName", "EmployeeName");
		return "";
	}

	/** The user a bill counts for: its handler (SaleUser/BuyUser) or else its creator. */
	static String handler(JSONObject bill) {
		String u = s(bill, "SaleUser", "BuyUser");
		return u.isEmpty() ? s(bill, "CreateUserId") : u;
	}

	/** A row with its keys also lower-cased, for screens that read either spelling. */
	static JSONObject out(JSONObject r) throws Exception {
		List<String> keys = new ArrayList<>();
		r.keys().forEachRemaining(keys::add);
		for (String k : keys)
			if (!r.has(k.toLowerCase()))
				r.put(k.toLowerCase(), r.get(k));
		return r;
	}

	static boolean matches(JSONObject r, String key, String... fields) {
		if (key.isEmpty())
			return true;
		for (String f : fields)
			if (r.optString(f).contains(key))
				return true;
		return false;
	}

	// ---- sale and purchase reports

	/**
	 * Lines summed per product (type "0"), per product colour and size ("1") or per customer/supplier ("2"), largest
	 * amount first, filtered by SearchKey and ClassId; p is "sale" or "buy".
	 */
	static List<JSONObject> group(StubServer.Call c, List<Line> ls, String p, String type) throws Exception {
		boolean buy = "buy".equals(p);
		String key = c.body.optString("SearchKey").trim(), cls = c.body.optString("ClassId");
		Map<String, JSONObject> rows = new LinkedHashMap<>();
		for (Line l : ls) {
			if (l.productId.isEmpty() && !"2".equals(type)) // an online-store order's goods not linked to a local product
				continue;
			String contact = s(l.bill, buy ? "SupplierId" : "ClientId");
			String id = "2".equals(type) ? contact : "1".equals(type) ? l.productId + "|" + l.ysId + "|" + l.cmId : l.productId;
			JSONObject r = rows.get(id);
			if (r == null) {
				JSONObject contactRow = c.sob.find(buy ? "Supplier" : "Customer", buy ? "SupplierId" : "ClientId", contact);
				r = "2".equals(type) ? new JSONObject().put(buy ? "supplierid" : "clientid", contact)
						.put(buy ? "suppliername" : "clientname", contactRow == null ? "" : s(contactRow, buy ? "SupplierName" : "ClientName"))
						.put("classid", contactRow == null ? "" : s(contactRow, "ClassId"))
						: new JSONObject().put("productid", l.productId).put("productname", s(l.product, "ProductName"))
						.put("productcode", s(l.product, "ProductCode")).put("barcode", s(l.product, "ProductCode"))
						.put("productimg", s(l.product, "ProductImg")).put("localimg", s(l.product, "LocalImg"))
						.put("unitname", s(l.product, "UnitName")).put("productunitname", s(l.product, "UnitName"))
						.put("productstate", s(l.product, "ProductState")).put("classid", s(l.product, "ClassId"));
				if ("1".equals(type)) {
					String ysName = colour(l.product, "YS", l.ysId), cmName = colour(l.product, "CM", l.cmId);
					r.put("ysid", l.ysId).put("cmid", l.cmId).put("ysname", ysName).put("cmname", cmName)
							.put("propertytext", (ysName + " " + cmName).trim()).put("property_mobile", (ysName + " " + cmName).trim());
				}
				for (String k : new String[] {p + "count", p + "amt", "returncount", "returnamt", p + "returncount", p + "returnamt", p + "total", "salegrossprofit", "saleitems"})
					r.put(k, 0);
				rows.put(id, r);
			}
			String in = l.sign > 0 ? p : "return";
			Store.move(r, in + "count", l.count);
			Store.move(r, in + "amt", l.amt);
			Store.move(r, p + "total", l.sign * l.count);
			Store.move(r, "salegrossprofit", l.sign * (l.amt - l.cost));
			if (l.sign > 0)
				Store.move(r, "saleitems", 1);
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows.values()) {
			if (!matches(r, key, "productname", "productcode", "clientname", "suppliername") || !cls.isEmpty() && !cls.equals(r.optString("classid")))
				continue;
			double count = r.getDouble(p + "count"), amt = r.getDouble(p + "amt");
			r.put(p + "returncount", r.get("returncount")).put(p + "returnamt", r.get("returnamt"))
					.put(p + "price", money(count == 0 ? 0 : amt / count)).put("saleaverageamt", money(count == 0 ? 0 : amt / count))
					.put("salegrossprofitmargin", money(amt == 0 ? 0 : r.getDouble("salegrossprofit") * 100 / amt))
					.put("returnmargin", money(count == 0 ? 0 : r.getDouble("returncount") * 100 / count))
					.put(p + "returnrate", money(count == 0 ? 0 : r.getDouble("returncount") * 100 / count));
			out.add(r);
		}
		out.sort(Comparator.comparingDouble((JSONObject r) -> -r.optDouble(p + "amt")));
		return out;
	}

	/** One row per shown bill holding matching lines (the request's product, contact or staff UserId), newest first. */
	static JSONObject bills(StubServer.Call c, String... kinds) throws Exception {
		boolean staff = c.path.toLowerCase().contains("employee"), sale = c.path.toLowerCase().contains("productsaledetail");
		String key = c.body.optString("SearchKey").trim();
		Map<JSONObject, JSONObject> rows = new LinkedHashMap<>();
		for (Line l : lines(c, true, kinds)) {
			if (staff && !c.body.optString("UserId").equals(handler(l.bill)))
				continue;
			JSONObject r = rows.get(l.bill);
			if (r == null) {
				String contact = l.kind.startsWith("Buy") ? name(c, "Supplier", "SupplierId", s(l.bill, "SupplierId"), "SupplierName")
						: name(c, "Customer", "ClientId", s(l.bill, "ClientId"), "ClientName");
				// salediscountamt is the bill's discount (DisAmt); its DisCountAmt is the amount after the discount; the sale
				// report's types are 0 a sale, 1 a return (10 an online-store order), the others' l.type
				String type = sale && !"10".equals(l.type) ? String.valueOf(Integer.parseInt(l.type) - 1) : l.type;
				r = new JSONObject().put("businessid", s(l.bill, l.kind + "Id", "ReturnId", "BillId", "Id"))
						.put("businessno", s(l.bill, l.kind + "No", "SaleNo", "BuyNo", "ReturnNo", "BillNo")).put("businesstype", type)
						.put("businessdate", l.day).put("businessdatestring", l.day).put("clientname", contact).put("customername", contact)
						.put("suppliername", contact).put("branchname", s(c.sob.branch(s(l.bill, "BranchId")), "BranchName"))
						.put("businessuserid", handler(l.bill)).put("createuserid", s(l.bill, "CreateUserId")).put("writeback", "0")
						.put("salediscountamt", d(l.bill, "DisAmt")).put("unitname", s(l.product, "UnitName"))
						.put("productunitname", s(l.product, "UnitName")).put("productname", "");
				for (String k : new String[] {"salecount", "saleamt", "buycount", "buyamt", "salegrossprofit"})
					r.put(k, 0);
				rows.put(l.bill, r);
			}
			String names = r.getString("productname"), pn = s(l.product, "ProductName");
			if (!names.contains(pn))
				r.put("productname", names.isEmpty() ? pn : names + "," + pn).put("productnames", r.getString("productname"));
			Store.move(r, l.kind.startsWith("Buy") ? "buycount" : "salecount", l.count);
			Store.move(r, l.kind.startsWith("Buy") ? "buyamt" : "saleamt", l.amt);
			Store.move(r, "salegrossprofit", l.sign * (l.amt - l.cost));
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows.values())
			if (matches(r, key, "businessno", "clientname", "suppliername", "productname"))
				out.add(r);
		out.sort((a, b) -> b.optString("businessdate").compareTo(a.optString("businessdate")));
		return new JSONObject().put("BillList", Store.page(out, c.body));
	}

	/** Each user's net sales in the range, largest first, with the totals and the top five for the charts. */
	static JSONObject staff(StubServer.Call c) throws Exception {
		List<Line> ls = lines(c, true, "Sale", "SaleReturn");
		double total = sum(ls, 0);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject u : users(c)) {
			String id = u.optString("UserId");
			List<Line> mine = new ArrayList<>();
			java.util.Set<JSONObject> sales = new java.util.HashSet<>();
			double returned = 0, returnAmt = 0, discount = 0;
			for (Line l : ls)
				if (id.equals(handler(l.bill))) {
					mine.add(l);
					if (l.sign < 0) {
						returned += l.count;
						returnAmt += l.amt;
					} else if (sales.add(l.bill))
						discount += d(l.bill, "DisAmt");
				}
			double amt = sum(mine, 0), sold = sum(mine, 1) + returned;
			JSONObject r = new JSONObject().put("userid", id).put("employename", s(u, "UserName", "EmployeeName"))
					.put("usertype", s(u, "UserType").isEmpty() ? "0" : s(u, "UserType")).put("userstate", s(u, "UserStatus", "UserState"))
					.put("branchname", s(c.sob.branch(s(u, "BranchId")), "BranchName")).put("saleamt", money(amt))
					.put("saletotal", sold).put("SaleCount", sales.size()).put("returncount", returned)
					.put("returnmargin", money(sold == 0 ? 0 : returned * 100 / sold)).put("salereturnamt", money(returnAmt))
					.put("salegross", money(amt - sum(mine, 2))).put("salediscountamt", money(discount))
					.put("salseamtproportion", money(total == 0 ? 0 : amt * 100 / total));
			if (matches(r, c.body.optString("SearchKey").trim(), "employename"))
				rows.add(r);
		}
		rows.sort(Comparator.comparingDouble((JSONObject r) -> -r.optDouble("saleamt")));
		return new JSONObject().put("StaffList", Store.page(rows, c.body)).put("ShowPercent", true)
				.put("TopList", new JSONArray(rows.subList(0, Math.min(5, rows.size()))))
				.put("SaleAmt", money(total)).put("SaleCount", sum(ls, 1)).put("SalePro", money(total - sum(ls, 2)));
	}

	/** Income (1 sales, 5 other income) and expense (8 cost of goods sold, 12 other expense) rows and their totals. */
	static JSONObject profit(StubServer.Call c) throws Exception {
		List<Line> ls = lines(c, true, "Sale", "SaleReturn");
		double in = 0, out = 0;
		for (JSONObject r : c.sob.list("IncomeAndPay"))
			if (shown(c, r, true))
				if ("1".equals(s(r, "ProjectType")))
					in += d(r, "CapitalAmt");
				else
					out += d(r, "CapitalAmt");
		double[] amts = {sum(ls, 0), in, sum(ls, 2), out};
		String[] types = {"1", "5", "8", "12"}, names = {"销售收入", "其他收入", "销售成本", "费用支出"};
		double inAmt = amts[0] + amts[1], outAmt = amts[2] + amts[3];
		JSONArray rows = new JSONArray();
		for (int i = 0; i < 4; i++) {
			double group = i < 2 ? inAmt : outAmt;
			rows.put(new JSONObject().put("busitype", types[i]).put("businame", names[i]).put("busiamt", money(amts[i]))
					.put("saleProportions", String.format("%.4f", group == 0 ? 0 : amts[i] / group)));
		}
		return new JSONObject().put("InAmt", money(inAmt)).put("OutAmt", money(outAmt)).put("ProfitAmt", money(inAmt - outAmt))
				.put("DataList", rows);
	}

	// ---- stock

	/** The count of a product in the Stock table (one warehouse, or all when warehouseId is ""). */
	static double stockOf(StubServer.Call c, String productId, String warehouseId) {
		double n = 0;
		for (JSONObject r : c.sob.list("Stock"))
			if (r.optString("ProductId").equals(productId) && (warehouseId.isEmpty() || warehouseId.equals(r.optString("WarehouseId"))))
				n += r.optDouble("Count");
		return n;
	}

	/** Stock moves of all dates (sales and purchase returns out, purchases and sale returns in), oldest first. */
	static List<Line> moves(StubServer.Call c) {
		List<Line> ls = lines(c, false, "Sale", "SaleReturn", "Buy", "BuyReturn");
		for (Line l : ls)
			l.sign = "Buy".equals(l.kind) || "SaleReturn".equals(l.kind) ? 1 : -1;
		ls.sort(Comparator.comparing((Line l) -> l.day));
		return ls;
	}

	/** Per product: count at StartDate, in and out within the range, count at EndDate, its cost and amount. */
	static JSONObject inventory(StubServer.Call c) throws Exception {
		String from = c.body.optString("StartDate"), to = c.body.optString("EndDate"), key = c.body.optString("SearchKey").trim();
		List<Line> ms = moves(c);
		List<JSONObject> rows = new ArrayList<>();
		double total = 0;
		for (JSONObject p : c.sob.list("Product")) {
			String id = p.optString("ProductId");
			double now = stockOf(c, id, c.body.optString("WarehouseId")), in = 0, outs = 0, after = 0;
			for (Line l : ms)
				if (l.productId.equals(id))
					if (!to.isEmpty() && l.day.compareTo(to) > 0)
						after += l.sign * l.count;
					else if (from.isEmpty() || l.day.compareTo(from) >= 0)
						if (l.sign > 0)
							in += l.count;
						else
							outs += l.count;
			double end = now - after, cost = d(p, "BuyPrice");
			JSONObject r = new JSONObject().put("productid", id).put("productname", s(p, "ProductName")).put("productcode", s(p, "ProductCode"))
					.put("productimg", s(p, "ProductImg")).put("localimg", s(p, "LocalImg")).put("productstate", s(p, "ProductState"))
					.put("mainunitname", s(p, "UnitName")).put("initstockcount", end - in + outs).put("instockcount", in)
					.put("outstockcount", outs).put("currentstockcount", end).put("productcost", money(cost))
					.put("productamt", money(end * cost)).put("winstockcountstr", "0").put("woutstockcountstr", "0")
					.put("availablestockstr", String.valueOf(end));
			if (matches(r, key, "productname", "productcode") && (c.body.optString("ClassId").isEmpty() || c.body.optString("ClassId").equals(s(p, "ClassId")))) {
				rows.add(r);
				total += end * cost;
			}
		}
		return StubServer.ok(new JSONObject().put("ProductList", Store.page(rows, c.body)).put("TotalAmt", money(total)));
	}

	/** One product's moves within the range with the count after each, newest first. */
	static JSONObject inventoryDetail(StubServer.Call c) throws Exception {
		String from = c.body.optString("StartDate"), to = c.body.optString("EndDate");
		List<Line> ms = moves(c);
		double count = stockOf(c, c.body.optString("ProductId"), c.body.optString("WarehouseId"));
		List<JSONObject> rows = new ArrayList<>();
		for (int i = ms.size() - 1; i >= 0; i--) {
			Line l = ms.get(i);
			if ((from.isEmpty() || l.day.compareTo(from) >= 0) && (to.isEmpty() || l.day.compareTo(to) <= 0)) {
				int t = TRADE.indexOf(l.kind);
				rows.add(new JSONObject().put("buinessid", s(l.bill, l.kind + "Id", "ReturnId", "BillId", "Id"))
						.put("buinesscode", s(l.bill, l.kind + "No", "SaleNo", "BuyNo", "ReturnNo", "BillNo"))
						.put("buinessdate", l.day).put("buinesstype", new String[] {"3", "4", "1", "2"}[t]).put("buinessname", TYPE_NAME[t])
						// the row shows the count it finds (out when not blank) and the supplier or customer as crname
						.put("buinessincount", l.sign > 0 ? l.count : "").put("buinessoutcount", l.sign < 0 ? l.count : "")
						.put("stockCount", count).put("unitname", s(l.product, "UnitName")).put("crname", s(l.bill, "SupplierName", "ClientName"))
						.put("billtype", "0").put("createuserid", s(l.bill, "CreateUserId")).put("busiuserid", handler(l.bill))
						.put("branchid", s(l.bill, "BranchId")).put("branchname", s(c.sob.branch(s(l.bill, "BranchId")), "BranchName"))
						.put("writeback", "0"));
			}
			count -= l.sign * l.count;
		}
		return StubServer.ok(new JSONObject().put("BillList", Store.page(rows, c.body)));
	}

	// ---- business state and overall search

	/**
	 * One page of the business-state report, as its page reads it: Sale a daily chart and totals, Profit the profit
	 * report, Stock each warehouse's stock, Money each account's balance and the debts, ClientSale and EmployeeSale the
	 * totals and the top six, Total the figures of the others.
	 */
	static JSONObject busiState(StubServer.Call c, String page) throws Exception {
		List<Line> sales = lines(c, true, "Sale", "SaleReturn");
		double saleAmt = sum(sales, 0), profit = saleAmt - sum(sales, 2);
		JSONObject d = new JSONObject();
		if ("Sale".equals(page)) {
			Map<String, JSONObject> days = new java.util.TreeMap<>();
			for (Line l : sales)
				Store.move(days.computeIfAbsent(l.day, k -> row("datestring", k)), "saleamt", l.sign * l.amt);
			return d.put("SaleList", new JSONArray(days.values())).put("SaleAmt", money(saleAmt))
					.put("SaleProfit", money(profit)).put("SaleCount", sum(sales, 1));
		}
		if ("Profit".equals(page))
			return profit(c);
		if ("ClientSale".equals(page)) {
			List<JSONObject> cs = group(c, sales, "sale", "2");
			JSONArray top = new JSONArray();
			for (JSONObject r : cs.subList(0, Math.min(6, cs.size())))
				top.put(new JSONObject().put("ClientName", r.optString("clientname")).put("SaleAmt", money(r.optDouble("saleamt"))));
			return d.put("ClientCount", new JSONObject().put("SaleAmt", money(saleAmt)).put("SaleProfitAmt", money(profit))
					.put("SaleCount", sum(sales, 1))).put("ClientList", top);
		}
		if ("EmployeeSale".equals(page)) {
			JSONObject staff = staff(c);
			return d.put("TotalData", new JSONObject().put("SaleAmt", staff.get("SaleAmt")).put("SaleProfit", staff.get("SalePro"))
					.put("SaleCount", staff.get("SaleCount"))).put("TopList", staff.get("TopList"));
		}
		JSONArray warehouses = new JSONArray();
		double count = 0, amt = 0;
		for (JSONObject w : c.sob.list("Warehouse")) {
			if (!c.body.optString("BranchId").isEmpty() && !c.body.optString("BranchId").equals(w.optString("BranchId")))
				continue;
			double n = 0, a = 0;
			for (JSONObject p : c.sob.list("Product")) {
				double k = stockOf(c, p.optString("ProductId"), w.optString("WarehouseId"));
				n += k;
				a += k * d(p, "BuyPrice");
			}
			warehouses.put(new JSONObject().put("warehousename", s(w, "WarehouseName")).put("stockcount", n).put("stockamt", money(a)));
			count += n;
			amt += a;
		}
		if ("Stock".equals(page))
			return d.put("DataList", warehouses).put("TotalCount", count).put("TotalAmt", money(amt));
		double accounts = total(c, "Account");
		d.put("AccountAmt", money(accounts)).put("ReceAmt", money(total(c, "Customer"))).put("PayAmt", money(total(c, "Supplier")));
		if ("Money".equals(page)) {
			JSONArray list = new JSONArray();
			for (JSONObject a : c.sob.list("Account"))
				list.put(new JSONObject().put("accountname", s(a, "AccountName", "AccountSimpleName")).put("balance", money(a.optDouble("Balance", 0)))
						.put("proportion", String.format("%.4f", accounts == 0 ? 0 : Math.max(0, a.optDouble("Balance", 0)) / accounts))
						.put("isstop", "1".equals(s(a, "IsStop")) ? 1 : 0));
			return d.put("AccountList", list);
		}
		return d.put("SaleAmt", money(saleAmt)).put("SaleProfit", money(profit)).put("BuyAmt", money(sum(lines(c, true, "Buy", "BuyReturn"), 0)))
				.put("ProfitAmt", profit(c).get("ProfitAmt")).put("StockAmt", money(amt));
	}

	static double total(StubServer.Call c, String kind) {
		double t = 0;
		for (JSONObject r : c.sob.list(kind))
			t += r.optDouble("Balance", 0);
		return t;
	}

	/**
	 * SearchType 1 products, 2 bills (of BillType / BillTypeList when given), 3 customers, 4 suppliers matching SearchKey;
	 * "" (a scanned code) products by code and the bills holding them, under Data.List.
	 */
	static JSONObject search(StubServer.Call c) throws Exception {
		String type = c.body.optString("SearchType"), key = c.body.optString("SearchKey").trim();
		List<JSONObject> rows = new ArrayList<>();
		List<String> codes = new ArrayList<>();
		if ("1".equals(type) || "".equals(type))
			for (JSONObject p : c.sob.list("Product"))
				if ("".equals(type) ? key.equals(s(p, "ProductCode")) : matches(p, key, "ProductName", "ProductCode")) {
					double n = stockOf(c, p.optString("ProductId"), "");
					JSONObject r = out(new JSONObject(p.toString())).put("CurStoreCount", n).put("canusestockcount", n)
							.put("ProductUnitName", s(p, "UnitName")).put("saleprices", s(p, "SalePrice")).put("busitype", "0");
					rows.add("".equals(type) ? r.put("ProInfo", new JSONObject(r.toString())) : r);
					codes.add(p.optString("ProductId"));
				}
		if ("2".equals(type) || "".equals(type)) {
			String only = c.body.optString("BillType").isEmpty() ? c.body.optString("BillTypeList") : c.body.optString("BillType");
			for (int t = 0; t < TRADE.size(); t++) {
				if (!only.isEmpty() && !Arrays.asList(only.split(",")).contains(TYPE[t]))
					continue;
				String kind = TRADE.get(t);
				for (JSONObject bill : c.sob.list(kind)) {
					boolean buy = kind.startsWith("Buy");
					String contact = buy ? name(c, "Supplier", "SupplierId", s(bill, "SupplierId"), "SupplierName")
							: name(c, "Customer", "ClientId", s(bill, "ClientId"), "ClientName");
					JSONObject r = new JSONObject().put("busitype", TYPE[t]).put("busiid", s(bill, kind + "Id", "ReturnId", "BillId", "Id"))
							.put("busino", s(bill, kind + "No", "SaleNo", "BuyNo", "ReturnNo", "BillNo")).put("busidate", day(bill))
							.put("busiclientname", contact).put("contactid", s(bill, "ClientId", "SupplierId"))
							.put("branchname", s(c.sob.branch(s(bill, "BranchId")), "BranchName"))
							.put("warehousename", name(c, "Warehouse", "WarehouseId", s(bill, "WarehouseId"), "WarehouseName"))
							.put("operatorname", userName(c, handler(bill))).put("busiamt", money(d(bill, kind + "Amt", "SaleAmt", "BuyAmt", "PayAmt")))
							.put("busiremark", s(bill, "SaleRemark", "BuyRemark", "ReturnRemark")).put("writeback", voided(bill) ? "1" : "0")
							.put("totalamount", money(d(bill, kind + "Amt", "SaleAmt", "BuyAmt", "PayAmt"))).put("paystatus", "0");
					boolean hit = false;
					JSONArray items = items(bill, kind);
					for (int i = 0; i < items.length(); i++)
						hit |= codes.contains(s(items.optJSONObject(i), "ProductId"));
					if ("".equals(type) ? hit : matches(r, key, "busino", "busiclientname", "busiremark"))
						rows.add(r);
				}
			}
		}
		if ("3".equals(type) || "4".equals(type)) {
			boolean sup = "4".equals(type);
			for (JSONObject r : c.sob.list(sup ? "Supplier" : "Customer"))
				if (matches(r, key, sup ? "SupplierName" : "ClientName", sup ? "SupplierCode" : "ClientCode", sup ? "SupplierTel" : "ClientTel"))
					rows.add(out(new JSONObject(r.toString())).put(sup ? "payamt" : "receamt", r.optDouble("Balance", 0)));
		}
		JSONArray page = Store.page(rows, c.body);
		return StubServer.ok("".equals(type) ? new JSONObject().put("List", page) : page);
	}
}
