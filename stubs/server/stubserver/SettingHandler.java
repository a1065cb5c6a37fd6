// Stand-in backend, account and settings area: password change and reset, registration (codes "sent" by SMS or
// e-mail are kept in Store.common list VerifyCode), logo, push switch, feedback (form post), print templates and
// the default printer, the licence order server (order_url: orders recorded, never paid).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

final class SettingHandler {

	static void register() {
		StubServer.on("User/UpdatePassword", c -> {
			JSONObject u = userById(c.sob, c.body.optString("UserId"));
			if (u == null || !u.optString("Password").equals(c.body.optString("UserPassword")))
				return StubServer.fail("原密码错误");
			u.put("Password", c.body.getString("NewUserPassword"));
			return StubServer.reply(true, "200", "密码修改成功，请重新登录", null);
		});
		StubServer.on("SystemConfig/UploadContactLogo", c -> {
			c.sob.a.put("ContactLogoImage", c.body.getString("StrImgBase64"));
			return StubServer.reply(true, "200", "上传成功", null);
		});
		StubServer.on("online/SystemConfig/IsRoot", c -> StubServer.ok(c.user.optBoolean("IsAdmin")));
		StubServer.on("UpdateUser/UpdateUser", c -> {
			c.user.put("PushChannelId", c.body.optString("PushChannelId")).put("IsAcceptPush", !"1".equals(c.body.optString("isdel")));
			return StubServer.ok(null);
		});
		StubServer.on("FeedBack/Submit", c -> {
			Store.common.list("FeedBack").add(Store.copy(c.body, new JSONObject(), "username", "type", "telphone", "email",
					"title", "content").put("CreateDate", Store.TIME.format(new Date())));
			return StubServer.ok(null);
		});
		StubServer.on("FindPassword/FindPhoneSendSms", c -> owner(c.body.optString("ContactPhone")) == null
				? StubServer.fail("该手机号或邮箱尚未注册") : sendCode(c.body.optString("ContactPhone")));
		StubServer.on("FindPassword/SetNewPasswordBySms", c -> {
			Object[] o = owner(c.body.optString("ContactPhone"));
			if (o == null || !codeOk(c.body.optString("ContactPhone"), c.body.optString("VerifyCode")))
				return StubServer.fail("验证码错误");
			((JSONObject) o[1]).put("Password", c.body.getString("NewPassword"));
			return StubServer.reply(true, "200", "密码已重置，请用新密码登录", null);
		});
		StubServer.on("Register/Yzm", c -> owner(c.body.optString("ContactPhone")) != null
				? StubServer.fail("该账号已注册") : sendCode(c.body.optString("ContactPhone")));
		StubServer.on("Register/SubmitPhone", SettingHandler::registerAccount);
		StubServer.on("online/Print/GetDefaultPrintDeviceByUserId", c -> {
			JSONObject s = printSetting(c, "0");
			return StubServer.ok(s == null ? new JSONObject().put("HasData", false)
					: Store.copy(s, new JSONObject().put("HasData", true), "PrintIP", "PrintName"));
		});
		StubServer.on("online/Print/getSettingByUserIdAndType", c -> {
			JSONObject s = printSetting(c, c.body.optString("BusiType"));
			return StubServer.ok(new JSONObject().put("HasData", s != null).putOpt("SettingData", s));
		});
		StubServer.on("online/Print/savePrintSetting", c -> {
			JSONObject s = printSetting(c, c.body.optString("BusiType"));
			if (s == null)
				c.sob.list("PrintSetting").add(s = new JSONObject().put("userid", c.user.optString("UserId"))
						.put("busitype", c.body.optString("BusiType")));
			Store.copy(c.body, s, "PrintIP", "PrintName", "field1", "field2", "field3", "field4", "field5", "field6",
					"field7", "field8", "field9");
			for (String k : new String[]{"NowPrint", "WidthType", "TopTitle", "BottomTitle"})
				s.put(k.toLowerCase(), c.body.opt(k));
			return StubServer.reply(true, "200", "保存成功", null);
		});
		StubServer.on("Order/Handle", SettingHandler::order);
	}

	static JSONObject userById(Store.Sob sob, String userId) {
		JSONArray users = sob.a.optJSONArray("Users");
		for (int i = 0; users != null && i < users.length(); i++)
			if (userId.equals(users.optJSONObject(i).optString("UserId")))
				return users.optJSONObject(i);
		return null;
	}

	/** The account set and user whose phone or login name (e-mail) is given, or null. */
	static Object[] owner(String login) {
		for (Store.Sob sob : Store.sobs)
			if (!login.isEmpty() && sob.user(login) != null)
				return new Object[]{sob, sob.user(login)};
		return null;
	}

	/** "Sends" a new 6-digit code to a phone or e-mail address: the stand-in keeps it in VerifyCode. */
	static JSONObject sendCode(String to) throws Exception {
		String code = String.format("%06d", new Random().nextInt(1000000));
		Store.common.list("VerifyCode").removeIf(r -> to.equals(r.optString("To")));
		Store.common.list("VerifyCode").add(new JSONObject().put("To", to).put("Code", code)
				.put("CreateDate", Store.TIME.format(new Date())));
		return StubServer.reply(true, "200", "验证码已发送", null);
	}

	/** Whether the code is the one last sent to that address; a code is used once. */
	static boolean codeOk(String to, String code) {
		return Store.common.list("VerifyCode").removeIf(r -> to.equals(r.optString("To")) && code.equals(r.optString("Code")));
	}

	/** A new shop account set with its admin user, on the same trial terms as every new account. */
	static JSONObject registerAccount(StubServer.Call c) throws Exception {
		String login = c.body.optString("ContactPhone");
		if (owner(login) != null)
			return StubServer.fail("该账号已注册");
		if (!codeOk(login, c.body.optString("VerifyCode")))
			return StubServer.fail("验证码错误");
		int n = Store.sobs.size() + 1;
		JSONObject user = new JSONObject().put("UserId", "user-" + n).put("UserName", c.body.optString("LinkMan"))
				.put(login.contains("@") ? "LoginName" : "Phone", login).put("Password", c.body.optString("LoginPassword"))
				.put("IsAdmin", true).put("UserStatus", 0).put("BranchId", "branch-" + n);
		JSONObject a = new JSONObject().put("SOBId", "sob-" + n).put("ContactId", "contact-" + n)
				.put("ContactName", c.body.optString("ContactName")).put("ContactCode", login)
				.put("BusiTel1", c.body.optString("LinkTel")).put("SOBState", 0).put("IsPay", false)
				.put("TrialDays", 30).put("AllowEmpCount", 1).put("IsActivityReg", 0)
				.put("InviteContactName", c.body.optString("InviteContactName"))
				.put("Config", new JSONObject(Store.seed.getJSONArray("Accounts").getJSONObject(0).getJSONObject("Config").toString()))
				.put("Branches", new JSONArray().put(new JSONObject().put("BranchId", "branch-" + n).put("BranchName", "总店")
						.put("IsSysBranch", true)))
				.put("Users", new JSONArray().put(user));
		Store.sobs.add(new Store.Sob(a));
		return StubServer.reply(true, "200", "注册成功，请登录", null);
	}

	/** The caller's saved print template of a bill type ("0": the default printer), or null. */
	static JSONObject printSetting(StubServer.Call c, String busiType) {
		for (JSONObject r : c.sob.list("PrintSetting"))
			if (r.optString("userid").equals(c.user.optString("UserId")) && r.optString("busitype").equals(busiType))
				return r;
		return null;
	}

	/** Request fields of a form post (the feedback form) as a JSON body. */
	static JSONObject form(String text) throws Exception {
		JSONObject o = new JSONObject();
		for (String kv : text.split("&"))
			if (kv.contains("="))
				o.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
		return o;
	}

	/** The licence order server (order_url), by TransId. Its replies are {STATUS:"1", DATA} or {MSG}. Nothing is paid. */
	static JSONObject order(StubServer.Call c) throws Exception {
		String t = c.body.optString("TransId");
		JSONObject o = c.body.has("outTradeNo") || c.body.has("orderNo")
				? c.sob.find("ClientOrder", "payOrderno", c.body.optString("outTradeNo", c.body.optString("orderNo"))) : null;
		if ("clientPayOrderLogic".equals(t)) {
			int users = c.body.optInt("select_user"), years = c.body.optInt("select_year");
			if (users < 1 || years < 1)
				return new JSONObject().put("MSG", "请选择用户数和年限");
			Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
			from.setTime(c.sob.deadLine.after(new Date()) ? c.sob.deadLine : new Date());
			to.setTime(from.getTime());
			to.add(Calendar.YEAR, years);
			String no = c.sob.billNo("GM"), end = Store.DAY.format(to.getTime());
			JSONObject item = new JSONObject().put("name", users + "用户").put("type", years + "年")
					.put("startData", Store.DAY.format(from.getTime())).put("endDate", end).put("price", c.body.optString("proSum"));
			c.sob.list("ClientOrder").add(new JSONObject().put("payOrderno", no).put("payDatetime", System.currentTimeMillis())
					.put("payMoneyDesc", c.body.optString("proSum")).put("payContentUser", users + "用户*" + years + "年")
					.put("payStatus", "0").put("payStatusDes", "未支付").put("payType", "").put("items", new JSONArray().put(item)));
			return new JSONObject().put("STATUS", "1").put("DATA", new JSONObject().put("userName", c.sob.a.optString("ContactName"))
					.put("proYears", years + "").put("proSum", c.body.optString("proSum")).put("userNum", users + "")
					.put("ContactCode", c.sob.a.optString("ContactCode")).put("order_id", no).put("order_No", no)
					.put("endtime", end).put("piList", new JSONArray().put(item)));
		}
		if ("clientOrderLogic".equals(t)) {
			JSONObject page = new JSONObject().put("Page", c.body.optInt("page", 1)).put("rp", c.body.optInt("pageSize", 15));
			return new JSONObject().put("STATUS", "1").put("DATA", new JSONObject().put("orderList", Store.page(c.sob.list("ClientOrder"), page)));
		}
		if (o == null)
			return new JSONObject().put("MSG", "订单不存在");
		if ("clientOrderDetailLogic".equals(t))
			return new JSONObject().put("STATUS", "1").put("DATA", new JSONObject().put("orderDetailList", o.getJSONArray("items")));
		// A payment request is signed for the wallet app and noted on the order; only the wallet's paid notice (which
		// never comes here) would mark it paid.
		String sign = Integer.toHexString((o.optString("payOrderno") + c.body.optString("totalFee")).hashCode());
		if ("aliPaySignLogic".equals(t)) {
			o.put("payType", "支付宝");
			return new JSONObject().put("STATUS", "1").put("sign", sign).put("signData", "out_trade_no=\"" + o.optString("payOrderno")
					+ "\"&subject=\"" + c.body.optString("subject") + "\"&total_fee=\"" + c.body.optString("totalFee") + "\"");
		}
		if ("wxPaySignLogic".equals(t)) {
			o.put("payType", "微信");
			return new JSONObject().put("STATUS", "1").put("appid", "wx-app").put("partnerid", "partner").put("prepayid", o.optString("payOrderno"))
					.put("noncestr", sign).put("timestamp", System.currentTimeMillis() / 1000 + "").put("package", "Sign=WXPay").put("sign", sign);
		}
		return new JSONObject().put("MSG", "未知的请求：" + t);
	}
}
