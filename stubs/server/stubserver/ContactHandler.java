// Stand-in backend, contacts: customers, suppliers and logistics companies (lists Customer, Supplier, Logistics, each
// with Balance: what the customer / logistics company owes us, what we owe the supplier), customer and supplier
// classes (a tree; each account set starts with a system default class), the share setting. SaleHandler answers
// QueryBillNoByType and QuerySystemAllDefault, taking contact codes (code()) and default classes (defaults()) from here.
// Rows are stored under the keys the save requests send; replies give them lower-cased, as the client reads them.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class ContactHandler {

	/** One kind of contact: list, stored keys, the key the client reads the balance under, class list. */
	static final class Kind {
		final String list, id, name, code, link, tel, remark, init, amt, relate, classes, noun;
		final String[] keys;

		Kind(String list, String id, String name, String code, String link, String tel, String remark, String init,
				String amt, String relate, String classes, String noun, String... keys) {
			this.list = list; this.id = id; this.name = name; this.code = code; this.link = link; this.tel = tel;
			this.remark = remark; this.init = init; this.amt = amt; this.relate = relate; this.classes = classes;
			this.noun = noun; this.keys = keys;
		}
	}

	static final Kind CUSTOMER = new Kind("Customer", "ClientId", "ClientName", "ClientCode", "ClientLink", "ClientTel",
			"ClientRemark", "InitReceAmt", "receamt", "SupplierId", "CustomerClass", "客户", "ClientCode",
			"ClientName", "ClassId", "SupplierId", "InitReceAmt", "CompanyTel", "DefaultOption", "IsShared", "ClientLink",
			"ClientTel", "ClientEmail", "WxId", "ClientQQ", "ClientAddress", "BranchId", "ClientRemark", "PriceType");
	static final Kind SUPPLIER = new Kind("Supplier", "SupplierId", "SupplierName", "SupplierCode", "SupplierLink",
			"SupplierTel", "SupplierRemark", "InitPayAmt", "payamt", "ClientId", "SupplierClass", "供应商",
			"SupplierCode", "SupplierName", "ClassId", "ClientId", "InitPayAmt", "CompanyTel", "DefaultOption", "IsShared",
			"SupplierLink", "SupplierTel", "SupplierEmail", "WxId", "SupplierQQ", "SupplierAddress", "BranchId",
			"SupplierRemark");
	static final Kind LOGISTICS = new Kind("Logistics", "ExpressId", "ExpressName", null, "LinkMan", "LinkPhone",
			"ExpressRemark", "InitReceAmt", "receivables", null, null, "物流公司", "ExpressName", "DeductionRate",
			"DeductionUpper", "DeductionLower", "InitReceAmt", "LinkMan", "LinkPhone", "LinkAddress", "ExpressRemark",
			"BranchId");

	static void register() {
		for (Kind k : new Kind[]{CUSTOMER, SUPPLIER}) {
			String p = k == CUSTOMER ? "online/Customer/" : "online/Supplier/";
			StubServer.on(p + (k == CUSTOMER ? "QueryCustomer" : "QuerySupplier"), c -> StubServer.ok(query(c, k)));
			StubServer.on(p + (k == CUSTOMER ? "QueryInitCustomer" : "QueryInitSupplier"), c -> StubServer.ok(query(c, k)));
			StubServer.on(p + (k == CUSTOMER ? "QueryCustomerById" : "QuerySupplierById"), c -> byId(c, k));
			StubServer.on(p + (k == CUSTOMER ? "SaveCustomer" : "SaveSupplier"), c -> save(c, k));
			StubServer.on(p + (k == CUSTOMER ? "RemoveCustomer" : "RemoveSupplier"), c -> remove(c, k));
			StubServer.on(p + (k == CUSTOMER ? "CustomerList" : "QuerySupplierDropDown"), c -> dropDown(c, k));
			StubServer.on(p + (k == CUSTOMER ? "QueryCustomClassByParentClassId" : "QuerySupplierClassByParentClassId"),
					c -> classes(c, k));
			StubServer.on(p + (k == CUSTOMER ? "SaveClientClass" : "SaveSupplierClass"), c -> saveClass(c, k));
			StubServer.on(p + (k == CUSTOMER ? "RemoveClientClass" : "RemoveSupplierClass"), c -> removeClass(c, k));
		}
		StubServer.on("online/Express/QueryExpressList", c -> StubServer.ok(query(c, LOGISTICS)));
		StubServer.on("online/Express/QueryInitExpress", c -> StubServer.ok(query(c, LOGISTICS)));
		StubServer.on("online/Express/QueryExpressById", c -> byId(c, LOGISTICS));
		StubServer.on("online/Express/SaveExpress", c -> save(c, LOGISTICS));
		StubServer.on("online/Express/RemoveExpress", c -> remove(c, LOGISTICS));
		StubServer.on("online/Common/GetCSIsShareConfig", c -> StubServer.ok(c.sob.config.optString(c.body.optString("ConfigCode"), "0")));
	}

	/** A code for a new customer (SetType 1, "KH...") or supplier (SetType 2, "GYS..."). */
	public static JSONObject code(StubServer.Call c) throws Exception {
		return StubServer.ok(new JSONObject().put("BillNo", c.sob.billNo("1".equals(c.body.optString("SetType")) ? "KH" : "GYS")));
	}

	/** Puts the default customer and supplier classes (the system classes) into a QuerySystemAllDefault reply. */
	public static JSONObject defaults(Store.Sob sob, JSONObject data) throws Exception {
		for (Kind k : new Kind[]{CUSTOMER, SUPPLIER}) {
			JSONObject d = classList(sob, k).get(0);
			data.put(k == CUSTOMER ? "defaultclientclass" : "defaultsupplierclass",
					new JSONObject().put("classid", d.get("ClassId")).put("classname", d.get("ClassName")));
		}
		return data;
	}

	/** A row as the client reads it: every key of the kind lower-cased ("" when unset), the balance, the class and the related contact's name. */
	static JSONObject out(Store.Sob sob, Kind k, JSONObject r) throws Exception {
		JSONObject o = new JSONObject();
		for (String key : k.keys)
			o.put(key.toLowerCase(), "");
		for (String key : r.keySet())
			o.put(key.toLowerCase(), r.get(key));
		o.put(k.amt, r.optDouble("Balance", 0)).put("id", r.get(k.id)).put("name", r.get(k.name));
		if (k.classes != null) {
			JSONObject cl = sob.find(k.classes, "ClassId", r.optString("ClassId"));
			Kind other = k == CUSTOMER ? SUPPLIER : CUSTOMER;
			JSONObject rel = sob.find(other.list, other.id, r.optString(k.relate));
			o.put("classname", cl == null ? "" : cl.get("ClassName")).put("relateid", rel == null ? "" : rel.get(other.id))
					.put("relatename", rel == null ? "" : rel.get(other.name));
		}
		return o;
	}

	/** Rows matching the search key (name, code, link man, phone) and the filters sent, sorted and paged. */
	static JSONArray query(StubServer.Call c, Kind k) throws Exception {
		JSONObject b = c.body;
		String key = b.optString("SearchKey").trim(), classId = b.optString("ClassId");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject r : c.sob.list(k.list)) {
			boolean hit = key.isEmpty();
			for (String f : new String[]{k.name, k.code, k.link, k.tel})
				hit |= f != null && r.optString(f).contains(key);
			for (String f : new String[]{k.code, k.name, k.link, k.tel, k.remark})
				hit &= f == null || r.optString(f).contains(b.optString(f));
			if (!classId.isEmpty() && !under(c.sob, k, r.optString("ClassId"), classId)
					|| !b.optString("PriceType").isEmpty() && !b.optString("PriceType").equals(r.optString("PriceType"))
					|| !b.optString("IsShared").isEmpty() && !b.optString("IsShared").equals(r.optString("IsShared"))
					// picking a related contact: only those not related to another one yet
					|| "1".equals(b.optString("IsRelate")) && !r.optString(k.relate).isEmpty()
							&& !r.optString(k.relate).equals(b.optString("RelateId")))
				hit = false;
			if (hit)
				rows.add(r);
		}
		String sort = b.optString("SortName");
		Comparator<JSONObject> by = sort.matches("(?i)ReceAmt|PayAmt|Receivables")
				? Comparator.comparingDouble(r -> r.optDouble("Balance", 0))
				: Comparator.comparing(r -> r.optString(sort.matches("(?i).*Name") ? k.name : "CreateDate"));
		rows.sort("desc".equalsIgnoreCase(b.optString("SortOrder")) ? by.reversed() : by);
		JSONArray page = Store.page(rows, b), out = new JSONArray();
		for (int i = 0; i < page.length(); i++)
			out.put(out(c.sob, k, page.getJSONObject(i)));
		return out;
	}

	/** Whether a class is the given one or lies below it. */
	static boolean under(Store.Sob sob, Kind k, String classId, String top) {
		for (JSONObject cl; !classId.isEmpty() && !"0".equals(classId); classId = cl.optString("ParentClassId")) {
			if (classId.equals(top))
				return true;
			if ((cl = sob.find(k.classes, "ClassId", classId)) == null)
				return false;
		}
		return false;
	}

	static JSONObject dropDown(StubServer.Call c, Kind k) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject r : c.sob.list(k.list))
			out.put(out(c.sob, k, r));
		return StubServer.ok(out);
	}

	static JSONObject byId(StubServer.Call c, Kind k) throws Exception {
		JSONObject r = c.sob.find(k.list, k.id, c.body.optString(k.id));
		return r == null ? StubServer.fail("该" + k.noun + "不存在或已删除") : StubServer.ok(out(c.sob, k, r));
	}

	/** Adds or edits a contact: the name (and code) unique, the balance moved by the change of the opening amount. */
	static JSONObject save(StubServer.Call c, Kind k) throws Exception {
		JSONObject b = c.body;
		String id = b.optString(k.id), name = b.optString(k.name).trim();
		if (name.isEmpty())
			return StubServer.fail(k.noun + "名称不能为空");
		for (JSONObject r : c.sob.list(k.list))
			if (!r.optString(k.id).equals(id) && (name.equals(r.optString(k.name))
					|| k.code != null && !b.optString(k.code).isEmpty() && b.optString(k.code).equals(r.optString(k.code))))
				return StubServer.fail(k.noun + (name.equals(r.optString(k.name)) ? "名称" : "编号") + "已存在");
		JSONObject r = id.isEmpty() ? null : c.sob.find(k.list, k.id, id);
		if (!id.isEmpty() && r == null)
			return StubServer.fail("该" + k.noun + "不存在或已删除");
		if (r == null) {
			r = new JSONObject().put(k.id, c.sob.newId(k.list)).put("Balance", 0.0).put("CreateDate", Store.TIME.format(new Date()))
					.put("CreateUserId", c.user.optString("UserId"));
			c.sob.list(k.list).add(r);
		}
		double oldInit = r.optDouble(k.init, 0);
		Store.move(r, "Balance", (b.has(k.init) ? b.optDouble(k.init, 0) : oldInit) - oldInit);
		Store.copy(b, r, k.keys).put(k.name, name);
		if (k.relate != null) { // one customer relates to one supplier, and back
			Kind other = k == CUSTOMER ? SUPPLIER : CUSTOMER;
			for (JSONObject o : c.sob.list(other.list))
				if (o.optString(other.relate).equals(r.optString(k.id)) || o.optString(other.id).equals(r.optString(k.relate)))
					o.put(other.relate, o.optString(other.id).equals(r.optString(k.relate)) ? r.optString(k.id) : "");
		}
		return StubServer.ok(new JSONObject().put(k.id, r.get(k.id))).put("Message", "保存成功");
	}

	/** Removes a contact that no bill names. */
	static JSONObject remove(StubServer.Call c, Kind k) throws Exception {
		String id = c.body.optString(k.id);
		JSONObject r = c.sob.find(k.list, k.id, id);
		if (r == null)
			return StubServer.fail("该" + k.noun + "不存在或已删除");
		for (String bill : Store.BILLS)
			for (JSONObject row : c.sob.list(bill))
				if (id.equals(row.optString("ClientId")) || id.equals(row.optString("SupplierId")) || id.equals(row.optString("ExpressId")))
					return StubServer.fail("该" + k.noun + "已有业务单据，不能删除");
		c.sob.list(k.list).remove(r);
		return StubServer.ok(null).put("Message", "删除成功");
	}

	/** The class tree of a kind; an account set starts with its system default class. */
	static List<JSONObject> classList(Store.Sob sob, Kind k) throws Exception {
		List<JSONObject> l = sob.list(k.classes);
		if (l.isEmpty())
			l.add(new JSONObject().put("ClassId", sob.newId(k.classes)).put("ClassName", "默认分类").put("ParentClassId", "0")
					.put("IsSys", 1));
		return l;
	}

	/** The classes under a parent; Message carries the level listed (1 at the top). */
	static JSONObject classes(StubServer.Call c, Kind k) throws Exception {
		String parent = c.body.optString("ParentClassId").isEmpty() ? "0" : c.body.optString("ParentClassId");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject cl : classList(c.sob, k))
			if (parent.equals(cl.optString("ParentClassId"))) {
				int children = 0;
				for (JSONObject ch : c.sob.list(k.classes))
					if (cl.optString("ClassId").equals(ch.optString("ParentClassId")))
						children++;
				rows.add(new JSONObject().put("classid", cl.get("ClassId")).put("classname", cl.get("ClassName"))
						.put("isparent", children).put("issys", cl.optInt("IsSys")));
			}
		int level = 1;
		for (JSONObject p; (p = c.sob.find(k.classes, "ClassId", parent)) != null; parent = p.optString("ParentClassId"))
			level++;
		return StubServer.ok(Store.page(rows, c.body)).put("Message", String.valueOf(level));
	}

	static JSONObject saveClass(StubServer.Call c, Kind k) throws Exception {
		String id = c.body.optString("ClassId"), name = c.body.optString("ClassName").trim();
		String parent = c.body.optString("ParentClassId").isEmpty() ? "0" : c.body.optString("ParentClassId");
		JSONObject cl = id.isEmpty() ? null : c.sob.find(k.classes, "ClassId", id);
		if (cl != null)
			parent = cl.optString("ParentClassId");
		if (name.isEmpty())
			return StubServer.fail("分类名称不能为空");
		for (JSONObject o : classList(c.sob, k))
			if (parent.equals(o.optString("ParentClassId")) && name.equals(o.optString("ClassName")) && !o.optString("ClassId").equals(id))
				return StubServer.fail("同级分类名称已存在");
		if (cl == null)
			c.sob.list(k.classes).add(cl = new JSONObject().put("ClassId", c.sob.newId(k.classes)).put("ParentClassId", parent).put("IsSys", 0));
		else if (cl.optInt("IsSys") == 1)
			return StubServer.fail("默认分类为系统初始化分类，不允许编辑");
		cl.put("ClassName", name);
		return StubServer.ok(new JSONObject().put("ClassId", cl.get("ClassId"))).put("Message", "保存成功");
	}

	static JSONObject removeClass(StubServer.Call c, Kind k) throws Exception {
		String id = c.body.optString("ClassId");
		JSONObject cl = c.sob.find(k.classes, "ClassId", id);
		if (cl == null)
			return StubServer.fail("该分类不存在或已删除");
		if (cl.optInt("IsSys") == 1 || c.sob.find(k.classes, "ParentClassId", id) != null || c.sob.find(k.list, "ClassId", id) != null)
			return StubServer.fail(cl.optInt("IsSys") == 1 ? "默认分类不能删除" : "该分类下有子分类或" + k.noun + "，不能删除");
		c.sob.list(k.classes).remove(cl);
		return StubServer.ok(null).put("Message", "删除成功");
	}
}
