// Stand-in backend, sales: sales, sale returns and sale orders (save, list, detail, void, audit), which move stock,
// the customer's Balance and the account's Balance; plus the paths every bill screen shares (bill numbers, defaults,
// the real-time IO switch, stock of picked products, employees).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class SaleHandler {

	/** One bill kind: its id key, detail-list key, bill-number type, stock sign, paid key and the key of its wrapper. */
	private static final class Kind {
		final String name, id, lines, type, paid, wrap;
		final int stock, money;

		Kind(String name, String id, String lines, String type, int stock, int money, String paid, String wrap) {
			this.name = name; this.id = id; this.lines = lines; this.type = type;
			this.stock = stock; this.money = money; this.paid = paid; this.wrap = wrap;
		}
	}

	static final Kind SALE = new Kind("Sale", "SaleId", "SaleDetailList", "1", -1, 1, "ReceAmt", "SaleList"),
			RETURN = new Kind("SaleReturn", "ReturnId", "SaleReturnDetailList", "2", 1, -1, "RealPayAmt", "ReturnList"),
			ORDER = new Kind("SaleOrder", "SaleId", "SaleDetailList", "25", 0, 1, "ReceAmt", "OrderList");

	static void register() {
		StubServer.on("online/Sale/SaveSale", c -> StubServer.ok(new JSONObject().put("SaleDetail", new JSONObject().put("busiid", save(c, SALE))
				.put("type", c.body.optInt("Type")).put("showreward", false))).put("Message", "保存成功"));
		StubServer.on("online/Sale/SavePhotoSale", c -> StubServer.ok(new JSONObject().put("SaleId", savePhotoSale(c))).put("Message", "保存成功"));
		StubServer.on("online/Sale/QuerySales", c -> list(c, SALE));
		StubServer.on("online/Sale/QuerySaleById", c -> detail(c, SALE, c.body.optString("saleid", c.body.optString("SaleId")), "SaleDetail"));
		StubServer.on("online/Sale/WriteBackSale", c -> writeBack(c, SALE, c.body.optString("SaleId")));
		StubServer.on("online/Sale/UpdateSaleInfo", SaleHandler::updatePayment);
		StubServer.on("online/Sale/querySaleTotalReceiveAmt", c -> {
			JSONObject client = c.sob.find("Customer", "ClientId", c.body.optString("ClientId"));
			return StubServer.ok(client == null ? 0 : client.optDouble("Balance", 0));
		});
		StubServer.on("online/Product/isSaleReturnAll", c -> {
			JSONObject sale = c.sob.find("Sale", "SaleId", c.body.optString("SaleId"));
			return sale == null ? StubServer.fail("该销售单不存在") : StubServer.ok(new JSONObject()
					.put("IsReturnAll", "2".equals(sale.optString("BillState"))).put("SaleId", sale.optString("SaleId")).put("saleid", sale.optString("SaleId")));
		});
		StubServer.on("online/SaleReturn/SaveSaleReturn", c -> StubServer.ok(save(c, RETURN)));
		StubServer.on("online/SaleReturn/QuerySaleReturnList", c -> list(c, RETURN));
		StubServer.on("online/SaleReturn/QuerySaleReturnById", c -> detail(c, RETURN, c.body.optString("ReturnId"), "ReturnDetail"));
		StubServer.on("online/SaleReturn/WriteBackSaleReturn", c -> writeBack(c, RETURN, c.body.optString("ReturnId")));
		StubServer.on("online/SaleOrder/SaveSaleOrder", c -> StubServer.ok(new JSONObject().put("BusiId", save(c, ORDER))));
		StubServer.on("online/SaleOrder/QuerySaleOrderList", c -> list(c, ORDER));
		StubServer.on("online/SaleOrder/QuerySaleOrderById", c -> detail(c, ORDER, c.body.optString("SaleId"), "OrderDetail"));
		StubServer.on("online/SaleOrder/WriteBackSaleOrder", c -> writeBack(c, ORDER, c.body.optString("SaleId")));
		StubServer.on("online/SaleOrder/SetSaleAuditState", c -> {
			JSONObject order = c.sob.find("SaleOrder", "SaleId", c.body.optString("SaleId"));
			if (order == null)
				return StubServer.fail("该销售订单不存在");
			order.put("AuditState", c.body.optString("AuditState"));
			return StubServer.ok(null);
		});
		StubServer.on("online/SaleOrder/queryRelateSaleDetail", c -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject s : c.sob.list("Sale"))
				if (s.optString("OrderId").equals(c.body.optString("OrderId")))
					rows.add(lower(s));
			return StubServer.ok(new JSONObject().put("OrderList", new JSONArray(rows)));
		});
		// the product picker's colour/size editors
		StubServer.on("online/Property/queryYCListByProductId", c -> StubServer.ok(combos(c.sob.find("Product", "ProductId", c.body.optString("ProductId")))));
		StubServer.on("online/Property/queryProductYCList", c -> {
			JSONObject p = c.sob.find("Product", "ProductId", c.body.optString("ProductId"));
			return StubServer.ok(new JSONObject().put("YSList", values(p, "YS")).put("CMList", values(p, "CM")));
		});
		StubServer.on("online/Sale/SaleProductPrice", c -> {
			JSONArray out = new JSONArray();
			for (String id : c.body.optString("ProductId").split(","))
				if (!lastPrice(c, id).isEmpty())
					out.put(new JSONObject().put("productid", id).put("nearsaleprice", lastPrice(c, id)));
			return StubServer.ok(out);
		});
		StubServer.on("online/Sale/SaleProductPriceAll", c -> {
			JSONObject p = c.sob.find("Product", "ProductId", c.body.optString("ProductId")),
					client = c.sob.find("Customer", "ClientId", c.body.optString("ClientId"));
			if (p == null)
				return StubServer.fail("商品不存在");
			JSONObject d = new JSONObject().put("saleprice", p.optString("SalePrice")).put("pfprice", p.optString("PFPrice"))
					.put("customprice1", p.optString("CustomPrice1")).put("customprice2", p.optString("CustomPrice2"))
					.put("clientpricetype", client == null ? "1" : client.optString("PriceType", "1"));
			String near = lastPrice(c, p.optString("ProductId"));
			return StubServer.ok(near.isEmpty() ? d : d.put("nearprice", near));
		});
		// paths shared by the bill screens of every area
		StubServer.on("online/BillNo/QueryBillNoByType", c -> {
			if ("1".equals(c.body.optString("SetType")) || "2".equals(c.body.optString("SetType")))
				return ContactHandler.code(c);
			String no = c.sob.billNo(prefix(c.body.optString("SetType")));
			return StubServer.ok(new JSONObject().put("BillNo", no).put("busino", no)); // busino: the return and order settlements' name
		});
		StubServer.on("online/Config/RealTime_IO", c -> StubServer.ok(c.sob.configOn("IsOpenIO") ? 1 : 0));
		StubServer.on("online/Common/AutoCompleteSaleReceAmt", c -> StubServer.ok(new JSONObject()
				.put("ConfigValue", c.sob.config.optString(c.body.optString("ConfigCode"), "0"))));
		StubServer.on("online/Common/QuerySystemAllDefault", SaleHandler::defaults);
		StubServer.on("online/Product/querySingleProductStockList", SaleHandler::stockOfLines);
		StubServer.on("online/Employee/QueryEmployee", c -> {
			JSONArray users = c.sob.a.optJSONArray("Users"), out = new JSONArray();
			for (int i = 0; users != null && i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				out.put(new JSONObject().put("value", u.optString("UserId")).put("text", u.optString("UserName"))
						.put("UserId", u.optString("UserId")).put("UserName", u.optString("UserName"))
						.put("branchname", c.sob.branch(u.optString("BranchId")).optString("BranchName")));
			}
			return StubServer.ok(out);
		});
	}

	/** The number prefix of a bill type (SetType) as the handlers number the bills they save; sale, sale return and sale
	 *  order as the app's samples (XSD, XTD, XDD) without the D, as the others; other codes (the product code "8") as they are. */
	static String prefix(String type) {
		return switch (type) {
			case "3" -> "JH";
			case "4" -> "XS";
			case "5" -> "FK";
			case "6" -> "SK";
			case "7" -> "PD";
			case "11" -> "SZ";
			case "12" -> "JT";
			case "13" -> "XT";
			case "15" -> "DB";
			case "20" -> "RK";
			case "21" -> "CK";
			case "24" -> "CD";
			case "25" -> "XD";
			default -> type;
		};
	}

	/** Stores a bill from the request, moves stock, the customer's and the account's Balance; returns the new id. */
	static String save(StubServer.Call c, Kind k) throws Exception {
		Store.Sob sob = c.sob;
		JSONObject b = new JSONObject(c.body.toString()), client = sob.find("Customer", "ClientId", b.optString("ClientId"));
		// the screens send the customer's name as ClientId: found by name, or added as a new customer
		if (client == null && !b.optString("ClientId").isEmpty() && (client = sob.find("Customer", "ClientName", b.optString("ClientId"))) == null)
			sob.list("Customer").add(client = new JSONObject().put("ClientId", sob.newId("Customer")).put("ClientName", b.optString("ClientId"))
					.put("InitReceAmt", 0).put("Balance", 0).put("BranchId", b.optString("BranchId")).put("CreateDate", Store.TIME.format(new Date())));
		if (client != null)
			b.put("ClientId", client.optString("ClientId"));
		JSONObject wh = sob.find("Warehouse", "WarehouseId", b.optString("WarehouseId")),
				edited = k == ORDER ? sob.find(k.name, k.id, b.optString(k.id)) : null; // an order edited: its SaleId sent
		if (edited != null) {
			apply(sob, k, edited, -1);
			sob.list(k.name).remove(edited);
		}
		String id = edited != null ? edited.getString(k.id) : sob.newId(k.name);
		b.put(k.id, id).put("WriteBack", "0").put("BillState", "0").put("AuditState", b.optString("AuditState", "0"))
				.put("IOState", "0").put("IsRealTimeIO", 0).put("CreateDate", Store.TIME.format(new Date()))
				.put("CreateUserName", c.user.optString("UserName")).put("Items", b.optJSONArray(k.lines) == null ? new JSONArray() : b.get(k.lines))
				.put("ClientName", client == null ? "" : client.optString("ClientName"))
				.put("WarehouseName", wh == null ? "" : wh.optString("WarehouseName"))
				.put("SaleUserName", userName(sob, b.optString("SaleUser"))).put("AccountName", accountName(sob, b.optString("AccountId")));
		if (k == RETURN)
			b.put("SaleNo", sourceNo(sob, b.optString("SaleId")));
		b.remove(k.lines);
		JSONArray items = b.getJSONArray("Items");
		for (int i = 0; i < items.length(); i++)
			for (JSONObject l : lines(spell(items.getJSONObject(i))))
				spell(l);
		sob.list(k.name).add(0, b);
		if (k != ORDER && StockHandler.pending(c, b, k == SALE ? "3" : "4", k.id, k == SALE ? "SaleNo" : "ReturnNo", k == SALE ? "SaleDate" : "ReturnDate"))
			b.put("IOState", "1").put("IsRealTimeIO", 1); // out/in bills move its stock: 未出库 (未入库) till then
		apply(sob, k, b, 1);
		return id;
	}

	/** A photo sale: each photographed line ({ProductCode, ProductImg, SaleCount, PFprice, SaleAmt}) becomes an unfinished
	 *  product (NoFinish, completed later through the product form) sold in one colour and size; the new sale's id. */
	static String savePhotoSale(StubServer.Call c) throws Exception {
		JSONArray in = c.body.optJSONArray("SaleDetailList"), items = new JSONArray();
		for (int i = 0; in != null && i < in.length(); i++) {
			JSONObject l = in.getJSONObject(i), p = new JSONObject().put("ProductId", c.sob.newId("Product"))
					.put("ProductCode", l.optString("ProductCode")).put("ProductName", l.optString("ProductCode")).put("ProductState", 1)
					.put("ProductImg", l.optString("ProductImg")).put("LocalImg", l.optString("LocalImg")).put("SalePrice", l.optString("PFprice"))
					.put("YSList", new JSONArray().put(new JSONObject().put("YSId", "0").put("YSName", "均色")))
					.put("CMList", new JSONArray().put(new JSONObject().put("CMId", "0").put("CMName", "均码")))
					.put("NoFinish", true).put("BranchId", c.body.optString("BranchId")).put("CreateDate", Store.TIME.format(new Date()));
			c.sob.list("Product").add(p);
			items.put(Store.copy(p, new JSONObject(), "ProductId", "ProductCode", "ProductName", "ProductImg").put("SingleProductList", new JSONArray()
					.put(new JSONObject().put("YSId", "0").put("YSName", "均色").put("CMId", "0").put("CMName", "均码").put("Count", l.optString("SaleCount"))
							.put("Price", l.optString("PFprice")).put("Amt", l.optString("SaleAmt")))));
		}
		c.body.put("SaleDetailList", items);
		return save(c, SALE);
	}

	/** Continue payment of a live sale: its payment (account, type, amount received) replaced by the one sent, the money
	 *  received moved from the old account to the new one and the customer's Balance by the difference. */
	static JSONObject updatePayment(StubServer.Call c) throws Exception {
		JSONObject b = c.sob.find("Sale", "SaleId", c.body.optString("SaleId"));
		if (b == null)
			return StubServer.fail("该单据不存在");
		if (!"0".equals(b.optString("WriteBack")))
			return StubServer.fail("该单据已作废");
		double old = b.optDouble("ReceAmt", 0), paid = c.body.optDouble("RealPayAmt", 0);
		Store.move(c.sob.find("Account", "AccountId", b.optString("AccountId")), "Balance", -old);
		Store.move(c.sob.find("Customer", "ClientId", b.optString("ClientId")), "Balance", old - paid);
		Store.copy(c.body, b, "AccountId", "AccountType", "PayWay", "CashAmt", "CardAmt", "ExpressId").put("ReceAmt", paid)
				.put("AccountName", accountName(c.sob, b.optString("AccountId")));
		Store.move(c.sob.find("Account", "AccountId", b.optString("AccountId")), "Balance", paid);
		return StubServer.ok(null).put("Message", "保存成功");
	}

	/** Moves stock and money for a bill (sign 1 on save, -1 on void); a return against a sale counts its lines back. */
	static void apply(Store.Sob sob, Kind k, JSONObject b, int sign) throws Exception {
		JSONArray items = b.getJSONArray("Items");
		for (int i = 0; i < items.length(); i++)
			for (JSONObject l : lines(items.getJSONObject(i))) {
				double n = l.optDouble("Count", 0);
				if (k.stock != 0 && b.optInt("IsRealTimeIO") == 0)
					sob.moveStock(items.getJSONObject(i).optString("ProductId"), b.optString("WarehouseId"),
							l.optString("YSId"), l.optString("CMId"), sign * k.stock * n);
			}
		if (k == RETURN && sob.find("Sale", "SaleId", b.optString("SaleId")) != null)
			countReturns(sob, sob.find("Sale", "SaleId", b.optString("SaleId")));
		if (k.money == 0)
			return;
		// an order's deposit is paid ahead: into the account, off what the customer owes (its sale deducts it again)
		double paid = b.optDouble(k.paid, 0), due = k == ORDER ? 0 : b.optDouble("FAReceAmt", 0);
		Store.move(sob.find("Customer", "ClientId", b.optString("ClientId")), "Balance", sign * k.money * (due - paid));
		Store.move(sob.find("Account", "AccountId", b.optString("AccountId")), "Balance", sign * k.money * paid);
	}

	/** A stored row's keys in the server's spelling: the app writes some in lower case (the single-product editor's ysid,
	 *  cmid; the return editor's count, price), the server reads them regardless of case. */
	static JSONObject spell(JSONObject r) throws Exception {
		JSONArray keys = r.names();
		for (int i = 0; keys != null && i < keys.length(); i++)
			for (String name : new String[]{"ProductId", "ProductName", "SingleProductList", "YSId", "YSName", "CMId", "CMName", "Count", "Price", "Amt", "Id"})
				if (name.equalsIgnoreCase(keys.getString(i)) && !name.equals(keys.getString(i)))
					r.put(name, r.remove(keys.getString(i)));
		return r;
	}

	/** The lines of a cart product: its SingleProductList, or the product itself with its AllCount. */
	static List<JSONObject> lines(JSONObject p) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray single = p.optJSONArray("SingleProductList");
		for (int i = 0; single != null && i < single.length(); i++)
			out.add(single.getJSONObject(i));
		if (out.isEmpty())
			out.add(new JSONObject().put("Count", p.optDouble("Count", p.optDouble("AllCount", 0))));
		return out;
	}

	/** Sets each line's returned count from the sale's live returns and the sale's BillState (0 none, 1 part, 2 all). */
	static void countReturns(Store.Sob sob, JSONObject sale) throws Exception {
		double sold = 0, back = 0;
		JSONArray items = sale.getJSONArray("Items");
		for (int i = 0; i < items.length(); i++)
			for (JSONObject l : lines(items.getJSONObject(i))) {
				double r = 0;
				for (JSONObject ret : sob.list("SaleReturn"))
					if (ret.optString("SaleId").equals(sale.optString("SaleId")) && "0".equals(ret.optString("WriteBack"))) {
						JSONArray ri = ret.getJSONArray("Items");
						for (int j = 0; j < ri.length(); j++)
							if (ri.getJSONObject(j).optString("ProductId").equals(items.getJSONObject(i).optString("ProductId")))
								for (JSONObject rl : lines(ri.getJSONObject(j)))
									if (rl.optString("YSId").equals(l.optString("YSId")) && rl.optString("CMId").equals(l.optString("CMId")))
										r += rl.optDouble("Count", 0);
					}
				l.put("ReturnCount", r).put("NoReturnCount", l.optDouble("Count", 0) - r);
				sold += l.optDouble("Count", 0);
				back += r;
			}
		sale.put("BillState", back <= 0 ? "0" : back < sold ? "1" : "2");
	}

	static JSONObject writeBack(StubServer.Call c, Kind k, String id) throws Exception {
		JSONObject b = c.sob.find(k.name, k.id, id);
		if (b == null)
			return StubServer.fail("该单据不存在");
		if (!"0".equals(b.optString("WriteBack")))
			return StubServer.fail("该单据已作废");
		if (k == SALE)
			for (JSONObject r : c.sob.list("SaleReturn"))
				if (r.optString("SaleId").equals(id) && "0".equals(r.optString("WriteBack")))
					return StubServer.fail("该销售单已有退货，不能作废");
		String io = StockHandler.voidPending(c.sob, id);
		if (io != null)
			return StubServer.fail(io);
		b.put("WriteBack", "1");
		apply(c.sob, k, b, -1);
		return StubServer.ok(null).put("Message", "作废成功");
	}

	/** A page of a kind's bills (newest first) filtered as the list screens ask; the first row carries the total. */
	static JSONObject list(StubServer.Call c, Kind k) throws Exception {
		JSONObject q = c.body;
		String key = q.optString("SearchKey").trim(), wb = q.optString("WriteBack", q.optString("ShowWriteBack"));
		List<JSONObject> rows = new ArrayList<>();
		double total = 0;
		for (JSONObject b : c.sob.list(k.name)) {
			String date = b.optString(k == RETURN ? "ReturnDate" : "SaleDate");
			if (!key.isEmpty() && !(b.optString("SaleNo") + b.optString("ReturnNo") + b.optString("ClientName") + products(b)).contains(key)
					|| !q.optString("ClientId").isEmpty() && !q.optString("ClientId").equals(b.optString("ClientId"))
					|| !q.optString("WarehouseId").isEmpty() && !q.optString("WarehouseId").equals(b.optString("WarehouseId"))
					|| !q.optString("AuditState").isEmpty() && !q.optString("AuditState").equals(b.optString("AuditState"))
					|| ("0".equals(wb) || "1".equals(wb)) && !wb.equals(b.optString("WriteBack"))
					|| "1".equals(q.optString("IsSelectSale")) && !"0".equals(b.optString("WriteBack"))
					|| !between(date, q.optString("SaleDateForm", q.optString("ReturnDateForm")), q.optString("SaleDateTo", q.optString("ReturnDateTo"))))
				continue;
			rows.add(lower(b).put("strsaleamt", money(b.optDouble("SaleAmt", 0))).put("strreceamt", money(b.optDouble("ReceAmt", 0)))
					.put("strdiscountrate", b.optString("DiscountRate")).put("strdiscountamt", b.optString("DisAmt"))
					.put("strcreatedate", b.optString("CreateDate")).put("username", b.optString("CreateUserName"))
					.put("productnamestr", products(b)).put("payorderstatus", "-1").put("ishavewaitproduct", 0).put("isrealtimeio", b.optInt("IsRealTimeIO")));
			if ("0".equals(b.optString("WriteBack")))
				total += k == RETURN ? b.optDouble("PayAmt", 0) : b.optDouble("SaleAmt", 0);
		}
		JSONArray page = Store.page(rows, q);
		if (page.length() > 0)
			page.getJSONObject(0).put("totalamt", money(total)).put("TotalAmt", money(total));
		return StubServer.ok(new JSONObject().put(k.wrap, page));
	}

	static JSONObject detail(StubServer.Call c, Kind k, String id, String wrap) throws Exception {
		JSONObject b = c.sob.find(k.name, k.id, id);
		if (b == null)
			return StubServer.fail("该单据不存在");
		JSONObject d = lower(b), client = c.sob.find("Customer", "ClientId", b.optString("ClientId"));
		JSONArray items = b.getJSONArray("Items"), detail = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject p = items.getJSONObject(i), row = lower(p);
			JSONArray single = new JSONArray();
			double n = 0, amt = 0, back = 0;
			StringBuilder props = new StringBuilder();
			for (JSONObject l : lines(p)) {
				single.put(lower(l));
				n += l.optDouble("Count", 0);
				amt += l.optDouble("Amt", l.optDouble("Count", 0) * l.optDouble("Price", 0));
				back += l.optDouble("ReturnCount", 0);
				props.append(props.length() > 0 ? "," : "").append(l.optString("YSName")).append(l.optString("CMName"));
			}
			detail.put(row.put("SingleProductList", single).put("id", String.valueOf(i)).put("count", n).put("totalamt", money(amt))
					.put("amt", money(amt)).put("price", lines(p).get(0).optString("Price")).put("returncount", back)
					.put("noreturncount", n - back).put("itemflag", 0).put("productproperty", props).put("unit", p.optString("UnitName")));
		}
		// the screens' discountamt is the amount taken off (sent as DisAmt; DisCountAmt is the total after it)
		d.put("discountamt", b.optString("DisAmt", "0")).put("saledatesdf", b.optString("SaleDate")).put("saleuserid", b.optString("SaleUser")).put("saleuserdel", "0").put("saleuserstate", "0")
				.put("billdetail", flat(c.sob, b, k)).put("saledetaillist", detail).put("isrealtimeio", b.optInt("IsRealTimeIO")).put("receivables", client == null ? 0 : client.optDouble("Balance", 0))
				.put("clientpricetype", client == null ? "1" : client.optString("PriceType", "1"));
		if (k == RETURN)
			d.put("returnamt", b.optString("PayAmt")).put("returnusername", b.optString("SaleUserName")).put("returnremark", b.optString("SaleRemark"));
		if (k == ORDER) {
			JSONObject account = c.sob.find("Account", "AccountId", b.optString("AccountId"));
			String turned = "0";
			double deducted = 0;
			JSONArray related = new JSONArray(); // the sales made of the order, as its deposit records list them
			for (JSONObject sale : c.sob.list("Sale"))
				if (sale.optString("OrderId").equals(id)) {
					related.put(new JSONObject().put("saleno", sale.optString("SaleNo")).put("deductdeposit", sale.optDouble("DeductDeposit", 0))
							.put("saledatesdf", sale.optString("SaleDate")).put("writeback", sale.optString("WriteBack")));
					if ("0".equals(sale.optString("WriteBack"))) {
						turned = "2";
						deducted += sale.optDouble("DeductDeposit", 0);
					}
				}
			for (int i = 0; i < detail.length(); i++)
				detail.getJSONObject(i).put("salecount", detail.getJSONObject(i).get("count")).put("productstate", 1);
			d.put("productlist", detail).put("busiid", id).put("writebackstate", b.optString("WriteBack")).put("turnsalestate", turned)
					.put("auditstatestr", "1".equals(b.optString("AuditState")) ? "已审核" : "未审核").put("receiveamt", b.optString("FAReceAmt"))
					.put("deposit", b.optDouble("ReceAmt", 0)).put("surplusdeposit", money(b.optDouble("ReceAmt", 0) - deducted)).put("updatedate", b.optString("CreateDate"))
					.put("relationsale", related).put("billaccountlist", new JSONArray().put(new JSONObject().put("accountid", b.optString("AccountId"))
							.put("accounttype", account == null ? "" : account.optString("AccountType"))
							.put("accountname", b.optString("AccountName")).put("busiamt", b.optString("ReceAmt"))));
		}
		if (k == SALE) {
			// the detail screen's names: receamt is what is due, realamt what was received
			d.put("receamt", b.optString("FAReceAmt")).put("realamt", b.optString("ReceAmt")).put("busidate", b.optString("SaleDate"))
					.put("operusername", b.optString("SaleUserName")).put("remark", b.optString("SaleRemark")).put("totalamt", b.optString("SaleAmt"))
					.put("saletype", b.optInt("Type", 1)).put("faceamtflag", 0).put("saleflag", 0)
					.put("payflag", "0").put("payway", "2".equals(b.optString("PayWay")) ? 2 : 1).put("billaccountlist", b.optString("AccountId").isEmpty()
							? new JSONArray() : new JSONArray().put(new JSONObject().put("accounttype", b.optInt("AccountType")).put("accountid", b.optString("AccountId"))
							.put("accountname", b.optString("AccountName")).put("accountamt", b.optString("ReceAmt")).put("busiamt", b.optString("ReceAmt"))));
			// the immediate print's names (it reads the detail, or the print data its screens pass on)
			d.put("busino", b.optString("SaleNo")).put("busiid", id).put("operateusername", b.optString("SaleUserName"))
					.put("paytype", d.get("payway")).put("realpayamt", b.optString("ReceAmt")).put("productlist", d.get("billdetail"));
			JSONArray returns = new JSONArray();
			for (JSONObject r : c.sob.list("SaleReturn"))
				if (r.optString("SaleId").equals(id))
					returns.put(lower(r));
			d.put("returnlist", returns);
		}
		return StubServer.ok(new JSONObject().put(wrap, d));
	}

	/** The bill's lines one row a colour/size (billdetail, as the return, copy, turn-into-sale and return-detail screens read it),
	 *  each with the stock of its colour and size in the bill's warehouse. */
	static JSONArray flat(Store.Sob sob, JSONObject b, Kind k) throws Exception {
		JSONArray items = b.getJSONArray("Items"), out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject p = items.getJSONObject(i);
			int j = 0;
			for (JSONObject l : lines(p)) {
				JSONObject row = lower(p), line = lower(l);
				row.remove("SingleProductList");
				row.remove("singleproductlist");
				for (Iterator<String> it = line.keys(); it.hasNext(); ) {
					String key = it.next();
					row.put(key, line.get(key));
				}
				double n = l.optDouble("Count", 0), back = k == RETURN ? n : l.optDouble("ReturnCount", 0);
				String amt = money(l.optDouble("Amt", n * l.optDouble("Price", 0)));
				out.put(row.put("id", l.optString("Id", i + "-" + j++)).put("salecount", n).put("saleprice", l.optString("Price")).put("saleamt", amt)
						.put("returncount", back).put("returnprice", l.optString("Price")).put("returnamt", amt).put("noreturncount", n - back)
						.put("productstate", 1).put("ycisstop", "0").put("productunitname", p.optString("UnitName"))
						.put("stockcount", StockHandler.stock(sob, p.optString("ProductId"), b.optString("WarehouseId"), l.optString("YSId"), l.optString("CMId")))
						.put("propertylist", (l.optString("YSName") + " " + l.optString("CMName")).trim()));
			}
		}
		return out;
	}

	/** The defaults of a new bill: the default (or first) customer, warehouse, supplier and account. */
	static JSONObject defaults(StubServer.Call c) throws Exception {
		JSONObject d = ContactHandler.defaults(c.sob, new JSONObject());
		String[][] kinds = {{"Customer", "defaultclient"}, {"Warehouse", "defaultwarehouse"}, {"Supplier", "defaultsupplier"}, {"Account", "defaultaccount"}};
		for (String[] kd : kinds) {
			JSONObject pick = null;
			for (JSONObject r : c.sob.list(kd[0]))
				if (pick == null || "1".equals(r.optString("DefaultOption")) && !"1".equals(pick.optString("DefaultOption")))
					pick = r;
			if (pick != null) {
				JSONObject v = lower(pick);
				if (kd[0].equals("Warehouse"))
					v.put("branchname", c.sob.branch(pick.optString("BranchId")).optString("BranchName"));
				d.put(kd[1], v);
			}
		}
		return StubServer.ok(d);
	}

	/** The cart's products with the stock of each line in the warehouse (StockCount) and their total (AllCount). */
	static JSONObject stockOfLines(StubServer.Call c) throws Exception {
		JSONArray ps = c.body.optJSONArray("ProductList");
		for (int i = 0; ps != null && i < ps.length(); i++) {
			JSONObject p = ps.getJSONObject(i);
			double all = 0;
			for (JSONObject l : lines(p)) {
				double n = c.sob.stock(p.optString("ProductId"), c.body.optString("WarehouseId"), l.optString("YSId"), l.optString("CMId")).optDouble("Count");
				l.put("StockCount", n);
				all += l.optDouble("Count", 0);
			}
			p.put("AllCount", all);
		}
		return StubServer.ok(ps == null ? new JSONArray() : ps);
	}

	/** A product's colour and size values ("YS" or "CM") as {ysid, ysname} rows; one empty value when it has none. */
	static JSONArray values(JSONObject p, String t) throws Exception {
		JSONArray in = p == null ? null : p.optJSONArray(t + "List"), out = new JSONArray();
		for (int i = 0; in != null && i < in.length(); i++)
			out.put(new JSONObject().put(t.toLowerCase() + "id", in.getJSONObject(i).optString(t + "Id"))
					.put(t.toLowerCase() + "name", in.getJSONObject(i).optString(t + "Name")));
		return out.length() > 0 ? out : new JSONArray().put(new JSONObject().put(t.toLowerCase() + "id", "").put(t.toLowerCase() + "name", ""));
	}

	/** Every colour x size combination of a product. */
	static JSONArray combos(JSONObject p) throws Exception {
		JSONArray ys = values(p, "YS"), cm = values(p, "CM"), out = new JSONArray();
		for (int i = 0; i < ys.length(); i++)
			for (int j = 0; j < cm.length(); j++)
				out.put(new JSONObject(ys.getJSONObject(i).toString()).put("cmid", cm.getJSONObject(j).get("cmid"))
						.put("cmname", cm.getJSONObject(j).get("cmname")));
		return out;
	}

	/** The price of the product in the customer's latest live sale, or "". */
	static String lastPrice(StubServer.Call c, String productId) throws Exception {
		for (JSONObject s : c.sob.list("Sale"))
			if (s.optString("ClientId").equals(c.body.optString("ClientId")) && "0".equals(s.optString("WriteBack")))
				for (int i = 0; i < s.optJSONArray("Items").length(); i++) {
					JSONObject p = s.optJSONArray("Items").optJSONObject(i);
					if (p.optString("ProductId").equals(productId))
						for (JSONObject l : lines(p))
							return l.optString("Price");
				}
		return "";
	}

	/** The row with each key also in lower case, as the adapters read it (nested arrays left as they are). */
	static JSONObject lower(JSONObject r) throws Exception {
		JSONObject out = new JSONObject(r.toString());
		for (Iterator<String> it = r.keys(); it.hasNext(); ) {
			String key = it.next();
			out.put(key.toLowerCase(), r.get(key));
		}
		out.remove("items");
		return out;
	}

	static String products(JSONObject b) {
		JSONArray items = b.optJSONArray("Items");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; items != null && i < items.length(); i++)
			sb.append(i > 0 ? "," : "").append(items.optJSONObject(i).optString("ProductName"));
		return sb.toString();
	}

	static boolean between(String date, String from, String to) {
		return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.substring(0, Math.min(10, date.length())).compareTo(to) <= 0);
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String userName(Store.Sob sob, String userId) {
		JSONArray users = sob.a.optJSONArray("Users");
		for (int i = 0; users != null && i < users.length(); i++)
			if (users.optJSONObject(i).optString("UserId").equals(userId))
				return users.optJSONObject(i).optString("UserName");
		return "";
	}

	static String accountName(Store.Sob sob, String accountId) {
		JSONObject a = sob.find("Account", "AccountId", accountId);
		return a == null ? "" : a.optString("AccountName", a.optString("AccountSimpleName"));
	}

	static String sourceNo(Store.Sob sob, String saleId) {
		JSONObject s = sob.find("Sale", "SaleId", saleId);
		return s == null ? "" : s.optString("SaleNo");
	}
}
