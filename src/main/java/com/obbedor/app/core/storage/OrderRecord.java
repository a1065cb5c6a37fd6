/*
 * Holds one payment order's fields as strings and renders them with toString as a JSON object
 * text, which OrderListStore appends to its list. The setters only store values, and each value is
 * escaped by esc before it is placed between quotes.
 */
package com.obbedor.app.core.storage;

import java.io.Serializable;

public class OrderRecord implements Serializable {
	private String cbTradeNo;
	private String goodsName;
	private String amount;
	private String dateTime;
	private String outTradeNo;
	private String payType;
	private String tradeStatus;
	public void setPayType(String payType){
		this.payType = payType;
	}
	public void setOutTradeNo(String outTradeNo){
		this.outTradeNo = outTradeNo;
	}
	public void setCbTradeNo(String cbTradeNo){
		this.cbTradeNo = cbTradeNo;
	}
	public void setGoodsName(String goodsName){
		this.goodsName = goodsName;
	}
	public void setAmount(String amount){
		this.amount = amount;
	}
	public void setDateTime(String dateTime){
		this.dateTime = dateTime;
	}
	public void setTradeStatus(String tradeStatus){
		this.tradeStatus = tradeStatus;
	}
	@Override
	public String toString() {
		return "{\"mGoodsName\":\"" + esc(goodsName)
				+ "\", \"mAmount\":\"" + esc(amount) +"\", \"mDateTime\":\""
				+ esc(dateTime) +  "\", \"mTradeStatus\":\"" + esc(tradeStatus) + "\", \"mOutTradeNo\":\"" + esc(outTradeNo) 
				+ "\", \"mCbTradeNo\":\"" + esc(cbTradeNo) + "\", \"mPayType\":\"" + esc(payType) + "\"}";
	}
	private static String esc(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
