// Stand-in backend, account area: login (new token per login), the account set's opening state and opening it.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

final class AccountHandler {

	static void register() {
		StubServer.on("LoginPhone/LoginPhone", AccountHandler::login);
		StubServer.on("Login/Login", AccountHandler::login);
		StubServer.on("online/StoreReserve/GetSOBState", c -> StubServer.ok(c.sob.a.optInt("SOBState")));
		StubServer.on("SOB/OpenSOB", c -> {
			c.sob.a.put("SOBState", 1);
			return StubServer.ok(1);
		});
	}

	/** Body UserPhone (or UserName) and password (or Password); Data is the session the client keeps. */
	static JSONObject login(StubServer.Call c) throws Exception {
		String login = c.body.optString("UserPhone", c.body.optString("UserName")).trim();
		String password = c.body.optString("password", c.body.optString("Password"));
		for (Store.Sob sob : Store.sobs) {
			JSONObject u = sob.user(login);
			if (u == null)
				continue;
			if (!u.optString("Password").equals(password))
				return StubServer.fail("密码错误，请重新输入");
			String token = UUID.randomUUID().toString().replace("-", "");
			Store.sessions.put(token, new Store.Session(sob, u));
			boolean admin = u.optBoolean("IsAdmin");
			JSONObject d = Store.copy(sob.a, new JSONObject(), "SOBId", "SOBState", "ContactId", "ContactName",
					"ContactCode", "ContactLogo", "BusiTel1", "IsActivityReg");
			Store.copy(u, d, "UserId", "UserName", "NickName", "IsAdmin", "UserStatus", "PermFlag", "BranchId");
			Store.copy(sob.branch(u.optString("BranchId")), d, "BranchName", "IsSysBranch");
			d.put("Token", token)
					.put("UserPerm", admin ? allPerms() : u.optJSONArray("UserPerm") == null ? new JSONArray() : u.optJSONArray("UserPerm"))
					.put("HasWarehousePerm", admin || u.optBoolean("HasWarehousePerm"))
					.put("IsOpenIO", sob.configOn("IsOpenIO"))
					.put("IsOpenOrder", sob.configOn("IsOpenOrder"))
					.put("IsQuickPrintForMobile", sob.configOn("IsQuickPrintForMobile"));
			sob.licence(d);
			return StubServer.ok(d);
		}
		return StubServer.fail("该账号不存在，请检查后重新输入");
	}

	/** An administrator holds every menu of the catalog with every permission field. */
	private static JSONArray allPerms() throws Exception {
		JSONArray menus = Store.seed.getJSONArray("Menus"), perms = Store.seed.getJSONArray("Perms"), out = new JSONArray();
		for (int i = 0; i < menus.length(); i++) {
			JSONObject m = new JSONObject().put("MenuId", menus.getString(i));
			for (int j = 0; j < perms.length(); j++)
				m.put(perms.getString(j), 1);
			out.put(m);
		}
		return out;
	}
}
