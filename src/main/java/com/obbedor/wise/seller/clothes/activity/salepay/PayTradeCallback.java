/*
 * Receives the card trade outcome from CashboxProxy.startTrading and closes SalePayCardActivity
 * with it. Both outcomes complete the shared order record, whose date and goods name payOrder
 * already set, with the yuan amount, a status and both trade numbers. They then append it through
 * objToFile and return result code 99 with the IsPaySuccess extra. The success path first copies
 * the returned trade numbers into the activity fields, so the stored record carries the SDK's
 * values.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.content.Intent;
import android.util.Log;

import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;

import java.util.Set;

class PayTradeCallback implements ITradeCallback {
	final SalePayCardActivity activity;

	PayTradeCallback(SalePayCardActivity activity) {
		this.activity = activity;
	}

	public void onTradeFail(ErrorMsg errorMsg) {
		Log.d(activity.TAG, errorMsg.getErrorMsg() + "["
				+ errorMsg.getErrorCode() + "]");
		activity.order.setTradeStatus(errorMsg.getErrorMsg());
		// activity.amount holds hundredths, so toYuanAmount turns "1250" back into "12.5" for the
		// stored record.
		activity.order.setAmount(activity.toYuanAmount(activity.amount));
		activity.order.setTradeStatus("交易失败");
		// Only onTradeSuccess assigns mCbTradeNo in this code, so on failure it is whatever it was
		// before, null on a first attempt.
		activity.order.setCbTradeNo(activity.mCbTradeNo);
		activity.order.setOutTradeNo(activity.mTradeNo);
		activity.objToFile.addOrder(activity.order);
		Intent intent=new Intent();
		intent.putExtra("IsPaySuccess",false);
		activity.setResult(99, intent);
		activity.finish();
	}

	public void onTradeSuccess(ParcelableMap info) {
		Log.d(activity.TAG, "交易成功");
		CommonUtil.showToast(BaseActivity.baseContext, "支付成功", 1);
		// Every key the SDK returned is logged; the cast is unchecked and assumes string keys.
		for (String key : (Set<String>) info.getMap().keySet()) {
			Log.d(activity.TAG, key + ":" + info.get(key));
		}
		activity.mCbTradeNo = info.get("cbTradeNo");
		activity.mTradeNo = info.get("outTradeNo");
				
		activity.order.setCbTradeNo(activity.mCbTradeNo);
		activity.order.setOutTradeNo(activity.mTradeNo);
		activity.order.setAmount(activity.toYuanAmount(activity.amount));
		activity.order.setTradeStatus("交易成功");
		activity.objToFile.addOrder(activity.order);
		
		Intent intent=new Intent();
		intent.putExtra("IsPaySuccess",true);
		activity.setResult(99, intent);
		activity.finish();
	}

	@Override
	public void onTradeSuccessWithSign(ParcelableMap paramParcelableMap,
			ParcelableBitmap paramParcelableBitmap) {
		// This signed-success path only logs: it neither stores the order nor sets a result or
		// finishes the activity.
		Log.e("&&&&&", "onTradeSuccessWithSign");
	}
}
