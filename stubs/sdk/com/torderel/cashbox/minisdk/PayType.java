// Stand-in for the cash-box SDK's payment kinds.
package com.torderel.cashbox.minisdk;

public enum PayType {
	TYPE_CARD;

	public int getType() {
		return ordinal();
	}
}
