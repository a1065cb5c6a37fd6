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
		return "{\"mGoodsName\":\"" + goodsName
				+ "\", \"mAmount\":\"" + amount +"\", \"mDateTime\":\""
				+ dateTime +  "\", \"mTradeStatus\":\"" + tradeStatus + "\", \"mOutTradeNo\":\"" + outTradeNo 
				+ "\", \"mCbTradeNo\":\"" + cbTradeNo + "\", \"mPayType\":\"" + payType + "\"}";
	}
}
