/*
 * Key name constants for client rows and the default warehouse; the client keys share their values
 * with ClientDefaultEntity.
 */
package com.obbedor.wise.seller.clothes.entity;

/**
 * 描述：客户列表行和默认仓库的字段名(服务端返回小写键)
 */
public class CommonEntity {
	public static final String f_ClientId = "clientid";
	public static final String f_ClientName = "clientname";
	public static final String f_WarehouseId = "warehouseid";
	public static final String f_WarehouseName = "warehousename";
}
