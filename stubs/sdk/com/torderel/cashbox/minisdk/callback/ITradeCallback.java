// Stand-in for the cash-box SDK's trade result callback.
package com.torderel.cashbox.minisdk.callback;

import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

public interface ITradeCallback {
	void onTradeSuccess(ParcelableMap resultMap);

	void onTradeFail(ErrorMsg errorMsg);

	void onTradeSuccessWithSign(ParcelableMap resultMap, ParcelableBitmap sign);
}
