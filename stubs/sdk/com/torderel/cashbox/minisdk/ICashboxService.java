// Stand-in for the cash-box SDK's service that hands out the SDK proxy object.
package com.torderel.cashbox.minisdk;

interface ICashboxService {
	ICashbox getCashboxManager();

	void getCashboxManager(CashboxProxy.GetCashboxManagerCallback callback);

	void destory();
}
