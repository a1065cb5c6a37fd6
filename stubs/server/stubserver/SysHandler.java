// Stand-in backend, system area: app version check, splash image, menu activity, activity/app lists, config codes.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;


final class SysHandler {

	static void register() {
		StubServer.on("Mobile/GetMobileVersion", SysHandler::version);
		StubServer.on("Activity/GetSplash", c -> latest(c, "Splash"));
		StubServer.on("Sys/GetMenuActivity", c -> latest(c, "MenuActivity"));
		StubServer.on("Activity/GetList", c -> StubServer.ok(new JSONObject().put("Data", forApp(c, "Activity"))));
		StubServer.on("RecommendApp/GetList", c -> StubServer.ok(new JSONObject().put("Data", forApp(c, "RecommendApp"))));
		// a tap on an app's download (LogType) is recorded against the app (RecActId)
		StubServer.on("RecommendApp/ClickRecord", c -> {
			Store.common.list("RecommendAppClick").add(Store.copy(c.body, new JSONObject(), "AppId", "AppVers", "RecActId", "LogType")
					.put("CreateDate", Store.TIME.format(new java.util.Date())));
			return StubServer.ok(null);
		});
		StubServer.on("online/SystemConfig/SysConfig", c -> {
			String code = c.body.optString("ConfigCode");
			if (!c.sob.config.has(configCode(c.sob, code)))
				return StubServer.fail("没有此配置项：" + code);
			return StubServer.ok(new JSONObject().put("ConfigCode", code).put("ConfigValue", c.sob.config.getString(configCode(c.sob, code))));
		});
		StubServer.on("online/SystemConfig/SaveSysConfig", c -> {
			c.sob.config.put(configCode(c.sob, c.body.getString("ConfigCode")), c.body.getString("ConfigValue"));
			return StubServer.ok(null);
		});
		StubServer.on("online/Config/PriceDecimalDigits", c -> StubServer.ok(c.sob.config.optInt("PriceDecimalDigits", 2)));
		StubServer.on("online/Config/IsOpenOrder", c -> StubServer.ok(c.sob.config.optInt("IsOpenOrder")));
	}

	/** A config code as the account set spells it (the app sends some lower-cased), or the code as given. */
	static String configCode(Store.Sob sob, String code) {
		JSONArray codes = sob.config.names();
		for (int i = 0; codes != null && i < codes.length(); i++)
			if (codes.optString(i).equalsIgnoreCase(code))
				return codes.optString(i);
		return code;
	}

	/** {APPid, AppVers}: AppState 1 when the client has the server's version of that app or newer, else 2. */
	static JSONObject version(StubServer.Call c) throws Exception {
		String app = c.body.optString("APPid"), have = c.body.optString("AppVers");
		String current = Store.seed.getJSONObject("Apps").optString(app, null);
		if (current == null)
			return StubServer.fail("未知的应用：" + app);
		boolean upToDate = compare(have, current) >= 0;
		return StubServer.ok(new JSONObject().put("AppState", upToDate ? 1 : 2).put("AppVers", current)
				.put("AppDes", upToDate ? "当前已是最新版本" : "发现新版本 " + current).put("AppUrl", ""));
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int num(String s) {
		return s.matches("\\d+") ? Integer.parseInt(s) : 0;
	}

	/** Shared rows of a kind meant for the calling app (rows without AppId are for every app). */
	static JSONArray forApp(StubServer.Call c, String kind) {
		JSONArray out = new JSONArray();
		for (JSONObject r : Store.common.list(kind))
			if (!r.has("AppId") || r.optString("AppId").equals(c.body.optString("AppId")))
				out.put(r);
		return out;
	}

	/** The newest such row as Data, or no Data when there is none. */
	static JSONObject latest(StubServer.Call c, String kind) throws Exception {
		JSONArray rows = forApp(c, kind);
		return StubServer.ok(rows.length() == 0 ? null : rows.get(rows.length() - 1));
	}
}
