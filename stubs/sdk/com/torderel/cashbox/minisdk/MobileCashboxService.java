// Stand-in for the cash-box SDK's service (a device): no cash box answers, so sign-in fails and no trade is ever paid.
package com.torderel.cashbox.minisdk;

import android.content.Context;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.callback.AuthCallback;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

class MobileCashboxService implements ICashboxService {
	private static MobileCashboxService sInstance;
	private final Context mContext;

	MobileCashboxService(Context context) {
		mContext = context;
	}

	static synchronized MobileCashboxService getInstance(Context context) {
		if (sInstance == null)
			sInstance = new MobileCashboxService(context);
		return sInstance;
	}

	@Override
	public ICashbox getCashboxManager() {
		return new CashboxManager(mContext, new NoCashbox());
	}

	@Override
	public void getCashboxManager(CashboxProxy.GetCashboxManagerCallback callback) {
		callback.getCashboxManagerSuccess(new CashboxManager(mContext, new NoCashbox()));
	}

	@Override
	public void destory() {
		sInstance = null;
	}

	/** The cash-box side: none is connected. */
	static class NoCashbox implements ICashboxManager {
		private static ErrorMsg noBox() {
			return new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_FAILED, "未连接收款盒子");
		}

		public void initAppInfo(String packageName, Config config) {
		}

		public void initAppInfoWithAuth(String packageName, Config config, AuthCallback callback) throws RemoteException {
			callback.onAuthFail(noBox());
		}

		public int authCashbox(String packageName, AuthCallback callback) throws RemoteException {
			callback.onAuthFail(noBox());
			return 0;
		}

		public int startTrading(String packageName, int payType, String amount, String outTradeNo, String subject,
				int signType, String body, ParcelableMap additionalMap, TradeCallback callback) throws RemoteException {
			callback.onTradeFail(noBox());
			return 0;
		}

		public int cancelTrading(String packageName, String originPayType, String outTradeNo, String cbTradeNo,
				String originOutTradeNo, String originAppCode, int signType, ParcelableMap additionalMap,
				TradeCallback callback) throws RemoteException {
			callback.onTradeFail(noBox());
			return 0;
		}

		public int showTradeDetail(String packageName, String uuid, String userId, String appCode, int signType,
				String key, ParcelableMap additionalMap) {
			return 0;
		}
	}
}
