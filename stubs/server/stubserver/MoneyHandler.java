// Stand-in backend, money area: receipts and payments (ReceiveAndPay), arrears per contact, daily income and expense
// (IncomeAndPay) and their projects (IncomeAndPayProject), account transfers (AccountTransfer) and the cash-flow
// journal computed from those bills and from the sales', purchases' and their returns' payments. Receipts/payments
// move the contact's and the accounts' Balance, income and expense one account's, transfers two accounts'; a void
// (WriteBack 1) moves them back. A customer's debt and its linked supplier's offset each other by the smaller of the two.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class MoneyHandler {
	/** Contact lists by ClientType (1 customer, 2 supplier, 3 logistics) and their id/name/code/link/tel/opening keys. */
	static final String[] KIND = {"", "Customer", "Supplier", "Logistics"}, ID = {"", "ClientId", "SupplierId", "ExpressId"},
			NAME = {"", "ClientName", "SupplierName", "ExpressName"}, CODE = {"", "ClientCode", "SupplierCode", ""},
			LINK = {"", "ClientLink", "SupplierLink", "LinkMan"}, TEL = {"", "ClientTel", "SupplierTel", "LinkPhone"},
			INIT = {"", "InitReceAmt", "InitPayAmt", "InitReceAmt"}, RELATE = {"", "SupplierId", "ClientId", ""},
			BILL = {"", "收款单", "付款单", "物流收款单"}, RP_TYPE = {"", "14", "15", "22"};
	/** The trade bills' payments in the cash flow: list, business type (purchases 1 and sale returns 4 pay out, purchase
	 *  returns 2 and sales 3 take in), name, id/number/date/contact/user keys and the paid key of one-account bills (the
	 *  purchase area's bills keep their accounts in billaccountlist). */
	static final String[][] TRADE = {{"Buy", "1", "进货单", "BuyId", "BuyNo", "BuyDate", "SupplierName", "BuyUser", ""},
			{"BuyReturn", "2", "进货退货单", "ReturnId", "ReturnNo", "ReturnDate", "SupplierName", "BuyUser", ""},
			{"Sale", "3", "销售单", "SaleId", "SaleNo", "SaleDate", "ClientName", "SaleUser", "ReceAmt"},
			{"SaleReturn", "4", "销售退货单", "ReturnId", "ReturnNo", "ReturnDate", "ClientName", "SaleUser", "RealPayAmt"}};

	static void register() {
		StubServer.on("online/ReceiveAndPay/List", MoneyHandler::arrears);
		StubServer.on("online/ReceiveAndPay/Detail", MoneyHandler::arrearsDetail);
		StubServer.on("online/ReceiveAndPay/queryReceivePayAdd", MoneyHandler::debtMoves);
		StubServer.on("online/ReceiveAndPay/queryReceivePayCount", MoneyHandler::offset);
		StubServer.on("online/CapitalDetail/queryReceivePayReceiveAmt", c -> {
			JSONObject r = contact(c, c.body.optInt("ClientType"), c.body.optString("ClientName"));
			return StubServer.ok(String.format("%.2f", r == null ? 0 : r.optDouble("Balance", 0)));
		});
		StubServer.on("online/ReceiveAndPay/Save", MoneyHandler::saveReceipt);
		StubServer.on("online/ReceiveAndPay/detailReceivePay", MoneyHandler::receipt);
		StubServer.on("online/ReceiveAndPay/removeReceivePay", c -> voidBill(c, "ReceiveAndPay", c.body.optString("ReceiveId")));
		StubServer.on("online/IncomeAndPay/SaveIncomeAndPay", MoneyHandler::saveCapital);
		StubServer.on("online/IncomeAndPay/QueryIncomeAndPay", MoneyHandler::capitals);
		StubServer.on("online/Capital/CapitalDetail", MoneyHandler::capital);
		StubServer.on("online/IncomeAndPay/RemoveIncomeAndPay", c -> voidBill(c, "IncomeAndPay", c.body.optString("CapitalId")));
		StubServer.on("online/Project/QueryProject", c -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : c.sob.list("IncomeAndPayProject"))
				if (!c.body.optString("SearchProjectType").matches("[12]") || p.optString("ProjectType").equals(c.body.optString("SearchProjectType")))
					rows.add(project(p));
			return StubServer.ok(Store.page(rows, c.body));
		});
		StubServer.on("online/Project/QueryProjectById", c -> {
			JSONObject p = c.sob.find("IncomeAndPayProject", "ProjectId", c.body.optString("ProjectId"));
			return p == null ? StubServer.fail("该项目不存在") : StubServer.ok(project(p));
		});
		StubServer.on("online/Project/SaveProject", MoneyHandler::saveProject);
		StubServer.on("online/Project/RemoveProject", MoneyHandler::removeProject);
		StubServer.on("online/Account/SaveAccountTran", MoneyHandler::saveTransfer);
		StubServer.on("online/Account/QueryAccountTranList", c -> {
			List<JSONObject> rows = new ArrayList<>();
			String key = c.body.optString("SearchKey").trim();
			for (JSONObject t : newestFirst(c.sob.list("AccountTransfer")))
				if (key.isEmpty() || (t.optString("OutAccountName") + t.optString("InAccountName") + t.optString("TranRemark")).contains(key))
					rows.add(lower(t));
			return StubServer.ok(Store.page(rows, c.body));
		});
		StubServer.on("online/Account/QueryAccountTran", c -> {
			JSONObject t = c.sob.find("AccountTransfer", "Id", c.body.optString("TranId"));
			return t == null ? StubServer.fail("该转账记录不存在") : StubServer.ok(lower(t));
		});
		StubServer.on("online/Account/RemoveAccountTran", c -> voidBill(c, "AccountTransfer", c.body.optString("TranId")));
		StubServer.on("online/CapitalDetail/QueryCapital", MoneyHandler::cashFlow);
		// a cash-flow row of a bill (types 1-4, 31) opens once the caller may see its warehouse's bills
		StubServer.on("online/CapitalDetail/GetHasWarehousePerm", c -> StubServer.ok(Store.copy(c.body, new JSONObject(), "BusiType", "BusiId", "BusiNo", "WriteBack")
				.put("HasWarehousePerm", c.user.optBoolean("IsAdmin") || c.user.optBoolean("HasWarehousePerm"))));
	}

	// ---- receipts and payments ----

	/** A contact of a ClientType by id, else by name (the receipt screen sends the name it shows). */
	static JSONObject contact(StubServer.Call c, int type, String idOrName) {
		if (type < 1 || type > 3)
			return null;
		JSONObject r = c.sob.find(KIND[type], ID[type], idOrName);
		return r != null ? r : c.sob.find(KIND[type], NAME[type], idOrName);
	}

	/** Arrears list of one ClientType (Type): search by name/code, ShowDebt 1 = only contacts that owe or are owed. */
	static JSONObject arrears(StubServer.Call c) throws Exception {
		int t = c.body.optInt("Type", 1);
		String key = c.body.optString("SearchKey").trim();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject r : t < 1 || t > 3 ? new ArrayList<JSONObject>() : c.sob.list(KIND[t])) {
			double bal = r.optDouble("Balance", 0);
			if ("1".equals(c.body.optString("ShowDebt")) && bal == 0
					|| !key.isEmpty() && !(r.optString(NAME[t]) + " " + r.optString(CODE[t])).contains(key))
				continue;
			String amt = String.format("%.2f", bal);
			rows.add(new JSONObject().put("type", t).put("typename", KIND[t]).put("ClientType", t).put("id", r.optString(ID[t]))
					.put("code", r.optString(CODE[t])).put("name", r.optString(NAME[t])).put("linkman", r.optString(LINK[t]))
					.put("tel", r.optString(TEL[t])).put("receivables", t == 2 ? 0 : bal).put("receivablesstr", t == 2 ? "0.00" : amt)
					.put("payables", t == 2 ? bal : 0).put("payablesstr", t == 2 ? amt : "0.00").put("curamt", bal)
					.put("relateid", r.optString(RELATE[t])));
		}
		return StubServer.ok(Store.page(rows, c.body));
	}

	/** One contact's debt: opening amount, what it owes now, what its bills added, what was received and discounted. */
	static JSONObject arrearsDetail(StubServer.Call c) throws Exception {
		int t = c.body.optInt("ClientType");
		JSONObject r = contact(c, t, c.body.optString("ClientId"));
		if (r == null)
			return StubServer.fail("该往来单位不存在");
		double paid = 0, fav = 0, bal = r.optDouble("Balance", 0), init = r.optDouble(INIT[t], 0);
		for (JSONObject b : receipts(c, t, r))
			if (b.optInt("WriteBack") == 0) {
				paid += b.optDouble("CurAmt");
				fav += b.optDouble("FavAmt");
			}
		JSONObject rel = related(c, t, r);
		return StubServer.ok(new JSONObject().put("name", r.optString(NAME[t])).put("code", r.optString(CODE[t]))
				.put("linkman", r.optString(LINK[t])).put("tel", r.optString(TEL[t])).put("initamt", init)
				.put("receivables", t == 2 ? 0 : bal).put("payables", t == 2 ? bal : 0)
				.put("offsetArrears", String.format("%.2f", offsetOf(bal, rel == null ? 0 : rel.optDouble("Balance", 0))))
				.put("totalreceiveamt", Math.round((bal - init + paid + fav) * 100) / 100.0).put("totalreceiveamted", paid)
				.put("totalfavamt", fav).put("startBusiDate", "").put("endBusiDate", Store.DAY.format(new Date()))
				.put("relateid", r.optString(RELATE[t])).put("branchid", r.optString("BranchId")).put("IsShared", r.optString("IsShared", "0")));
	}

	/** The supplier a customer is linked to, or the customer a supplier is (null for logistics or none). */
	static JSONObject related(StubServer.Call c, int type, JSONObject contact) {
		String id = type == 1 || type == 2 ? contact.optString(RELATE[type]) : "";
		return id.isEmpty() ? null : c.sob.find(KIND[3 - type], ID[3 - type], id);
	}

	/** What a contact owes and what the shop owes its linked contact offset each other: the smaller of the two. */
	static double offsetOf(double receivable, double payable) {
		return receivable > 0 && payable > 0 ? Math.min(receivable, payable) : 0;
	}

	/** A customer and its linked supplier (ClientType 1 or 2, ClientId of either): their names and debts, and the offset. */
	static JSONObject offset(StubServer.Call c) throws Exception {
		int t = c.body.optInt("ClientType");
		JSONObject r = contact(c, t, c.body.optString("ClientId")), rel = r == null ? null : related(c, t, r);
		if (rel == null)
			return StubServer.fail("该往来单位没有关联的" + (t == 2 ? "客户" : "供应商"));
		JSONObject cust = t == 1 ? r : rel, supp = t == 1 ? rel : r;
		double ca = cust.optDouble("Balance", 0), pa = supp.optDouble("Balance", 0);
		return StubServer.ok(new JSONObject().put("CName", cust.optString("ClientName")).put("CAmt", ca)
				.put("SName", supp.optString("SupplierName")).put("PayAmt", pa).put("CountAmt", String.format("%.2f", offsetOf(ca, pa))));
	}

	static List<JSONObject> receipts(StubServer.Call c, int type, JSONObject contact) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject b : c.sob.list("ReceiveAndPay"))
			if (b.optInt("Type") == type && b.optString("ClientId").equals(contact.optString(ID[type])))
				out.add(b);
		return out;
	}

	/** A contact's receipts/payments (Type 2) or their discounts (Type 3) as debt movements (ClientType, ClientId; WriteBack 1 shows the voided too). */
	static JSONObject debtMoves(StubServer.Call c) throws Exception {
		int t = c.body.optInt("ClientType");
		JSONObject r = contact(c, t, c.body.optString("ClientId"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject b : r == null ? new ArrayList<JSONObject>() : newestFirst(receipts(c, t, r)))
			if ((b.optInt("WriteBack") == 0 || "1".equals(c.body.optString("WriteBack")))
					&& b.optDouble(c.body.optString("Type").equals("3") ? "FavAmt" : c.body.optString("Type").equals("2") ? "CurAmt" : "-", 0) != 0)
				rows.add(new JSONObject().put("businessid", b.getString("Id")).put("businesscode", b.getString("BillNo"))
						.put("businessname", BILL[t]).put("businesstype", RP_TYPE[t]).put("businessdatestring", b.getString("BusiDate"))
						.put("receivables", 0).put("payment", b.optDouble("CurAmt")).put("favamt", b.optDouble("FavAmt"))
						.put("hasperm", true).put("iostate", 0).put("writeback", b.optInt("WriteBack")));
		return StubServer.ok(Store.page(rows, c.body));
	}

	/**
	 * Saves a receipt (ClientType 1 customer, 3 logistics) or payment (2 supplier): cash goes through the cash account
	 * (of the cash kind, AccountType 4, or named 现金, else the default, else the first), card through the first other account; the contact's Balance
	 * falls by cash + card + discount, the accounts' rise (receipts) or fall (payments).
	 */
	static JSONObject saveReceipt(StubServer.Call c) throws Exception {
		int t = c.body.optInt("ClientType");
		JSONObject r = contact(c, t, c.body.optString("ClientId"));
		if (r == null)
			return StubServer.fail("往来单位不存在：" + c.body.optString("ClientId"));
		double cash = num(c.body, "CashAmt"), card = num(c.body, "CardAmt"), fav = num(c.body, "FavAmt");
		JSONObject cashAcc = cashAccount(c), cardAcc = null;
		for (JSONObject a : c.sob.list("Account"))
			if (cardAcc == null && a != cashAcc && a.optInt("IsStop") == 0)
				cardAcc = a;
		JSONArray lines = new JSONArray();
		line(lines, cashAcc, cash, "现金");
		line(lines, cardAcc != null ? cardAcc : cashAcc, card, "刷卡");
		String id = c.sob.newId("ReceiveAndPay"), no = c.body.optString("BillNo");
		JSONObject b = new JSONObject().put("Id", id).put("BillNo", no.isEmpty() ? c.sob.billNo(t == 2 ? "FK" : "SK") : no)
				.put("Type", t).put("ClientId", r.optString(ID[t])).put("ClientName", r.optString(NAME[t]))
				.put("BusiDate", day(c.body.optString("BusiDate"))).put("BusiUser", c.body.optString("BusiUser"))
				.put("CashAmt", cash).put("CardAmt", card).put("FavAmt", fav).put("CurAmt", cash + card)
				.put("Remark", c.body.optString("Remark")).put("Accounts", lines);
		stamp(c, b);
		c.sob.list("ReceiveAndPay").add(b);
		moveReceipt(c, b, 1);
		return StubServer.reply(true, "200", "保存成功", new JSONObject().put("BusiId", id));
	}

	static JSONObject cashAccount(StubServer.Call c) {
		JSONObject first = null, def = null;
		for (JSONObject a : c.sob.list("Account")) {
			if (a.optInt("AccountType") == 4 || "现金".equals(a.optString("AccountName")) || "现金".equals(a.optString("AccountSimpleName")))
				return a;
			if (first == null)
				first = a;
			if (def == null && "1".equals(a.optString("DefaultOption")))
				def = a;
		}
		return def != null ? def : first;
	}

	private static void line(JSONArray lines, JSONObject acc, double amt, String noAccount) throws Exception {
		if (amt != 0)
			lines.put(new JSONObject().put("AccountId", acc == null ? "" : acc.optString("AccountId"))
					.put("AccountName", acc == null ? noAccount : shown(acc)).put("BusiAmt", amt));
	}

	/** Moves a receipt's contact and accounts by sign (1 on save, -1 on void). */
	static void moveReceipt(StubServer.Call c, JSONObject b, int sign) throws Exception {
		int t = b.getInt("Type");
		Store.move(c.sob.find(KIND[t], ID[t], b.getString("ClientId")), "Balance", -sign * (b.getDouble("CurAmt") + b.getDouble("FavAmt")));
		JSONArray lines = b.getJSONArray("Accounts");
		for (int i = 0; i < lines.length(); i++)
			Store.move(c.sob.find("Account", "AccountId", lines.getJSONObject(i).getString("AccountId")), "Balance",
					(t == 2 ? -sign : sign) * lines.getJSONObject(i).getDouble("BusiAmt"));
	}

	/** One receipt/payment (Id): the screen's detail keys and the print preview's. */
	static JSONObject receipt(StubServer.Call c) throws Exception {
		JSONObject b = c.sob.find("ReceiveAndPay", "Id", c.body.optString("Id"));
		if (b == null)
			return StubServer.fail("该单据不存在");
		JSONArray lines = b.getJSONArray("Accounts"), list = new JSONArray();
		for (int i = 0; i < lines.length(); i++)
			list.put(lower(lines.getJSONObject(i)));
		JSONObject contact = c.sob.find(KIND[b.getInt("Type")], ID[b.getInt("Type")], b.getString("ClientId"));
		String first = lines.length() > 0 ? lines.getJSONObject(0).getString("AccountName") : "";
		return StubServer.ok(new JSONObject().put("name", b.getString("ClientName")).put("accountname", first)
				.put("billaccountlist", list).put("billno", b.getString("BillNo")).put("busidate", b.getString("BusiDate"))
				.put("busiuser", userName(c, b.getString("BusiUser"))).put("curamt", b.getDouble("CurAmt"))
				.put("busiamt", b.getDouble("CurAmt")).put("favamt", b.getDouble("FavAmt")).put("remark", b.getString("Remark"))
				.put("createusername", b.getString("CreateUser")).put("createdate", b.getString("CreateDate"))
				.put("writeback", b.getInt("WriteBack")).put("AccountName", first)
				.put("SecondAccount", lines.length() > 1 ? lines.getJSONObject(1).getString("AccountName") : "")
				.put("CashAmt", b.getDouble("CashAmt")).put("CardAmt", b.getDouble("CardAmt"))
				.put("AllDebt", contact == null ? 0 : contact.optDouble("Balance", 0)));
	}

	// ---- daily income and expense, projects ----

	/** Saves an income (ProjectType 1, the account rises) or expense (2, it falls). */
	static JSONObject saveCapital(StubServer.Call c) throws Exception {
		JSONObject p = c.sob.find("IncomeAndPayProject", "ProjectId", c.body.optString("ProjectId"));
		JSONObject acc = c.sob.find("Account", "AccountId", c.body.optString("AccountId"));
		if (p == null || acc == null)
			return StubServer.fail(p == null ? "收支项目不存在" : "账户不存在");
		String no = c.body.optString("CapitalNo");
		JSONObject b = new JSONObject().put("Id", c.sob.newId("IncomeAndPay")).put("CapitalNo", no.isEmpty() ? c.sob.billNo("SZ") : no)
				.put("ProjectId", p.getString("ProjectId")).put("ProjectName", p.getString("ProjectName"))
				.put("ProjectType", c.body.optInt("ProjectType", 1)).put("CapitalAmt", num(c.body, "CapitalAmt"))
				.put("BusiDate", day(c.body.optString("BusiDate"))).put("OperatorId", c.body.optString("OperatorId"))
				.put("AccountId", acc.getString("AccountId")).put("AccountName", shown(acc))
				.put("Remark", c.body.optString("CapitalRemark"));
		stamp(c, b);
		c.sob.list("IncomeAndPay").add(b);
		moveCapital(c, b, 1);
		return StubServer.reply(true, "200", "保存成功", new JSONObject().put("BusiId", b.getString("Id")));
	}

	static void moveCapital(StubServer.Call c, JSONObject b, int sign) throws Exception {
		Store.move(c.sob.find("Account", "AccountId", b.getString("AccountId")), "Balance",
				(b.getInt("ProjectType") == 1 ? sign : -sign) * b.getDouble("CapitalAmt"));
	}

	/** Income (ProjectType 1) or expense (2) entries with the list screen's filters. */
	static JSONObject capitals(StubServer.Call c) throws Exception {
		JSONObject q = c.body;
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject b : newestFirst(c.sob.list("IncomeAndPay")))
			if (b.optString("ProjectType").equals(q.optString("ProjectType")) && (b.optInt("WriteBack") == 0 || "1".equals(q.optString("ShowWriteBack")))
					&& is(q, "ProjectId", b) && is(q, "AccountId", b) && is(q, "BranchId", b) && is(q, "CreateUserId", b)
					&& (q.optString("OperUserId").isEmpty() || q.optString("OperUserId").equals(b.optString("OperatorId")))
					&& b.optString("Remark").contains(q.optString("Remark")) && inRange(b.getString("BusiDate"), q.optString("BussinessDateFrom"), q.optString("BussinessDateTo")))
				rows.add(capitalRow(c, b));
		return StubServer.ok(Store.page(rows, q));
	}

	static JSONObject capitalRow(StubServer.Call c, JSONObject b) throws Exception {
		String op = userName(c, b.getString("OperatorId"));
		return new JSONObject().put("id", b.getString("Id")).put("capitalno", b.getString("CapitalNo"))
				.put("projectid", b.getString("ProjectId")).put("projectname", b.getString("ProjectName"))
				.put("projecttype", b.getInt("ProjectType")).put("projecttypename", b.getInt("ProjectType") == 1 ? "收入" : "支出")
				.put("capitalamt", b.getDouble("CapitalAmt")).put("busitime", b.getString("BusiDate"))
				.put("busidatestring", b.getString("BusiDate")).put("operatorname", op).put("operator", op)
				.put("remark", b.getString("Remark")).put("capitalremark", b.getString("Remark"))
				.put("accountname", b.getString("AccountName")).put("writeback", b.getInt("WriteBack"))
				.put("createuser", b.getString("CreateUser")).put("CreateUserName", b.getString("CreateUser"))
				.put("createdate", b.getString("CreateDate")).put("BusiMoney", b.getDouble("CapitalAmt"));
	}

	static JSONObject capital(StubServer.Call c) throws Exception {
		JSONObject b = c.sob.find("IncomeAndPay", "Id", c.body.optString("BusiId"));
		return b == null ? StubServer.fail("该单据不存在") : StubServer.ok(capitalRow(c, b));
	}

	static JSONObject project(JSONObject p) throws Exception {
		return lower(p).put("projectamount", 0).put("projectstatus", 0);
	}

	/** New (no ProjectId) or edited income/expense project; names are unique within a type. */
	static JSONObject saveProject(StubServer.Call c) throws Exception {
		String id = c.body.optString("ProjectId"), name = c.body.optString("ProjectName").trim(), type = c.body.optString("ProjectType");
		for (JSONObject p : c.sob.list("IncomeAndPayProject"))
			if (p.optString("ProjectName").equals(name) && p.optString("ProjectType").equals(type) && !p.optString("ProjectId").equals(id))
				return StubServer.fail("项目名称已存在：" + name);
		JSONObject p = c.sob.find("IncomeAndPayProject", "ProjectId", id);
		if (p == null) {
			p = new JSONObject().put("ProjectId", c.sob.newId("IncomeAndPayProject")).put("ProjectCode", "").put("IsSys", 0);
			stamp(c, p);
			c.sob.list("IncomeAndPayProject").add(p);
		}
		p.put("ProjectName", name).put("ProjectType", type).put("ProjectRemark", c.body.optString("ProjectRemark"));
		return StubServer.reply(true, "200", "保存成功", new JSONObject().put("ProjectId", p.getString("ProjectId")));
	}

	static JSONObject removeProject(StubServer.Call c) throws Exception {
		JSONObject p = c.sob.find("IncomeAndPayProject", "ProjectId", c.body.optString("ProjectId"));
		if (p == null || p.optInt("IsSys") == 1)
			return StubServer.fail("删除收支项目信息失败:" + (p == null ? "该项目不存在" : "系统内置项目不能删除"));
		if (c.sob.find("IncomeAndPay", "ProjectId", p.getString("ProjectId")) != null)
			return StubServer.fail("删除收支项目信息失败:该项目已被收支单使用，不能删除");
		c.sob.list("IncomeAndPayProject").remove(p);
		return StubServer.reply(true, "200", "删除成功", null);
	}

	// ---- account transfers ----

	/** Moves TranAmt from OutAccountId to InAccountId; the fee (FeeType 1 the out account pays, else the in account) leaves one of them. */
	static JSONObject saveTransfer(StubServer.Call c) throws Exception {
		JSONObject out = c.sob.find("Account", "AccountId", c.body.optString("OutAccountId")),
				in = c.sob.find("Account", "AccountId", c.body.optString("InAccountId"));
		if (out == null || in == null || out == in)
			return StubServer.fail(out == in && out != null ? "转出账户和转入账户不能为同一账户！" : "账户不存在");
		String user = c.body.optString("TranUser");
		JSONObject t = new JSONObject().put("Id", c.sob.newId("AccountTransfer"))
				.put("OutAccountId", out.getString("AccountId")).put("OutAccountName", shown(out))
				.put("OutAccountBranchName", out.optString("BranchName")).put("OutBranchName", out.optString("BranchName"))
				.put("InAccountId", in.getString("AccountId")).put("InAccountName", shown(in))
				.put("InAccountBranchName", in.optString("BranchName")).put("InBranchName", in.optString("BranchName"))
				.put("OutDate", day(c.body.optString("OutDate"))).put("InDate", day(c.body.optString("InDate")))
				.put("TranAmt", num(c.body, "TranAmt")).put("FeeType", c.body.optString("FeeType", "1"))
				.put("FeeAmt", num(c.body, "FeeAmt")).put("TranRemark", c.body.optString("TranRemark"))
				.put("TranUser", user).put("UserName", userName(c, user));
		stamp(c, t);
		t.put("BranchName", c.sob.branch(t.getString("BranchId")).optString("BranchName"));
		c.sob.list("AccountTransfer").add(t);
		moveTransfer(c, t, 1);
		return StubServer.reply(true, "200", "保存成功", new JSONObject().put("TranId", t.getString("Id")));
	}

	static void moveTransfer(StubServer.Call c, JSONObject t, int sign) throws Exception {
		double amt = t.getDouble("TranAmt"), fee = t.getDouble("FeeAmt");
		boolean outPays = "1".equals(t.getString("FeeType"));
		Store.move(c.sob.find("Account", "AccountId", t.getString("OutAccountId")), "Balance", -sign * (amt + (outPays ? fee : 0)));
		Store.move(c.sob.find("Account", "AccountId", t.getString("InAccountId")), "Balance", sign * (amt - (outPays ? 0 : fee)));
	}

	// ---- shared: void, cash flow ----

	/** Voids a money bill once (WriteBack 1) and moves its balances back. */
	static JSONObject voidBill(StubServer.Call c, String kind, String id) throws Exception {
		JSONObject b = c.sob.find(kind, "Id", id);
		if (b == null || b.optInt("WriteBack") != 0)
			return StubServer.fail(b == null ? "该单据不存在" : "该单据已作废");
		if (kind.equals("ReceiveAndPay"))
			moveReceipt(c, b, -1);
		else if (kind.equals("IncomeAndPay"))
			moveCapital(c, b, -1);
		else
			moveTransfer(c, b, -1);
		b.put("WriteBack", 1);
		return StubServer.reply(true, "200", "作废成功", null);
	}

	/**
	 * The cash-flow journal: one row per account movement of the money bills (receipts 14/22, payments 15, income 16,
	 * expense 17, transfer in 18 / out 19) and of the trade bills' payments (TRADE), newest first, filtered by tab (SearchTab
	 * 1 in, 2 out), dates, account, handler, project, key and voided (ShowWriteBack 1); totals: all accounts' balance, the
	 * rows' in and out.
	 */
	static JSONObject cashFlow(StubServer.Call c) throws Exception {
		List<JSONObject> moves = new ArrayList<>();
		for (JSONObject b : c.sob.list("ReceiveAndPay")) {
			int t = b.getInt("Type");
			JSONArray lines = b.getJSONArray("Accounts");
			for (int i = 0; i < lines.length(); i++)
				moves.add(move(c, b, RP_TYPE[t], BILL[t], b.getString("BillNo"), b.getString("ClientName"), lines.getJSONObject(i).getString("AccountId"),
						lines.getJSONObject(i).getString("AccountName"), t == 2 ? -lines.getJSONObject(i).getDouble("BusiAmt") : lines.getJSONObject(i).getDouble("BusiAmt"),
						b.getString("BusiDate"), b.getString("BusiUser"), ""));
		}
		for (JSONObject b : c.sob.list("IncomeAndPay")) {
			boolean in = b.getInt("ProjectType") == 1;
			moves.add(move(c, b, in ? "16" : "17", b.getString("ProjectName"), b.getString("CapitalNo"), "", b.getString("AccountId"),
					b.getString("AccountName"), in ? b.getDouble("CapitalAmt") : -b.getDouble("CapitalAmt"), b.getString("BusiDate"),
					b.getString("OperatorId"), b.getString("ProjectId")));
		}
		for (JSONObject b : c.sob.list("AccountTransfer")) {
			moves.add(move(c, b, "19", "转账转出", "", b.getString("InAccountName"), b.getString("OutAccountId"), b.getString("OutAccountName"),
					-b.getDouble("TranAmt"), b.getString("OutDate"), b.getString("TranUser"), ""));
			moves.add(move(c, b, "18", "转账转入", "", b.getString("OutAccountName"), b.getString("InAccountId"), b.getString("InAccountName"),
					b.getDouble("TranAmt"), b.getString("InDate"), b.getString("TranUser"), ""));
		}
		for (String[] k : TRADE)
			for (JSONObject b : c.sob.list(k[0])) {
				JSONArray lines = !k[8].isEmpty() ? new JSONArray().put(new JSONObject().put("AccountId", b.optString("AccountId"))
						.put("busiamt", b.optDouble(k[8], 0))) : b.optJSONArray("billaccountlist");
				for (int i = 0; lines != null && i < lines.length(); i++) {
					JSONObject acc = c.sob.find("Account", "AccountId", lines.getJSONObject(i).optString("AccountId"));
					double amt = lines.getJSONObject(i).optDouble("busiamt", 0);
					if (acc != null && amt != 0)
						moves.add(move(c, b, k[1], k[2], b.optString(k[4]), b.optString(k[6]), acc.getString("AccountId"), shown(acc),
								k[1].matches("[14]") ? -amt : amt, day(b.optString(k[5])), b.optString(k[7]), "").put("businessid", b.optString(k[3])));
				}
			}
		moves.addAll(YouZanHandler.cashMoves(c));
		java.util.Collections.reverse(moves); // the later bill first among equal times
		moves.sort((x, y) -> y.optString("businessdatestring").compareTo(x.optString("businessdatestring")) != 0
				? y.optString("businessdatestring").compareTo(x.optString("businessdatestring")) : y.optString("createtime").compareTo(x.optString("createtime")));
		JSONObject q = c.body;
		String tab = q.optString("SearchTab"), key = q.optString("SearchKey").trim();
		List<JSONObject> rows = new ArrayList<>();
		double in = 0, out = 0, total = 0;
		for (JSONObject m : moves) {
			Object projectId = m.remove("projectid");
			boolean isIn = m.getDouble("income") > 0;
			if (tab.equals("1") && !isIn || tab.equals("2") && isIn || m.getInt("writeback") != 0 && !"1".equals(q.optString("ShowWriteBack"))
					|| !q.optString("AccountId").isEmpty() && !q.optString("AccountId").equals(m.getString("accountid"))
					|| !q.optString("SearchUser").isEmpty() && !q.optString("SearchUser").equals(m.getString("businessuserid"))
					|| !q.optString("ProjectType").isEmpty() && !q.optString("ProjectType").equals(projectId)
					|| !inRange(m.getString("businessdatestring"), q.optString("BusiDateForm"), q.optString("BusiDateTo"))
					|| !(m.getString("businessno") + m.getString("businessname") + m.getString("contactsunitname")).contains(key))
				continue;
			rows.add(m);
			if (m.getInt("writeback") == 0) {
				in += m.getDouble("income");
				out += m.getDouble("expenses");
			}
		}
		for (JSONObject a : c.sob.list("Account"))
			total += a.optDouble("Balance", 0);
		return StubServer.ok(new JSONObject().put("List", Store.page(rows, q)).put("AccountTotalAmt", Math.round(total * 100) / 100.0)
				.put("TotalInAmt", String.format("%.2f", in)).put("TotalOutAmt", String.format("%.2f", out)));
	}

	static JSONObject move(StubServer.Call c, JSONObject b, String type, String name, String no, String contact, String accountId,
			String accountName, double amt, String date, String userId, String projectId) throws Exception {
		return new JSONObject().put("businesstype", type).put("businessid", b.optString("Id")).put("businessno", no)
				.put("businessname", name).put("contactsunitname", contact).put("accountid", accountId).put("accountname", accountName)
				.put("income", amt > 0 ? amt : 0).put("expenses", amt < 0 ? -amt : 0).put("businessdatestring", date)
				.put("createtime", b.optString("CreateDate")).put("createdate", b.optString("CreateDate"))
				.put("businessuserid", userId).put("businessusername", userName(c, userId)).put("writeback", b.optInt("WriteBack"))
				.put("branchid", b.optString("BranchId")).put("branchname", "").put("projectid", projectId)
				.put("hasaccountingperm", b.optString("BranchId")).put("hassalesperm", userId).put("haswarehouseperm", b.optString("CreateUserId"));
	}

	// ---- helpers ----

	/** Creator, creation time, branch and the not-voided mark of a new row. */
	static void stamp(StubServer.Call c, JSONObject row) throws Exception {
		String branch = c.body.optString("BranchId");
		row.put("BranchId", branch.isEmpty() ? c.user.optString("BranchId") : branch).put("CreateUserId", c.user.optString("UserId"))
				.put("CreateUser", c.user.optString("UserName")).put("CreateDate", Store.TIME.format(new Date())).put("WriteBack", 0);
	}

	/** The name an account shows in the pickers and on the bills: its short name (the form's required field). */
	static String shown(JSONObject acc) {
		return acc.optString("AccountSimpleName", acc.optString("AccountName"));
	}

	static String userName(StubServer.Call c, String userId) {
		JSONArray users = c.sob.a.optJSONArray("Users");
		for (int i = 0; users != null && i < users.length(); i++)
			if (users.optJSONObject(i).optString("UserId").equals(userId))
				return users.optJSONObject(i).optString("UserName");
		return "";
	}

	/** A copy of a row with every key lower-cased (the list adapters lower-case their key names). */
	static JSONObject lower(JSONObject row) throws Exception {
		JSONObject out = new JSONObject();
		for (String k : row.keySet())
			out.put(k.toLowerCase(), row.get(k));
		return out;
	}

	static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> out = new ArrayList<>(rows);
		java.util.Collections.reverse(out);
		return out;
	}

	static double num(JSONObject body, String key) {
		try {
			return Math.round(Double.parseDouble(body.optString(key).replace(",", "").trim()) * 100) / 100.0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String day(String date) {
		return date.length() >= 10 ? date.substring(0, 10) : Store.DAY.format(new Date());
	}

	static boolean is(JSONObject q, String key, JSONObject row) {
		return q.optString(key).isEmpty() || q.optString(key).equals(row.optString(key));
	}

	static boolean inRange(String day, String from, String to) {
		return (from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
				&& (to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
	}
}
