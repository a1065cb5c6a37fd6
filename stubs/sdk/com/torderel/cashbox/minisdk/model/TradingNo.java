// Stand-in for the cash-box SDK's pair of trade numbers (merchant's and cash box's).
package com.torderel.cashbox.minisdk.model;

public class TradingNo {
	private String outTradeNo;
	private String cbTradeNo;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getCbTradeNo() {
		return cbTradeNo;
	}
}
