// Stand-in backend: the in-memory store (account sets from seed.json, sessions, the server's clock) and JSON helpers.
// Each account set (Sob) keeps its rows in named lists, list(kind); rows of the kinds in BILLS count as bills
// (NowBillCount). Rows dated by the server use TIME ("CreateDate"); data shared by every account (News, Splash,
// MenuActivity, Activity, RecommendApp) lives in Store.common.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Store {
	public static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd"),
			TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final String[] BILLS = {"Sale", "SaleReturn", "SaleOrder", "Buy", "BuyReturn", "BuyOrder",
			"Transfer", "IncomeAndPay", "ReceiveAndPay"};
	static JSONObject seed;
	public static final List<Sob> sobs = new ArrayList<>();
	public static final Map<String, Session> sessions = new HashMap<>();
	public static Sob common;

	public static final class Session {
		public final Sob sob;
		public final JSONObject user;

		Session(Sob sob, JSONObject user) {
			this.sob = sob;
			this.user = user;
		}
	}

	/** One account set: its seed record (mutable JSON), its config codes, its lists and its licence dates. */
	public static final class Sob {
		public final JSONObject a;
		public final JSONObject config;
		public Date openDate, deadLine;
		private final Map<String, List<JSONObject>> lists = new HashMap<>();
		private final Map<String, Integer> billSeq = new HashMap<>();
		private int seq;

		Sob(JSONObject a) {
			this.a = a;
			config = a.has("Config") ? a.optJSONObject("Config") : new JSONObject();
			openDate = new Date();
			deadLine = new Date(openDate.getTime() + TimeUnit.DAYS.toMillis(a.optInt("TrialDays")));
		}

		public List<JSONObject> list(String kind) {
			return lists.computeIfAbsent(kind, k -> new ArrayList<>());
		}

		public boolean configOn(String code) {
			return "1".equals(config.optString(code));
		}

		/** The user whose phone or login name is given, or null. */
		JSONObject user(String login) {
			JSONArray users = a.optJSONArray("Users");
			for (int i = 0; users != null && i < users.length(); i++) {
				JSONObject u = users.optJSONObject(i);
				if (login.equals(u.optString("Phone")) || login.equals(u.optString("LoginName")))
					return u;
			}
			return null;
		}

		JSONObject branch(String branchId) {
			JSONArray bs = a.optJSONArray("Branches");
			for (int i = 0; bs != null && i < bs.length(); i++)
				if (branchId.equals(bs.optJSONObject(i).optString("BranchId")))
					return bs.optJSONObject(i);
			return new JSONObject();
		}

		/** A new id for a row of this account set. */
		public String newId(String kind) {
			return kind + "-" + (++seq);
		}

		/** The next bill number of a bill type: type code, day, and a count of that type's bills that day. */
		public String billNo(String typeCode) {
			String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
			int n = billSeq.merge(typeCode + day, 1, Integer::sum);
			return typeCode + day + String.format("%04d", n);
		}

		/** The first row of a list whose key holds the value (compared as text), or null. */
		public JSONObject find(String kind, String key, Object value) {
			for (JSONObject r : list(kind))
				if (String.valueOf(value).equals(r.optString(key)))
					return r;
			return null;
		}

		/** The stock row of a product (colour, size) in a warehouse, made at 0 when missing. */
		public JSONObject stock(String productId, String warehouseId, String ysId, String cmId) throws Exception {
			for (JSONObject r : list("Stock"))
				if (r.optString("ProductId").equals(productId) && r.optString("WarehouseId").equals(warehouseId)
						&& r.optString("YSId").equals(ysId) && r.optString("CMId").equals(cmId))
					return r;
			JSONObject r = new JSONObject().put("ProductId", productId).put("WarehouseId", warehouseId)
					.put("YSId", ysId).put("CMId", cmId).put("Count", 0.0);
			list("Stock").add(r);
			return r;
		}

		/** Moves stock by delta (bills in +, out -) and returns the new count. */
		public double moveStock(String productId, String warehouseId, String ysId, String cmId, double delta) throws Exception {
			JSONObject r = stock(productId, warehouseId, ysId, cmId);
			r.put("Count", r.optDouble("Count") + delta);
			return r.getDouble("Count");
		}

		public int billCount() {
			int n = 0;
			for (String kind : BILLS)
				n += list(kind).size();
			return n;
		}

		/** Puts the licence state as of the server's clock: paid flag, expiry, deadline, bills so far. */
		void licence(JSONObject d) throws Exception {
			d.put("IsPay", a.optBoolean("IsPay"))
					.put("IsDeadLine", DAY.format(new Date()).compareTo(DAY.format(deadLine)) > 0)
					.put("DeadLineDateStr", DAY.format(deadLine))
					.put("OpenDate", DAY.format(openDate))
					.put("NowBillCount", billCount())
					.put("AllowEmpCount", a.optInt("AllowEmpCount"));
		}
	}

	static synchronized void load() throws Exception {
		seed = new JSONObject(Files.readString(Path.of(System.getProperty("stub.seed", "stubs/server/seed.json"))));
		sobs.clear();
		common = new Sob(new JSONObject());
		JSONArray accounts = seed.getJSONArray("Accounts");
		for (int i = 0; i < accounts.length(); i++)
			sobs.add(new Sob(accounts.getJSONObject(i)));
	}

	/** Moves a row's money field (a contact's arrears, an account's balance) by delta. */
	public static void move(JSONObject row, String key, double delta) throws Exception {
		if (row != null)
			row.put(key, Math.round((row.optDouble(key, 0) + delta) * 100) / 100.0);
	}

	/** Copies the given keys (those present) from one object to another. */
	public static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws Exception {
		for (String k : keys)
			if (from.has(k))
				to.put(k, from.get(k));
		return to;
	}

	/** One page of rows as the request asks (Page/rp or NowPage/PageSize, from 1), as a JSON array. */
	public static JSONArray page(List<JSONObject> rows, JSONObject body) {
		int page = Math.max(1, body.optInt("Page", body.optInt("NowPage", 1)));
		int size = body.optInt("rp", body.optInt("PageSize", Integer.MAX_VALUE));
		JSONArray out = new JSONArray();
		for (long i = (long) (page - 1) * size; i < rows.size() && i < (long) page * size; i++)
			out.put(rows.get((int) i));
		return out;
	}
}
