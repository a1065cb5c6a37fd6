// Stand-in for the cash-box SDK's service on an integrated device: the same absent cash box as MobileCashboxService.
package com.torderel.cashbox.minisdk;

import android.content.Context;

class IntegratedCashboxService extends MobileCashboxService {
	IntegratedCashboxService(Context context) {
		super(context);
	}
}
