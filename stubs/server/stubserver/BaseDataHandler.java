// Stand-in backend: base data paths (products, classes, units, colours/sizes, warehouses, branches, settlement
// accounts, opening data). Rows keep the PascalCase keys the saves send (STORE.md "Keys per list"); replies give
// each row through out(), its keys also lower-cased, since the screens read either form.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class BaseDataHandler {

	static void register() {
		// warehouses
		StubServer.on("online/WareHouse/QueryWareHouseList", c -> ok(warehouses(c, Store.page(search(c, "Warehouse", "WarehouseName", "WarehouseCode"), c.body))));
		StubServer.on("online/WareHouse/QueryWareHouseDropDownList", c -> {
			// the pickers' rows (CommonSelectHeadAdapter, CommonSearchSelectAdapter): text, value, selected "1" for the default
			JSONArray rows = warehouses(c, Store.page(filter(c.sob.list("Warehouse"), "IsStop", "0"), c.body));
			for (int i = 0; i < rows.length(); i++) {
				JSONObject w = rows.getJSONObject(i);
				w.put("text", w.optString("WarehouseName")).put("value", w.optString("WarehouseId")).put("selected", w.optInt("DefaultOption") == 1 ? "1" : "0");
			}
			return ok(rows);
		});
		StubServer.on("online/WareHouse/QueryWareHouseCount", c -> ok(c.sob.list("Warehouse").size()));
		StubServer.on("online/WareHouse/QueryWareHouseById", c -> {
			JSONObject w = c.sob.find("Warehouse", "WarehouseId", c.body.optString("WarehouseId"));
			return w == null ? fail("记录不存在") : ok(warehouses(c, new JSONArray().put(w)).get(0));
		});
		StubServer.on("online/WareHouse/RemoveWareHouseById", c -> remove(c, "Warehouse", "WarehouseId"));
		StubServer.on("online/WareHouse/SaveWareHouse", c -> {
			JSONObject w = save(c, "Warehouse", "WarehouseId", "WarehouseSimpleName", "WarehousePy", "WarehouseLink", "WarehouseTel",
					"WarehouseZipCode", "WarehouseEmail", "WarehouseAddress", "WarehouseRemark", "DefaultOption", "IsStop", "BranchId");
			w.put("WarehouseName", w.optString("WarehouseSimpleName")).put("IsStopInt", w.optInt("IsStop"))
					.put("BranchName", c.sob.branch(w.optString("BranchId")).optString("BranchName"));
			if (w.optInt("DefaultOption") == 1)
				for (JSONObject o : c.sob.list("Warehouse"))
					o.put("DefaultOption", o == w ? 1 : 0);
			return saved(w);
		});
		// branches (the account set's "Branches"); SaveBranch takes a branch alone or a branch with its first warehouse
		StubServer.on("online/Branch/QueryBranchList", c -> ok(outs(Store.page(search(branches(c), c.body, "BranchName"), c.body))));
		StubServer.on("online/Branch/queryBranchDropDownList", c -> ok(outs(branches(c))));
		StubServer.on("online/Branch/QueryBranchById", c -> ok(out(c.sob.branch(c.body.optString("BranchId")))));
		StubServer.on("online/Branch/queryBranchExist", c -> ok(find(branches(c), "BranchName", c.body.optString("BranchName")) != null));
		StubServer.on("online/Branch/SaveBranch", c -> {
			JSONObject in = c.body.optJSONObject("Branch") != null ? c.body.getJSONObject("Branch") : c.body;
			JSONObject b = find(branches(c), "BranchId", in.optString("BranchId"));
			if (b == null) {
				b = new JSONObject().put("BranchId", c.sob.newId("Branch")).put("IsSysBranch", false).put("IsSys", 0);
				c.sob.a.getJSONArray("Branches").put(b);
			}
			for (String k : names(in))
				if (k.startsWith("Branch") && !k.equals("BranchId"))
					b.put(k, in.get(k));
			JSONObject w = c.body.optJSONObject("Warehouse");
			if (w != null) {
				w = new JSONObject(w.toString()).put("WarehouseId", c.sob.newId("Warehouse"))
						.put("BranchId", b.getString("BranchId")).put("BranchName", b.optString("BranchName")).put("IsSys", 0)
						.put("IsStop", 0).put("IsStopInt", 0).put("CreateDate", Store.TIME.format(new Date()));
				w.put("WarehouseName", w.optString("WarehouseName", w.optString("WarehouseSimpleName")));
				c.sob.list("Warehouse").add(w);
			}
			return saved(b);
		});
		// settlement accounts
		StubServer.on("online/Account/QueryAccountList", c -> ok(accounts(c, Store.page(search(c, "Account", "AccountName", "AccountSimpleName", "AccountNumber"), c.body))));
		StubServer.on("online/Account/QueryInitAccountList", c -> ok(accounts(c, Store.page(search(c, "Account", "AccountName", "AccountSimpleName"), c.body))));
		// the settlements' pickers: accounts in use of the asked branches (BranchId, or OutBranchId/InBranchId of a transfer),
		// accounttype the kind the pickers filter on (4 cash, 5 bank; 1 QR, 2 online store, 3 card box are the payment links')
		StubServer.on("online/Account/AccountList", c -> {
			List<JSONObject> rows = new ArrayList<>();
			String branches = c.body.optString("BranchId") + "," + c.body.optString("OutBranchId") + "," + c.body.optString("InBranchId");
			for (JSONObject a : filter(c.sob.list("Account"), "IsStop", "0")) {
				JSONObject r = full(c, a, "AccountSimpleName", a.optString("AccountName"), "AccountType", BANK);
				if (branches.equals(",,") || branches.contains(r.getString("BranchId")))
					rows.add(r);
			}
			JSONArray out = outs(Store.page(rows, c.body));
			for (int i = 0; i < out.length(); i++) // as text: the picker reads its rows' values as strings
				out.getJSONObject(i).put("accounttype", out.getJSONObject(i).optString("accounttype"));
			return ok(out);
		});
		StubServer.on("online/Account/QueryAccountCount", c -> ok(c.sob.list("Account").size()));
		StubServer.on("online/Account/QueryAccountById", c -> {
			JSONObject a = c.sob.find("Account", "AccountId", c.body.optString("AccountId"));
			return a == null ? fail("记录不存在") : ok(accounts(c, new JSONArray().put(a)).get(0));
		});
		StubServer.on("online/Account/RemoveAccount", c -> remove(c, "Account", "AccountId"));
		StubServer.on("online/Account/SaveAccount", c -> {
			JSONObject a = c.sob.find("Account", "AccountId", c.body.optString("AccountId"));
			double init = a == null ? 0 : a.optDouble("InitAmt", 0);
			a = save(c, "Account", "AccountId", "AccountName", "AccountSimpleName", "AccountType", "AccountNumber", "AccountRemark",
					"InitAmt", "DefaultOption", "IsStop", "BranchId");
			Store.move(a, "Balance", a.optDouble("InitAmt", 0) - init);
			// the account form makes bank accounts (its menu: 银行账户管理)
			a.put("IsStopInt", a.optInt("IsStop")).put("AccountType", a.optInt("AccountType", BANK))
					.put("BranchName", c.sob.branch(a.optString("BranchId")).optString("BranchName"));
			return saved(new JSONObject().put("totalAmt", a.optDouble("Balance")).put("AccountId", a.get("AccountId")));
		});
		// units
		// IsStop "0" enabled units, "1" stopped ones, else ("2" or none) all
		StubServer.on("online/UnitSetting/QueryUnitList", c -> ok(outs(Store.page(filter(search(c.sob.list("Unit"), c.body.put("SearchKey", c.body.optString("UnitName")), "UnitName"),
				"IsStop", c.body.optString("IsStop").replace("2", "")), c.body))));
		StubServer.on("online/UnitSetting/QueryUnitDropDownList", c -> ok(outs(filter(c.sob.list("Unit"), "IsStop", c.body.optString("IsStop").replace("2", "")))));
		StubServer.on("online/UnitSetting/QueryUnitById", c -> byId(c, "Unit", "UnitId"));
		StubServer.on("online/UnitSetting/RemoveUnit", c -> remove(c, "Unit", "UnitId"));
		StubServer.on("online/UnitSetting/SaveUnit", c -> {
			JSONObject u = save(c, "Unit", "UnitId", "UnitName", "UnitCode", "UnitRemark", "IsStop");
			u.put("UnitCode", u.optString("UnitCode", u.getString("UnitId"))).put("IsSys", u.optInt("IsSys")).put("IsStop", u.optInt("IsStop"));
			return saved(u);
		});
		// product classes (a tree by ParentClassId; Message = the level shown, 1 at the top)
		StubServer.on("online/ProductClassSetting/QueryProductClassList", c -> {
			String parent = c.body.optString("ParentClassId");
			List<JSONObject> children = new ArrayList<>();
			for (JSONObject k : c.sob.list("ProductClass"))
				if (k.optString("ParentClassId").equals(parent))
					children.add(k);
			JSONArray rows = outs(Store.page(children, c.body));
			for (int i = 0; i < rows.length(); i++)
				rows.getJSONObject(i).put("isparent", filter(c.sob.list("ProductClass"), "ParentClassId", rows.getJSONObject(i).getString("ClassId")).size() > 0 ? 1 : 0);
			int level = 1;
			for (JSONObject p = c.sob.find("ProductClass", "ClassId", parent); p != null; p = c.sob.find("ProductClass", "ClassId", p.optString("ParentClassId")))
				level++;
			return ok(rows).put("Message", String.valueOf(level));
		});
		StubServer.on("online/ProductClassSetting/QueryProductClassDropDownList", c -> ok(outs(c.sob.list("ProductClass"))));
		StubServer.on("online/ProductClassSetting/RemoveProductClass", c -> !filter(c.sob.list("ProductClass"), "ParentClassId", c.body.optString("ClassId")).isEmpty()
				|| c.sob.find("Product", "ClassId", c.body.optString("ClassId")) != null ? fail("该分类已被使用，不能删除") : remove(c, "ProductClass", "ClassId"));
		StubServer.on("online/ProductClassSetting/SaveProductClass", c -> {
			JSONObject k = save(c, "ProductClass", "ClassId", "ClassName", "ParentClassId");
			return saved(new JSONObject().put("ClassId", k.get("ClassId")).put("ClassName", k.optString("ClassName")));
		});
		// colours and sizes: groups (Label, FZType 1 colour / 2 size) and their values (Property)
		StubServer.on("online/Property/queryLabelList", c -> {
			JSONArray rows = new JSONArray();
			for (JSONObject l : filter(c.sob.list("Label"), "FZType", c.body.optString("FZType")))
				rows.put(out(l).put("labelid", l.get("FZId")).put("labelname", l.opt("FZName")));
			return ok(rows);
		});
		StubServer.on("online/Property/queryLabelChildList", c -> ok(outs(filter(c.sob.list("Property"), "FZId", c.body.optString("FZId")))));
		StubServer.on("online/Property/queryAllLabelData", c -> {
			JSONArray rows = new JSONArray();
			for (JSONObject l : filter(c.sob.list("Label"), "FZType", c.body.optString("FZType")))
				rows.put(out(l).put("ycfzs", outs(filter(c.sob.list("Property"), "FZId", l.getString("FZId")))));
			return ok(rows);
		});
		StubServer.on("online/Property/queryCommonYCList", c -> ok(new JSONArray()
				.put(new JSONObject().put("ycid", "0").put("ycname", "均色").put("yctype", 1))
				.put(new JSONObject().put("ycid", "0").put("ycname", "均码").put("yctype", 2))));
		StubServer.on("online/Property/addLabel", c -> saved(save(c, "Label", "FZId", "FZName", "FZType")));
		StubServer.on("online/Property/addLabelChild", c -> {
			c.body.put("YCId", c.body.optString("YCId").isEmpty() ? c.body.optString("Id") : c.body.optString("YCId"));
			c.body.put("YCName", c.body.optString("PropertyName", c.body.optString("YCName"))); // the name typed; YCName is the old one
			if (c.body.optString("FZId").isEmpty()) // the product form's colour picker stamps its group as LabelId/LabelName
				c.body.put("FZId", c.body.optString("LabelId")).put("FZName", c.body.optString("LabelName"));
			JSONObject p = save(c, "Property", "YCId", "YCName", "FZId", "FZName", "FZType");
			return saved(p.put("Id", p.get("YCId")).put("YCType", p.opt("FZType")));
		});
		StubServer.on("online/Property/deleteLabel", c -> {
			c.sob.list("Property").removeAll(filter(c.sob.list("Property"), "FZId", c.body.optString("FZId")));
			return remove(c, "Label", "FZId");
		});
		StubServer.on("online/Property/deleteProperty", c -> {
			c.body.put("YCId", c.body.optString("Id"));
			return used(c, c.body.optString("Id")).isEmpty() ? remove(c, "Property", "YCId") : fail("该颜色尺码已被商品使用，不能删除");
		});
		StubServer.on("online/Property/queryYCCanDel", c -> {
			// a product's colour (Type 1) or size (Type 2) with opening stock cannot be dropped silently
			String key = "1".equals(c.body.optString("Type")) ? "YSId" : "CMId";
			List<String> names = new ArrayList<>();
			for (JSONObject s : c.sob.list("Stock"))
				if (s.optString("ProductId").equals(c.body.optString("ProductId")) && s.optString(key).equals(c.body.optString("YCId")) && s.optDouble("Count") != 0)
					names.add(s.optString(key).equals("0") ? ("YSId".equals(key) ? "均色" : "均码") : name(c, "Property", "YCId", s.optString(key), "YCName"));
			return ok(new JSONObject().put("candel", names.isEmpty()).put("relateycnames", String.join("、", names)));
		});
		// products
		StubServer.on("online/Product/QueryProduct", c -> {
			// ProductState is the list's "显示停用商品" switch: "0" leaves stopped products (ProductState 0) out
			List<JSONObject> rows = filter(search(c, "Product", "ProductName", "ProductCode"), "ClassId", c.body.optString("ClassId"));
			if ("0".equals(c.body.optString("ProductState")))
				rows.removeAll(filter(rows, "ProductState", "0"));
			if (c.body.optString("SortName").isEmpty())
				java.util.Collections.reverse(rows); // newest first
			JSONArray page = Store.page(rows, c.body);
			for (int i = 0; i < page.length(); i++) {
				JSONObject r = page.getJSONObject(i);
				page.put(i, out(full(c, r, "ProductState", 1, "ProductCode", "", "PFPrice", 0, "ProductImg", "", "LocalImg", ""))
						.put("productimgold", r.optString("ProductImg")));
			}
			return ok(new JSONObject().put("ProductList", page)
					.put("nofinishproductcount", filter(c.sob.list("Product"), "NoFinish", "true").size()));
		});
		StubServer.on("online/Product/QueryNoFinishProduct", c -> {
			JSONArray rows = outs(Store.page(filter(c.sob.list("Product"), "NoFinish", "true"), c.body));
			for (int i = 0; i < rows.length(); i++)
				rows.getJSONObject(i).put("pfprices", rows.getJSONObject(i).optString("PFPrice", "0")); // the reference price shown
			return ok(new JSONObject().put("NOFinish", rows));
		});
		StubServer.on("online/Product/QueryInitProduct", c -> {
			// opening stock per product: the count over its warehouses and colours/sizes, at its opening cost price
			JSONArray rows = Store.page(search(c, "Product", "ProductName", "ProductCode"), c.body);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject r = full(c, rows.getJSONObject(i), "ProductImg", "", "LocalImg", "", "ProductCode", "", "ProductState", 1);
				double n = 0;
				for (int j = 0; r.optJSONArray("InitStock") != null && j < r.getJSONArray("InitStock").length(); j++)
					for (int k = 0, m = r.getJSONArray("InitStock").getJSONObject(j).optJSONArray("InitStockDetailList") == null ? 0
							: r.getJSONArray("InitStock").getJSONObject(j).getJSONArray("InitStockDetailList").length(); k < m; k++)
						n += r.getJSONArray("InitStock").getJSONObject(j).getJSONArray("InitStockDetailList").getJSONObject(k).optDouble("InitStock", 0);
				rows.put(i, out(r.put("InitStockCount", n).put("InitStockAmt", n * r.optDouble("InitCBPrice", 0)).put("ProductUnitName", r.optString("UnitName"))));
			}
			return ok(rows);
		});
		StubServer.on("online/Product/QueryProductList", c -> {
			JSONArray rows = outs(Store.page(filter(search(c, "Product", "ProductName", "ProductCode"), "ClassId", c.body.optString("ClassId")), c.body));
			for (int i = 0; i < rows.length(); i++) {
				double n = 0;
				for (JSONObject s : c.sob.list("Stock"))
					if (s.optString("ProductId").equals(rows.getJSONObject(i).getString("ProductId"))
							&& (c.body.optString("WarehouseId").isEmpty() || s.optString("WarehouseId").equals(c.body.optString("WarehouseId"))))
						n += s.optDouble("Count");
				JSONObject r = rows.getJSONObject(i), client = c.sob.find("Customer", "ClientId", c.body.optString("ClientId"));
				// the customer's price: PriceType 1 sale price, 2 wholesale, 3/4 custom prices 1/2
				String price = new String[] {"SalePrice", "SalePrice", "PFPrice", "CustomPrice1", "CustomPrice2"}[client == null ? 1 : Math.max(0, Math.min(4, client.optInt("PriceType", 1)))];
				r.put("currentstockcount", n).put("canusestockcount", n).put("saleprices", r.opt("saleprice")).put("clientprice", r.optString(price))
						.put("productimg", r.optString("ProductImg")).put("localimg", r.optString("LocalImg"))
						// the transfer's product picker: its stock in the warehouse and the unit, under its own names
						.put("CurStoreCount", n).put("ProductUnit", r.optString("UnitId")).put("ProductUnitName", r.optString("UnitName")).put("LowSalePrice", r.optString("LowerPrice"));
				if (!r.has("cpproductycs"))
					r.put("cpproductycs", SaleHandler.combos(r));
			}
			return ok(new JSONObject().put("ProductList", rows));
		});
		StubServer.on("online/Product/RemoveProduct", c -> remove(c, "Product", "ProductId"));
		StubServer.on("online/Product/QueryProductById", c -> {
			JSONObject p = c.sob.find("Product", "ProductId", c.body.optString("ProductId"));
			if (p == null)
				return fail("商品不存在");
			JSONObject info = out(p).put("productno", p.optString("ProductCode")).put("stopstate", p.optInt("ProductState"))
					.put("producttype", p.optString("ProductType", "0")).put("classid", p.optString("ClassId")).put("classname", p.optString("ClassName"))
					.put("remark", p.optString("ProductRemark")).put("initprice", p.optString("InitCBPrice"))
					.put("pfprice1", p.opt("CustomPrice1")).put("pfprice2", p.opt("CustomPrice2"))
					.put("colorlist", yc(p.getJSONArray("YSList"), "YS")).put("sizelist", yc(p.getJSONArray("CMList"), "CM"))
					.put("cpProductInitStockSBs", p.optJSONArray("InitStock") == null ? new JSONArray() : p.getJSONArray("InitStock"))
					.put("cpProductImagesSBs", p.optJSONArray("ProductImgs") == null ? new JSONArray() : p.getJSONArray("ProductImgs"));
			boolean single = p.getJSONArray("YSList").length() <= 1 && p.getJSONArray("CMList").length() <= 1;
			return ok(new JSONObject().put("ProductInfo", info).put("BusiNumber", String.valueOf(bills(c, p.getString("ProductId"))))
					.put("IONumber", new JSONObject()).put("SingleYCProduct", single));
		});
		StubServer.on("online/Product/SaveProduct", c -> {
			JSONObject old = c.sob.find("Product", "ProductId", c.body.optString("ProductId"));
			for (JSONObject o : c.sob.list("Product"))
				if (o != old && o.optString("ProductCode").equals(c.body.optString("ProductCode")))
					return fail("商品货号已存在");
			JSONArray oldInit = old == null ? new JSONArray() : old.optJSONArray("InitStock");
			JSONObject p = save(c, "Product", "ProductId", "ProductCode", "ProductName", "ClassId", "ProductRemark", "ProductState",
					"BranchId", "ProductImg", "UnitId", "ProductType", "SalePrice", "PFPrice", "LowerPrice", "BuyPrice", "InitCBPrice",
					"LocalImg", "CustomPrice1", "CustomPrice2", "ProductImgs", "showorder", "InitStock");
			p.put("ClassName", name(c, "ProductClass", "ClassId", p.optString("ClassId"), "ClassName"))
					.put("UnitName", name(c, "Unit", "UnitId", p.optString("UnitId"), "UnitName"))
					.put("YSList", ids(c.body.optJSONArray("YSList"), "YS")).put("CMList", ids(c.body.optJSONArray("CMList"), "CM"));
			// opening stock: the stock table moves by what changed since the last save
			moveInit(c, p.getString("ProductId"), oldInit, -1);
			moveInit(c, p.getString("ProductId"), p.optJSONArray("InitStock"), 1);
			// ProductType "1": an unfinished product completed (Result type 2; flag: it is short of stock)
			boolean complete = "1".equals(c.body.optString("ProductType")), negative = false;
			if (complete)
				p.remove("NoFinish");
			for (JSONObject s : c.sob.list("Stock"))
				negative |= s.optString("ProductId").equals(p.getString("ProductId")) && s.optDouble("Count") < 0;
			JSONObject result = new JSONObject().put("type", complete ? 2 : 0).put("flag", complete && negative);
			return saved(new JSONObject().put("ProductId", p.get("ProductId")).put("flag", false).put("type", 0).put("Result", result)
					.put("BusiNumber", "0").put("IONumber", new JSONObject()));
		});
		StubServer.on("online/Product/DetailProductInitStock", c -> {
			// the warehouses to enter opening stock in (IsStop "0": those in use), with the product's entries there
			JSONObject p = c.sob.find("Product", "ProductId", c.body.optString("ProductId"));
			JSONArray all = warehouses(c, new JSONArray(c.sob.list("Warehouse"))), rows = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject w = all.getJSONObject(i);
				for (int j = 0; p != null && p.optJSONArray("InitStock") != null && j < p.getJSONArray("InitStock").length(); j++)
					if (ignoreCase(p.getJSONArray("InitStock").getJSONObject(j), "WarehouseId").equals(w.getString("WarehouseId")))
						w.put("InitStockDetailList", p.getJSONArray("InitStock").getJSONObject(j).opt("InitStockDetailList"));
				if (!"0".equals(c.body.optString("IsStop")) || w.optInt("IsStop") == 0)
					rows.put(w);
			}
			return ok(new JSONObject().put("InitStockList", rows));
		});
		StubServer.on("Common/UploadImage", c -> {
			JSONObject img = new JSONObject().put("ImageId", c.sob.newId("Image")).put("StrImgBase64", c.body.optString("StrImgBase64"));
			c.sob.list("Image").add(img);
			return ok(new JSONObject().put("ImageUrl", "Common/Image/" + img.getString("ImageId") + ".jpg"));
		});
	}

	/** A row with each key also in lower case (the original keys kept). */
	static JSONObject out(JSONObject row) throws Exception {
		JSONObject o = new JSONObject(row.toString());
		for (String k : names(row))
			o.put(k.toLowerCase(), row.get(k));
		return o;
	}

	static JSONArray outs(List<JSONObject> rows) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows)
			a.put(out(r));
		return a;
	}

	static JSONArray outs(JSONArray rows) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; i < rows.length(); i++)
			a.put(out(rows.getJSONObject(i)));
		return a;
	}

	/** The keys of an object. */
	static List<String> names(JSONObject o) {
		List<String> out = new ArrayList<>();
		o.keys().forEachRemaining(out::add);
		return out;
	}

	/** The kind of the accounts a user makes through the account form: bank (the cash account, 4, is the system's). */
	static final int BANK = 5;

	/** Account rows as the account list and form read them: the current Balance as totalAmt, the opening amount as text too;
	 *  their accounttype is the lock state ("账户状态 0 人为可编辑 1 不可编辑"): 1 for the system's accounts, which stay. */
	private static JSONArray accounts(StubServer.Call c, JSONArray rows) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject r = rows.getJSONObject(i);
			a.put(out(full(c, r, "AccountSimpleName", r.optString("AccountName"), "AccountName", r.optString("AccountSimpleName"),
					"AccountNumber", "", "AccountRemark", "", "InitAmt", 0, "AccountType", BANK))
					.put("totalAmt", r.optDouble("Balance", 0)).put("totalamt", r.optDouble("Balance", 0)).put("initamtstr", r.optString("InitAmt", "0"))
					.put("accounttype", r.optInt("IsSys")));
		}
		return a;
	}

	private static JSONArray warehouses(StubServer.Call c, JSONArray rows) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject r = rows.getJSONObject(i);
			a.put(out(full(c, r, "WarehouseSimpleName", r.optString("WarehouseName"), "WarehouseName", r.optString("WarehouseSimpleName"),
					"WarehouseCode", r.optString("WarehouseId"), "WarehouseLink", "", "WarehouseTel", "")));
		}
		return a;
	}

	/** A copy of a row with every column a list shows: the given (key, default) pairs and the common ones, where missing. */
	private static JSONObject full(StubServer.Call c, JSONObject row, Object... defaults) throws Exception {
		JSONObject o = new JSONObject(row.toString());
		o.put("BranchId", o.optString("BranchId", c.user.optString("BranchId")));
		Object[] common = {"BranchName", c.sob.branch(o.getString("BranchId")).optString("BranchName"), "IsStop", 0,
				"IsStopInt", o.optInt("IsStop"), "DefaultOption", 0, "IsSys", 0, "CreateDate", ""};
		for (Object[] d : new Object[][] {defaults, common})
			for (int i = 0; i < d.length; i += 2)
				if (!o.has((String) d[i]))
					o.put((String) d[i], d[i + 1]);
		return o;
	}

	/** The rows whose key holds the value; all rows when the value is blank. */
	static List<JSONObject> filter(List<JSONObject> rows, String key, String value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows)
			if (value == null || value.isEmpty() || value.equals(r.optString(key)))
				out.add(r);
		return out;
	}

	/** The rows where one of the fields contains the request's SearchKey. */
	static List<JSONObject> search(List<JSONObject> rows, JSONObject body, String... fields) {
		String key = body.optString("SearchKey").trim();
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : rows)
			for (String f : fields)
				if (r.optString(f).contains(key)) {
					out.add(r);
					break;
				}
		return out;
	}

	private static List<JSONObject> search(StubServer.Call c, String kind, String... fields) {
		return search(c.sob.list(kind), c.body, fields);
	}

	private static List<JSONObject> branches(StubServer.Call c) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray bs = c.sob.a.getJSONArray("Branches");
		for (int i = 0; i < bs.length(); i++)
			out.add(bs.getJSONObject(i));
		return out;
	}

	private static JSONObject find(List<JSONObject> rows, String key, String value) {
		List<JSONObject> f = value.isEmpty() ? List.of() : filter(rows, key, value);
		return f.isEmpty() ? null : f.get(0);
	}

	/** Creates (blank or unknown id) or updates a row of the kind from the request's keys. */
	private static JSONObject save(StubServer.Call c, String kind, String idKey, String... keys) throws Exception {
		JSONObject r = c.sob.find(kind, idKey, c.body.optString(idKey));
		if (r == null || c.body.optString(idKey).isEmpty()) {
			r = new JSONObject().put(idKey, c.sob.newId(kind)).put("CreateDate", Store.TIME.format(new Date()))
					.put("CreateUserId", c.user.optString("UserId")).put("IsSys", 0);
			c.sob.list(kind).add(r);
		}
		for (String k : keys)
			if (c.body.has(k))
				r.put(k, ((StubServer.Body) c.body).changed(k, r.opt(k)));
		return r;
	}

	private static JSONObject saved(JSONObject data) throws Exception {
		return StubServer.reply(true, "200", "保存成功", data);
	}

	private static JSONObject byId(StubServer.Call c, String kind, String idKey) throws Exception {
		JSONObject r = c.sob.find(kind, idKey, c.body.optString(idKey));
		return r == null ? fail("记录不存在") : ok(out(r));
	}

	private static JSONObject remove(StubServer.Call c, String kind, String idKey) throws Exception {
		JSONObject r = c.sob.find(kind, idKey, c.body.optString(idKey));
		if (r == null)
			return fail("记录不存在");
		if (r.optInt("IsSys") == 1)
			return fail("系统数据不能删除");
		c.sob.list(kind).remove(r);
		return StubServer.reply(true, "200", "删除成功", true);
	}

	private static String name(StubServer.Call c, String kind, String idKey, String id, String nameKey) {
		JSONObject r = c.sob.find(kind, idKey, id);
		return r == null ? "" : r.optString(nameKey);
	}

	/** A product's colours or sizes as stored ({YSId, YSName} / {CMId, CMName}) from the picker's items (ycid, ycname). */
	private static JSONArray ids(JSONArray items, String p) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject o = items.getJSONObject(i);
			out.put(new JSONObject().put(p + "Id", ignoreCase(o, "ycid")).put(p + "Name", ignoreCase(o, "ycname")));
		}
		return out;
	}

	/** The reverse of ids(): picker items (YCId, YCName) of a stored colour or size list. */
	private static JSONArray yc(JSONArray list, String p) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.length(); i++)
			out.put(out(new JSONObject().put("YCId", list.getJSONObject(i).optString(p + "Id")).put("YCName", list.getJSONObject(i).optString(p + "Name"))));
		return out;
	}

	private static String ignoreCase(JSONObject o, String key) {
		for (String k : names(o))
			if (k.equalsIgnoreCase(key))
				return o.optString(k);
		return "";
	}

	/** Moves the stock table by a product's opening stock ({WarehouseId, InitStockDetailList [{YSId, CMId, InitStock}]}). */
	private static void moveInit(StubServer.Call c, String productId, JSONArray init, int sign) throws Exception {
		for (int i = 0; init != null && i < init.length(); i++) {
			JSONObject w = init.getJSONObject(i);
			JSONArray d = w.optJSONArray("InitStockDetailList");
			for (int j = 0; d != null && j < d.length(); j++) {
				double n = d.getJSONObject(j).optDouble("InitStock", 0);
				if (!Double.isNaN(n) && n != 0)
					c.sob.moveStock(productId, ignoreCase(w, "WarehouseId"), ignoreCase(d.getJSONObject(j), "YSId"),
							ignoreCase(d.getJSONObject(j), "CMId"), sign * n);
			}
		}
	}

	/** Colour/size ids in use: products listing the value. */
	private static List<JSONObject> used(StubServer.Call c, String ycId) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : c.sob.list("Product"))
			if (p.toString().contains("\"YSId\":\"" + ycId + "\"") || p.toString().contains("\"CMId\":\"" + ycId + "\""))
				out.add(p);
		return out;
	}

	/** How many bills hold a line of the product. */
	private static int bills(StubServer.Call c, String productId) {
		int n = 0;
		for (String kind : Store.BILLS)
			for (JSONObject b : c.sob.list(kind))
				if (b.toString().contains("\"ProductId\":\"" + productId + "\""))
					n++;
		return n;
	}
}
