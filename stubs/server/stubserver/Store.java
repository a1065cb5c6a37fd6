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
		sessions.clear();
		common = new Sob(new JSONObject());
		JSONArray accounts = seed.getJSONArray("Accounts");
		for (int i = 0; i < accounts.length(); i++)
			sobs.add(new Sob(accounts.getJSONObject(i)));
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
