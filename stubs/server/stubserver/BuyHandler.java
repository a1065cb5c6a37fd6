// Stand-in backend, purchase area: purchases (Buy), purchase returns (BuyReturn) and purchase orders (BuyOrder):
// save, list, detail, void, audit. Purchases move stock in (returns out; with in/out bills on, out/in bills do it unless sent at
// once), the supplier's Balance (amount - paid) and the account's Balance (paid). Rows keep PascalCase keys; replies give every
// key also lower-cased (out()).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

final class BuyHandler {

	static void register() {
		StubServer.on("online/Buy/SaveBuyBill", BuyHandler::saveBuy);
		StubServer.on("online/Buy/QueryBuyList", c -> list(c, "Buy", "BuyList", "BuyDate", "BuyAmt",
				r -> !"1".equals(c.body.optString("IsSelectBuy")) || "0".equals(r.optString("WriteBack")) && !"2".equals(r.optString("BillState"))));
		StubServer.on("online/Buy/QueryBuyById", BuyHandler::buyById);
		StubServer.on("online/Buy/WriteBackBuy", c -> writeBack(c, "Buy", "BuyId", 1));
		StubServer.on("online/Buy/QueryProductByProductIdAndBuyId", BuyHandler::lineDetail);
		StubServer.on("online/Product/isBuyReturnAll", c -> {
			JSONObject buy = c.sob.find("Buy", "BuyId", c.body.optString("BuyId"));
			return buy == null ? StubServer.fail("该进货单不存在") : StubServer.ok(new JSONObject()
					.put("IsReturnAll", "2".equals(buy.optString("BillState"))).put("BuyId", buy.get("BuyId")).put("buyid", buy.get("BuyId")));
		});
		StubServer.on("online/BuyReturn/SaveBuyReturn", BuyHandler::saveReturn);
		StubServer.on("online/BuyReturn/QueryBuyReturnList", c -> list(c, "BuyReturn", "ReturnList", "ReturnDate", "SaleAmt", r -> true));
		StubServer.on("online/BuyReturn/QueryBuyReturnById", c -> {
			JSONObject r = c.sob.find("BuyReturn", "ReturnId", c.body.optString("ReturnId"));
			return r == null ? StubServer.fail("该退货单不存在") : StubServer.ok(new JSONObject().put("ReturnDetail", detail(c, r)));
		});
		StubServer.on("online/BuyReturn/WriteBackBuyReturn", c -> writeBack(c, "BuyReturn", "ReturnId", -1));
		StubServer.on("online/BuyOrder/AddBuyOrder", BuyHandler::saveOrder);
		StubServer.on("online/BuyOrder/QueryBuyOrderList", c -> list(c, "BuyOrder", "OrderList", "BuyDate", "BuyAmt",
				r -> !c.body.has("AuditState") || "".equals(c.body.optString("AuditState")) || c.body.optString("AuditState").equals(r.optString("AuditState"))));
		StubServer.on("online/BuyOrder/QueryBuyOrderById", c -> {
			JSONObject r = c.sob.find("BuyOrder", "BuyId", c.body.optString("BuyId"));
			if (r == null)
				return StubServer.fail("该采购订单不存在");
			JSONArray buys = new JSONArray(); // the purchases made from the order
			for (JSONObject b : c.sob.list("Buy"))
				if (r.optString("BuyId").equals(b.optString("OrderId")) && "0".equals(b.optString("WriteBack")))
					buys.put(new JSONObject().put("BuyId", b.get("BuyId")).put("BuyNo", b.get("BuyNo")).put("BuyDate", b.get("BuyDate"))
							.put("BuyUser", b.optString("BuyUser")).put("CreateUserId", b.get("CreateUserId")).put("BranchId", b.optString("BranchId")));
			return StubServer.ok(new JSONObject().put("OrderDetail", detail(c, r).put("relationbuy", out(buys))));
		});
		StubServer.on("online/BuyOrder/RemoveBuyOrder", c -> {
			JSONObject r = c.sob.find("BuyOrder", "BuyId", c.body.optString("BuyId"));
			if (r == null || !"0".equals(r.optString("WriteBack")))
				return StubServer.fail("该采购订单不存在或已作废");
			if (!"0".equals(r.optString("OrderState")))
				return StubServer.fail("该采购订单已转进货，不能作废");
			r.put("WriteBack", 1);
			return StubServer.ok(null).put("Message", "作废成功");
		});
		StubServer.on("online/BuyOrder/UpdateBuyOrderAuditState", c -> {
			JSONObject r = c.sob.find("BuyOrder", "BuyId", c.body.optString("BuyId"));
			if (r == null || !"0".equals(r.optString("WriteBack")))
				return StubServer.fail("该采购订单不存在或已作废");
			if (!"0".equals(r.optString("OrderState")))
				return StubServer.fail("该采购订单已转进货，不能修改审核状态");
			r.put("AuditState", c.body.optInt("AuditState"));
			return StubServer.ok(null).put("Message", r.getInt("AuditState") == 1 ? "审核成功" : "反审核成功");
		});
	}

	/** SaveBuyBill: a new purchase; OrderId marks the purchase order it turns into a purchase. */
	static JSONObject saveBuy(StubServer.Call c) throws Exception {
		JSONObject b = c.body, order = null;
		if (!b.optString("OrderId").isEmpty()) {
			order = c.sob.find("BuyOrder", "BuyId", b.optString("OrderId"));
			if (order == null || !"0".equals(order.optString("WriteBack")) || !"0".equals(order.optString("OrderState")))
				return StubServer.fail("该采购订单已作废或已转进货");
		}
		JSONObject r = header(c, "Buy", "BuyId", b.optString("BuyNo"), "JH", b.optString("BuyDate"), b.optJSONArray("BuyDetailList"));
		if (r.has("Error"))
			return StubServer.fail(r.getString("Error"));
		boolean io = c.sob.configOn("IsOpenIO"), inNow = !io || b.optInt("NowInState") == 1;
		Store.copy(b, r, "BuyAmt", "OtherFee", "FAReceAmt", "RealPayAmt", "BuyRemark", "BuyUser");
		r.put("BuyUserName", userName(c, b.optString("BuyUser"))).put("BillState", 0).put("IsRealTimeIO", io ? 1 : 0)
				.put("IOState", io ? (inNow ? 3 : 1) : 0).put("OrderId", b.optString("OrderId"));
		account(c, r, b.optString("AccountId"), b.optDouble("RealPayAmt", 0), b.optDouble("CashAmt", 0), b.optDouble("CardAmt", 0));
		if (inNow)
			move(c, r, 1);
		else
			StockHandler.pending(c, r, "1", "BuyId", "BuyNo", "BuyDate"); // in bills move its stock
		money(c, r, 1);
		if (order != null)
			order.put("OrderState", 2).put("RelationBuy", r.get("BuyNo"));
		c.sob.list("Buy").add(r);
		return StubServer.ok(new JSONObject().put("Buy", new JSONObject().put("buyid", r.get("BuyId")).put("Type", 1))).put("Message", "保存成功");
	}

	/** SaveBuyReturn: goods back to the supplier, from a purchase (BuyId) or free; no more than the purchase has left. */
	static JSONObject saveReturn(StubServer.Call c) throws Exception {
		JSONObject b = c.body, buy = null;
		if (!b.optString("BuyId").isEmpty() && (buy = c.sob.find("Buy", "BuyId", b.optString("BuyId"))) == null)
			return StubServer.fail("原进货单不存在");
		if (buy != null && !"0".equals(buy.optString("WriteBack")))
			return StubServer.fail("原进货单已作废，不能退货");
		JSONObject r = header(c, "BuyReturn", "ReturnId", b.optString("ReturnNo"), "JT", b.optString("ReturnDate"), b.optJSONArray("BuyReturnDetailList"));
		if (r.has("Error"))
			return StubServer.fail(r.getString("Error"));
		if (buy != null)
			for (JSONObject l : items(r))
				if (l.getDouble("Count") > returnable(c, buy, l))
					return StubServer.fail(l.optString("ProductName") + " 退货数量超过可退数量");
		r.put("ReturnNo", r.remove("BuyNo")).put("ReturnDate", r.remove("BuyDate")).put("SaleAmt", b.optString("SaleAmt"))
				.put("ReturnAmt", b.optString("SaleAmt")).put("ReceAmt", b.optString("RealPayAmt")).put("RealReceAmt", b.optString("RealPayAmt"))
				.put("SaleRemark", b.optString("ReturnRemark")).put("BuyUser", b.optString("BuyUser"))
				.put("BusiUserName", userName(c, b.optString("BuyUser"))).put("IsRealTimeIO", c.sob.configOn("IsOpenIO") ? 1 : 0).put("IOState", 0);
		Store.copy(b, r, "OtherFee", "FAReceAmt", "RealPayAmt", "ReturnRemark");
		if (buy != null)
			r.put("BuyId", buy.get("BuyId")).put("BuyNo", buy.get("BuyNo"));
		account(c, r, b.optString("AccountId"), b.optDouble("RealPayAmt", 0), 0, 0);
		if (StockHandler.pending(c, r, "2", "ReturnId", "ReturnNo", "ReturnDate"))
			r.put("IOState", 1); // its out bills move the stock
		else
			move(c, r, -1);
		money(c, r, -1);
		c.sob.list("BuyReturn").add(r);
		if (buy != null)
			billState(c, buy);
		return StubServer.ok(r.get("ReturnId")).put("Message", "保存成功");
	}

	/** AddBuyOrder (BuyId blank: new; else that order edited while not yet turned into a purchase). */
	static JSONObject saveOrder(StubServer.Call c) throws Exception {
		JSONObject b = c.body, old = b.optString("BuyId").isEmpty() ? null : c.sob.find("BuyOrder", "BuyId", b.optString("BuyId"));
		if (old != null && (!"0".equals(old.optString("OrderState")) || !"0".equals(old.optString("WriteBack"))))
			return StubServer.fail("该采购订单已转进货或已作废，不能修改");
		JSONObject r = header(c, "BuyOrder", "BuyId", b.optString("BuyNo"), "CD", b.optString("BuyDate"), b.optJSONArray("BuyDetailList"));
		if (r.has("Error"))
			return StubServer.fail(r.getString("Error"));
		Store.copy(b, r, "BuyAmt", "OtherFee", "FAReceAmt", "BuyRemark", "BuyUser");
		r.put("BuyUserName", userName(c, b.optString("BuyUser"))).put("AuditState", b.optInt("AuditState")).put("OrderState", 0)
				.put("BillState", 0).put("RelationBuy", "");
		if (old != null) {
			r.put("BuyId", old.get("BuyId")).put("BuyNo", old.get("BuyNo")).put("CreateDate", old.get("CreateDate"));
			c.sob.list("BuyOrder").set(c.sob.list("BuyOrder").indexOf(old), r);
		} else
			c.sob.list("BuyOrder").add(r);
		return StubServer.ok(new JSONObject().put("BusiId", r.get("BuyId"))).put("Message", "保存成功");
	}

	/** The shared head of a bill: id, number, date, supplier (id, or a name: found or added), warehouse, lines, creator. */
	static JSONObject header(StubServer.Call c, String kind, String idKey, String no, String typeCode, String date, JSONArray detail) throws Exception {
		JSONObject r = new JSONObject(), b = c.body;
		JSONArray lines = lines(detail);
		String sup = b.optString("SupplierId").trim();
		JSONObject s = sup.isEmpty() ? null : c.sob.find("Supplier", "SupplierId", sup);
		if (s == null && !sup.isEmpty() && (s = c.sob.find("Supplier", "SupplierName", sup)) == null) {
			s = new JSONObject().put("SupplierId", c.sob.newId("Supplier")).put("SupplierName", sup).put("InitPayAmt", 0).put("Balance", 0)
					.put("BranchId", b.optString("BranchId")).put("CreateDate", Store.TIME.format(new Date()));
			c.sob.list("Supplier").add(s);
		}
		JSONObject w = c.sob.find("Warehouse", "WarehouseId", b.optString("WarehouseId"));
		if (lines.length() == 0)
			return r.put("Error", "请先选择商品");
		if (s == null)
			return r.put("Error", "请先输入/选择供应商信息");
		if (w == null && !"BuyOrder".equals(kind))
			return r.put("Error", "请先选择仓库");
		w = w == null ? new JSONObject() : w;
		String branch = w.optString("BranchId", b.optString("BranchId"));
		return r.put(idKey, c.sob.newId(kind)).put("BuyNo", no.isEmpty() ? c.sob.billNo(typeCode) : no)
				.put("BuyDate", date.isEmpty() ? Store.TIME.format(new Date()) : date).put("SupplierId", s.get("SupplierId"))
				.put("SupplierName", s.get("SupplierName")).put("WarehouseId", w.optString("WarehouseId")).put("WarehouseName", w.optString("WarehouseName"))
				.put("BranchId", branch).put("BranchName", c.sob.branch(branch).optString("BranchName", w.optString("BranchName")))
				.put("WriteBack", 0).put("CreateUserId", c.user.optString("UserId")).put("CreateUserName", c.user.optString("UserName"))
				.put("CreateDate", Store.TIME.format(new Date())).put("Items", lines);
	}

	/** The cart's products (each with its colour/size lines in SingleProductList) as one line a colour/size with a count. */
	static JSONArray lines(JSONArray products) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; products != null && i < products.length(); i++) {
			JSONObject p = products.getJSONObject(i);
			JSONArray singles = p.optJSONArray("SingleProductList");
			for (int j = 0; j < (singles == null ? 1 : singles.length()); j++) {
				JSONObject s = singles == null ? p : singles.getJSONObject(j), l = new JSONObject();
				double count = s.optDouble("Count", 0), price = s.optDouble("Price", 0);
				if (count == 0)
					continue;
				Store.copy(p, l, "ProductId", "ProductName", "ProductCode", "ProductImg", "LocalImg", "UnitName", "ProductUnit", "LowerPrice");
				Store.copy(s, l, "YSId", "YSName", "CMId", "CMName", "RefPrice");
				String prop = (s.optString("YSName") + " " + s.optString("CMName")).trim();
				out.put(l.put("Id", "L" + (out.length() + 1)).put("Count", count).put("Price", price)
						.put("Amt", Math.round(count * price * 100) / 100.0).put("PropertyList", prop)
						.put("YSId", s.optString("YSId")).put("CMId", s.optString("CMId")));
			}
		}
		return out;
	}

	static List<JSONObject> items(JSONObject bill) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = bill.optJSONArray("Items");
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.optJSONObject(i));
		return out;
	}

	/** Stock: sign 1 in (purchase), -1 out (return). */
	static void move(StubServer.Call c, JSONObject bill, int sign) throws Exception {
		for (JSONObject l : items(bill))
			c.sob.moveStock(l.optString("ProductId"), bill.optString("WarehouseId"), l.optString("YSId"), l.optString("CMId"), sign * l.getDouble("Count"));
	}

	/** What we owe the supplier grows by (amount - paid) of a purchase, shrinks by that of a return; the account pays out / takes in. */
	static void money(StubServer.Call c, JSONObject bill, int sign) throws Exception {
		double amount = bill.optDouble("FAReceAmt", 0), paid = bill.optDouble("RealPayAmt", 0);
		Store.move(c.sob.find("Supplier", "SupplierId", bill.optString("SupplierId")), "Balance", sign * (amount - paid));
		JSONArray accounts = bill.optJSONArray("billaccountlist");
		for (int i = 0; accounts != null && i < accounts.length(); i++)
			Store.move(c.sob.find("Account", "AccountId", accounts.getJSONObject(i).optString("AccountId")), "Balance",
					-sign * accounts.getJSONObject(i).optDouble("busiamt", 0));
	}

	/** The accounts a bill is paid through: the chosen one, or cash and card (custom payment), as billaccountlist. */
	static void account(StubServer.Call c, JSONObject r, String accountId, double paid, double cash, double card) throws Exception {
		JSONArray list = new JSONArray();
		if (!accountId.isEmpty())
			list.put(payLine(c, accountId, paid));
		else {
			if (cash != 0)
				list.put(payLine(c, firstAccount(c, "4"), cash));
			if (card != 0)
				list.put(payLine(c, firstAccount(c, "5"), card));
		}
		if (list.length() == 0)
			list.put(new JSONObject().put("AccountId", "").put("accountname", "").put("busiamt", 0));
		r.put("billaccountlist", list).put("AccountId", list.getJSONObject(0).optString("AccountId"))
				.put("AccountName", list.getJSONObject(0).optString("accountname")).put("AccountIsStop", 0);
	}

	private static JSONObject payLine(StubServer.Call c, String accountId, double amt) throws Exception {
		JSONObject a = c.sob.find("Account", "AccountId", accountId);
		String name = a == null ? "" : a.optString("AccountSimpleName", a.optString("AccountName"));
		return new JSONObject().put("AccountId", accountId).put("accountname", name).put("busiamt", amt);
	}

	private static String firstAccount(StubServer.Call c, String type) {
		for (JSONObject a : c.sob.list("Account"))
			if (type.equals(a.optString("AccountType")))
				return a.optString("AccountId");
		return "";
	}

	static String userName(StubServer.Call c, String userId) {
		JSONArray users = c.sob.a.optJSONArray("Users");
		for (int i = 0; users != null && i < users.length(); i++)
			if (userId.equals(users.optJSONObject(i).optString("UserId")))
				return users.optJSONObject(i).optString("UserName");
		JSONObject e = c.sob.find("Employee", "UserId", userId);
		return e == null ? "" : e.optString("UserName");
	}

	/** How much of a purchase line's colour/size is left to return (bought minus live returns). */
	static double returnable(StubServer.Call c, JSONObject buy, JSONObject line) {
		double left = 0;
		for (JSONObject l : items(buy))
			if (same(l, line))
				left += l.optDouble("Count");
		for (JSONObject r : c.sob.list("BuyReturn"))
			if (buy.optString("BuyId").equals(r.optString("BuyId")) && "0".equals(r.optString("WriteBack")))
				for (JSONObject l : items(r))
					if (same(l, line))
						left -= l.optDouble("Count");
		return left;
	}

	private static boolean same(JSONObject a, JSONObject b) {
		return a.optString("ProductId").equals(b.optString("ProductId")) && a.optString("YSId").equals(b.optString("YSId"))
				&& a.optString("CMId").equals(b.optString("CMId"));
	}

	/** BillState of a purchase: 0 nothing returned, 1 partly, 2 all. */
	static void billState(StubServer.Call c, JSONObject buy) throws Exception {
		double bought = items(buy).stream().mapToDouble(l -> l.optDouble("Count")).sum(), returned = 0;
		for (JSONObject r : c.sob.list("BuyReturn"))
			if (buy.optString("BuyId").equals(r.optString("BuyId")) && "0".equals(r.optString("WriteBack")))
				returned += items(r).stream().mapToDouble(l -> l.optDouble("Count")).sum();
		buy.put("BillState", returned <= 0 ? 0 : returned >= bought ? 2 : 1);
	}

	/** Void: a bill's stock and money moves undone (sign as saved: 1 purchase, -1 return); a purchase with live returns stays. */
	static JSONObject writeBack(StubServer.Call c, String kind, String idKey, int sign) throws Exception {
		JSONObject r = c.sob.find(kind, idKey, c.body.optString(idKey));
		if (r == null || !"0".equals(r.optString("WriteBack")))
			return StubServer.fail("该单据不存在或已作废");
		if ("Buy".equals(kind))
			for (JSONObject ret : c.sob.list("BuyReturn"))
				if (r.optString("BuyId").equals(ret.optString("BuyId")) && "0".equals(ret.optString("WriteBack")))
					return StubServer.fail("该进货单已有退货单，请先作废退货单");
		String io = StockHandler.voidPending(c.sob, r.optString(idKey));
		if (io != null)
			return StubServer.fail(io);
		if (!StockHandler.waits(c.sob, r.optString(idKey))) // else its out/in bills moved the stock
			move(c, r, -sign);
		money(c, r, -sign);
		r.put("WriteBack", 1);
		if (!r.optString("BuyId").isEmpty() && "BuyReturn".equals(kind))
			billState(c, c.sob.find("Buy", "BuyId", r.optString("BuyId")));
		if ("Buy".equals(kind) && !r.optString("OrderId").isEmpty())
			c.sob.find("BuyOrder", "BuyId", r.optString("OrderId")).put("OrderState", 0).put("RelationBuy", "");
		return StubServer.ok(null).put("Message", "作废成功");
	}

	/** One page of a kind's bills, newest first, filtered by key word, dates, warehouse, voided state; totalamt on each row. */
	static JSONObject list(StubServer.Call c, String kind, String listKey, String dateKey, String amtKey, Predicate<JSONObject> keep) throws Exception {
		JSONObject b = c.body;
		String key = b.optString("SearchKey").trim(), from = b.optString("BuyDateForm"), to = b.optString("BuyDateTo"),
				wb = b.optString("ShowWriteBack"), wh = b.optString("WarehouseId");
		List<JSONObject> rows = new ArrayList<>();
		double total = 0;
		for (JSONObject r : c.sob.list(kind)) {
			String day = r.optString(dateKey);
			if (!key.isEmpty() && !(r.optString("BuyNo") + r.optString("ReturnNo") + r.optString("SupplierName") + names(r)).contains(key)
					|| !from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.substring(0, Math.min(10, day.length())).compareTo(to) > 0
					|| ("0".equals(wb) || "否".equals(wb)) && !"0".equals(r.optString("WriteBack"))
					|| !wh.isEmpty() && !wh.equals(r.optString("WarehouseId")) || !keep.test(r))
				continue;
			rows.add(0, r);
			if ("0".equals(r.optString("WriteBack")))
				total += r.optDouble(amtKey, 0);
		}
		JSONArray page = Store.page(rows, b), out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject r = page.getJSONObject(i), row = new JSONObject(r.toString());
			row.remove("Items");
			String amt = String.format("%.2f", r.optDouble(amtKey, 0)), day = r.optString(dateKey);
			out.put(out(row.put("BuyAmtStr", amt).put("SaleAmtStr", amt).put("RealPayAmtStr", String.format("%.2f", r.optDouble("RealPayAmt", 0)))
					.put("RealReceAmtStr", String.format("%.2f", r.optDouble("RealPayAmt", 0))).put("ReturnAmount", amt)
					.put("DiscountRateStr", "100").put("DisCountAmtStr", "0.00").put("productnamestr", names(r))
					.put("StrStatrDate", day.substring(0, Math.min(10, day.length()))).put("TotalAmt", String.format("%.2f", total))));
		}
		return StubServer.ok(new JSONObject().put(listKey, out));
	}

	private static String names(JSONObject bill) {
		StringBuilder sb = new StringBuilder();
		for (JSONObject l : items(bill))
			if (sb.indexOf(l.optString("ProductName")) < 0)
				sb.append(sb.length() == 0 ? "" : "，").append(l.optString("ProductName"));
		return sb.toString();
	}

	/** QueryBuyById: the purchase with its lines (BuyCount etc.; ReturnCount = what is left to return) and its returns. */
	static JSONObject buyById(StubServer.Call c) throws Exception {
		JSONObject r = c.sob.find("Buy", "BuyId", c.body.optString("buyId", c.body.optString("BuyId")));
		if (r == null)
			return StubServer.fail("该进货单不存在");
		JSONArray returns = new JSONArray();
		for (JSONObject ret : c.sob.list("BuyReturn"))
			if (r.optString("BuyId").equals(ret.optString("BuyId")))
				returns.put(new JSONObject().put("ReturnId", ret.get("ReturnId")).put("ReturnNo", ret.get("ReturnNo")).put("ReturnDate", ret.get("ReturnDate")));
		JSONObject d = out(detail(c, r).put("ReturnList", out(returns)).put("RefBusiId", r.get("BuyId")).put("RelateBusiNo", r.get("BuyNo"))
				.put("ContactName", r.get("SupplierName")).put("DebtAmt", r.optString("FAReceAmt")).put("RealTotalAmt", r.optString("RealPayAmt")));
		JSONArray lines = d.getJSONArray("billdetail");
		for (int i = 0; i < lines.length(); i++) {
			double left = returnable(c, r, lines.getJSONObject(i));
			lines.put(i, out(lines.getJSONObject(i).put("ReturnCount", left).put("returncount", left).put("NoReturnCount", left)));
		}
		return StubServer.ok(new JSONObject().put("BuyDetail", d));
	}

	/** A bill as the detail screens read it: the head and its lines under billdetail (Buy*, Return*, Price/Count/Amt names). */
	static JSONObject detail(StubServer.Call c, JSONObject r) throws Exception {
		JSONObject d = new JSONObject(r.toString());
		JSONArray lines = (JSONArray) d.remove("Items");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			JSONObject p = c.sob.find("Product", "ProductId", l.optString("ProductId"));
			l.put("BuyCount", l.get("Count")).put("BuyPrice", l.get("Price")).put("BuyAmt", l.get("Amt")).put("ReturnPrice", l.get("Price"))
					.put("ReturnAmt", l.get("Amt")).put("ProductUnitName", l.optString("UnitName")).put("ProductIds", l.optString("ProductId"))
					.put("YCIsStop", 0).put("WarehouseIsStop", 0);
			l.put("ReturnCount", r.has("ReturnId") ? l.get("Count") : 0);
			if (p != null)
				l.put("ProductType", p.optString("ProductType")).put("BuyPriceRef", p.optString("BuyPrice")).put("ProductState", p.optString("ProductState", "1"));
			lines.put(i, out(l));
		}
		String day = r.optString("BuyDate", r.optString("ReturnDate"));
		return out(d.put("billdetail", lines).put("buydatesdf", day).put("buyuserdel", 0).put("buyuserstate", 0).put("BuyUserIsDel", 0)
				.put("WarehouseIsStop", 0).put("IsRealTimeIO", r.optInt("IsRealTimeIO")).put("NoReturnCount", 0));
	}

	/** QueryProductByProductIdAndBuyId: one line of a purchase (Type 2: of a purchase return; 3: of an order) with its product. */
	static JSONObject lineDetail(StubServer.Call c) throws Exception {
		String type = c.body.optString("Type"), id = c.body.optString("BillId");
		JSONObject bill = "2".equals(type) ? c.sob.find("BuyReturn", "ReturnId", id) : c.sob.find("3".equals(type) ? "BuyOrder" : "Buy", "BuyId", id);
		if (bill == null)
			bill = c.sob.find("BuyOrder", "BuyId", id);
		if (bill == null)
			return StubServer.fail("该单据不存在");
		JSONObject line = null;
		for (JSONObject l : items(bill))
			if (l.optString("Id").equals(c.body.optString("BillDetailId")) || line == null && l.optString("ProductId").equals(c.body.optString("ProductId")))
				line = l;
		if (line == null)
			return StubServer.fail("该商品不在单据中");
		JSONObject p = c.sob.find("Product", "ProductId", line.optString("ProductId")), d = new JSONObject(line.toString());
		double returned = 0, stock = 0;
		for (JSONObject s : c.sob.list("Stock"))
			if (s.optString("ProductId").equals(line.optString("ProductId")))
				stock += s.optDouble("Count");
		if (bill.has("BuyId") && c.sob.list("Buy").contains(bill))
			returned = items(bill).stream().filter(l -> same(l, d)).mapToDouble(l -> l.optDouble("Count")).sum() - returnable(c, bill, d);
		d.put("BuyCount", line.get("Count")).put("BuyPrice", line.get("Price")).put("BuyAmt", line.get("Amt")).put("ReturnCount", "2".equals(type) ? line.get("Count") : returned)
				.put("ReturnPrice", line.get("Price")).put("ReturnAmt", line.get("Amt")).put("ProductUnitName", line.optString("UnitName"))
				.put("StockCount", stock).put("ProductCostPrice", p == null ? "" : p.optString("BuyPrice"))
				.put("ProductCode", p == null ? "" : p.optString("ProductCode")).put("ProductImg", p == null ? "" : p.optString("ProductImg"))
				.put("LocalImg", p == null ? "" : p.optString("LocalImg"));
		return StubServer.ok(new JSONObject().put("Detail", out(d)).put("AlreadyReturnCount", returned));
	}

	/** A reply copy of a row (or rows) with each key also lower-cased, nested rows too; numbers as text (adapters cast to String). */
	static <T> T out(T v) throws Exception {
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++)
				a.put(i, out(a.get(i)));
		} else if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			List<String> keys = new ArrayList<>();
			for (Iterator<String> it = o.keys(); it.hasNext(); )
				keys.add(it.next());
			for (String k : keys) {
				Object x = o.get(k) instanceof Number ? String.valueOf(o.get(k)) : out(o.get(k));
				o.put(k, x);
				if (!o.has(k.toLowerCase()))
					o.put(k.toLowerCase(), x);
			}
		}
		return v;
	}
}
