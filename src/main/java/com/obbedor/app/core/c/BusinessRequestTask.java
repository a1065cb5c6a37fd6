/*
 * Runs one queued request on a pool thread and reports each outcome to the owning sender's
 * activity as a ResultCode message. It may drop the request when BaseActivity.state is 2 or on a
 * repeat within 1500 ms, and may show a progress bar. It then calls ServerRequest.handleRequest
 * with the captured token and checks the reply for request-state and 401 codes before passing it
 * on in a ResponseHolder. The finally block closes the progress bar on every exit, including drops
 * and exceptions, except for the search-history list service.
 */
package com.obbedor.app.core.c;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.network.ServerRequest;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONObject;

class BusinessRequestTask implements Runnable {
	final BusinessRequestSender owner;

	final JSONObject params;

	final String actionName;

	final String serviceName;

	// Taken as the request is made: a logout clears the session right after sending its push-off.
	final String token = UserSession.getInstance().getToken();

	BusinessRequestTask(BusinessRequestSender owner, String actionName,
			String serviceName, JSONObject params) {
		this.owner = owner;
		this.actionName = actionName;
		this.serviceName = serviceName;
		this.params = params;
	}

	@Override
	public void run() {
		try {

			LogUtil.logError("BaseBusiness", actionName);

			// Listed actions are refused outright while BaseActivity.state is 2; the finally block
			// still sends CLOSE_PROGRESS_BAR.
			if (BaseActivity.state == 2 && owner.containsAction(actionName)) {
				owner.activity.sendMessageToActivity("",
						ResultCode.NO_ACTION);
				return;
			}

			// 请求不在map中，且不是支付订单状态查询时，才显示进度条
			if (!BusinessRequestSender.serviceUrlMap.containsKey(serviceName)
					&& !(serviceName.equals(JoyinWiseApplication.salePayUrl) && params
					.getString("TransId").equals("queryOrderStateByBussinessIdLogic"))) {
				// TransId is read only when the service is salePayUrl, because && short-circuits;
				// if it is missing there, getString throws and the catch ends the task.
				owner.activity.sendMessageToActivity("正在请求服务器，请稍候...",
						ResultCode.SHOW_PROGRESS_BAR);
			}

			// 同一action在1500毫秒内重复请求时忽略
			if (!owner.containsAction(actionName)
					|| BusinessRequestSender.lastRequestTimes.get(actionName) == null) {
				BusinessRequestSender.lastRequestTimes.put(actionName,
						System.currentTimeMillis());
			} else {
				Long c = System.currentTimeMillis();
				Long prev = (Long) BusinessRequestSender.lastRequestTimes
						.get(actionName);

				// Worked case: a send recorded at 10000 ms blocks a repeat at 11200 (1200 < 1500)
				// but not one at 11600. Because a successful reply removes the entry, this blocks
				// repeats only while the earlier request is still running or after it ended early.
				if ((c - prev) < 1500) {
					return;
				}

				BusinessRequestSender.lastRequestTimes.put(actionName,
						System.currentTimeMillis());
			}

			JSONObject json = new JSONObject();
			ServerRequest client = new ServerRequest();
			client.token = token;

			json = client.handleRequest(params.toString(), serviceName);

			if (actionName != null
					&& !BaseActivity.baseAct.getResources().getString(R.string.show_username).equals(UserSession.getInstance().getUserLoginName())
					&& !serviceName.equals(ApiPaths.saveSearchHistory)
					&& !serviceName
					.equals(ApiPaths.querySearchHistoryList)) {

			}
			// 返回结果中有请求状态时，按状态通知界面
			if (json.has(ResponseHolder.keyRequstState)) {
				// States 1 to 4 each send their own ResultCode and return without clearing
				// lastRequestTimes or delivering the reply; any other state falls through.
				int requestState = json.getInt(ResponseHolder.keyRequstState);
				LogUtil.logError("BaseBusiness", requestState + "");
				if (1 == requestState) {
					owner.activity.sendMessageToActivity("",
							ResultCode.NO_PERMISSION);
					return;
				}
				if (2 == requestState) {
					owner.activity.sendMessageToActivity("",
							ResultCode.LOGIN_TIMEOUT);
					return;
				}
				if (3 == requestState) {
					owner.activity
							.sendMessageToActivity("", ResultCode.SOB_CHANGE);
					return;
				}
				if (4 == requestState) {
					owner.activity
							.sendMessageToActivity(
									"",
									ResultCode.OTHER_LOGIN
							);
					return;
				}
			}
			//统一处理401 登录超时错误
			if (json.has(ResponseHolder.keyCode) && "401".equals(json.getString(ResponseHolder.keyCode))
					&& !serviceName.contains(ApiPaths.login) //登录不处理401
					&& !serviceName.contains(ApiPaths.forgetPassword)
					) { //忘记密码不处理401
				owner.activity.sendMessageToActivity("", ResultCode.LOGIN_TIMEOUT);
				return;
			}
            // Reached only after the reply passed both checks, so the next call of this action is
            // not throttled.
            BusinessRequestSender.lastRequestTimes.remove(actionName);

			// 将json格式保存在ResponseHolder对象中，传递至前台
			ResponseHolder holder = new ResponseHolder();
			holder.setJson(json);
			holder.setText(actionName);

			owner.activity.sendMessageToActivity(holder, ResultCode.SUCCEED);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if (!(serviceName.equals(ApiPaths.querySearchHistoryList)))
				owner.activity.sendMessageToActivity("",
						ResultCode.CLOSE_PROGRESS_BAR);
			LogUtil.logError("BaseBusiness", "关闭了等待层");
		}
	}
}
