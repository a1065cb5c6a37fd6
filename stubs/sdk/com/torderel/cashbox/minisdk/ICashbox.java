// Stand-in for the cash-box SDK's interface of the SDK proxy objects.
package com.torderel.cashbox.minisdk;

import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;

public interface ICashbox {
	void initAppInfo(Config config);

	void initAppInfo(Config config, IAuthCallback callback) throws ConfigErrorException;

	void authCashbox(IAuthCallback callback) throws ConfigErrorException;

	void startTrading(PayType payType, String amount, String outTradeNo, String subject, SignType signType,
			String body, ParcelableMap additionalMap, ITradeCallback callback) throws ConfigErrorException;

	void cancelTrading(String originPayType, String originOutTradeNo, String originAppCode, SignType signType,
			TradingNo tradeNo, ParcelableMap additionalMap, ITradeCallback callback) throws ConfigErrorException;

	void showTradeDetail(String uuid, String userId, String appCode, SignType signType, String key,
			ParcelableMap additionalMap) throws ConfigErrorException;
}
