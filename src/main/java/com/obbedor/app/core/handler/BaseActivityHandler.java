/*
 * Turns messages whose what holds a ResultCode into UI work on the owning BaseActivity: alert
 * dialogs for network, login and account-state results, a loading dialog counted across show and
 * close requests, toasts, and then the activity's handle or handle_error callbacks. handleMessage
 * drops messages once the activity is absent or finishing, and it catches and logs any exception.
 * The logout and reset alerts get listener classes that hold this handler and reach activity
 * through it. dismissDialogs clears all dialog state at once.
 */
package com.obbedor.app.core.handler;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.LoadingDialog;
import com.obbedor.wise.seller.clothes.api.CustomerRequest;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.ReportRequest2;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SupplierBusiness;

import java.util.HashMap;
import java.util.Map;

public class BaseActivityHandler extends Handler {

	String logTag = "BaseActivityHandler";

	/**
	 * Static, so one loading dialog is shared by every handler instance, while progressCount
	 * belongs to each instance.
	 */
	private static LoadingDialog progressDialog = null;

	/**
	 * The most recent alert, replaced by each new one. SOB_CHANGE reads it to avoid stacking reset
	 * dialogs.
	 */
	protected Dialog alertDialog;
	BaseActivity activity;
	/**
	 * The number of outstanding show-progress requests. The loading dialog is dismissed only when
	 * it reaches 0 or below.
	 */
	int progressCount = 0;

	public BaseActivityHandler(Looper mainLooper, BaseActivity a) {
		super(mainLooper);
		activity = a;
	}

	public static String confirmMsgKey = "PARAM_Confirm_Msg";
	public static String confirmActionKey = "PARAM_Confirm_Action";

	// 这些请求的错误结果也会交给 handle_error 处理
	public static Map handledErrorCodes = new HashMap();

	static {
		// Keys are action names compared with ResponseHolder.getText() in the default case. Each
		// value equals its key, so the map acts as a set and a repeated put changes nothing.
		handledErrorCodes.put(SaleStorageRequest.allReserveAction, SaleStorageRequest.allReserveAction);
		handledErrorCodes.put(SaleStorageRequest.merchandiseListAction, SaleStorageRequest.merchandiseListAction);
		handledErrorCodes.put(SaleStorageRequest.saleListAction, SaleStorageRequest.saleListAction);
		handledErrorCodes.put(SaleStorageRequest.buyListAction, SaleStorageRequest.buyListAction);
		handledErrorCodes.put(SaleStorageRequest.productListAction, SaleStorageRequest.productListAction);
		handledErrorCodes.put(SaleStorageRequest.saleReturnListAction, SaleStorageRequest.saleReturnListAction);
		handledErrorCodes.put(SaleStorageRequest.buyReturnListAction, SaleStorageRequest.buyReturnListAction);
		handledErrorCodes.put(FinanceRequest.queryIncomeAndPay, FinanceRequest.queryIncomeAndPay);
		handledErrorCodes.put(FinanceRequest.queryRunningAccount, FinanceRequest.queryRunningAccount);
		handledErrorCodes.put(FinanceRequest.queryReceivePayables, FinanceRequest.queryReceivePayables);
		handledErrorCodes.put(FinanceRequest.queryProject, FinanceRequest.queryProject);
		handledErrorCodes.put(CustomerRequest.queryCustomAction, CustomerRequest.queryCustomAction);
		handledErrorCodes.put(SupplierBusiness.querySupplierAction, SupplierBusiness.querySupplierAction);
		handledErrorCodes.put(CustomerRequest.queryCustomerClass, CustomerRequest.queryCustomerClass);
		handledErrorCodes.put(SupplierBusiness.querySupplierClassAction, SupplierBusiness.querySupplierClassAction);
		handledErrorCodes.put(ReportRequest2.queryMerchandiseStatisticsReportAction, ReportRequest2.queryMerchandiseStatisticsReportAction);
		handledErrorCodes.put(ReportRequest2.queryMerchandiseDetailStatisticsReportAction, ReportRequest2.queryMerchandiseDetailStatisticsReportAction);
		handledErrorCodes.put(ReportRequest2.queryMerchandiseSaleStatisticsReportAction, ReportRequest2.queryMerchandiseSaleStatisticsReportAction);
		handledErrorCodes.put(ReportRequest2.queryMerchandiseSaleDetailStatisticsReportAction, ReportRequest2.queryMerchandiseSaleDetailStatisticsReportAction);
		handledErrorCodes.put(ReportRequest2.queryMerchandiseStockStatisticsReportAction, ReportRequest2.queryMerchandiseStockStatisticsReportAction);
		handledErrorCodes.put(ReportRequest2.queryMerchandiseStockDetailStatisticsReportAction, ReportRequest2.queryMerchandiseStockDetailStatisticsReportAction);
		handledErrorCodes.put(ReportRequest2.receiveAndPayListAction, ReportRequest2.receiveAndPayListAction);
		handledErrorCodes.put(ReportRequest2.receiveAndPayDetailAction, ReportRequest2.receiveAndPayDetailAction);
		handledErrorCodes.put(ReportRequest2.reportProfitListAction, ReportRequest2.reportProfitListAction);
		handledErrorCodes.put(ReportRequest2.reportEmployeesSaleAmountIndexAction, ReportRequest2.reportEmployeesSaleAmountIndexAction);
		handledErrorCodes.put(ReportRequest2.reportClientSaleRankAction, ReportRequest2.reportClientSaleRankAction);
		handledErrorCodes.put(ReportRequest2.reportProductSaleRankAction, ReportRequest2.reportProductSaleRankAction);
	}

	/**
	 * Dismisses and forgets both dialogs and zeroes the counter, so the next show request builds a
	 * fresh loading dialog. Exceptions from dismiss are swallowed.
	 */
	public void dismissDialogs(){
		try {
			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog = null;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressCount = 0;
		}catch(Exception e){

		}
	}

	@Override
	public void handleMessage(Message message) {
		try {
			// Messages can still arrive after the activity closes, and showing dialogs on it then
			// would fail, so such messages are dropped.
			if(activity == null || (activity != null && activity.isFinishing()) )
				return;
			ResultCode resultCode = ResultCode.fromCode(message.what);
			switch (resultCode) {
				case ERROR_NETWORK://网络访问异常
				case ERROR_TIMEOUT:
				case ERROR_NO_NETWORK:
					// Network failures show message.obj's text under a fixed title, then notify
					// the activity with an empty payload rather than message.obj.
					alertDialog = activity.initAlertDialog("网络连接超时，请确认您的上网方式是否设置正确！", message.obj.toString(), null);
					alertDialog.show();
					activity.handle("",resultCode);
					break;
				case SHOW_PROGRESS_BAR://显示进度条
					// A new dialog is created only when no request is counted. For example, show,
					// show, close leaves the count at 1 with the dialog up, and a second close
					// dismisses it.
					if (progressCount <= 0) {
						progressDialog = LoadingDialog.createLoadingDialog(activity);
						// Shows only if this activity is the one in BaseActivity.baseAct, so a
						// background activity's request is counted but not displayed.
						if (!activity.isFinishing() && activity == BaseActivity.baseAct) {
							try {
								progressDialog.show();
							} catch (Exception e) {
							}
						}
						// Clears a negative count left by surplus close requests, so the increment
						// below starts this dialog at 1.
						progressCount = 0;
					}

					progressCount++;
					if(progressDialog != null){
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(false);
					}
					break;
				case CLOSE_PROGRESS_BAR:
					// The dismissed dialog stays referenced. The next show sees a count of 0 or
					// less and replaces it.
					progressCount--;
					if (progressCount <= 0 && progressDialog != null) {
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
						}

					}
					break;
				case SHOW_DIALOG:
					alertDialog= activity.initAlertDialog("提示", message.obj.toString(), null);
					alertDialog.show();
					break;
				case SHOW_TOAST:
					Toast.makeText(activity, message.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case LOGIN_TIMEOUT://登陆超时，跳转到登录界面
					alertDialog= activity.initAlertDialog("提示", "登录超时，请重新登录！", new LogoutClickListener(this));
					alertDialog.show();
					activity.handle_error("",resultCode);
					break;
				case OTHER_LOGIN:
					alertDialog= activity.initAlertDialog("提示", "账号在别处登陆，请重新登录！", new OtherLoginClickListener(this));
					alertDialog.show();
					activity.handle_error("",resultCode);
					break;
				case SOB_CHANGE://同步重置
				{
					// Skips when an alert is already showing, so repeated reset results produce
					// one dialog and one handle_error call.
					if(alertDialog != null && (alertDialog == null ||  alertDialog.isShowing()))
						break;
					alertDialog= activity.initAlertDialog("提示", "系统已重置，请重新登录同步服务器数据！",
							new SyncResetClickListener(this));
					alertDialog.show();

					activity.handle_error("",resultCode);
					break;
				}
				case NO_ACTION:
				{
					alertDialog = activity.initAlertDialog("提示", "账套已封账，不能进行该操作！", null);
					alertDialog.show();
					activity.handle(message.obj,resultCode);
					break;
				}
				default:
				{
					// Every result code not listed above lands here. For actions in
					// handledErrorCodes the activity gets handle_error first, then handle with the
					// original payload like all other results.
					if (message.obj instanceof ResponseHolder) {
						ResponseHolder holder = (ResponseHolder) message.obj;
						Object act = holder.getText();
						if (handledErrorCodes.containsKey(act)) {
							activity.handle_error("", resultCode);
						}
					}
					activity.handle(message.obj,resultCode);
					break;
				}
			}
		}catch(Exception e){
			// Failures in any branch are logged instead of thrown, including a null message.obj in
			// the dialog cases.
			LogUtil.logErrorWithException(logTag, "BaseActivityHandler", e);
		}
	}
}
