// Stand-in for the cash-box SDK's remote manager interface (the service on the cash-box side).
package com.torderel.cashbox.minisdk;

import android.os.RemoteException;

import com.torderel.cashbox.minisdk.callback.AuthCallback;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

public interface ICashboxManager {
	void initAppInfo(String packageName, Config config) throws RemoteException;

	void initAppInfoWithAuth(String packageName, Config config, AuthCallback callback) throws RemoteException;

	int authCashbox(String packageName, AuthCallback callback) throws RemoteException;

	int startTrading(String packageName, int payType, String amount, String outTradeNo, String subject,
			int signType, String body, ParcelableMap additionalMap, TradeCallback callback) throws RemoteException;

	int cancelTrading(String packageName, String originPayType, String outTradeNo, String cbTradeNo,
			String originOutTradeNo, String originAppCode, int signType, ParcelableMap additionalMap,
			TradeCallback callback) throws RemoteException;

	int showTradeDetail(String packageName, String uuid, String userId, String appCode, int signType, String key,
			ParcelableMap additionalMap) throws RemoteException;
}
