// Stand-in backend, stock area: stock queries read the one stock table (Store "Stock"); stock counts (StoreReserve)
// and transfers move it when submitted (transfers with in/out bills on: their out/in bills) and move it back when voided;
// the account-set lock for counting.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StockHandler {

	static void register() {
		StubServer.on("Report/Inventory", c -> StubServer.ok(query(c, false)));
		StubServer.on("online/Product/QueryDPStockByPage", c -> StubServer.ok(query(c, true)));
		StubServer.on("online/Product/QueryDPStockDistribution", StockHandler::distribution);
		StubServer.on("online/Product/queryProductStockSpreadList", StockHandler::spread);
		StubServer.on("online/StoreReserve/ChangeSOBState", c -> {
			c.sob.a.put("SOBState", c.body.optString("IsLock").matches("1|true") ? 3 : 1);
			return StubServer.ok(c.sob.a.optInt("SOBState"));
		});
		StubServer.on("online/Product/QueryProductByBarCode", c -> {
			String code = c.body.optString("BarCode");
			for (JSONObject p : c.sob.list("Product"))
				if (code.equals(p.optString("ProductCode")) || code.equals(p.optString("BarCode")))
					return StubServer.ok(lower(new JSONObject(p.toString()).put("HasData", true).put("ProductUnit", p.optString("UnitId")).put("IsMain", "1")
							.put("ChildCount", SaleHandler.combos(p).length()) // the sale capture: more than one colour/size opens the colour/size editor
							.put("UnitRatio", "1").put("TranCount", 1).put("CurStoreCount", stock(c.sob, p.optString("ProductId"), c.body.optString("WarehouseId"), "", ""))));
			return StubServer.ok(lower(new JSONObject().put("HasData", false)));
		});
		StubServer.on("StoreReserve/SaveReserve", StockHandler::saveCount);
		StubServer.on("StoreReserve/QueryAllBill", c -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject r : c.sob.list("StoreReserve"))
				if (keep(c.body, r, "TakBillNo", "TakingDate") && ("1".equals(c.body.optString("ShowWriteBack"))
						|| "0".equals(r.optString("WriteBack"))))
					rows.add(Store.copy(r, new JSONObject(), "TakBillId", "TakBillNo", "TakingDate", "TakingStatus",
							"WriteBack", "WarehouseName", "BranchName", "OverageCount", "ShortageCount", "OperatorName"));
			return StubServer.ok(Store.page(rows, c.body));
		});
		StubServer.on("StoreReserve/queryInventoryDraftDetail", c -> StubServer.ok(count(c)));
		StubServer.on("StoreReserve/QueryTakByBillIdNoProduct", c -> StubServer.ok(count(c)));
		StubServer.on("StoreReserve/QueryTakProductByBillId", c -> {
			List<JSONObject> rows = new ArrayList<>();
			int type = c.body.optInt("Type", 1);
			for (JSONObject l : rows(count(c).getJSONArray("InvDetailList"))) {
				if (type == 1 || l.optDouble(type == 3 ? "Overage" : "Shortage", 0) > 0) // 1 all, 3 gains (盘盈), 2 losses (盘亏)
					rows.add(l);
			}
			return StubServer.ok(Store.page(rows, c.body));
		});
		StubServer.on("StoreReserve/QueryProductByTakId", c -> {
			for (JSONObject r : c.sob.list("StoreReserve"))
				for (JSONObject l : rows(r.getJSONArray("InvDetailList")))
					if (l.optString("TakId").equals(c.body.optString("TakId")))
						return StubServer.ok(lower(l));
			return StubServer.fail("该盘点商品不存在");
		});
		StubServer.on("StoreReserve/DeleteReserve", c -> {
			JSONObject r = count(c);
			if (!"1".equals(r.optString("TakingStatus")))
				return StubServer.fail("只能删除草稿");
			c.sob.list("StoreReserve").remove(r);
			return StubServer.reply(true, "200", "删除成功", null);
		});
		StubServer.on("StoreReserve/WriteBack", c -> {
			JSONObject r = count(c);
			if (!"0".equals(r.optString("WriteBack")) || "1".equals(r.optString("TakingStatus")))
				return StubServer.fail("该盘点单不能作废");
			adjust(c.sob, r, -1);
			r.put("WriteBack", "1");
			return StubServer.reply(true, "200", "作废成功", null);
		});
		// the product pickers (transfer, purchase, orders): how many products, before loading a list of them all
		StubServer.on("Bill/QueryProductCount", c -> StubServer.ok(c.sob.list("Product").size()));
		StubServer.on("Transfer/SaveTransfer", StockHandler::saveTransfer);
		StubServer.on("Transfer/QueryTransferList", c -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject r : c.sob.list("Transfer"))
				if (keep(c.body, r, "TranNo", "TranDate") && ("1".equals(c.body.optString("ShowWriteBack"))
						|| "0".equals(r.optString("WriteBack"))) && same(c.body, r, "OutWarehouseId") && same(c.body, r, "InWarehouseId"))
					rows.add(r);
			return StubServer.ok(Store.page(rows, c.body));
		});
		StubServer.on("online/Transfer/QueryTransferById", c -> StubServer.ok(transfer(c, c.body.optString("TranId"))));
		StubServer.on("Transfer/RemoveTransfer", c -> {
			JSONObject t = transfer(c, c.body.optString("TransferId"));
			if (!"0".equals(t.optString("WriteBack")))
				return StubServer.fail("该调拨单已作废");
			String io = voidPending(c.sob, t.optString("TranId"));
			if (io != null)
				return StubServer.fail(io);
			if (!waits(c.sob, t.optString("TranId"))) // else its out/in bills moved the stock
				move(c.sob, t, -1);
			t.put("WriteBack", "1");
			return StubServer.reply(true, "200", "作废成功", null);
		});
		for (String[] k : IO) {
			boolean out = "IOOut".equals(k[0]);
			StubServer.on("online/IO/QueryIO" + k[1] + "List", c -> ioList(c, k[0], out ? "OutList" : "IOList"));
			StubServer.on("online/IO/QueryIO" + k[1] + "Detail", c -> StubServer.ok(new JSONObject().put(out ? "OUTDetail" : "INDetail", ioDetail(c, k[0]))));
			StubServer.on("online/IO/IO" + k[1] + "Save", c -> ioSave(c, k[0]));
			StubServer.on("online/IO/IO" + k[1] + "WriteBack", c -> ioWriteBack(c, k[0]));
		}
		StubServer.on("IO/CheckIOState", c -> {
			JSONObject r = c.sob.find("IOOut", "IOId", c.body.optString("IOId")), in = c.sob.find("IOIn", "IOId", c.body.optString("IOId"));
			for (JSONObject o : rows(c.body.optJSONArray("ProductList")))
				for (JSONObject l : r == null ? new ArrayList<JSONObject>() : rows(r.getJSONArray("Lines")))
					if (l.optString("Id").equals(o.optString("IODetailId")) && !c.sob.configOn("IsAllowNegativeInventory")
							&& o.optDouble("IOCount", 0) > stock(c.sob, l.optString("ProductId"), r.optString("WarehouseId"), l.optString("YSId"), l.optString("CMId")))
						return StubServer.ok(new JSONObject().put("IOState", false)).put("Message", l.optString("ProductName") + " 库存不足");
			return StubServer.ok(new JSONObject().put("IOState", r != null || in != null));
		});
		StubServer.on("online/IO/QueryProductByProductIdAndIOId", c -> {
			for (String kind : new String[]{"IOOutBill", "IOInBill", "IOOut", "IOIn"})
				for (JSONObject b : c.sob.list(kind))
					if (b.optString("IOId").equals(c.body.optString("BillId")))
						for (JSONObject l : rows(b.getJSONArray("Lines")))
							if (l.optString("Id").equals(c.body.optString("BillDetailId")) || l.optString("ProductId").equals(c.body.optString("ProductId")))
								return StubServer.ok(ioLine(c.sob, l, b));
			return StubServer.fail("该商品不存在");
		});
		StubServer.on("online/Product/QueryProductIOList", StockHandler::movements);
		StubServer.on("Transfer/QueryTransferDetailProductDetail", c -> {
			for (JSONObject o : rows(transfer(c, c.body.optString("BusiId")).getJSONArray("TranDetails")))
				if (o.optString("Id").equals(c.body.optString("Id")))
					return StubServer.ok(lower(o).put("TranCount", o.optString("TranCount"))
							.put("IsOpenIO", c.sob.configOn("IsOpenIO") ? 1 : 0));
			return StubServer.fail("该调拨商品不存在");
		});
	}

	/** The stock count of one product (colour, size: "" = all) over the warehouses asked ("" = all). */
	static double stock(Store.Sob sob, String productId, String warehouseId, String ysId, String cmId) {
		return stock(sob, productId, warehouseId, ysId, cmId, false);
	}

	/** exact: the colour and size of a stored stock row, whose "" is only the rows without one (a transfer moves by unit), not all. */
	static double stock(Store.Sob sob, String productId, String warehouseId, String ysId, String cmId, boolean exact) {
		double n = 0;
		for (JSONObject r : sob.list("Stock"))
			if (r.optString("ProductId").equals(productId) && (warehouseId.isEmpty() || r.optString("WarehouseId").equals(warehouseId))
					&& (!exact && ysId.isEmpty() || r.optString("YSId").equals(ysId)) && (!exact && cmId.isEmpty() || r.optString("CMId").equals(cmId)))
				n += r.optDouble("Count", 0);
		return n;
	}

	/** Stock per product (byColourSize: per product, colour and size) with the cost and wholesale amounts, and their sum. */
	static JSONObject query(StubServer.Call c, boolean byColourSize) throws Exception {
		JSONObject b = c.body;
		String wh = b.optString("WarehouseId"), key = b.optString("SearchKey");
		Map<String, JSONObject> rows = new LinkedHashMap<>();
		for (JSONObject p : c.sob.list("Product")) {
			if (!key.isEmpty() && !(p.optString("ProductName") + p.optString("ProductCode")).contains(key)
					|| !b.optString("ClassId").isEmpty() && !b.optString("ClassId").equals(p.optString("ClassId")))
				continue;
			rows.put(p.optString("ProductId"), row(c.sob, p, wh, "", "", "", "", false));
			if (byColourSize) {
				rows.remove(p.optString("ProductId"));
				for (JSONObject s : c.sob.list("Stock"))
					if (s.optString("ProductId").equals(p.optString("ProductId")) && (wh.isEmpty() || wh.equals(s.optString("WarehouseId"))))
						rows.putIfAbsent(p.optString("ProductId") + "|" + s.optString("YSId") + "|" + s.optString("CMId"),
								row(c.sob, p, wh, s.optString("YSId"), s.optString("CMId"), name(p, "YSList", "YS", s.optString("YSId")),
										name(p, "CMList", "CM", s.optString("CMId")), true));
			}
		}
		List<JSONObject> shown = new ArrayList<>();
		double count = 0, cost = 0, pf = 0;
		for (JSONObject r : rows.values())
			if ("1".equals(b.optString("IsShowZero", b.optString("ShowZero"))) || r.optDouble("currentstockcount") != 0) {
				shown.add(r);
				count += r.optDouble("currentstockcount");
				cost += r.optDouble("productamt");
				pf += r.optDouble("pfpriceamt");
			}
		JSONObject sum = new JSONObject().put("currentstockcount", count).put("availablestock", count)
				.put("productamt", Math.round(cost * 100) / 100.0).put("pfpriceamt", Math.round(pf * 100) / 100.0);
		return new JSONObject().put(byColourSize ? "List" : "ProductList", Store.page(shown, b)).put(byColourSize ? "Sum" : "SumRow", sum);
	}

	static JSONObject row(Store.Sob sob, JSONObject p, String wh, String ys, String cm, String ysName, String cmName, boolean exact) throws Exception {
		double n = stock(sob, p.optString("ProductId"), wh, ys, cm, exact);
		return new JSONObject().put("productid", p.optString("ProductId")).put("productname", p.optString("ProductName"))
				.put("ProductCode", p.optString("ProductCode")).put("mainunitname", p.optString("UnitName"))
				.put("productimg", p.optString("ProductImg")).put("ProductImg", p.optString("ProductImg")).put("LocalImg", "")
				.put("productstate", p.optString("ProductState", "1")).put("ProductSalePrice", p.optString("SalePrice"))
				.put("ProductCostPrice", p.optString("BuyPrice")).put("pfprice", p.optString("PFPrice"))
				.put("currentstockcount", n).put("availablestock", n).put("StockCount", n).put("AvailableStockCount", n)
				.put("productamt", n * p.optDouble("BuyPrice", 0)).put("pfpriceamt", n * p.optDouble("PFPrice", 0))
				.put("ysid", ys).put("cmid", cm).put("ysname", ysName).put("cmname", cmName);
	}

	/** The name of a product's colour (YS) or size (CM) id from its YSList/CMList. */
	static String name(JSONObject p, String list, String kind, String id) {
		JSONArray a = p.optJSONArray(list);
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optJSONObject(i).optString(kind + "Id").equals(id))
				return a.optJSONObject(i).optString(kind + "Name");
		return "";
	}

	/** One product's stock by warehouse, colour and size (the drill-downs group the rows by warehouse) and their sum; SingleYC
	 *  ("true"/"false"): the product has one colour and size. Counts of the period (StartDate..EndDate) from the movements. */
	static JSONObject distribution(StubServer.Call c) throws Exception {
		JSONObject p = c.sob.find("Product", "ProductId", c.body.optString("ProductId"));
		if (p == null)
			return StubServer.fail("该商品不存在");
		String wh = c.body.optString("WarehouseId");
		Map<String, JSONObject> rows = new LinkedHashMap<>();
		List<String> warehouses = new ArrayList<>();
		for (JSONObject s : c.sob.list("Stock"))
			if (s.optString("ProductId").equals(p.optString("ProductId")) && (wh.isEmpty() || wh.equals(s.optString("WarehouseId")))
					&& same(c.body, s, "YSId") && same(c.body, s, "CMId")) {
				rows.putIfAbsent(s.optString("WarehouseId") + "|" + s.optString("YSId") + "|" + s.optString("CMId"),
						period(c, p, s.optString("WarehouseId"), s.optString("YSId"), s.optString("CMId"), true));
				if (s.optDouble("Count") != 0 && !warehouses.contains(s.optString("WarehouseId")))
					warehouses.add(s.optString("WarehouseId"));
			}
		JSONObject sum = period(c, p, wh, c.body.optString("YSId"), c.body.optString("CMId"), false);
		sum.put("maxcost", p.optString("BuyPrice")).put("mincost", p.optString("BuyPrice")).put("StockCount", sum.optDouble("currentstockcount"))
				.put("WarehouseCount", warehouses.size());
		boolean single = (p.optJSONArray("YSList") == null || p.getJSONArray("YSList").length() <= 1)
				&& (p.optJSONArray("CMList") == null || p.getJSONArray("CMList").length() <= 1);
		return StubServer.ok(new JSONObject().put("Sum", sum).put("List", new JSONArray(rows.values())).put("SingleYC", String.valueOf(single)));
	}

	/** A stock row of the product in a warehouse ("" all), colour and size ("" all; exact: a stored row's keys) with the period's
	 *  opening count, in and out (bills done) and what waits for out/in bills. */
	static JSONObject period(StubServer.Call c, JSONObject p, String wh, String ys, String cm, boolean exact) throws Exception {
		JSONObject w = c.sob.find("Warehouse", "WarehouseId", wh);
		JSONObject r = row(c.sob, p, wh, ys, cm, name(p, "YSList", "YS", ys), name(p, "CMList", "CM", cm), exact)
				.put("mainunitid", p.optString("UnitId")).put("warehouseid", wh).put("warehousesimplename", w == null ? "" : w.optString("WarehouseName"));
		StubServer.Call q = new StubServer.Call(c.path, new JSONObject().put("ProductId", p.optString("ProductId")).put("WarehouseId", wh)
				.put("YsId", ys).put("CmId", cm).put("Exact", exact).put("startTimeStr", c.body.optString("StartDate")), c.token);
		q.sob = c.sob;
		double in = 0, out = 0, since = 0, win = 0, wout = 0, n = r.optDouble("currentstockcount");
		String to = c.body.optString("EndDate");
		for (JSONObject m : moves(q)) {
			double d = m.optDouble("buinessincount") - m.optDouble("buinessoutcount");
			String day = m.optString("buinessdate").substring(0, Math.min(10, m.optString("buinessdate").length()));
			if (m.optString("billtype").matches("3|4")) {
				win += m.optDouble("buinessincount");
				wout += m.optDouble("buinessoutcount");
				continue;
			}
			since += d;
			if (to.isEmpty() || day.compareTo(to) <= 0) {
				in += m.optDouble("buinessincount");
				out += m.optDouble("buinessoutcount");
			}
		}
		return r.put("initstockcount", n - since).put("instockcount", in).put("outstockcount", out).put("winstockcount", win).put("woutstockcount", wout);
	}

	/** A product's stock in each warehouse. */
	static JSONObject spread(StubServer.Call c) throws Exception {
		JSONArray out = new JSONArray();
		String pid = c.body.optString("ProductId");
		for (JSONObject w : c.sob.list("Warehouse"))
			if (same(c.body, w, "WarehouseId")) {
				double n = stock(c.sob, pid, w.optString("WarehouseId"), "", "");
				out.put(new JSONObject().put("BranchName", w.optString("BranchName")).put("WarehouseName", w.optString("WarehouseName"))
						.put("StockCount", n).put("AvailableStockCount", n).put("WInStockCount", 0).put("WOutStockCount", 0)
						.put("IsStop", w.optString("IsStop", "0")));
			}
		return StubServer.ok(out);
	}

	/** Saves a stock count (a draft, TakingStatus 1, or submitted, 2/3): a submitted count sets the counted stock. */
	static JSONObject saveCount(StubServer.Call c) throws Exception {
		JSONObject b = c.body, old = c.sob.find("StoreReserve", "TakBillId", b.optString("TakBillId"));
		if (old != null && !"1".equals(old.optString("TakingStatus")))
			return StubServer.fail("该盘点单已提交");
		JSONObject wh = c.sob.find("Warehouse", "WarehouseId", b.optString("WarehouseId"));
		if (wh == null)
			return StubServer.fail("请选择仓库");
		String id = old != null ? old.optString("TakBillId") : c.sob.newId("StoreReserve");
		JSONObject r = Store.copy(b, new JSONObject(), "TakBillNo", "TakingDate", "TakingStatus", "WarehouseId", "OperatorId", "BillRemark")
				.put("TakBillId", id).put("WriteBack", "0").put("WarehouseName", wh.optString("WarehouseName"))
				.put("BranchId", wh.optString("BranchId", b.optString("BranchId"))).put("BranchName", wh.optString("BranchName", c.sob.branch(b.optString("BranchId")).optString("BranchName")))
				.put("OperatorName", SaleHandler.userName(c.sob, b.optString("OperatorId")))
				.put("CreateDate", old != null ? old.optString("CreateDate") : Store.TIME.format(new Date()))
				.put("CreateUserName", c.user.optString("UserName"));
		if (r.optString("TakBillNo").isEmpty())
			r.put("TakBillNo", c.sob.billNo("PD"));
		JSONArray lines = new JSONArray();
		int over = 0, short_ = 0;
		for (JSONObject in : rows(b.optJSONArray("InvDetailList"))) {
			JSONObject l = new JSONObject();
			for (Iterator<String> k = in.keys(); k.hasNext(); ) {
				String key = k.next();
				l.put(key, in.get(key));
			}
			JSONObject p = c.sob.find("Product", "ProductId", get(in, "ProductId"));
			String pid = get(in, "ProductId");
			double real = Double.parseDouble(get(in, "TakRealCount").isEmpty() ? "0" : get(in, "TakRealCount"));
			double saved = "1".equals(r.optString("TakingStatus")) && !get(in, "TakSaveCount").isEmpty() ? Double.parseDouble(get(in, "TakSaveCount"))
					: stock(c.sob, pid, r.optString("WarehouseId"), get(in, "YSId"), get(in, "CMId"));
			l.put("TakId", l.optString("TakId").isEmpty() ? c.sob.newId("Tak") : l.optString("TakId")).put("ProductId", pid)
					.put("ProductName", p == null ? get(in, "ProductName") : p.optString("ProductName"))
					.put("ProductCode", p == null ? "" : p.optString("ProductCode")).put("UnitName", p == null ? get(in, "UnitName") : p.optString("UnitName"))
					.put("ProductImg", p == null ? get(in, "ProductImg") : p.optString("ProductImg")).put("LocalImg", get(in, "LocalImg"))
					.put("PropertyList", get(in, "PropertyList")).put("ProductForm", get(in, "ProductForm")) // the detail's rows read these
					.put("TakSaveCount", saved).put("TakCount", saved).put("TakRealCount", real)
					.put("Overage", Math.max(0, real - saved)).put("Shortage", Math.max(0, saved - real));
			if (real != saved) {
				over += real > saved ? 1 : 0;
				short_ += real < saved ? 1 : 0;
			}
			lines.put(l);
		}
		r.put("InvDetailList", lines).put("OverageCount", over).put("ShortageCount", short_);
		if (old != null)
			c.sob.list("StoreReserve").set(c.sob.list("StoreReserve").indexOf(old), r);
		else
			c.sob.list("StoreReserve").add(0, r);
		if (!"1".equals(r.optString("TakingStatus")))
			adjust(c.sob, r, 1);
		return StubServer.reply(true, "200", "1".equals(r.optString("TakingStatus")) ? "保存草稿成功" : "盘点单提交成功", r.optString("TakBillId"));
	}

	/** Moves the stock of a submitted count by each line's difference (sign -1 on void). */
	static void adjust(Store.Sob sob, JSONObject r, int sign) throws Exception {
		for (JSONObject l : rows(r.getJSONArray("InvDetailList"))) {
			sob.moveStock(l.optString("ProductId"), r.optString("WarehouseId"), get(l, "YSId"), get(l, "CMId"),
					sign * (l.optDouble("TakRealCount") - l.optDouble("TakSaveCount")));
		}
	}

	static JSONObject count(StubServer.Call c) throws Exception {
		JSONObject r = c.sob.find("StoreReserve", "TakBillId", c.body.optString("TakBillId"));
		if (r == null)
			throw new IllegalArgumentException("该盘点单不存在");
		return r;
	}

	/** Saves a transfer: out of one warehouse into another, moving stock by each line's count (times its unit ratio). */
	static JSONObject saveTransfer(StubServer.Call c) throws Exception {
		JSONObject b = c.body, out = c.sob.find("Warehouse", "WarehouseId", b.optString("OutWarehouseId")),
				in = c.sob.find("Warehouse", "WarehouseId", b.optString("InWarehouseId"));
		if (out == null || in == null)
			return StubServer.fail("请选择调出和调入仓库");
		if (out == in)
			return StubServer.fail("调出仓库和调入仓库不能相同");
		JSONArray lines = b.optJSONArray("InvDetailList");
		if (lines == null || lines.length() == 0)
			return StubServer.fail("请选择调拨商品");
		String io = c.sob.configOn("IsOpenIO") ? "1" : "0"; // the list shows 1 未出库/未入库 and 2 部分出库/部分入库
		JSONObject t = Store.copy(b, new JSONObject(), "TranDate", "TranUser", "TranRemark", "OutWarehouseId", "InWarehouseId", "OtherFee", "AccountId")
				.put("TranId", c.sob.newId("Transfer")).put("TranNo", b.optString("TranNo").isEmpty() ? c.sob.billNo("DB") : b.optString("TranNo"))
				.put("WriteBack", "0").put("OutIOState", io).put("InIOState", io)
				.put("OutWarehouseName", out.optString("WarehouseName")).put("OutBranchId", out.optString("BranchId")).put("OutBranchName", out.optString("BranchName"))
				.put("InWarehouseName", in.optString("WarehouseName")).put("InBranchId", in.optString("BranchId")).put("InBranchName", in.optString("BranchName"))
				.put("TranUserName", SaleHandler.userName(c.sob, b.optString("TranUser"))).put("AccountName", SaleHandler.accountName(c.sob, b.optString("AccountId")))
				.put("CreateDate", Store.TIME.format(new Date())).put("CreateUserName", c.user.optString("UserName"));
		StringBuilder names = new StringBuilder();
		JSONArray details = new JSONArray();
		for (JSONObject o : rows(lines)) {
			JSONObject l = new JSONObject(o.toString()).put("Id", c.sob.newId("TranDetail"));
			JSONObject p = c.sob.find("Product", "ProductId", l.optString("ProductId"));
			l.put("productname", l.optString("ProductName")).put("UnitName", l.optString("ProductUnitName", p == null ? "" : p.optString("UnitName")))
					.put("productcode", l.optString("ProductCode")).put("productimg", p == null ? "" : p.optString("ProductImg"))
					.put("ProductState", p == null ? 1 : p.optInt("ProductState", 1)); // a copy leaves out the lines of stopped products (0)
			names.append(names.length() == 0 ? "" : ",").append(l.optString("ProductName"));
			details.put(l);
		}
		t.put("TranDetails", details).put("StrProductName", names.toString());
		c.sob.list("Transfer").add(0, t);
		if (!pendingTransfer(c, t))
			move(c.sob, t, 1);
		return StubServer.reply(true, "200", "保存成功", t.optString("TranId"));
	}

	/** With in/out bills on, a transfer waits for an out bill from its out-warehouse and an in bill into its in-warehouse
	 *  (pending rows of BusiType 7); true then. */
	static boolean pendingTransfer(StubServer.Call c, JSONObject t) throws Exception {
		if (!c.sob.configOn("IsOpenIO"))
			return false;
		JSONArray items = new JSONArray();
		for (JSONObject l : rows(t.getJSONArray("TranDetails")))
			items.put(new JSONObject(l.toString()).put("Count", l.optDouble("TranCount", 0) * l.optDouble("UnitRatio", 1)));
		for (String wh : new String[]{"OutWarehouseId", "InWarehouseId"})
			pending(c, new JSONObject(t.toString()).put("WarehouseId", t.optString(wh)).put("Items", items), "7", "OutWarehouseId".equals(wh), "TranId", "TranNo", "TranDate");
		return true;
	}

	/** Moves a transfer's stock out of its out-warehouse and into its in-warehouse (sign -1 on void). */
	static void move(Store.Sob sob, JSONObject t, int sign) throws Exception {
		for (JSONObject l : rows(t.getJSONArray("TranDetails"))) {
			double n = sign * l.optDouble("TranCount", 0) * l.optDouble("UnitRatio", 1);
			sob.moveStock(l.optString("ProductId"), t.optString("OutWarehouseId"), l.optString("YSId"), l.optString("CMId"), -n);
			sob.moveStock(l.optString("ProductId"), t.optString("InWarehouseId"), l.optString("YSId"), l.optString("CMId"), n);
		}
	}

	static JSONObject transfer(StubServer.Call c, String id) {
		JSONObject t = c.sob.find("Transfer", "TranId", id);
		if (t == null)
			throw new IllegalArgumentException("该调拨单不存在");
		return t;
	}

	// Stock in/out (IsOpenIO on): a sale or purchase (or their returns) not sent out/in at once leaves a pending row in
	// "IOOut" (sale, purchase return) or "IOIn" (purchase, sale return), a transfer one in each, and moves no stock itself; out/in bills
	// ("IOOutBill"/"IOInBill", SourceBillId = the pending row) move the stock and the pending lines' IOHasCount.
	static final String[][] IO = {{"IOOut", "OUT"}, {"IOIn", "IN"}};

	/** With IsOpenIO on and NowOutState/NowInState not 1, files the bill's pending out/in row (BusiType 1 purchase,
	 *  2 purchase return, 3 sale, 4 sale return; 7 transfer, out or in as given); true then. Bill lines: cart products
	 *  (SingleProductList) or flat lines. */
	static boolean pending(StubServer.Call c, JSONObject b, String busiType, String idKey, String noKey, String dateKey) throws Exception {
		return pending(c, b, busiType, busiType.matches("2|3"), idKey, noKey, dateKey);
	}

	static boolean pending(StubServer.Call c, JSONObject b, String busiType, boolean out, String idKey, String noKey, String dateKey) throws Exception {
		boolean client = !b.optString("ClientId").isEmpty();
		if (!c.sob.configOn("IsOpenIO") || c.body.optInt(out ? "NowOutState" : "NowInState") == 1)
			return false;
		JSONObject wh = c.sob.find("Warehouse", "WarehouseId", b.optString("WarehouseId")), r = new JSONObject();
		wh = wh == null ? new JSONObject() : wh;
		r.put("IOId", c.sob.newId(out ? "IOOut" : "IOIn")).put("BusiId", b.optString(idKey)).put("BusiNo", b.optString(noKey))
				.put("BusiType", busiType).put("IOType", out ? "1" : "0").put("IOState", "0").put("WriteBack", "0").put("HasRead", false)
				.put("CRId", b.optString(client ? "ClientId" : "SupplierId")).put("CRName", b.optString(client ? "ClientName" : "SupplierName"))
				.put("CRType", client ? "1" : "2").put("WarehouseId", b.optString("WarehouseId")).put("WarehouseName", wh.optString("WarehouseName"))
				.put("BranchId", wh.optString("BranchId", b.optString("BranchId"))).put("BranchName", wh.optString("BranchName"))
				.put("IODate", b.optString(dateKey)).put("BusiDateStr", b.optString(dateKey)).put("BusiDateSdf", "yyyy-MM-dd HH:mm")
				.put("BusiUserName", b.optString("SaleUserName", b.optString("BuyUserName"))).put("IORemark", "")
				.put("CreateUserName", c.user.optString("UserName")).put("CreateDate", Store.TIME.format(new Date()));
		JSONArray lines = new JSONArray();
		for (JSONObject p : rows(b.optJSONArray("Items"))) {
			JSONObject prod = c.sob.find("Product", "ProductId", p.optString("ProductId"));
			prod = prod == null ? new JSONObject() : prod;
			for (JSONObject l : p.has("SingleProductList") ? rows(p.getJSONArray("SingleProductList")) : List.of(p))
				lines.put(new JSONObject().put("Id", c.sob.newId("IOLine")).put("BusiDetailId", l.optString("Id")).put("ProductId", p.optString("ProductId"))
						.put("ProductName", p.optString("ProductName", prod.optString("ProductName"))).put("ProductCode", prod.optString("ProductCode"))
						.put("UnitName", prod.optString("UnitName", p.optString("UnitName"))).put("ProductImg", prod.optString("ProductImg")).put("LocalImg", "")
						.put("YSId", l.optString("YSId")).put("CMId", l.optString("CMId")).put("Count", l.optDouble("Count", 0)).put("IOHasCount", 0)
						.put("PropertyList", (l.optString("YSName") + " " + l.optString("CMName")).trim()));
		}
		c.sob.list(out ? "IOOut" : "IOIn").add(0, r.put("Lines", lines));
		return true;
	}

	/** Voids the pending row of a bill being voided; the refusal message when out/in bills were made from it, else null. */
	static String voidPending(Store.Sob sob, String busiId) throws Exception {
		List<JSONObject> rows = new ArrayList<>(); // a transfer has two: its out and its in
		for (String[] k : IO)
			for (JSONObject r : sob.list(k[0]))
				if (r.optString("BusiId").equals(busiId) && "0".equals(r.optString("WriteBack"))) {
					if (!"0".equals(r.optString("IOState")))
						return "该单据已有出入库记录，请先作废出入库单";
					rows.add(r);
				}
		for (JSONObject r : rows)
			r.put("WriteBack", "1");
		return null;
	}

	/** A pending line (or an out/in bill's line) as the IO screens read it: counts to go, done, in stock. */
	static JSONObject ioLine(Store.Sob sob, JSONObject l, JSONObject r) throws Exception {
		double n = l.optDouble("Count", 0), has = l.optDouble("IOHasCount", 0);
		return lower(l).put("iocount", l.optDouble("IOCount", n)).put("iohascount", has).put("ioncount", n - has)
				.put("productunitname", l.optString("UnitName")).put("productunit", l.optString("UnitName")).put("SNList", "")
				.put("relatehasdetailioid", l.optString("SourceLineId"))
				.put("curstorecount", stock(sob, l.optString("ProductId"), r.optString("WarehouseId"), l.optString("YSId"), l.optString("CMId")));
	}

	/** Pending rows (type 0: not yet all out/in) or out/in bills (type 1), newest first. */
	static JSONObject ioList(StubServer.Call c, String kind, String wrap) throws Exception {
		boolean bills = "1".equals(c.body.optString("type"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject r : c.sob.list(bills ? kind + "Bill" : kind))
			if (keep(c.body, r, "IONo", "IODate") && same(c.body, r, "WarehouseId") && (bills ? "1".equals(c.body.optString("ShowWriteBack"))
					|| "0".equals(r.optString("WriteBack")) : "0".equals(r.optString("WriteBack")) && !"2".equals(r.optString("IOState"))))
				rows.add(lower(r).put("iono", r.optString("IONo")).put("hasread", r.optBoolean("HasRead")));
		return StubServer.ok(new JSONObject().put(wrap, Store.page(rows, c.body)));
	}

	/** A pending row (its lines, with the out/in bills made from it in hasIOList) or an out/in bill. */
	static JSONObject ioDetail(StubServer.Call c, String kind) throws Exception {
		JSONObject r = c.sob.find(kind, "IOId", c.body.optString("IOId"));
		boolean bill = r == null;
		if (bill && (r = c.sob.find(kind + "Bill", "IOId", c.body.optString("IOId"))) == null)
			throw new IllegalArgumentException("该单据不存在");
		JSONArray lines = new JSONArray(), made = new JSONArray();
		for (JSONObject l : rows(r.getJSONArray("Lines")))
			if (bill || !"3".equals(c.body.optString("IOState")) || l.optDouble("Count", 0) > l.optDouble("IOHasCount", 0))
				lines.put(ioLine(c.sob, l, r));
		for (JSONObject b : bill ? new ArrayList<JSONObject>() : c.sob.list(kind + "Bill"))
			if (b.optString("SourceBillId").equals(r.optString("IOId")) && "0".equals(b.optString("WriteBack"))) {
				JSONArray bl = new JSONArray();
				for (JSONObject l : rows(b.getJSONArray("Lines")))
					bl.put(ioLine(c.sob, l, b));
				made.put(lower(b).put("billdetail", bl));
			}
		JSONObject sale = "3".equals(r.optString("BusiType")) ? c.sob.find("Sale", "SaleId", r.optString("BusiId")) : null; // its delivery info
		sale = sale == null ? new JSONObject() : sale;
		return lower(r).put("billdetail", lines).put("hasIOList", made).put("iodatesdf", "yyyy-MM-dd HH:mm")
				.put("IsBuyReturn", "2".equals(r.optString("BusiType"))).put("IsSaleReturn", "4".equals(r.optString("BusiType")))
				.put("recedate", sale.optString("ReceDate")).put("clientaddress", sale.optString("ReceAddress", sale.optString("ClientAddress")))
				.put("clienttel", sale.optString("ClientTel")).put("clientlink", sale.optString("ClientLink")).put("PTId", "");
	}

	/** Saves an out/in bill against a pending row (IOId): each IOList line's iocount leaves/enters the stock. */
	static JSONObject ioSave(StubServer.Call c, String kind) throws Exception {
		JSONObject src = c.sob.find(kind, "IOId", c.body.optString("IOId")), b = c.body;
		if (src == null || !"0".equals(src.optString("WriteBack")))
			return StubServer.fail("该单据不存在或已作废");
		boolean out = "IOOut".equals(kind);
		JSONObject r = Store.copy(src, new JSONObject(), "BusiId", "BusiNo", "BusiType", "IOType", "CRId", "CRName", "CRType", "WarehouseId",
						"WarehouseName", "BranchId", "BranchName", "BusiDateStr")
				.put("IOId", c.sob.newId(kind + "Bill")).put("SourceBillId", src.optString("IOId")).put("WriteBack", "0").put("HasRead", true)
				.put("IONo", b.optString("IONo").isEmpty() ? c.sob.billNo(out ? "CK" : "RK") : b.optString("IONo"))
				.put("IODate", b.optString("IODate")).put("IOUser", b.optString("IOUser")).put("BusiUserName", SaleHandler.userName(c.sob, b.optString("IOUser")))
				.put("IORemark", b.optString("IORemark")).put("LogisticCompany", b.optString("LogisticCompany")).put("LogisticNo", b.optString("LogisticNo"))
				.put("Freight", b.optString("Freight")).put("AccountId", b.optString("AccountId")).put("AccountName", SaleHandler.accountName(c.sob, b.optString("AccountId")))
				.put("CreateUserName", c.user.optString("UserName")).put("CreateDate", Store.TIME.format(new Date()));
		JSONArray lines = new JSONArray();
		for (JSONObject o : rows(b.optJSONArray("IOList")))
			for (JSONObject l : rows(src.getJSONArray("Lines")))
				if (l.optString("Id").equals(get(o, "Id")) && !get(o, "IOCount").isEmpty()) {
					double n = Double.parseDouble(get(o, "IOCount"));
					if (n > l.optDouble("Count") - l.optDouble("IOHasCount"))
						return StubServer.fail(l.optString("ProductName") + (out ? " 出库" : " 入库") + "数量大于未" + (out ? "出库" : "入库") + "数量");
					lines.put(new JSONObject(l.toString()).put("Id", c.sob.newId("IOLine")).put("SourceLineId", l.optString("Id")).put("IOCount", n).put("Count", n));
				}
		if (lines.length() == 0)
			return StubServer.fail("请选择商品");
		c.sob.list(kind + "Bill").add(0, r.put("Lines", lines));
		ioMove(c.sob, r, 1);
		return StubServer.reply(true, "200", "保存成功", out ? new JSONObject().put("OUT", new JSONObject().put("ioid", r.get("IOId")))
				: new JSONObject().put("ioid", r.get("IOId")));
	}

	static JSONObject ioWriteBack(StubServer.Call c, String kind) throws Exception {
		JSONObject r = c.sob.find(kind + "Bill", "IOId", c.body.optString("IOId"));
		if (r == null || !"0".equals(r.optString("WriteBack")))
			return StubServer.fail("该单据不存在或已作废");
		ioMove(c.sob, r, -1);
		r.put("WriteBack", "1");
		return StubServer.reply(true, "200", "作废成功", null);
	}

	/** Moves an out/in bill's stock (out -, in +; sign -1 on void), its pending row's done counts and IOState (0 none, 1 part, 2 all),
	 *  and the source bill's IOState. */
	static void ioMove(Store.Sob sob, JSONObject r, int sign) throws Exception {
		boolean out = "1".equals(r.optString("IOType"));
		JSONObject src = sob.find(out ? "IOOut" : "IOIn", "IOId", r.optString("SourceBillId"));
		double all = 0, has = 0;
		for (JSONObject l : rows(r.getJSONArray("Lines"))) {
			sob.moveStock(l.optString("ProductId"), r.optString("WarehouseId"), l.optString("YSId"), l.optString("CMId"), (out ? -sign : sign) * l.optDouble("IOCount"));
			for (JSONObject s : rows(src.getJSONArray("Lines")))
				if (s.optString("Id").equals(l.optString("SourceLineId")))
					s.put("IOHasCount", s.optDouble("IOHasCount") + sign * l.optDouble("IOCount"));
		}
		for (JSONObject s : rows(src.getJSONArray("Lines"))) {
			all += s.optDouble("Count");
			has += s.optDouble("IOHasCount");
		}
		String state = has <= 0 ? "0" : has < all ? "1" : "2";
		src.put("IOState", state);
		int type = Integer.parseInt(src.optString("BusiType")), bill = has <= 0 ? 1 : has < all ? 2 : 3; // as the bill lists read it: 1 未出库/未入库, 2 部分, 3 done
		if (type == 7) // a transfer: the state of its out or its in
			sob.find("Transfer", "TranId", src.optString("BusiId")).put(out ? "OutIOState" : "InIOState", bill);
		JSONObject b = type > 4 ? null : sob.find(new String[]{"", "Buy", "BuyReturn", "Sale", "SaleReturn"}[type], type == 1 ? "BuyId" : type == 3 ? "SaleId" : "ReturnId", src.optString("BusiId"));
		if (b != null)
			b.put("IOState", bill);
	}

	/** A product's stock movements (库存流水) from the stored bills: sales, purchases and their returns (those not waiting
	 *  for out/in bills), transfers, submitted counts, out/in bills (billtype 2/1) and what still waits (4 out, 3 in). */
	static JSONObject movements(StubServer.Call c) throws Exception {
		return StubServer.ok(new JSONObject().put("List", Store.page(moves(c), c.body)));
	}

	/** The movement rows of the product, warehouse, colour, size and dates the call's body asks, newest first. */
	static List<JSONObject> moves(StubServer.Call c) throws Exception {
		Store.Sob sob = c.sob;
		JSONObject q = c.body, p = sob.find("Product", "ProductId", q.optString("ProductId"));
		List<JSONObject> rows = new ArrayList<>();
		String[][] kinds = {{"Sale", "SaleId", "SaleNo", "SaleDate", "3", "销售", "-1"}, {"SaleReturn", "ReturnId", "ReturnNo", "ReturnDate", "4", "销售退货", "1"},
				{"Buy", "BuyId", "BuyNo", "BuyDate", "1", "进货", "1"}, {"BuyReturn", "ReturnId", "ReturnNo", "ReturnDate", "2", "进货退货", "-1"}};
		for (String[] k : kinds)
			for (JSONObject b : sob.list(k[0]))
				if (!"1".equals(b.optString("WriteBack")) && !waits(sob, b.optString(k[1])))
					for (JSONObject it : rows(b.optJSONArray("Items")))
						for (JSONObject l : it.has("SingleProductList") ? rows(it.getJSONArray("SingleProductList")) : List.of(it))
							movement(c, rows, b, it.optString("ProductId"), l, b.optString("WarehouseId"), Integer.parseInt(k[6]) * l.optDouble("Count", 0),
									k[4], k[5], b.optString(k[1]), b.optString(k[2]), b.optString(k[3]), "", "");
		for (JSONObject t : sob.list("Transfer"))
			if ("0".equals(t.optString("WriteBack")) && !waits(sob, t.optString("TranId")))
				for (JSONObject l : rows(t.getJSONArray("TranDetails"))) {
					double n = l.optDouble("TranCount", 0) * l.optDouble("UnitRatio", 1);
					movement(c, rows, t, l.optString("ProductId"), l, t.optString("OutWarehouseId"), -n, "7", "调拨出库", t.optString("TranId"), t.optString("TranNo"), t.optString("TranDate"), "", "");
					movement(c, rows, t, l.optString("ProductId"), l, t.optString("InWarehouseId"), n, "7", "调拨入库", t.optString("TranId"), t.optString("TranNo"), t.optString("TranDate"), "", "");
				}
		for (JSONObject r : sob.list("StoreReserve"))
			if ("0".equals(r.optString("WriteBack")) && !"1".equals(r.optString("TakingStatus")))
				for (JSONObject l : rows(r.getJSONArray("InvDetailList"))) {
					double n = l.optDouble("TakRealCount") - l.optDouble("TakSaveCount");
					movement(c, rows, r, l.optString("ProductId"), l, r.optString("WarehouseId"), n, "5", n >= 0 ? "库存盘点入库" : "库存盘点出库",
							r.optString("TakBillId"), r.optString("TakBillNo"), r.optString("TakingDate"), "", "");
				}
		String[] names = {"期初", "进货", "进货退货", "销售", "销售退货", "盘点", "组装拆卸", "调拨"};
		for (String[] k : IO) {
			boolean out = "IOOut".equals(k[0]);
			for (JSONObject b : sob.list(k[0] + "Bill"))
				if ("0".equals(b.optString("WriteBack")))
					for (JSONObject l : rows(b.getJSONArray("Lines")))
						movement(c, rows, b, l.optString("ProductId"), l, b.optString("WarehouseId"), (out ? -1 : 1) * l.optDouble("IOCount"), b.optString("BusiType"),
								b.optInt("BusiType") == 31 ? "销售" : names[b.optInt("BusiType")], b.optString("BusiId"), b.optString("BusiNo"), b.optString("IODate"), out ? "2" : "1", b.optString("IOId"));
			for (JSONObject b : sob.list(k[0]))
				if ("0".equals(b.optString("WriteBack")) && !"2".equals(b.optString("IOState")))
					for (JSONObject l : rows(b.getJSONArray("Lines")))
						movement(c, rows, b, l.optString("ProductId"), l, b.optString("WarehouseId"), (out ? -1 : 1) * (l.optDouble("Count") - l.optDouble("IOHasCount")),
								b.optString("BusiType"), b.optInt("BusiType") == 31 ? "销售" : names[b.optInt("BusiType")], b.optString("BusiId"), b.optString("BusiNo"), b.optString("IODate"), out ? "4" : "3", b.optString("IOId"));
		}
		rows.sort((a, b) -> b.optString("buinessdate").compareTo(a.optString("buinessdate")));
		for (JSONObject r : rows)
			r.put("mainunitname", p == null ? "" : p.optString("UnitName"));
		return rows;
	}

	/** The bill still has (or had) out/in bills doing its stock: a pending row stands for it. */
	static boolean waits(Store.Sob sob, String busiId) {
		for (String[] k : IO)
			if (sob.find(k[0], "BusiId", busiId) != null)
				return true;
		return false;
	}

	/** Adds one movement row when the line is of the asked product, warehouse, colour, size and dates. */
	static void movement(StubServer.Call c, List<JSONObject> rows, JSONObject b, String productId, JSONObject l, String wh, double n, String type,
			String name, String id, String no, String date, String billType, String ioId) throws Exception {
		JSONObject q = c.body, w = c.sob.find("Warehouse", "WarehouseId", wh);
		String d = date.length() >= 10 ? date.substring(0, 10) : date;
		if (n == 0 || !productId.equals(q.optString("ProductId")) || !same(q, new JSONObject().put("WarehouseId", wh), "WarehouseId")
				|| (q.optBoolean("Exact") || !q.optString("YsId").isEmpty()) && !q.optString("YsId").equals(l.optString("YSId"))
				|| (q.optBoolean("Exact") || !q.optString("CmId").isEmpty()) && !q.optString("CmId").equals(l.optString("CMId"))
				|| !q.optString("startTimeStr").isEmpty() && d.compareTo(q.optString("startTimeStr")) < 0 || !q.optString("endTimeStr").isEmpty() && d.compareTo(q.optString("endTimeStr")) > 0)
			return;
		rows.add(new JSONObject().put("buinessid", id).put("buinesscode", no).put("buinessdate", date).put("buinessname", name).put("buinesstype", type)
				.put("buinessincount", Math.max(n, 0)).put("buinessoutcount", Math.max(-n, 0)).put("billtype", billType).put("ioid", ioId)
				.put("iono", b.optString("IONo")).put("crname", b.optString("CRName", b.optString("ClientName", b.optString("SupplierName"))))
				.put("branchid", w == null ? "" : w.optString("BranchId")).put("branchname", w == null ? "" : w.optString("BranchName"))
				.put("warehousesimplename", w == null ? "" : w.optString("WarehouseName")).put("writeback", "0")
				.put("createuserid", b.optString("CreateUserId")).put("BusiUserId", b.optString("SaleUser", b.optString("BuyUser", b.optString("IOUser")))));
	}

	/** The bill matches the list's keyword (bill number or remark) and its from/to business dates. */
	static boolean keep(JSONObject b, JSONObject r, String noKey, String dateKey) {
		String key = b.optString("SearchKey"), from = b.optString("BusiDateForm"), to = b.optString("BusiDateTo"), d = r.optString(dateKey);
		return (key.isEmpty() || r.toString().contains(key)) && (from.isEmpty() || d.compareTo(from) >= 0)
				&& (to.isEmpty() || d.substring(0, Math.min(10, d.length())).compareTo(to) <= 0);
	}

	/** The request leaves the key blank or asks for the row's value. */
	static boolean same(JSONObject b, JSONObject r, String key) {
		return b.optString(key).isEmpty() || b.optString(key).equals(r.optString(key));
	}

	/** The objects of a JSON array (none for null). */
	static List<JSONObject> rows(JSONArray a) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.optJSONObject(i));
		return out;
	}

	/** A key's value in either case ("" when absent). */
	static String get(JSONObject o, String key) {
		for (Iterator<String> k = o.keys(); k.hasNext(); ) {
			String n = k.next();
			if (n.equalsIgnoreCase(key))
				return o.optString(n);
		}
		return "";
	}

	/** A copy of a row with its keys lower-cased (and kept as they were). */
	static JSONObject lower(JSONObject r) throws Exception {
		JSONObject o = new JSONObject(r.toString());
		for (Iterator<String> k = r.keys(); k.hasNext(); ) {
			String n = k.next();
			o.put(n.toLowerCase(), r.get(n));
		}
		return o;
	}
}
