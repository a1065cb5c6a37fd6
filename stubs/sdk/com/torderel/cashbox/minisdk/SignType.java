// Stand-in for the cash-box SDK's signature kinds.
package com.torderel.cashbox.minisdk;

public enum SignType {
	TYPE_MD5;

	public int getType() {
		return ordinal();
	}
}
