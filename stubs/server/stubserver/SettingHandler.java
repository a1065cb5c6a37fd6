// Stand-in backend, account and settings area: password change and reset, registration (codes "sent" by SMS or
// e-mail are kept in Store.common list VerifyCode), logo, push switch, feedback (form post), print templates and
// the default printer, the licence order server (order_url: orders recorded, never paid), the shop assistant's tasks
// (computed from the account set's rows; rewards never granted) and shop check.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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
		StubServer.on("SalePay/Handle", SettingHandler::salePay);
		StubServer.on("online/DD/QueryTaskList", SettingHandler::taskState);
		StubServer.on("online/DD/QueryFinishTaskList", c -> {
			JSONArray all = new JSONArray(), exLogin = new JSONArray();
			for (JSONObject t : tasks(c.sob))
				if (t.getInt("taskstate") == 1) {
					all.put(t);
					if (t.getInt("tasknum") != 5)
						exLogin.put(t);
				}
			return StubServer.ok(new JSONObject().put("TotalTaskCount", 5).put("AllFinishTaskList", all).put("FinishTaskListExLogin", exLogin));
		});
		StubServer.on("Ass/AssCheck", SettingHandler::shopCheck);
		StubServer.on("Ass/AssCheckProcess", c -> {
			JSONObject k = c.sob.find("AssCheck", "AssCheckId", c.body.optString("AssCheckId"));
			return k == null ? StubServer.fail("检测不存在") : StubServer.ok(new JSONObject().put("asscheckstatesb", k));
		});
	}

	/** The sale payment server (sale_pay_url), by TransId: the cash-box merchant binding, signed card or store-QR
	 * payments (noted in "SalePay"), and a bill's payment state. Nothing here ever marks a payment made (-1 unpaid). */
	static JSONObject salePay(StubServer.Call c) throws Exception {
		String t = c.body.optString("TransId");
		JSONObject box = c.sob.a.optJSONObject("IBox");
		if ("tordeRelBindAccountLogic".equals(t)) {
			if (c.body.optString("MerchantNo").isEmpty() || c.body.optString("MD5Key").isEmpty())
				return StubServer.fail("请填写商户号和密钥");
			c.sob.a.put("IBox", Store.copy(c.body, new JSONObject(), "MerchantNo", "MD5Key"));
			return StubServer.reply(true, "200", "绑定成功", null);
		}
		if ("queryBindAccountLogic".equals(t))
			return StubServer.ok(box == null ? null : Store.copy(box, new JSONObject(), "MerchantNo"));
		if ("queryOrderStateByBussinessIdLogic".equals(t))
			return StubServer.ok(new JSONObject().put("OrderStatus", -1).put("BusinessId", c.body.optString("BusinessId")));
		boolean card = "tordeRelSignLogic".equals(t);
		if (!card && !"youzanSignLogic".equals(t))
			return StubServer.fail("未知的请求：" + t);
		JSONObject yz = c.sob.a.optJSONObject("YouZan");
		if (card ? box == null : yz == null || !yz.optString("AccessToken").equals(c.body.optString("AccessToken"))
				|| yz.optString("ExpiresDate").compareTo(Store.TIME.format(new Date())) < 0)
			return StubServer.fail(card ? "请先绑定收款盒子商户" : YouZanHandler.EXPIRED);
		String no = c.sob.billNo("PAY"), now = Store.TIME.format(new Date());
		c.sob.list("SalePay").add(new JSONObject().put("outTradeNo", no).put("BusinessId", c.body.optString("BusinessId"))
				.put("Amount", c.body.optString("Amount")).put("PayType", c.body.optString("PayType")).put("OrderStatus", -1).put("CreateDate", now));
		if (!card)
			return StubServer.ok(new JSONObject().put("QrUrl", "https://open.youzan.com/qr/pay?amount=" + c.body.optString("Amount") + "&no=" + no));
		String sign = Integer.toHexString((no + c.body.optString("Amount") + box.optString("MD5Key")).hashCode());
		return StubServer.ok(new JSONObject().put("AppCode", "cashbox-app").put("MerchantNo", box.optString("MerchantNo"))
				.put("outTradeNo", no).put("transactionId", no).put("resv", "").put("cutOffTime", "").put("orderTime", now)
				.put("callbackUrl", "").put("sign", sign));
	}

	/** The tasks of the shop assistant, done or not as the account set's rows show. Rewards are not granted
	 * (rewarddays 0): their only effect would be a later licence deadline. */
	static List<JSONObject> tasks(Store.Sob sob) throws Exception {
		Object[][] defs = {{1, "新增一个商品", "Product"}, {2, "完成一笔进货", "Buy"}, {3, "完成一笔销售", "Sale"},
				{4, "完成一次店铺检测", "AssCheck"}, {5, "体验移动端", null}};
		List<JSONObject> out = new ArrayList<>();
		for (Object[] d : defs)
			out.add(new JSONObject().put("tasknum", d[0]).put("taskname", d[1]).put("rewarddays", "0").put("ext1", "0")
					.put("taskstate", d[2] == null || !sob.list((String) d[2]).isEmpty() ? 1 : 0));
		return out;
	}

	/** Type 1: State 1 with the open starter tasks, 2 when they are done but no check ran, 3 with the last check. Type 2: all tasks. */
	static JSONObject taskState(StubServer.Call c) throws Exception {
		List<JSONObject> tasks = tasks(c.sob);
		if (c.body.optInt("Type") == 2)
			return StubServer.ok(new JSONArray(tasks));
		JSONArray open = new JSONArray();
		for (JSONObject t : tasks.subList(0, 3))
			if (t.getInt("taskstate") == 0)
				open.put(t);
		List<JSONObject> checks = c.sob.list("AssCheck");
		JSONObject d = new JSONObject().put("TotalTaskCount", 3).put("TaskList", open)
				.put("State", open.length() > 0 ? 1 : checks.isEmpty() ? 2 : 3);
		if (open.length() == 0 && !checks.isEmpty()) {
			JSONObject last = checks.get(checks.size() - 1);
			d.put("LastCheck", Store.copy(last, new JSONObject(), "checksate", "checkproblem", "checkdatestr"))
					.put("LongTimeNoCheck", System.currentTimeMillis() - Store.TIME.parse(last.getString("checkdatestr")).getTime() > 7 * 86400000L);
		}
		return StubServer.ok(d);
	}

	/** Checks the shop's rows now (arrears both ways, negative stock, products without a cost price) and keeps the report. */
	static JSONObject shopCheck(StubServer.Call c) throws Exception {
		Object[][] defs = {{4, 1, "应收欠款", "Customer", "位客户欠款未收"}, {5, 1, "应付欠款", "Supplier", "位供应商欠款未付"},
				{8, 2, "负库存", "Stock", "条库存为负数"}, {3, 2, "商品资料", "Product", "个商品未设置进货价"}};
		JSONArray items = new JSONArray();
		int problems = 0;
		for (Object[] d : defs) {
			int n = 0;
			for (JSONObject r : c.sob.list((String) d[3]))
				if ("Stock".equals(d[3]) ? r.optDouble("Count") < 0 : "Product".equals(d[3]) ? r.optDouble("BuyPrice", 0) <= 0
						: r.optDouble("Balance") > 0)
					n++;
			problems += n > 0 ? 1 : 0;
			items.put(new JSONObject().put("itemorder", d[0]).put("itemtype", d[1]).put("title", d[2]).put("ishavaproblem", n > 0)
					.put("problemcount", n).put("desc", n > 0 ? "有" + n + d[4] : "正常"));
		}
		c.sob.list("AssCheck").add(new JSONObject().put("AssCheckId", c.body.optString("AssCheckId")).put("isfinish", 1)
				.put("statestr", "检测完成").put("scorestr", (100 - 10 * problems) + "分").put("assCheckStateItems", items)
				.put("checksate", problems == 0 ? "店铺状态良好" : "店铺需要关注").put("checkproblem", problems)
				.put("checkdatestr", Store.TIME.format(new Date())));
		return StubServer.ok(null);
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
